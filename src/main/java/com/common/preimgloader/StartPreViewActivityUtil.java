/*
 * Starts the preview library's GPreviewActivity from the given activity, passing the URL list and
 * the starting index under the library's own extra keys.
 */
package com.common.preimgloader;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.GPreviewActivity;

import java.util.ArrayList;

/**
 * Opens the full-screen preview of urls, starting at index.
 */
public class StartPreViewActivityUtil {
    public static void startPre(ArrayList<String> urls, Activity activity, int index) {
        Intent intent = new Intent(activity, GPreviewActivity.class);
        intent.putStringArrayListExtra(GPreviewActivity.EXTRA_URLS, urls);
        intent.putExtra(GPreviewActivity.EXTRA_INDEX, index);
        activity.startActivity(intent);
    }
}
