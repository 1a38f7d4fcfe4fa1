/*
 * Runs WeChat sign-in in two halves. wxLogin, called from any activity, sends an auth request to
 * the WeChat app; WeChat then opens this activity, and api.handleIntent routes its answer to onReq
 * or onResp. On success, a background thread trades the code for an access token and openid, then
 * for the user's profile, both taken from SNS_URL. The profile is then handed to
 * ApiHelper.socialLogin on the main thread. The wait dialog shown in onResp stays up until a
 * failure, or until the LoginEvent reaching onMessageEvent either opens HomeActivity or shows the
 * error.
 */
package com.fenrozo.babywatch2.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrozo.babywatch2.AppManager;
import com.fenrozo.babywatch2.Constants;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.HomeActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.base.BaseUIActivity;
import com.fenrozo.babywatch2.eventbus.LoginEvent;
import com.fenrozo.babywatch2.utils.BamToast;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * WeChat sign-in. wxLogin asks the WeChat app for an auth code; WeChat then opens this activity
 * with the answer. The code is traded for the WeChat user at WeChat's server and that user signs in
 * to ours through ApiHelper.socialLogin (social source 1 = WeChat).
 */
public class WXEntryActivity extends BaseUIActivity implements IWXAPIEventHandler {

    /** The app's id and secret at the WeChat open platform, filled in for a release build. */
    private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    private static final String APP_SECRET = "WX_APP_SECRET_PLACEHOLDER";
    /** WeChat's server; a setting, as Config.USER_API_URL is. */
    public static String SNS_URL = "https://api.weixin.qq.com/sns/";

    /**
     * Created in onCreate and reused by onNewIntent when WeChat delivers another answer to this
     * same instance.
     */
    private IWXAPI api;

    /** Without the WeChat app the user is told so and stays where he is. */
    public static void wxLogin(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        // Without the WeChat app, no app registration or request takes place.
        if (!api.isWXAppInstalled()) {
            BamToast.show(R.string.wx_not_installed);
            return;
        }
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope, which the later userinfo request relies on.
        req.scope = "snsapi_userinfo";
        req.state = Constants.APP_ENGLISH_NAME;
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the answer being handled now.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type, or any error code such as a cancel or a refusal, shows the
        // failure toast and closes the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String code = ((SendAuth.Resp) resp).code;
            creatWaitDialog(getString(R.string.logining)).show();
            // The two HTTP calls block, so they cannot run on the main thread.
            new Thread() {
                @Override
                public void run() {
                    fetchWxUser(code);
                }
            }.start();
        } else {
            BamToast.show(R.string.wx_login_fail);
            finish();
        }
    }

    private void fetchWxUser(String code) {
        try {
            OkHttpClient client = new OkHttpClient();
            // Any failure in either step lands in the catch below: a network error, a body that is
            // not a JSON object, or a missing access_token or openid key, which gives a null and
            // then an exception.
            JsonObject token = get(client, "oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                    + "&code=" + code + "&grant_type=authorization_code");
            final JsonObject user = get(client, "userinfo?access_token=" + token.get("access_token").getAsString()
                    + "&openid=" + token.get("openid").getAsString());
            // The activity stays open with its dialog after this; it closes or moves on when the
            // LoginEvent comes back.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Missing or null profile fields are sent as empty strings; "1" is the WeChat
                    // social source named in the class comment.
                    ApiHelper.socialLogin(APP_ID, value(user, "openid"), value(user, "unionid"), "1", "2",
                            value(user, "sex"), value(user, "nickname"), value(user, "headimgurl"));
                }
            });
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideWaitDialog();
                    BamToast.show(R.string.wx_login_fail);
                    finish();
                }
            });
        }
    }

    private static JsonObject get(OkHttpClient client, String path) throws Exception {
        // execute is synchronous and runs on the caller's thread; a body that is not a JSON object
        // makes getAsJsonObject throw.
        String body = client.newCall(new Request.Builder().url(SNS_URL + path).build()).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    private static String value(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // An absent key or a JSON null becomes ""; numbers such as sex come back as their text.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof LoginEvent) {
            hideWaitDialog();
            LoginEvent loginEvent = (LoginEvent) event;
            if (loginEvent.isSuccess()) {
                // On success, the other screens are finished before HomeActivity opens, so back
                // does not lead to the sign-in flow.
                ApiHelper.getMqttConfig(null);
                AppManager.getAppManager().finishAllActivity();
                enterActivity(HomeActivity.class);
            } else {
                BamToast.show((String) loginEvent.getObj());
                finish();
            }
        }
    }
}
