package com.fenrozo.babywatch2.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads an image URL into a view; the placeholder shows while loading, on failure and when there
 * is no URL.
 */
public class PicassoUtils {

    public static void showImage(Context context, String url, ImageView view) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).into(view);
        }
    }

    public static void showImage(Context context, String url, int placeholderRes, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholderRes);
        } else {
            Picasso.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
        }
    }
}
