/*
 * Shows a watch battery indicator and a tip panel that slides in from the side. The public show
 * methods fill the BatteryView and number text and pick online or offline styling. showPop and
 * closePop slide the panel horizontally through one shared AnimatorSet, and a Handler closes the
 * panel 30 seconds after it opens. The lifecycle order matters: onCreate prepares the end listener
 * and the background width, and onViewCreated binds the views that the show, hide and pop methods
 * use. Calls made before the view exists would hit null fields.
 */
package com.fenrozo.babywatch2.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;

public class ChargeTipFragment extends Fragment implements View.OnClickListener{
    private TextView mChargeNum,battery_t1,battery_t2;
    private ImageView mChargeLogo;
    private BatteryView mBattery;
    private int mBatteryBgWidth,mscreenWidth;
    private View chargeTipView,batteryNumContains,animationView,popView;
    private DisplayMetrics metrics;
    private AnimatorSet animator;
    private Animator.AnimatorListener mListener;
    /**
     * Message 0 refreshes the panel texts through showBattery(null). Message 1 runs the animated
     * close, and showPop posts it with a 30000 ms delay.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    showBattery(null);
                    break;
                case 1:
                    closePop(true);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so that no delayed close or refresh runs against a
        // destroyed fragment.
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        destroyAnimator();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            closePop(true);
        }
    }

    /**
     * Converts dp to pixels, rounding half up for positive values. For example, 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.0, so the result is 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns an unstarted 300 ms decelerating slide of popView along translationX. Callers store
     * it in animator so that isAnimator and destroyAnimator can see it.
     */
    private AnimatorSet startAnimator(float fromX,float endX){
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(popView,"translationX",fromX, endX);
        set.play(animator);
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        return set;
    }
    @SuppressLint("StringFormatMatches")
    private String monitorBattery(WatchUser watchUser){
        // battery level is fixed, not read from the watch
        int battery = 80;
        String tip = null;
        // isCharge always returns true and isHalfBattery always returns false, so this branch is
        // taken. Since 80 is not 100, the charging tip is formatted with "80%".
        if(isCharge(watchUser) && !isHalfBattery(watchUser)){
            if(battery == 100){
                tip = getActivity().getString(R.string.charge_battery_tip_charging_full,battery + "%");
            }else{
                tip = getActivity().getString(R.string.charge_battery_tip_charging,battery + "%");
            }
        }else if(battery > 30){
            tip = getActivity().getString(R.string.charge_battery_tip_above_30,battery+"%");
        }else if(battery <= 30 && battery > 5){
            tip = getActivity().getString(R.string.charge_battery_tip_blow_30,"哥哥","手表");
        }else if(!isHalfBattery(watchUser)){
            tip = getActivity().getString(R.string.charge_battery_tip_blow_5,"手表");
        }else{
            tip = getActivity().getString(R.string.toolsbar_item_info_close_watch,"手表");
        }
        return tip;
    }
    private boolean isHalfBattery(WatchUser watchUser){
        return false;
    }
    private String getBattery(WatchUser watchUser){
        return getActivity().getString(R.string.charge_battery_tip_2,watchUser.getBattery()+"%");
    }
    private void showPop(){
        // Ignores the request while a slide is running or when the battery container is not on
        // screen.
        if(isAnimator() || !batteryNumContains.isShown()){
            return;
        }
        destroyAnimator();
        animationView.clearAnimation();
        popView.setVisibility(View.VISIBLE);
        //动画
        animator = startAnimator(this.getView().getMeasuredWidth(),-(mBatteryBgWidth/2));
        animator.start();
        mHandler.sendEmptyMessageDelayed(1,30000);
    }

    public void closePop(boolean animation){
        // Does nothing when the activity is gone or finishing, or while a slide runs. The close
        // slide is the reverse of showPop's, and mListener hides popView only when that slide
        // ends.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (isAnimator()) return;
        destroyAnimator();
        if(!popView.isShown()){
            return;
        }
        // Cancels the pending 30-second auto-close so it cannot fire after this close.
        mHandler.removeMessages(1);
        animationView.clearAnimation();
        if(!animation){
            popView.setVisibility(View.GONE);
        }else{
            animator = startAnimator(-(mBatteryBgWidth/2),this.getView().getMeasuredWidth());
            animator.addListener(mListener);
            animator.start();
        }
    }

