/*
 * Registers a phone-number account. The user picks an area code, requests an SMS code behind a
 * confirm dialog, then fills in mobile, code and password and submits. The chosen area code is
 * kept as the mobile field's hint, and both getVerifyCode and register read it from there. A
 * Handler ticking once a second counts the shared time field down while the request button and
 * mobile field stay locked; a failure event sets time to 0, so the next tick unlocks them. Both
 * network results arrive later in onMessageEvent, which closes the wait dialog and then either
 * opens HomeActivity or shows the server's message.
 */
package com.fenrozo.babywatch2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.areacode.AreaCode;
import com.fenrozo.babywatch2.areacode.AreaCodeActivity;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.RegisterEvent;
import com.fenrozo.babywatch2.eventbus.VerifyCodeEvent;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.view.VerificationCodeView;

/**
 * 用户注册
 *
 */

public class RegisterActivity extends ScrollerBaseUIActivity {

    /**
     * On-screen code whose getvCode text register compares with the entered code; tapping it draws
     * a new one.
     */
    @BindView(R.id.net_net_verifycodeview)
    VerificationCodeView mVerifycodeview;
    @BindView(R.id.btn_get_verifycode)
    Button btnGetVerifyCode;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_verifycode)
    EditText etVerifyCode;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.country_code)
    TextView countryCode;

    /**
     * Expected code. A successful VerifyCodeEvent stores its payload here, but register overwrites
     * it with mVerifycodeview's current text just before the case-insensitive comparison.
     */
    private String tempVerifyCode = null;
    /**
     * Seconds left on the resend countdown. Zero means idle, and onMessageEvent zeroes it on
     * failure to end the countdown early.
     */
    private int time = 0;

    /**
     * Each message does one of two things. When time is 0 it unlocks the request button and mobile
     * field. Otherwise it shows the remaining seconds and reposts itself one second later.
     * Starting from 60, the labels read 60, 59, ... 1, and the next tick finds 0 and unlocks,
     * about 60 seconds after the request.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (time == 0) {
                btnGetVerifyCode.setEnabled(true);
                btnGetVerifyCode.setSelected(true);
                etMobile.setEnabled(true);
                btnGetVerifyCode.setText(R.string.get_yzm);
            } else {
                // Post-decrement: the label shows the current value, then time drops by one for
                // the next tick.
                btnGetVerifyCode.setText(getString(R.string.wait_verificationcode, time--));
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.setTitle(getString(R.string.user_register));

        backListener();

        View view = mInflater.inflate(R.layout.activity_register, null);
        addMainView(view);
        // Binding uses the inflated view handed to addMainView as its search root.
        ButterKnife.bind(this, view);
        etMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The request button is usable only once the number has at least 6 characters; the
                // selected state follows the same rule as enabled.
                btnGetVerifyCode.setEnabled(s.length() >= 6);
                btnGetVerifyCode.setSelected(s.length() >= 6);
            }
        });
        // Show a code at once so register has something to compare the user's entry against.
        mVerifycodeview.refreshCode();
    }

    @Override
    protected void onDestroy() {
        // Drop pending countdown ticks so the handler stops updating this activity's views after
        // it is destroyed.
        mHandler.removeMessages(1);
        super.onDestroy();
    }

    @OnClick(R.id.btn_submit)
    void register() {
        String mobile = etMobile.getText().toString();
        // The area code comes from the mobile field's hint, which onActivityResult replaces with
        // the picked code.
        String countryCode = etMobile.getHint().toString();
        String code = etVerifyCode.getText().toString();
        tempVerifyCode = mVerifycodeview.getvCode();
        String psd = etPsd.getText().toString();
        // The checks run in order: every field filled, then mobile format via RegexUtils, then
        // code match. The first failure shows a toast and stops.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code) || TextUtils.isEmpty(psd)) {
            BamToast.show(R.string.incomplete_data);
            return;
        }
        if (!RegexUtils.isMobileSimple(mobile)) {
            BamToast.show(getString(R.string.mobile_phone_num_not_correct));
            return;
        }

        // A mismatch also refreshes the displayed code, so the user has to read and type a new
        // one.
        if (tempVerifyCode == null || !tempVerifyCode.equalsIgnoreCase(code)) {
            BamToast.show(R.string.verification_code_is_incorrect);
            mVerifycodeview.refreshCode();
            return;
        }
        LogUtils.i("register " + mobile + ":" + countryCode + ":" + code);
        // The outcome arrives later as a RegisterEvent in onMessageEvent.
        ApiHelper.register2(mobile, countryCode, psd, creatWaitDialog(getString(R.string.registerring)));
    }

    @OnClick(R.id.rl_sel_area)
    void countryCode() {
        Intent intent = new Intent(this, AreaCodeActivity.class);
        // Request code 0 is what onActivityResult checks to pick up the chosen area code.
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.btn_get_verifycode)
    void getVerifyCode() {
        final String mobile = etMobile.getText().toString();
        final String countryCode = etMobile.getHint().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.send_authentication_code);
        // The confirm text shows the area code and number; nothing is sent or locked until OK is
        // pressed.
        builder.setMessage(getString(R.string.verify_hint, countryCode, mobile));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getVerifyCode(countryCode, mobile);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void getVerifyCode(String countryCode, String mobile) {
        // Start the countdown at 60 and send the first tick at once. Then lock the button and the
        // number so the number can't change while a code is pending.
        time = 60;
        mHandler.sendEmptyMessage(1);
        btnGetVerifyCode.setEnabled(false);
        btnGetVerifyCode.setSelected(false);
        etMobile.setEnabled(false);

        ApiHelper.getVerifyCode(countryCode, mobile, creatWaitDialog(getString(R.string.sending)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null result is expected to carry an AreaCode under "area_code".
        if (requestCode == 0 && data != null) {
            AreaCode areaCode = (AreaCode) data.getSerializableExtra("area_code");
            // The code stored here is what register and getVerifyCode later read as the area code;
            // the label reads area name followed by the code in parentheses.
            etMobile.setHint(areaCode.getCode());
            countryCode.setText(areaCode.getArea() + "(" + areaCode.getCode() + ")");
        }
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof RegisterEvent) {
            hideWaitDialog();
            RegisterEvent registerEvent = (RegisterEvent) event;
            if (registerEvent.isSuccess()) {
                BamToast.show(R.string.register_success);
                // On success, fetch the MQTT configuration without a wait dialog and open the home
                // screen.
                ApiHelper.getMqttConfig(null);
                enterActivity(HomeActivity.class);
            } else {
                mVerifycodeview.refreshCode();
                BamToast.show((String) registerEvent.getObj());
                // Zeroing time makes the next countdown tick unlock the request button and mobile
                // field.
                time = 0;
            }
        } else if (event instanceof VerifyCodeEvent) {
            hideWaitDialog();
            VerifyCodeEvent verifyCodeEvent = (VerifyCodeEvent) event;
            if (verifyCodeEvent.isSuccess()) {
                // The payload of a successful request becomes the expected code.
                tempVerifyCode = (String) verifyCodeEvent.getObj();
                BamToast.show(R.string.chat_already_sent);
            } else {
                BamToast.show((String) verifyCodeEvent.getObj());
                time = 0;
            }
        }
    }

    @OnClick(R.id.net_net_verifycodeview)
    public void onRefreshVerifyCodeClick() {
        mVerifycodeview.refreshCode();
    }

}
