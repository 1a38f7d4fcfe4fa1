package com.fenrozo.babywatch2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.Config;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;

/**
 * Shows the address of the user API and sets it for the calls that follow (not kept across starts).
 */
public class ApiDebugActivity extends ScrollerBaseUIActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.api_url));
        backListener();
        View view = mInflater.inflate(R.layout.activity_api_debug, null);
        addMainView(view);
        final EditText etUrl = (EditText) view.findViewById(R.id.et_api_url);
        etUrl.setText(Config.USER_API_URL);
        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = etUrl.getText().toString().trim();
                if (!TextUtils.isEmpty(url)) {
                    // The relative API paths need the trailing slash.
                    Config.USER_API_URL = url.endsWith("/") ? url : url + "/";
                    finish();
                }
            }
        });
    }
}
