package com.priratix.ruanzuo.view.ui;

import android.view.View;

import com.priratix.ruanzuo.R;

/**
 * The cut-out on its own: ChangeBgPhotoActivity's screen and saving (upload, order type 3, payment, download)
 * with the background choices hidden, so the cut-out keeps its transparent background.
 */
public class KoutuPhotoActivity extends ChangeBgPhotoActivity {
    @Override
    protected void initEventAndData() {
        // super builds the whole screen first; the views are hidden only afterwards.
        super.initEventAndData();
        txtTitle.setText("智能抠图");
        for (View v : new View[]{colorLayout, (View) rbOne.getParent(), recyclerview, chooseColor_btn, findViewById(R.id.choosebc_btn)}) {
            v.setVisibility(View.GONE);
        }
    }
}
