// Stand-in for Matisse (com.zhihu.matisse), which no registry here serves: the picker is the system's
// (ACTION_GET_CONTENT for image/*); the app picks one picture at a time, and obtainResult returns its Uri.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Collections;
import java.util.List;

public final class Matisse {
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse choose(int maxSelectable) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<Uri> obtainResult(Intent data) {
        return Collections.singletonList(data.getData());
    }
}
