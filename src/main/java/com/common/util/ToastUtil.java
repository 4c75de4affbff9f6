/*
 * Keeps one shared instance holding the application context and two colours from init, which must
 * run before any toast is shown. Both show calls build a white-text TextView on the chosen colour
 * and set it as the view of a short toast.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Success and error toasts, each on the background colour given to init.
 */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();
    private Context context;
    private int successColor;
    private int errorColor;

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int successColor, int errorColor) {
        // The application context outlives any activity that calls init.
        this.context = context.getApplicationContext();
        this.successColor = successColor;
        this.errorColor = errorColor;
    }

    public void showSuccessMsg(String msg) {
        show(msg, successColor);
    }

    public void showErrorMsg(String msg) {
        show(msg, errorColor);
    }

    private void show(String msg, int color) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(color);
        // Gives 12 dp of side padding and half that above and below: at density 3.0 that is 36 px
        // and 18 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        toast.setView(tv);
        toast.show();
    }
}