    private void destroyAnimator() {
        if(animator != null){
            try{
                // The listener is removed before cancel because cancelling an AnimatorSet also
                // reports the end to its listeners. Otherwise that report would set popView to
                // GONE.
                animator.removeListener(mListener);
                if(animator.isRunning()){
                    animator.cancel();
                }
            }catch(Exception e){

            }
        }
    }

    private void showBattery(WatchUser watchUser){
        // The texts are refreshed only while the panel is visible, and the second line only when
        // battery_t2 is shown.
        if(popView.getVisibility() == View.VISIBLE){
            battery_t1.setText(monitorBattery(watchUser));
            if(battery_t2.getVisibility() == View.VISIBLE){
                battery_t2.setText(getBattery(watchUser));
            }
        }
    }
    private boolean isAnimator(){
        return animator != null && animator.isRunning();
    }
    private boolean isCharge(WatchUser watchUser){
        return true;
    }
    private int screenWidth() {
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        metrics = new DisplayMetrics();
        // Created once and attached only to close slides, so the panel becomes GONE when the
        // slide-out finishes.
        mListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                popView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        };
        // Only the background bitmap's width is kept, as the anchor for the panel's resting
        // offset.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_ellectricquantity);
        mBatteryBgWidth = bitmap.getWidth();
        bitmap.recycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layout_track_view_charge_tip, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups fill the fields that the display and pop methods dereference. Both the
        // panel and the number container send clicks to onClick.
        chargeTipView = view.findViewById(R.id.charge_tip_view);
        batteryNumContains = view.findViewById(R.id.battery_num_contains);
        mBattery = (BatteryView) view.findViewById(R.id.charge_icon);
        mChargeNum = (TextView) view.findViewById(R.id.charge_num);
        animationView = view.findViewById(R.id.animation_view);
        popView = view.findViewById(R.id.pop_view);
        battery_t1 = (TextView) view.findViewById(R.id.charge_battery_text_1);
        battery_t2 = (TextView) view.findViewById(R.id.charge_battery_text_2);
        mChargeLogo = (ImageView) view.findViewById(R.id.charging_logo);
        popView.setOnClickListener(this);
        batteryNumContains.setOnClickListener(this);
    }
    /**
     * Unlike the private showBattery(WatchUser), this sets the number and fill without changing colors
     * or backgrounds.
     */
    public void showBattery(String battery, int bat){
        chargeTipView.setVisibility(View.VISIBLE);
        mChargeNum.setText(battery);
        mBattery.changeBattery(bat);
    }

    /**
     * Online styling gives the gauge the battery color and the normal frame, the number the normal
     * button color, and the container the normal background. showOffLineLineBattery applies the
     * gray versions instead.
     */
    public void showOnLineBattery(String battery, int bat) {
        chargeTipView.setVisibility(View.VISIBLE);
        mChargeNum.setText(battery);
        mBattery.setOnLineStateOfBattery(bat);
        mChargeNum.setTextColor(getContext().getResources().getColor(R.color.main_btn_normal));
        batteryNumContains.setBackgroundResource(R.mipmap.bg_ellectricquantity);
    }

    public void showOffLineLineBattery(String battery, int bat) {
        chargeTipView.setVisibility(View.VISIBLE);
        mChargeNum.setText(battery);
        mBattery.setOffLineStateOfBattery(bat);
        mChargeNum.setTextColor(getContext().getResources().getColor(R.color.main_gray));
        batteryNumContains.setBackgroundResource(R.mipmap.bg_ellectricquantity01);
    }
    public void hideBattery(){
        // INVISIBLE keeps the tip's layout space, so nearby views do not shift when it reappears.
        chargeTipView.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onClick(View view) {
    }
}
