// Stand-in for previewlibrary / ZoomPreviewPicture (com.previewlibrary.GPreviewActivity), which no registry here
// serves. Shows the picture at EXTRA_INDEX of EXTRA_URLS full screen on black, through the loader given to
// ZoomMediaLoader; the ImageView is the content view's only child. A tap closes it.
package com.previewlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class GPreviewActivity extends Activity {
    public static final String EXTRA_URLS = "imagePaths";
    public static final String EXTRA_INDEX = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        ZoomMediaLoader.getInstance().getLoader().displayImage(this, urls.get(getIntent().getIntExtra(EXTRA_INDEX, 0)), imageView);
    }
}
