/*
 * Builds a dialog from the dialog_common layout whose title, message, content frame and two
 * buttons are filled in by setters. Each setter also makes its view visible. The constructor sizes
 * the window to 85% of the screen width, and the height follows the content. Button taps go
 * through one inner listener, which either dismisses the dialog or hands it to the caller's
 * DialogInterface.OnClickListener with the matching button constant.
 */
package com.fenrozo.babywatch2.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;

/**
 * Dialog with an optional title, message, custom content and two buttons. A button without a
 * listener just closes the dialog; a listener decides itself whether to dismiss.
 */
public class CommonDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private FrameLayout contentLayout;

    public CommonDialog(Context context) {
        super(context);
        // The no-title feature must be requested before setContentView or the window throws; the
        // title is shown in titleView instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        messageView = (TextView) findViewById(R.id.common_dialog_message);
        contentLayout = (FrameLayout) findViewById(R.id.common_dialog_content);
        // The cast truncates, so a 1080 px wide screen gives a 918 px wide dialog.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * padding (px) goes around the content view.
     */
    public void setContent(View content, int padding) {
        // Only one content view is kept, because an earlier one is removed first.
        contentLayout.removeAllViews();
        contentLayout.setPadding(padding, padding, padding, padding);
        contentLayout.addView(content);
    }

    /**
     * Returns the dialog so calls can be chained; the listener receives the dialog and
     * BUTTON_NEGATIVE as which.
     */
    public CommonDialog setNegativeButton(String text, DialogInterface.OnClickListener l) {
        setButton(R.id.common_dialog_negative, text, l, DialogInterface.BUTTON_NEGATIVE);
        return this;
    }

    public CommonDialog setPositiveButton(String text, DialogInterface.OnClickListener l) {
        setButton(R.id.common_dialog_positive, text, l, DialogInterface.BUTTON_POSITIVE);
        return this;
    }

    private void setButton(int id, String text, final DialogInterface.OnClickListener l, final int which) {
        Button button = (Button) findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap just closes the dialog; with one, the dialog stays open
                // unless the listener dismisses it.
                if (l == null) {
                    dismiss();
                } else {
                    l.onClick(CommonDialog.this, which);
                }
            }
        });
    }
}
