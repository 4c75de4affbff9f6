package com.priratix.ruanzuo.view.ui;

import android.graphics.Bitmap;

/**
 * Scales the picture of the "path" extra to the chosen ID-photo size, filling it and centred.
 */
public class PicSizeActivity extends PicToolActivity {

    @Override
    protected void initEventAndData() {
        init("修改尺寸", sizes());
    }

    @Override
    void set() {
        int w = PX[sel][0], h = PX[sel][1];
        // Cropped to w:h first so scaling keeps the aspect: 600x600 becomes 428x600 for 一寸, then
        // 295x413.
        saveImage(Bitmap.createScaledBitmap(crop(bitmap, w, h), w, h, true), Bitmap.CompressFormat.JPEG, 100);
    }
}
