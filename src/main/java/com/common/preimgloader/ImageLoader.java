/*
 * Lets the picture preview library load each path through Glide directly into the given ImageView,
 * with no placeholder or resizing.
 */
package com.common.preimgloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * Loads the preview's pictures with Glide.
 */
public class ImageLoader implements IZoomMediaLoader {
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
