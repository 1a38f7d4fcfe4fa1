/*
 * Builds a dialog from the dialog_edit layout, sized to 85% of the screen width, with its title in
 * titleView and its body inside the public dialog_body group. setContentView(View) and setBodyText
 * each replace the body's single view. The two button setters style, label, wire and show a button
 * with the caller's listener.
 */
package com.fenrozo.babywatch2.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;

/**
 * Dialog with a title, a body (a text or any view, held in dialog_body) and up to two buttons
 * that run their own listeners.
 */
public class EditDialog extends Dialog {

    public ViewGroup dialog_body;
    private TextView titleView;

    public EditDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window's layout is set through Dialog's int overload, while the View overload below
        // only fills the body.
        super.setContentView(R.layout.dialog_edit);
        titleView = (TextView) findViewById(R.id.edit_dialog_title);
        dialog_body = (ViewGroup) findViewById(R.id.edit_dialog_body);
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * The view becomes the body, inside dialog_body.
     */
    @Override
    public void setContentView(View view) {
        // The body holds one view at a time, so an earlier body is dropped.
        dialog_body.removeAllViews();
        dialog_body.addView(view);
    }

    @SuppressWarnings("deprecation")
    public void setBodyText(int textRes) {
        TextView text = new TextView(getContext());
        text.setText(textRes);
        text.setTextSize(15);
        text.setTextColor(getContext().getResources().getColor(R.color.main_text_color));
        setContentView(text);
    }

    public void setMiddleButton(int textRes, View.OnClickListener l, int styleRes) {
        setButton(R.id.edit_dialog_middle, textRes, l, styleRes);
    }

    public void setRightButton(int textRes, View.OnClickListener l, int styleRes) {
        setButton(R.id.edit_dialog_right, textRes, l, styleRes);
    }

    @SuppressWarnings("deprecation")
    private void setButton(int id, int textRes, View.OnClickListener l, int styleRes) {
        Button button = (Button) findViewById(id);
        // The style is applied before the text, so the button's text look comes from styleRes.
        button.setTextAppearance(getContext(), styleRes);
        button.setText(textRes);
        // The listener alone handles the tap, and the dialog stays open unless the listener
        // dismisses it.
        button.setOnClickListener(l);
        button.setVisibility(View.VISIBLE);
    }
}
