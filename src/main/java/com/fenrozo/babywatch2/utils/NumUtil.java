/*
 * Pads numbers below ten with a leading zero, for two-digit display.
 */
package com.fenrozo.babywatch2.utils;

public class NumUtil {

    /** 7 -> "07", 12 -> "12". */
    public static String get2StrLenNum(int num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }
}
