package com.priratix.ruanzuo.util;

import android.app.Activity;

import com.zhihu.matisse.Matisse;

/**
 * Opens the picture picker for count pictures; the result comes back to the activity's
 * onActivityResult with requestCode and is read with Matisse.obtainResult.
 */
public class SelectPicUtil {
    /**
     * requestCode must match the one checked in the activity's onActivityResult.
     */
    public static void selectPic(Activity activity, int count, int requestCode) {
        Matisse.from(activity).choose(count).forResult(requestCode);
    }
}
