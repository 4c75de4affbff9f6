package com.priratix.ruanzuo.view.ui;

import android.graphics.Bitmap;

/**
 * Writes the picture of the "path" extra as JPG, PNG or WEBP, with the matching file ending.
 */
public class PicFormatActivity extends PicToolActivity {
    /**
     * Same order as the names in initEventAndData; sel indexes both.
     */
    private static final Bitmap.CompressFormat[] FORMATS = {Bitmap.CompressFormat.JPEG, Bitmap.CompressFormat.PNG, Bitmap.CompressFormat.WEBP};

    @Override
    protected void initEventAndData() {
        init("格式转换", names("JPG", "PNG", "WEBP"));
    }

    @Override
    void set() {
        // PNG ignores the quality; JPEG and WEBP use 100.
        saveImage(bitmap, FORMATS[sel], 100);
    }
}
