package com.fenrozo.babywatch2.gif;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows a (remote) GIF in a GifImageView: the wheel spins and the text counts the percent while it
 * downloads; then the picture (its first frame) is shown at displayWidth, keeping its proportions.
 */
public class AlxGifHelper {

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static void displayImage(String url, final GifImageView gifView, final ProgressWheel progressWheel,
                                    final TextView tvProgress, final int displayWidth) {
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.spin();
        tvProgress.setVisibility(View.VISIBLE);
        tvProgress.setText("");
        ImageLoader.getInstance().displayImage(url, gifView, OPTIONS, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                done();
                if (bitmap != null && displayWidth > 0 && bitmap.getWidth() > 0) {
                    ViewGroup.LayoutParams lp = gifView.getLayoutParams();
                    lp.width = displayWidth;
                    lp.height = displayWidth * bitmap.getHeight() / bitmap.getWidth();
                    gifView.setLayoutParams(lp);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                done();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                done();
            }

            private void done() {
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                tvProgress.setVisibility(View.GONE);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (total > 0) {
                    tvProgress.setText(current * 100 / total + "%");
                }
            }
        });
    }
}
