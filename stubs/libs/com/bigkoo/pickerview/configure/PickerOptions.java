// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.configure.PickerOptions), which no registry here
// serves: the settings a builder collects for its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public String cancelText = "取消";
    public String submitText = "确定";
    public String title = "";
    public int titleSize = 18;
    public int titleColor = Color.BLACK;
    public int cancelColor = Color.BLUE;
    public int submitColor = Color.BLUE;
    public int titleBgColor = Color.WHITE;
    public int bgColor = Color.WHITE;
    public boolean cancelable = true;
    public boolean cyclic;
    public String[] labels;
    // time picker
    public boolean[] type;
    public Calendar date;
    /**
     * No default here, so TimePickerView needs setRangDate; the library falls back to years 1900
     * to 2100.
     */
    public Calendar startDate;
    public Calendar endDate;
    // options picker
    public int option1;
    public int option2;
}
