package com.priratix.ruanzuo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Decoding a picture to a size, and drawing a view into a picture.
 */
public class BitmapUtils {

    /** Decodes the picture at path scaled to fit within w by h, keeping its proportions. */
    public static Bitmap createBitmap(String path, int w, int h) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);
        int ow = op.outWidth, oh = op.outHeight;
        float scale = Math.min((float) w / ow, (float) h / oh);
        op.inJustDecodeBounds = false;
        op.inSampleSize = 1;
        // The largest power of two that keeps the decode at or above the target: 4000×3000 into
        // 1000×1000 gives scale 0.25, sample 4, decoded 1000×750.
        while (scale * op.inSampleSize * 2 <= 1) {
            op.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, op);
        return Bitmap.createScaledBitmap(bitmap, Math.round(ow * scale), Math.round(oh * scale), true);
    }

    /** Draws the view into a bitmap of its measured size. */
    public static Bitmap createViewBitmap(View view, Context context) {
        // The view must be measured with a non-zero size.
        return com.common.util.BitmapUtils.convertViewToBitmap(view, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
