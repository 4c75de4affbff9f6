// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView), which no registry here serves.
// One NumberPicker per enabled field (tags "year", "month" (1-12), "day", "hour", "min", "second"); the years run
// over the range given to the builder; fields not shown keep the start date's values.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] TAGS = {"year", "month", "day", "hour", "min", "second"};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar date;

    public TimePickerView(PickerOptions options) {
        super(options);
        date = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        // Only the year wheel follows the range; the library also limits the months and days of
        // the first and last years to the start and end dates.
        int[] min = {options.startDate.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {options.endDate.get(Calendar.YEAR), 12,
                date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) {
                continue;
            }
            NumberPicker picker = addWheel(options.labels[i]);
            picker.setTag(TAGS[i]);
            picker.setMinValue(min[i]);
            picker.setMaxValue(max[i]);
            picker.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            picker.setWrapSelectorWheel(options.cyclic);
            if (i < 2) {
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                        if (pickers[2] != null) {
                            pickers[2].setMaxValue(getSelected().getActualMaximum(Calendar.DAY_OF_MONTH));
                        }
                    }
                });
            }
            pickers[i] = picker;
        }
    }

    private int value(int i) {
        return pickers[i] != null ? pickers[i].getValue() - (i == 1 ? 1 : 0) : date.get(FIELDS[i]);
    }

    /** The date the wheels show now. */
    public Calendar getSelected() {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, value(0));
        c.set(Calendar.MONTH, value(1));
        c.set(Calendar.DAY_OF_MONTH, Math.min(value(2), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < 6; i++) {
            c.set(FIELDS[i], value(i));
        }
        return c;
    }

    @Override
    public void returnData() {
        options.timeSelectListener.onTimeSelect(getSelected().getTime(), submitView);
    }
}
