// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.listener.OnTimeSelectListener), which no registry here serves.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** v is the confirm button. */
    void onTimeSelect(Date date, View v);
}
