/*
 * Wraps Glide's request builder in static calls, each loading a URL into an ImageView with a
 * placeholder shown until the picture arrives. The plain, sized and rounded-corner calls hand the
 * result straight to the view. The circle call loads a bitmap and wraps it in a circular drawable
 * itself.
 */
package com.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.common.glide.transformer.GlideRoundTransform;

/**
 * Loads pictures from a URL into ImageViews with Glide, plain, sized, round or with round corners.
 */
public class GlideUtils {

    public static void showImageView(Context context, Drawable placeholder, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    public static void showImageView2(Context context, Drawable placeholder, String url, ImageView imageView, int width, int height) {
        // override fixes the decoded size in pixels instead of fitting it to the view, for example
        // 200 by 200 whatever the view's bounds are.
        Glide.with(context).load(url).placeholder(placeholder).override(width, height).into(imageView);
    }

    public static void showImageViewToCircle(final Context context, Drawable placeholder, String url, final ImageView imageView) {
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // The picture arrives already center-cropped, and setCircular clips it to a circle
                // whose diameter is its shorter side.
                RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                round.setCircular(true);
                imageView.setImageDrawable(round);
            }
        });
    }

    public static void showImageViewToRound(Context context, Drawable placeholder, String url, ImageView imageView, int radiusDp) {
        // CenterCrop runs before the rounding, so the corners are cut on the cropped picture and
        // stay visible in the view.
        Glide.with(context).load(url).placeholder(placeholder)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, radiusDp)).into(imageView);
    }
}
