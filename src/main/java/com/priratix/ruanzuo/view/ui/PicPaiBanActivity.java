package com.priratix.ruanzuo.view.ui;

import android.os.Bundle;
import android.view.View;

import com.common.util.StartActivityUtil;

/**
 * Chooses an ID-photo size and a sheet for the picture of the "path" extra; txt_set opens
 * PaiBanResultActivity, which lays the copies out on the sheet and saves it.
 */
public class PicPaiBanActivity extends PicToolActivity {

    @Override
    protected void initEventAndData() {
        init("证件照排版", sizes());
        // recy2 holds the sheet choice: sel2 0 is the landscape sheet, 1 the portrait one.
        recy2.setVisibility(View.VISIBLE);
        choices(recy2, names("横版 1800x1200（8张）", "竖版 1200x1800（4张）"));
    }

    @Override
    void set() {
        Bundle bundle = new Bundle();
        // The sheet goes as its row; the photo size goes in pixels from PX.
        bundle.putInt("type", sel2);
        bundle.putString("path", path);
        bundle.putInt("width", PX[sel][0]);
        bundle.putInt("height", PX[sel][1]);
        StartActivityUtil.startActivity(this, PaiBanResultActivity.class, bundle);
    }
}
