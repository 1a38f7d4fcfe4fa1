/*
 * Draws a battery gauge as one fixed-size child inflated from a layout and sized to the pixel
 * dimensions of the gauge icon bitmap. Inside that layout, two views in a LinearLayout split the
 * space by weight to show the fill level. The online and offline setters switch the fill color and
 * frame image, then pass the level to changeBattery.
 */
package com.fenrozo.babywatch2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenrozo.babywatch2.R;

public class BatteryView extends FrameLayout{
    private View battery1,battery2;
    private FrameLayout batteryFrame;
    private int mWidth,mHeight;
    public BatteryView(Context context) {
        super(context);
        initView(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The icon bitmap is decoded only to read its width and height, then recycled at once.
     * Inflating with a null root drops the layout's own size, so the child is added with explicit
     * params of those dimensions.
     */
    private void initView(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_ellectricquantity);
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        bitmap.recycle();

        View charge = LayoutInflater.from(context).inflate(R.layout.layout_battery_view, null);
        this.addView(charge,new FrameLayout.LayoutParams(mWidth,mHeight));

        battery1 = charge.findViewById(R.id.battery_1);
        battery2 = charge.findViewById(R.id.battery_2);
        batteryFrame = (FrameLayout) charge.findViewById(R.id.battery_frame);
    }

    /**
     * Treats battery as a percentage. For 80, the filled view gets weight 80 and the other view
     * weight 20, so the fill takes four fifths of the shared space. Both children must carry
     * LinearLayout params, or the casts fail.
     */
    public void changeBattery(int battery){
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) battery1.getLayoutParams();
        params1.weight = battery;
        battery1.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) battery2.getLayoutParams();
        params2.weight = 100 - battery;
        battery2.setLayoutParams(params2);
    }

    public void setOffLineStateOfBattery(int battery) {
        battery1.setBackgroundColor(getResources().getColor(R.color.main_gray));
        changeBattery(battery);
        batteryFrame.setBackgroundResource(R.mipmap.ic_ellectricquantity01);
    }

    public void setOnLineStateOfBattery(int battery) {
        battery1.setBackgroundColor(getResources().getColor(R.color.battery_color));
        changeBattery(battery);
        batteryFrame.setBackgroundResource(R.mipmap.ic_ellectricquantity);
    }
}
