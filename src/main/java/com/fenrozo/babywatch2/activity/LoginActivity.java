/*
 * Phone sign-in screen. The area-code picker writes the chosen code into the mobile field's hint,
 * and login sends that hint as the country code, together with the typed mobile and password,
 * through ApiHelper behind a wait dialog. The answer comes back as a LoginEvent in onMessageEvent,
 * which closes the dialog. On success it fetches the MQTT settings, finishes every open activity
 * and opens HomeActivity; on failure it toasts the message.
 */
package com.fenrozo.babywatch2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrozo.babywatch2.AppManager;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.areacode.AreaCode;
import com.fenrozo.babywatch2.areacode.AreaCodeActivity;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.LoginEvent;
import com.fenrozo.babywatch2.utils.BamToast;

/**
 * Phone sign-in: country code, mobile and password. The only way into RegisterActivity and
 * ForgetPsdActivity. As on those screens, the hint of et_mobile holds the country code.
 */
public class LoginActivity extends ScrollerBaseUIActivity {

    private TextView countryCode;
    private EditText etMobile;
    private EditText etPsd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.phone_login));
        backListener();
        View view = mInflater.inflate(R.layout.activity_login, null);
        addMainView(view);
        countryCode = (TextView) view.findViewById(R.id.country_code);
        etMobile = (EditText) view.findViewById(R.id.et_mobile);
        etPsd = (EditText) view.findViewById(R.id.et_psd);
        view.findViewById(R.id.rl_select_area_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is the one onActivityResult matches to read the chosen AreaCode.
                startActivityForResult(new Intent(LoginActivity.this, AreaCodeActivity.class), 0);
            }
        });
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        view.findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterActivity(RegisterActivity.class);
            }
        });
        view.findViewById(R.id.tv_forget_psd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterActivity(ForgetPsdActivity.class);
            }
        });
    }

    private void login() {
        String mobile = etMobile.getText().toString();
        String psd = etPsd.getText().toString();
        // If either field is empty, the method stops before any request is sent or any dialog is
        // shown.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(psd)) {
            BamToast.show(R.string.incomplete_data);
            return;
        }
        // The hint, not the label text, supplies the country code, so the hint must hold the bare
        // code that onActivityResult writes.
        ApiHelper.login(etMobile.getHint().toString(), mobile, psd, creatWaitDialog(getString(R.string.logining)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from request 0 that carries data updates the code; a return without data
        // leaves the previous code in place.
        if (requestCode == 0 && data != null) {
            AreaCode areaCode = (AreaCode) data.getSerializableExtra("area_code");
            // For example, an AreaCode with code 86 sets the hint to 86 and the label to the area
            // name followed by (86).
            etMobile.setHint(areaCode.getCode());
            countryCode.setText(areaCode.getArea() + "(" + areaCode.getCode() + ")");
        }
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof LoginEvent) {
            hideWaitDialog();
            LoginEvent loginEvent = (LoginEvent) event;
            if (loginEvent.isSuccess()) {
                // The MQTT broker the server names; MqttService connects to it once it is stored.
                ApiHelper.getMqttConfig(null);
                // All stacked activities are finished first, this one included, so HomeActivity is
                // the only screen left after the start.
                AppManager.getAppManager().finishAllActivity();
                enterActivity(HomeActivity.class);
            } else {
                // On failure, the event's payload is the message text to show.
                BamToast.show((String) loginEvent.getObj());
            }
        }
    }
}
