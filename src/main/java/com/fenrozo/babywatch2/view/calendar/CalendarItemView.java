/*
 * Draws one calendar day cell straight onto a Canvas from the CalendarItem set on it. onDraw reads
 * the view size and density on its first pass, paints a white base and then hands off to drawView.
 * drawView chooses the colours by comparing the item's dateTime with today's midnight and by the
 * selected flag. It then adds a flag bitmap at the bottom left, the centred day number and small
 * texts in the four corners. setCalendarItem swaps the item and asks for a redraw.
 */
package com.fenrozo.babywatch2.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.fenrozo.babywatch2.R;

import java.util.Calendar;

public class CalendarItemView extends View {
    private float mDensity = 1;

    private Paint textPaint = new Paint();
    private Paint mPaint = new Paint();
    private CalendarItem calendarItem;
    private int mWidth = 0;
    private int mHeight = 0;
    private int margin = 2;
    private int paddingLeft = 0, paddingTop = 0;
    private Bitmap mBitMap;

    private Context mContext ;
    public CalendarItemView(Context context) {
        this(context, null);
    }

    public CalendarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarItemView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        mContext = context ;
    }

    /**
     * Runs once, from the first onDraw. The margin is 4 dp rounded to pixels: at density 2.0, 8.5
     * gives 8 px, and at 1.5, 6.5 gives 6 px.
     */
    private void initDrawParams() {
        mDensity = getResources().getDisplayMetrics().density;
        margin = (int) (4 * mDensity + 0.5f);

        textPaint.setAntiAlias(true);

        mPaint.setStyle(Style.FILL);
    }

    private void drawView(Canvas canvas) {
        if (calendarItem == null)
            return;
        // Today's midnight is worked out on every draw, so a day shown as future becomes today on
        // a redraw after midnight. Equality works because CalendarHelper stores midnight
        // timestamps.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayTime = calendar.getTimeInMillis();
        // Future days always get gray text, with a light gray fill only when selected. Today and
        // earlier days get white text on blue when selected, and black text otherwise.
        if (calendarItem.dateTime > todayTime) {
            textPaint.setColor(Color.GRAY);
            if (calendarItem.selected) {
                mPaint.setColor(0xFFdddddd);
                canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
            }
        } else {// 今天及之前
            if (calendarItem.selected) {//选中
                textPaint.setColor(Color.WHITE);
                mPaint.setColor(0xFF70C3F2);
                canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
            } else {
                textPaint.setColor(Color.BLACK);
                // An unselected today gets a pale blue fill to set it apart from past days.
                if(calendarItem.dateTime == todayTime){
                    mPaint.setColor(0xFFDDF1FC);
                    canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
                }
            }
        }

        // The bitmap is decoded on the first flagged draw and then kept. It is drawn at x 0 with
        // its bottom on the cell's bottom edge.
        if (calendarItem.flagged != CalendarItem.Flag_Not_Set) {
            if (mBitMap == null){
                mBitMap = BitmapFactory.decodeResource(getResources(), R.mipmap.calendar_log_flag);
            }
            canvas.drawBitmap(mBitMap,0,mHeight-mBitMap.getHeight(),mPaint);
        }
        if (calendarItem.day != null && calendarItem.day.length() > 0) {
            textPaint.setTextSize(18 * mDensity);
            textPaint.setTextAlign(Align.CENTER);
            FontMetrics fm = textPaint.getFontMetrics();
            // The baseline sits below the vertical centre by minus ascent less half the text
            // height, which puts the middle of the glyph box on mHeight / 2. paddingLeft and
            // paddingTop stay 0 in this class.
            float base = (fm.descent - fm.ascent) / 2;
            canvas.drawText(calendarItem.day, paddingLeft + mWidth / 2, paddingTop + mHeight / 2 - fm.ascent - base, textPaint);
        }
        // Set once here, so the month, description and both right-corner texts all use the 8 dp
        // size.
        textPaint.setTextSize(8 * mDensity);
        if (calendarItem.month != null && calendarItem.month.length() > 0) {
            textPaint.setTextAlign(Align.LEFT);
            FontMetrics fm = textPaint.getFontMetrics();
            // Minus ascent moves the baseline down so that the top of the glyph box lands one
            // margin below the cell's top.
            float y = paddingTop - fm.ascent + margin;
            canvas.drawText(calendarItem.month, paddingLeft + margin, y, textPaint);
        }
        if (calendarItem.description != null && calendarItem.description.length() > 0) {
            textPaint.setTextAlign(Align.LEFT);
            FontMetrics fm = textPaint.getFontMetrics();
            float h = fm.descent - fm.ascent;
            // The baseline comes out at mHeight minus descent minus margin, so the glyph box ends
            // one margin above the bottom edge. The bottom-right text uses the same rule.
            float y = paddingTop + mHeight - fm.ascent - h - margin;
            canvas.drawText(calendarItem.description, paddingLeft + margin, y, textPaint);
        }

        // On today's cell the localized today label takes the top-right corner, and topRightText
        // is not drawn.
        if (calendarItem.dateTime == todayTime) {
            textPaint.setTextAlign(Align.RIGHT);
            FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(mContext.getString(R.string.today), paddingLeft + mWidth - margin, paddingTop - fm.ascent + margin, textPaint);
        } else if (calendarItem.topRightText != null && calendarItem.topRightText.length() > 0) {
            textPaint.setTextAlign(Align.RIGHT);
            FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(calendarItem.topRightText, paddingLeft + mWidth - margin, paddingTop - fm.ascent + margin, textPaint);
        }

        if (calendarItem.bottomRightText != null && calendarItem.bottomRightText.length() > 0) {
            textPaint.setTextAlign(Align.RIGHT);
            FontMetrics fm = textPaint.getFontMetrics();
            float h = fm.descent - fm.ascent;
            float y = paddingTop + mHeight - fm.ascent - h - margin;
            canvas.drawText(calendarItem.bottomRightText, paddingLeft + mWidth - margin, y, textPaint);
        }
    }

    public CalendarItem getCalendarItem() {
        return calendarItem;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Size and density are read only while mWidth is 0, which is on the first draw after
        // layout has given the view a width.
        if (mWidth == 0) {
            mWidth = getWidth();
            mHeight = getHeight();
            initDrawParams();
        }
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);

        drawView(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keeps a reference to the given item and calls invalidate, so the next draw reflects it.
     */
    public void setCalendarItem(CalendarItem item) {
        calendarItem = item;
        invalidate();
    }
}
