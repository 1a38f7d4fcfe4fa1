/*
 * Entry screen with two login routes: the WeChat area hands off to WXEntryActivity.wxLogin with
 * this activity, and the phone icon opens LoginActivity.
 */
package com.fenrozo.babywatch2.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.wxapi.WXEntryActivity;

/**
 * 微信登陆入口
 */
public class WXLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_login);
        // Binds against the activity's own window, which the single-argument constructor of the
        // generated binding uses.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_wx_login)
    void wxLogin() {
        WXEntryActivity.wxLogin(this);
    }

    @OnClick(R.id.iv_phone_login)
    void phoneLogin() {
        enterActivity(LoginActivity.class);
    }
}
