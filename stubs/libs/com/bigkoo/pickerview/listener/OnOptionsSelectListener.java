// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.listener.OnOptionsSelectListener), which no registry here serves.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen index in each column (0 for a column that isn't shown); v is the confirm button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
