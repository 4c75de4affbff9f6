/*
 * An ImageView subclass with only the two standard constructors, so it can be built in code or
 * from a layout.
 */
package com.priratix.ruanzuo.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView a cut-out is shown in.
 */
public class MyImageView extends ImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
