// Stand-in for previewlibrary / ZoomPreviewPicture (com.previewlibrary.loader.IZoomMediaLoader), which no registry
// here serves: how the app loads a picture into the preview's ImageView.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
