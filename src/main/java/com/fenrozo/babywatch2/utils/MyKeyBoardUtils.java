/*
 * Tracks the soft keyboard and remembers its height. An instance watches an activity's decor view
 * on each global layout, treats the keyboard as shown when the visible frame drops below 80% of
 * the view's height, and calls the listener only when that state flips. Static helpers re-show the
 * keyboard if it was open and store measured heights in preferences. getKeyboardHeight derives the
 * keyboard height from the pair of heights saved for the shown and hidden states.
 */
package com.fenrozo.babywatch2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.MyApp;

public class MyKeyBoardUtils {

    /**
     * Holds the state seen on the last layout pass, so callbacks fire only on a change. Because it
     * starts false, no callback is sent until the keyboard first appears.
     */
    boolean isVisiableForLast = false;

    /**
     * Every call adds another layout listener, and all listeners on one instance share
     * isVisiableForLast.
     */
    public void addOnSoftKeyBoardVisibleListener(Activity activity, final IKeyBoardVisibleListener listener) {

        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {


                Rect rect = new Rect();
                //获取view的可见区域
                decorView.getWindowVisibleDisplayFrame(rect);
                //可见区域的高度
                int displayHight = rect.bottom - rect.top;

                //DecorView的总高度
                int hight = decorView.getHeight();

                // For example, a 1920-pixel decor view with a 1200-pixel visible frame gives
                // 1200/1920 = 0.625, which is below 0.8, so the keyboard counts as shown with
                // keyboardHeight 720.
                int keyboardHeight = hight - displayHight;
                boolean visible = false;
                //可见区域小于总高度的80%时认为软键盘已弹出
                if (((double) displayHight / hight) < 0.8) {
                    visible = true;
                }

                if (visible != isVisiableForLast) {
                    listener.onSoftKeyBoardVisible(visible, keyboardHeight);
                }
                isVisiableForLast = visible;
            }
        });

    }

    /**
     * 若软键盘已显示则隐藏后重新显示，返回软键盘是否已显示
     */
    public static boolean isSHowKeyboard(Context context, View v) {
        boolean isOpen = false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow returns true only if it actually hid the keyboard. Only in that
        // case is the keyboard shown again and true returned.
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            imm.showSoftInput(v, 0);
            isOpen = true;
        }
        return isOpen;
    }

    /**
     * The key is "saveKeyboardHeight" plus "true" or "false", so one height is kept for each
     * visibility state, and each call overwrites the earlier value for that state.
     */
    public static void saveKeyboardHeight(int keybordHeight, boolean isShow) {
        MyApp.getPreferences().edit().putInt("saveKeyboardHeight" + isShow, keybordHeight).apply();
    }

    public static int getKeyboardHeight() {
        SharedPreferences preferences = MyApp.getPreferences();
        // This is the stored shown height minus the stored hidden height, with missing values
        // counted as 0. For example, 800 and 80 give 720, and with nothing saved the result is 0.
        int keyBoardHeight = preferences.getInt("saveKeyboardHeight" + true, 0) - preferences.getInt("saveKeyboardHeight" + false, 0);
        LogUtils.i("keyBoardHeight = " + keyBoardHeight);
        return keyBoardHeight;
    }

    /**
     * The callback receives the new visibility and the decor height minus the visible frame height
     * at that moment.
     */
    public interface IKeyBoardVisibleListener {
        void onSoftKeyBoardVisible(boolean visible, int keyboardHeight);
    }

}
