/*
 * Lets the user change their password. The form's three fields are checked locally, and the change
 * goes to the server behind a wait dialog. The reply event closes the dialog and, on success, the
 * screen.
 */
package com.fenrozo.babywatch2.activity;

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
import com.fenrozo.babywatch2.eventbus.ModifyPsdEvent;
import com.fenrozo.babywatch2.utils.BamToast;

/**
 * 修改密码
 */

    public class ModifyPsdActivity extends ScrollerBaseUIActivity {

    @BindView(R.id.et_old_psd)
    EditText oldPsd;
    @BindView(R.id.et_new_psd)
    EditText newPsd;
    @BindView(R.id.et_confirm_new_psd)
    EditText confirmNewPsd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.modify_psd));
        backListener();
        View view = mInflater.inflate(R.layout.activity_modify_psd, null);
        addMainView(view);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.btn_modify_psd)
    void modifyPsd() {
        // All three fields are trimmed, so spaces alone count as empty and leading or trailing
        // spaces never reach the server.
        String oPsd = oldPsd.getText().toString().trim();
        String nPsd = newPsd.getText().toString().trim();
        String cnPsd = confirmNewPsd.getText().toString().trim();
        // Only the old and new passwords are checked for emptiness; an empty confirmation instead
        // fails the equality check below.
        if (TextUtils.isEmpty(oPsd) || TextUtils.isEmpty(nPsd)) {
            BamToast.show(R.string.oldpas_and_newpsd_cannot_null);
        } else {
            if (!nPsd.equals(cnPsd)) {
                BamToast.show(R.string.two_psd_is_inconsistent);
            } else {
                // The new password is passed first, then the old one.
                ApiHelper.modifyPsd(nPsd, oPsd, creatWaitDialog(getString(R.string.submiting)));
            }
        }
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof ModifyPsdEvent) {
            // The wait dialog is closed whether or not the change worked, and in both cases the
            // reply object is shown as text.
            hideWaitDialog();
            ModifyPsdEvent e = (ModifyPsdEvent) event;
            if (e.isSuccess()) {
                BamToast.show((String) e.getObj());
                finish();//修改密码成功后直接退出
            } else {
                BamToast.show((String) e.getObj());
            }
        }
    }
}
