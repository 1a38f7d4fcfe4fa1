package com.fenrozo.babywatch2.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.config.AppConfig;
import com.fenrozo.babywatch2.view.dialog.WaitDialog;

/**
 * Version check: the server's answer arrives as a VersionUpgradeEvent, which the home tab hands to
 * showUpdateDialog. A silent check (the home tab's at start) shows something only when a newer
 * version exists.
 */
public class UpdateUtils {

    public static boolean isSlient;

    public static void checkUpdate(WaitDialog waitDialog, boolean slient) {
        isSlient = slient;
        ApiHelper.upgrade(waitDialog);
    }

    /**
     * Offers the download when the server's version is newer than this app's; otherwise says this
     * is the latest version, unless the check is silent.
     */
    public static void showUpdateDialog(AppConfig appConfig, final Context context) {
        if (compareVersion(appConfig.getVersion(), AppUtils.getAppVersionName()) <= 0) {
            if (!isSlient) {
                BamToast.show(R.string.cur_is_least_version);
            }
            return;
        }
        final String url = !TextUtils.isEmpty(appConfig.getApp_down_url()) ? appConfig.getApp_down_url() : appConfig.getApp_url();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.found_new_version);
        builder.setMessage(context.getString(R.string.new_version_hint, appConfig.getVersion())
                + (TextUtils.isEmpty(appConfig.getContent()) ? "" : "\n" + appConfig.getContent()));
        builder.setPositiveButton(R.string.download_new_version, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(url)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        // A forced upgrade (force 1) can't be put off.
        if (appConfig.getForce() != 1) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        builder.setCancelable(appConfig.getForce() != 1);
        builder.show();
    }

    /** Compares dotted versions number by number ("1.10" is newer than "1.9"); null counts as 0. */
    static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(x, i) - number(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
