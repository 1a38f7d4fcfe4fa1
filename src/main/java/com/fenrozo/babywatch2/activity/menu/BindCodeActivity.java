/*
 * Screen where the user types a watch bind code by hand, or switches to the QR scanning screen
 * instead. On submit, empty or whitespace-only input only shows a toast. Otherwise the code is
 * appended to a fixed download-page address as its qr query value and sent to ApiHelper.bindWatch,
 * with a wait dialog.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.utils.BamToast;

/**
 * 功能:绑定码
 */
public class BindCodeActivity extends ScrollerBaseUIActivity {

    @BindView(R.id.et_bind_code)
    EditText etBindCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.bind_code));
        backListener();
        View contentView = mInflater.inflate(R.layout.activity_bind_code, null);
        addMainView(contentView);
        // Binds against the inflated content view, which becomes the search root for et_bind_code
        // and the buttons. That is why this happens after addMainView.
        ButterKnife.bind(this,contentView);
    }


    @OnClick(R.id.ib_qrcode_bind)
    void qrcodeBind(){
        enterActivity(QrCodeActivity.class);
        // Finishing here means back from the QR screen does not return to this one.
        finish();
    }

    @OnClick(R.id.btn_bind)
    void bind(){
        String bindCode = etBindCode.getText().toString().trim();
        boolean isNull = TextUtils.isEmpty(bindCode);
        if (isNull){
            BamToast.show(R.string.data_is_not_null);
        }else{
            // The code is trimmed first, so input " 1234 " becomes qr=1234 at the end of the fixed
            // address.
            String codeUrl = "https://www.watchvendor.example/app_download.html?qr=" + bindCode;
            ApiHelper.bindWatch(codeUrl, null, creatWaitDialog(getString(R.string.binding)));
        }
    }
}
