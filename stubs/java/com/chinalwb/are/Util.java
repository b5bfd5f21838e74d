/*
 * Stand-in for AREditor's Util (com.chinalwb.are), which no registry here serves: the screen size
 * that the image preview scales its picture to.
 */
package com.chinalwb.are;

import android.content.Context;
import android.util.DisplayMetrics;

public class Util {

    /** The screen's width and height in pixels. */
    public static int[] getScreenWidthAndHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
