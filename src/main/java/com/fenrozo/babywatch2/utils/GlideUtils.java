/*
 * Loads images from a URL into ImageViews with Glide, centre-cropped, and shows a fallback
 * drawable when loading fails. The overloads narrow down to a single Drawable-based version. The
 * resource-id form turns the id into a Drawable through the context's resources, and the shortest
 * form uses the generic head image. cancelRequest clears a pending load on a view.
 */
package com.fenrozo.babywatch2.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenrozo.babywatch2.R;

public class GlideUtils {

    public static void showImage(Context context, String url, ImageView imageView) {
        showImage(context, url, R.mipmap.customheads01, imageView);
    }

    public static void showImage(Context context, String url, int defalutAvatarId, ImageView imageView) {
        showImage(context, url, context.getResources().getDrawable(defalutAvatarId), imageView);
    }

    /**
     * Unlike showImage, this version also shows the fallback as a placeholder while loading, not
     * only after an error.
     */
    public static void showImage1(Context context, String url, Drawable defalutDrawable, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .error(defalutDrawable)
                .placeholder(defalutDrawable)
                .into(imageView);
    }

    public static void showImage(Context context, String url, Drawable defalutDrawable, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .error(defalutDrawable)
                .into(imageView);
    }

    /**
     * The context is not used. Glide.clear stops any load targeting imageView and clears it.
     */
    public static void cancelRequest(Context context, ImageView imageView) {
        Glide.clear(imageView);
    }
}
