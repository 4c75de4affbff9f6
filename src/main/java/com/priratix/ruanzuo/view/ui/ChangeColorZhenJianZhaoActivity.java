/*
 * Sets up ChangeBgPhotoActivity's screen for ID photos without calling the parent's
 * initEventAndData, so only the steps here run. The fields the parent later reads (selPic,
 * isxuanzhuan, orderType) are filled from the intent first. initSaveDialog is then prepared, Glide
 * loads the picture into bs and img, and the controls this tool doesn't use are hidden.
 */
package com.priratix.ruanzuo.view.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.priratix.ruanzuo.R;

/**
 * ID photo background colour: the cut-out (URL from MainActivity's koutu) on white, blue or red (the first three
 * swatches of ChangeBgPhotoActivity's layout); saving is ChangeBgPhotoActivity's, ordered as type 2.
 */
public class ChangeColorZhenJianZhaoActivity extends ChangeBgPhotoActivity {
    /**
     * The fields are filled before initSaveDialog and before the Glide request starts. Until Glide
     * answers, bs keeps whatever it held, because the load is asynchronous.
     */
    @Override
    protected void initEventAndData() {
        txtTitle.setText("证件照换底色");
        selPic = getIntent().getExtras().getString("path");
        isxuanzhuan = getIntent().getExtras().getBoolean("isxuanzhuan");
        // Orders placed from this screen are recorded under type "2". The test idPhotoColour
        // checks for that type in the server's order list.
        orderType = "2";
        initSaveDialog();
        Glide.with(this).load(selPic).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A 270° turn makes a landscape picture portrait. For example, a 300x200 picture
                // becomes 200x300.
                bs = isxuanzhuan ? com.common.util.BitmapUtils.rotate(resource, 270) : resource;
                img.setImageBitmap(bs);
            }
        });
        // The swatches are taken to be siblings of colorset in one row. Children from index 3 on
        // are hidden, so exactly the first three stay.
        ViewGroup colors = (ViewGroup) colorset.getParent();
        for (int i = 3; i < colors.getChildCount(); i++) {
            colors.getChildAt(i).setVisibility(View.GONE);
        }
        // Hides the row holding the category radio buttons, the banner background list and the
        // own-background button. The colour row stays visible.
        for (View v : new View[]{(View) rbOne.getParent(), recyclerview, findViewById(R.id.choosebc_btn)}) {
            v.setVisibility(View.GONE);
        }
        // The sheet behind the cut-out starts on the white drawable, before any swatch is tapped.
        ll_paiban3.setBackground(getDrawable(R.drawable.whitecolor));
    }
}
