package com.fenrozo.babywatch2.utils;

import android.widget.Toast;

import com.fenrozo.babywatch2.MyApp;

/**
 * Short toasts on the application context.
 */
public class BamToast {

    public static void show(int resId) {
        show(MyApp.getInstance().getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(MyApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
