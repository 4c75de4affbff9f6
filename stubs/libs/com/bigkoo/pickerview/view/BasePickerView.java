// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.BasePickerView), which no registry here serves.
// A plain Dialog: a bar with the cancel button (tag "cancel"), the title and the confirm button (tag "submit"),
// over a row of platform NumberPickers. Confirm hands the choice to the listener (returnData), then closes.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final Dialog dialog;
    protected final LinearLayout wheels;
    protected final TextView submitView;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.titleBgColor);
        bar.addView(button(options.cancelText, options.cancelColor, "cancel"));
        TextView title = new TextView(context);
        title.setText(options.title);
        title.setTextSize(options.titleSize);
        title.setTextColor(options.titleColor);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        submitView = button(options.submitText, options.submitColor, "submit");
        bar.addView(submitView);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(bar);
        root.addView(wheels);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.cancelable);
    }

    private TextView button(String text, int color, final String tag) {
        TextView button = new TextView(options.context);
        button.setText(text);
        button.setTextColor(color);
        button.setTag(tag);
        button.setPadding(40, 30, 40, 30);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("submit".equals(tag)) {
                    returnData();
                }
                dismiss();
            }
        });
        return button;
    }

    /** Adds a wheel (and its label when not empty) to the row. */
    protected NumberPicker addWheel(String label) {
        NumberPicker picker = new NumberPicker(options.context);
        wheels.addView(picker);
        if (!label.isEmpty()) {
            TextView text = new TextView(options.context);
            text.setText(label);
            wheels.addView(text);
        }
        return picker;
    }

    /** Hands the current choice to the listener, as the confirm button does. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
