package com.fenrozo.babywatch2.api.module.config;

/** Reply of v1/watche/user/device; QrCodeDialogActivity reads the watch's bind code. */
public class WatchDeviceInfo {
    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }
}
