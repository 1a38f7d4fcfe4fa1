/*
 * Full-screen viewer for one message, either text or a picture passed in intent extras.
 * openBigMsgShowActivity packs the two extras, and onCreate reads them back. A picture is fetched
 * with Picasso on a background thread and handed to the image view on the UI thread. A touch that
 * reaches the activity, or a single tap on the picture, closes the screen.
 */
package com.fenrozo.babywatch2.activity.interaction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.BaseActivity;
import com.fenrozo.babywatch2.utils.StatusBarUtils;
import com.fenrozo.babywatch2.view.ximageview.XImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class BigMsgShowActivity extends BaseActivity {

    private static final String EXTRA_MSG = "msg";
    private static final String EXTRA_PIC_URL = "picurl";
    @BindView(R.id.iv_pic)
    XImageView ivPic;
    @BindView(R.id.tv_msg)
    TextView tvMsg;

    public static void openBigMsgShowActivity(Context context, String msg, String picUrl) {
        Intent i = new Intent(context, BigMsgShowActivity.class);
        i.putExtra(EXTRA_MSG, msg);
        i.putExtra(EXTRA_PIC_URL, picUrl);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_msg);
        StatusBarUtils.setTranslucentStatus(true, this,R.color.white);
        ButterKnife.bind(this);
        Intent i = getIntent();
        final String msg = i.getStringExtra(EXTRA_MSG);
        final String picUrl = i.getStringExtra(EXTRA_PIC_URL);

        // finish() does not return from onCreate, so the code below still runs. With both extras
        // empty, neither branch applies.
        if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(picUrl)) {
            finish();
        }

        // If both extras are set, this text is shown first, then the picture branch below hides it
        // again.
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
            ivPic.setVisibility(View.GONE);
        }
        // The picture path hides the text and shows the picture, and a single tap on the picture
        // closes the screen.
        if (!TextUtils.isEmpty(picUrl)) {
            tvMsg.setVisibility(View.GONE);
            ivPic.setVisibility(View.VISIBLE);
            ivPic.setActionListener(new XImageView.OnActionListener() {
                @Override
                public void onSetImageFinished(XImageView iv, boolean success, Rect source) {
                }

                @Override
                public void onSingleTapped(XImageView ivItem, MotionEvent e, boolean onImage) {
                    finish();
                }

                @Override
                public void onLongPressed(XImageView ivItem, MotionEvent e) {

                }

                @Override
                public boolean onDoubleTapped(XImageView ivItem, MotionEvent e) {
                    return false;
                }
            });
            // Picasso's get() blocks, so it runs on its own thread. ivPic.post moves the bitmap
            // back to the UI thread, since views may only be changed there. On IOException the
            // picture view stays empty.
            new Thread() {
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = Picasso.with(BigMsgShowActivity.this)
                                .load(picUrl)
                                .get();
                        ivPic.post(new Runnable() {
                            @Override
                            public void run() {
                                ivPic.setImage(bitmap);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a child view, such as the text, ends up here and closes the
        // screen.
        finish();
        return super.onTouchEvent(event);
    }
}
