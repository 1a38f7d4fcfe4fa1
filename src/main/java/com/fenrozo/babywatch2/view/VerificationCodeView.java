/*
 * refreshCode picks a new four-character code and redraws; onDraw then paints the background, four
 * random lines, and each character in its own random colour and at its own random height. Lines
 * and heights change on every redraw, but the code changes only in refreshCode, and until the
 * first refresh only lines show.
 */
package com.fenrozo.babywatch2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Picture code: four random characters drawn in varied colours over a few noise lines. The
 * characters avoid look-alikes (0/O, 1/I/L); getvCode returns them as drawn.
 */
public class VerificationCodeView extends View {

    private static final String CHARS = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String vCode = "";

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        vCode = sb.toString();
        invalidate();
    }

    public String getvCode() {
        return vCode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.drawColor(0xFFE8EAF0);
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            // nextInt(w + 1) keeps both ends within 0..w and still works when the width is 0.
            canvas.drawLine(random.nextInt(w + 1), random.nextInt(h + 1), random.nextInt(w + 1), random.nextInt(h + 1), paint);
        }
        paint.setTextSize(h * 0.6f);
        paint.setFakeBoldText(true);
        // The width splits into length + 1 steps: with 4 characters on 200 px, each step is 40 px
        // and character i starts at 40 × (i + 0.6), which gives 24, 64, 104 and 144.
        float step = w / (vCode.length() + 1f);
        for (int i = 0; i < vCode.length(); i++) {
            paint.setColor(randomColor());
            canvas.drawText(vCode.substring(i, i + 1), step * (i + 0.6f), h * (0.65f + random.nextFloat() * 0.15f), paint);
        }
    }

    /** Dark enough to read on the light background. */
    private int randomColor() {
        return Color.rgb(random.nextInt(140), random.nextInt(140), random.nextInt(140));
    }
}
