package com.priratix.ruanzuo.view.ui;

import android.graphics.Bitmap;

/**
 * Crops the picture of the "path" extra, centred, to the chosen aspect.
 */
public class PicCutActivity extends PicToolActivity {
    private static final String[] RATIOS = {"1:1", "4:3", "3:4", "16:9", "9:16"};

    @Override
    protected void initEventAndData() {
        init("图片裁剪", names(RATIOS));
    }

    @Override
    void set() {
        // "16:9" gives w 16 and h 9 for crop.
        String[] r = RATIOS[sel].split(":");
        // Quality 100 keeps JPEG loss as small as it goes.
        saveImage(crop(bitmap, Integer.parseInt(r[0]), Integer.parseInt(r[1])), Bitmap.CompressFormat.JPEG, 100);
    }
}
