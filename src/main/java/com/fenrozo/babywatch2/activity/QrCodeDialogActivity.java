package com.fenrozo.babywatch2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.config.WatchDeviceInfo;
import com.fenrozo.babywatch2.base.BaseUIActivity;
import com.fenrozo.babywatch2.eventbus.WatchDeviceInfoEvent;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.DensityUtils;

/**
 * Shows the current watch's bind code as a QR image with the code under it, for another parent to
 * scan in QrCodeActivity; the code comes with the watch's device info. A tap anywhere closes it.
 */
public class QrCodeDialogActivity extends BaseUIActivity {

    private ImageView ivQrcode;
    private TextView tvBindCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_dialog);
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tvBindCode = (TextView) findViewById(R.id.tv_bind_code);
        findViewById(R.id.ll_qrcode_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ApiHelper.watcheDevice(creatWaitDialog(getString(R.string.loading)));
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof WatchDeviceInfoEvent) {
            hideWaitDialog();
            WatchDeviceInfoEvent infoEvent = (WatchDeviceInfoEvent) event;
            if (infoEvent.isSuccess()) {
                String code = ((WatchDeviceInfo) infoEvent.getObj()).getQrcode();
                tvBindCode.setText(getString(R.string.watch_bind_code, code));
                // The same text QrCodeActivity builds from a typed code, so a scan binds alike.
                ivQrcode.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(
                        "https://www.vendor.example/app_download.html?qr=" + code, DensityUtils.dp2px(this, 200)));
            } else {
                BamToast.show((String) infoEvent.getObj());
            }
        }
    }
}
