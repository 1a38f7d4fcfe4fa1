/*
 * Drives the sign-in screens against the test server: the WeChat landing page, phone sign-in,
 * registration with an area code and a picture code, and password reset by SMS code. Small helpers
 * type into and click views by id, read the class name of the next started activity and wait for a
 * toast. signIn chains them into one successful phone sign-in that must land on HomeActivity.
 * Tests that need an existing account create it with signUp and then clear local data, so the flow
 * under test starts signed out.
 */
package com.fenrozo.babywatch2.login;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.ForgetPsdActivity;
import com.fenrozo.babywatch2.activity.HomeActivity;
import com.fenrozo.babywatch2.activity.LoginActivity;
import com.fenrozo.babywatch2.activity.RegisterActivity;
import com.fenrozo.babywatch2.activity.WXLoginActivity;
import com.fenrozo.babywatch2.activity.me.UserInfoActivity;
import com.fenrozo.babywatch2.api.module.config.MqttConfig;
import com.fenrozo.babywatch2.areacode.AreaCodeActivity;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.view.VerificationCodeView;
import com.fenrozo.babywatch2.wxapi.WXEntryActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.WeChat;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    /**
     * Compared with the component class name that next returns.
     */
    private static final String HOME = "com.fenrozo.babywatch2.activity.HomeActivity";

    private <T extends Activity> T open(Class<T> cls) {
        // Builds an explicit intent for cls on the test application and passes it to the
        // two-argument open.
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks and lets ButterKnife's debounce pass, so the next click counts. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started, which tests use to show a click did not navigate;
        // each call takes the intent off Robolectric's queue, so successive calls see successive
        // starts.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void toastIs(String text) {
        // Waits instead of asserting at once because the toast follows an asynchronous server
        // reply; only the latest toast is compared.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void signIn(String mobile, String psd) {
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.et_mobile, mobile);
        type(a, R.id.et_psd, psd);
        click(a, R.id.btn_login);
        // A stored user is the sign that the login reply was handled, so navigation and finishing
        // are checked only after it appears.
        waitFor(() -> LitepalHelper.getUser() != null);
        assertEquals(HOME, next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void landingOffersPhoneSignInAndTellsWeChatIsMissing() {
        WXLoginActivity a = open(WXLoginActivity.class);
        click(a, R.id.ll_wx_login);
        // Without WeChat installed, the WeChat button only toasts and starts nothing.
        assertEquals(a.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        click(a, R.id.iv_phone_login);
        assertEquals(LoginActivity.class.getName(), next(a));
    }

    @Test
    public void weChatSignInReachesHomeWhichAsksForANumberAndACodeServesOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // After WeChat.install the same click starts an activity on the application; WeChat.answer
        // replies to that intent using server.snsUrl(), and the reply intent is opened as
        // WXEntryActivity.
        WeChat.install(app);
        WXLoginActivity a = open(WXLoginActivity.class);
        click(a, R.id.ll_wx_login);
        WeChat.answer(app, shadowOf(app).getNextStartedActivity(), server.snsUrl());
        Intent answer = shadowOf(app).getNextStartedActivity();
        WXEntryActivity entry = open(WXEntryActivity.class, answer);
        // Waits for a stored user whose social source is 1, the value this test expects after the
        // WeChat sign-in.
        waitFor(() -> LitepalHelper.getUser() != null && LitepalHelper.getUser().getSocial_source() == 1);
        assertEquals(HOME, next(entry));
        // A HomeActivity opened for this account at once starts UserInfoActivity, since the
        // account has no phone number yet.
        assertEquals(UserInfoActivity.class.getName(), next(open(HomeActivity.class)));
        // WeChat's server takes a code once: the same answer again fails
        open(WXEntryActivity.class, answer);
        toastIs(a.getString(R.string.wx_login_fail));
    }

    @Test
    public void loginLinksToRegisterAndForgotPassword() {
        LoginActivity a = open(LoginActivity.class);
        // next consumes each click's intent, so the second assertion sees only the forgot-password
        // navigation.
        click(a, R.id.tv_register);
        assertEquals(RegisterActivity.class.getName(), next(a));
        click(a, R.id.tv_forget_psd);
        assertEquals(ForgetPsdActivity.class.getName(), next(a));
    }

    @Test
    public void signInStoresSessionAndBrokerWrongPasswordShowsError() {
        signUp("13900070001", "right1");
        // signUp leaves the account signed in; clearing local data and the stored MqttConfig lets
        // the test show that sign-in itself stores both again.
        LitepalHelper.clearData();
        DataSupport.deleteAll(MqttConfig.class);
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.et_mobile, "13900070001");
        type(a, R.id.et_psd, "wrong1");
        click(a, R.id.btn_login);
        toastIs("wrong password(9)");
        assertNull(LitepalHelper.getUser());
        // A refused sign-in stores no user and starts nothing.
        assertNull(next(a));

        signIn("13900070001", "right1");
        assertEquals("13900070001", LitepalHelper.getUser().getMobile());
        waitFor(() -> LitepalHelper.getMqttConfig() != null);
        // The stored port must equal the test server's MQTT port, showing the config came from
        // this sign-in.
        assertEquals(server.mqttPort(), LitepalHelper.getMqttConfig().getPort());
    }

    @Test
    public void registerWithChosenAreaCodeAndPictureCode() {
        DataSupport.deleteAll(MqttConfig.class);
        RegisterActivity a = open(RegisterActivity.class);
        click(a, R.id.rl_sel_area);
        // The area row starts AreaCodeActivity for a result; the same intent opens the picker and
        // later carries its result back.
        ShadowActivity.IntentForResult pickIntent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AreaCodeActivity.class.getName(), pickIntent.intent.getComponent().getClassName());
        AreaCodeActivity pick = open(AreaCodeActivity.class, pickIntent.intent);
        ((ViewGroup) pick.findViewById(R.id.ll_area_code)).getChildAt(1).performClick();
        assertTrue(pick.isFinishing());
        // Robolectric does not pass results between activities on its own, so the picker's result
        // code and intent are handed to the register screen by hand.
        shadowOf(a).receiveResult(pickIntent.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The chosen code shows both as the mobile field's hint and as "area(code)" in
        // country_code.
        assertEquals("852", ((TextView) a.findViewById(R.id.et_mobile)).getHint().toString());
        assertEquals("Hong Kong(852)", ((TextView) a.findViewById(R.id.country_code)).getText().toString());

        type(a, R.id.et_mobile, "13900070002");
        type(a, R.id.et_psd, "pw2");
        VerificationCodeView picture = (VerificationCodeView) a.findViewById(R.id.net_net_verifycodeview);
        String shown = picture.getvCode();
        assertEquals(4, shown.length());
        type(a, R.id.et_verifycode, "0000");
        click(a, R.id.btn_submit);
        assertEquals(a.getString(R.string.verification_code_is_incorrect), ShadowToast.getTextOfLatestToast());
        // A wrong answer makes the view draw a new picture code, so the right one must be read
        // again from the view.
        assertNotEquals(shown, picture.getvCode());
        assertNull(LitepalHelper.getUser());

        // The code is typed in lower case and still passes, so the check ignores case.
        type(a, R.id.et_verifycode, picture.getvCode().toLowerCase());
        click(a, R.id.btn_submit);
        waitFor(() -> LitepalHelper.getUser() != null);
        assertEquals(HOME, next(a));
        waitFor(() -> LitepalHelper.getMqttConfig() != null);

        // Clearing local data signs out but leaves the account on the server, so registering the
        // same number again must be refused.
        LitepalHelper.clearData();
        RegisterActivity again = open(RegisterActivity.class);
        type(again, R.id.et_mobile, "13900070002");
        type(again, R.id.et_psd, "pw2");
        // A new register screen draws its own picture code, read straight from its view.
        type(again, R.id.et_verifycode, ((VerificationCodeView) again.findViewById(R.id.net_net_verifycodeview)).getvCode());
        click(again, R.id.btn_submit);
        toastIs("this mobile number is already registered(3)");
        assertNull(LitepalHelper.getUser());
    }

    @Test
    public void resetPasswordBySmsCodeThenSignInWithNewOne() {
        signUp("13900070003", "old3");
        LitepalHelper.clearData();
        ForgetPsdActivity a = open(ForgetPsdActivity.class);
        type(a, R.id.et_mobile, "13900070003");
        click(a, R.id.btn_get_verifycode);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toastIs(a.getString(R.string.chat_already_sent));
        // Reads the code the test server issued for this number.
        String code = StubServer.verifyCode("13900070003");
        type(a, R.id.et_psd, "new3");
        // Picks a six-digit code that always differs from the real one: 111111 when the real code
        // is 000000, else 000000.
        type(a, R.id.et_verifycode, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.btn_next_step);
        toastIs("wrong verify code");
        // A wrong code keeps the screen open so the user can retry.
        assertFalse(a.isFinishing());
        type(a, R.id.et_verifycode, code);
        click(a, R.id.btn_next_step);
        waitFor(a::isFinishing);
        // Success finishes the screen and toasts the server's text.
        assertEquals("password reset", ShadowToast.getTextOfLatestToast());

        LoginActivity old = open(LoginActivity.class);
        type(old, R.id.et_mobile, "13900070003");
        type(old, R.id.et_psd, "old3");
        // The old password must now be refused before signIn tries the new one.
        click(old, R.id.btn_login);
        toastIs("wrong password(9)");
        signIn("13900070003", "new3");
    }
}
