/*
 * Binds a watch to the account either by scanning a QR code with the camera or by typing a bind
 * code, and the screen toggles between a scan panel and a code-entry panel. The camera follows
 * onStart and onStop. Both input paths end in bind(String), which pauses spotting and sends the
 * bind request under a wait dialog. The result returns as a BindEvent in onMessageEvent, which
 * closes the screen on status 0 or 1, or resumes scanning and shows the error on failure.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.BindEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;

public class QrCodeActivity extends ScrollerBaseUIActivity implements QRCodeView.Delegate {
    @BindView(R.id.zxing_view)
    QRCodeView mQRCodeView;
    @BindView(R.id.et_bind_code)
    EditText etBindCode;
    @BindView(R.id.rl_qrcode_bind)
    RelativeLayout rlQrcodeBind;
    @BindView(R.id.ll_bindcode_bind)
    LinearLayout llBindcodeBind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.bind_watch));
        backListener();
        View root = mInflater.inflate(R.layout.activity_qrcode, null);
        addMainView(root);
        ButterKnife.bind(this, root);

        mQRCodeView.setDelegate(this);
    }

    @OnClick(R.id.btn_input_bind_code)
    void inputBindCode() {
        // Switches to the code-entry panel and its title, and qrcodeBind below reverses this.
        mTitleBar.setTitle(getString(R.string.bind_code));
        rlQrcodeBind.setVisibility(View.GONE);
        llBindcodeBind.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ib_qrcode_bind)
    void qrcodeBind() {
        // The keyboard is hidden first so it does not stay open over the scan panel.
        KeyboardUtils.hideSoftInput(this);
        mTitleBar.setTitle(getString(R.string.bind_watch));
        rlQrcodeBind.setVisibility(View.VISIBLE);
        llBindcodeBind.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_bind)
    void bind() {
        // Whitespace-only input trims to empty and is rejected with a toast before any dialog
        // appears.
        String bindcode = etBindCode.getText().toString().trim();
        if (TextUtils.isEmpty(bindcode)) {
            BamToast.show(R.string.data_is_not_null);
            return;
        }
        // The typed code is wrapped in a fixed address string, and bind(String) receives that
        // string, not the bare code, while the dialog shows the bare code.
        final String watchQrCode = "https://www.vendor.example/app_download.html?qr=" + bindcode;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        View view = View.inflate(this, R.layout.layout_prompt_bindcode, null);
        TextView tvBindcode = (TextView) view.findViewById(R.id.tv_bindcode);
        tvBindcode.setText(bindcode);
        builder.setView(view);

        builder.setPositiveButton(R.string.bind, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bind(watchQrCode);
            }
        });

        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera starts on every onStart and stops in onStop, so it runs only while the screen
        // is visible.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtils.i("onScanQRCodeSuccess-result:" + result);
        vibrate();
        // Spotting restarted here is stopped again at once inside bind(String), so scanning stays
        // paused until a failed BindEvent restarts it.
        mQRCodeView.startSpot();
        bind(result);
    }

    private void bind(String watchIMEI) {
        LogUtils.i("watchIMEI = " + watchIMEI);
        mQRCodeView.stopSpot();
        ApiHelper.bindWatch(watchIMEI, null, creatWaitDialog(getString(R.string.binding)));
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtils.e("onScanQRCodeOpenCameraError 打开相机出错");
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof BindEvent) {
            hideWaitDialog();
            BindEvent bindEvent = (BindEvent) event;
            if (bindEvent.isSuccess()) {// 绑定关系成功
                // Reads the status from the last bind relationship in the local store. Status 0
                // toasts that the bind awaits confirmation, and 1 toasts success and fetches the
                // watch user; both finish the screen. Any other status shows nothing and leaves
                // the screen open.
                BindRelationship lastBindRelationship = LitepalHelper.getLastBindRelationship();
                switch (lastBindRelationship.getStatus()) {
                    case 0:// 等待
                        BamToast.show(R.string.bind_success_and_wait);
                        finish();
                        break;
                    case 1:// 成功
                        BamToast.show(R.string.bind_success);
                        ApiHelper.getWatchUserById(lastBindRelationship.getWatche_user_id(), null);
                        finish();
                        break;
                }
            } else {
                // Scanning resumes so another code can be tried, and the event's object is shown
                // as the error text.
                mQRCodeView.startSpot();
                BamToast.show((String) bindEvent.getObj());
            }
        }
    }
}
