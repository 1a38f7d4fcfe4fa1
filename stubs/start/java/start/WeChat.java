// Stand-in for the WeChat app on the phone: installed as the WeChat SDK checks for it, it answers an app's
// sign-in request (SendAuth.Req) as WeChat does once its user agrees: WeChat's server (the server stand-in's
// sns/authorize) hands out a code, which goes back to the app's .wxapi.WXEntryActivity through the SDK's own
// message channel. Not part of the app.
package start;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

public final class WeChat {

    /** The WeChat account signed in on this phone. */
    private static final String ACCOUNT = "Panda";

    private WeChat() {
    }

    /** Installs WeChat, signed with the certificate that the SDK expects of it. */
    public static void install(Context app) throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo p = new PackageInfo();
        p.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        p.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    /** Whether an intent that leaves the app goes to WeChat. */
    public static boolean isFor(Intent sent) {
        return sent.getComponent() != null && ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME.equals(sent.getComponent().getPackageName());
    }

    /**
     * The user agrees to a sign-in request sent to WeChat: the app gets a new code from WeChat's server
     * (at sns) with the request's state. Returns the code, or null for a request that is no sign-in.
     */
    public static String answer(Context app, Intent sent, String sns) throws Exception {
        if (sent.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_SENDAUTH) return null;
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        String appId = Uri.parse(sent.getStringExtra("_mmessage_content")).getQueryParameter("appid");
        String code;
        try (InputStream in = new URL(sns + "authorize?appid=" + URLEncoder.encode(appId, "UTF-8") + "&account=" + ACCOUNT).openStream()) {
            code = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("code").getAsString();
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = req.state;
        resp.transaction = req.transaction;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = sent.getStringExtra("_mmessage_appPackage");
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // sent from WeChat's own package
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        }, args);
        return code;
    }
}
