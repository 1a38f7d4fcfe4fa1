/*
 * Resets a forgotten password in two steps: first the user requests a verification code for a
 * phone number, then submits the number, the code and a new password. The country code is kept as
 * the mobile field's hint and is updated from the area picker's result. Requesting a code starts a
 * 60-second countdown driven by mHandler through the shared time field. Both server replies arrive
 * in onMessageEvent, which closes the wait dialog and either shows the result or ends the
 * countdown early.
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

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.areacode.AreaCode;
import com.fenrozo.babywatch2.areacode.AreaCodeActivity;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.ResetPsdEvent;
import com.fenrozo.babywatch2.eventbus.VerifyCodeEvent;
import com.fenrozo.babywatch2.utils.BamToast;

/**
 * 忘记密码
 */
public class ForgetPsdActivity extends ScrollerBaseUIActivity {
    @BindView(R.id.country_code)
    TextView countryCode;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_verifycode)
    EditText etVerifyCode;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.btn_get_verifycode)
    Button btnGetVerifyCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.forget_password));
        backListener();
        View view = mInflater.inflate(R.layout.activity_forget_psd, null);
        addMainView(view);
        ButterKnife.bind(this, view);

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The get-code button is enabled and highlighted only once 6 or more characters
                // are typed; with 5 digits it stays off.
                btnGetVerifyCode.setEnabled(s.length() >= 6);
                btnGetVerifyCode.setSelected(s.length() >= 6);
            }
        });
    }


    @OnClick(R.id.btn_next_step)
    void resetPsd() {
        String mobile = etMobile.getText().toString();
        // The area code is read from the mobile field's hint, which onActivityResult sets from the
        // picker.
        String countryCode = etMobile.getHint().toString();
        String password = etPsd.getText().toString();
        String code = etVerifyCode.getText().toString();
        // The password and code are sent exactly as typed; the only check here is that none of the
        // three fields is empty.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            BamToast.show(R.string.incomplete_data);
        } else {
            // The server checks the code that it sent to the phone number.
            ApiHelper.resetPsd(mobile, countryCode, password, code, creatWaitDialog(getString(R.string.submiting)));
        }
    }

    @OnClick(R.id.rl_select_area_code)
    void countryCode() {
        Intent intent = new Intent(this, AreaCodeActivity.class);
        // Request code 0 is the one onActivityResult checks for the picker's answer.
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.btn_get_verifycode)
    void getVerifyCode() {
        final String mobile = etMobile.getText().toString();
        final String countryCode = etMobile.getHint().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.send_authentication_code);
        // The confirmation dialog shows the area code and the number, so the user can check them
        // before a code is sent.
        builder.setMessage(getString(R.string.verify_hint, countryCode, mobile));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getVerifyCode(countryCode, mobile);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Seconds left in the resend countdown. The handler counts it down, and a failed send sets it
     * to 0 so the countdown ends early.
     */
    private int time = 0;

    private void getVerifyCode(String countryCode, String mobile) {
        // The first message goes out at once, so the button reads 60 right away, then 59 a second
        // later, and so on down to 1. The tick after that finds 0 and re-enables the button, about
        // 60 seconds in all.
        time = 60;
        mHandler.sendEmptyMessage(1);
        btnGetVerifyCode.setEnabled(false);
        btnGetVerifyCode.setSelected(false);
        // The mobile field stays locked until the countdown ends, so the number can't change while
        // a code is pending.
        etMobile.setEnabled(false);
        ApiHelper.getVerifyCode(countryCode, mobile, creatWaitDialog(getString(R.string.sending)));
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (time == 0) {
                btnGetVerifyCode.setEnabled(true);
                btnGetVerifyCode.setSelected(true);
                etMobile.setEnabled(true);
                btnGetVerifyCode.setText(R.string.get_yzm);
            } else {
                // The post-decrement shows the current value and then lowers it, and the message
                // re-posts itself every 1000 ms.
                btnGetVerifyCode.setText(getString(R.string.wait_verificationcode, time--));
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Dropping pending ticks stops the handler from updating views after the activity is
        // destroyed.
        mHandler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries data updates the hint and the label; otherwise the previous
        // area code stays.
        if (requestCode == 0 && data != null) {
            AreaCode area = (AreaCode) data.getSerializableExtra("area_code");
            etMobile.setHint(area.getCode());
            countryCode.setText(area.getArea() + "(" + area.getCode() + ")");
        }
    }

    @Override
    public void onMessageEvent(Object event) {
        // Each reply first closes the wait dialog that its request opened.
        if (event instanceof VerifyCodeEvent) {
            hideWaitDialog();
            VerifyCodeEvent e = (VerifyCodeEvent) event;
            if (e.isSuccess()) {
                BamToast.show(R.string.chat_already_sent);
            } else {
                BamToast.show((String) e.getObj());
                // Setting time to 0 on failure lets the next tick re-enable the button and the
                // mobile field instead of running the full minute.
                time = 0;
            }
        } else if (event instanceof ResetPsdEvent) {
            hideWaitDialog();
            ResetPsdEvent e = (ResetPsdEvent) event;
            if (e.isSuccess()) {
                BamToast.show((String) e.getObj());
                // On success the reply text is shown and the screen closes.
                finish();
            } else {
                BamToast.show((String) e.getObj());
            }
        }
    }
}
