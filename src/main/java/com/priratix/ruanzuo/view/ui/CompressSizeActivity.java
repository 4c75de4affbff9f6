package com.priratix.ruanzuo.view.ui;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Writes the picture of the "path" extra as a JPEG of the chosen quality and shows the size before and after.
 */
public class CompressSizeActivity extends PicToolActivity {
    private static final String[] QUALITIES = {"90%", "70%", "50%", "30%", "10%"};
    private String before;

    @Override
    protected void initEventAndData() {
        init("图片压缩", names(QUALITIES));
        if (bitmap != null) {
            // Sizes are whole KB, rounded down: 1536 bytes shows as 1KB.
            before = "原图：" + new File(path).length() / 1024 + "KB";
            txtInfo.setText(before);
        }
    }

    @Override
    void set() {
        // "70%" gives JPEG quality 70. set only runs with a picture, so before is already filled.
        String out = saveImage(bitmap, Bitmap.CompressFormat.JPEG, Integer.parseInt(QUALITIES[sel].replace("%", "")));
        if (out != null) {
            txtInfo.setText(before + "，压缩后：" + new File(out).length() / 1024 + "KB");
        }
    }
}
