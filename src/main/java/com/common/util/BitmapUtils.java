/*
 * Static helpers that return new bitmaps: a rotated copy of a picture, or a view drawn onto a
 * blank canvas.
 */
package com.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

/**
 * Turning pictures and drawing views into pictures.
 */
public class BitmapUtils {

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // The bitmap grows to fit the turn: 100 by 50 turned 90 degrees gives 50 by 100.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static Bitmap convertViewToBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
