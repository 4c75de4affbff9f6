// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView), which no registry here serves.
// One NumberPicker per column (tags "options1", "options2", "options3") showing the items' toString(). setPicker
// links the columns (the second lists depend on the first's choice, the third on both); setNPicker keeps them
// independent; a null list hides its column.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List first, second, third;
    private boolean linked;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        setData(true, options1, options2, options3);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        setData(false, options1, options2, options3);
    }

    private void setData(boolean linked, List first, List second, List third) {
        this.linked = linked;
        this.first = first;
        this.second = second;
        this.third = third;
        wheels.removeAllViews();
        int[] selected = {options.option1, options.option2, 0};
        for (int i = 0; i < 3; i++) {
            pickers[i] = null;
            if (column(i) == null) {
                continue;
            }
            final int index = i;
            // A shown column with no labels array fails here, where the library simply shows no
            // label.
            pickers[i] = addWheel(options.labels[i]);
            pickers[i].setTag("options" + (i + 1));
            fill(i);
            pickers[i].setValue(selected[i]);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    for (int j = index + 1; OptionsPickerView.this.linked && j < 3; j++) {
                        if (pickers[j] != null) {
                            fill(j);
                        }
                    }
                }
            });
        }
    }

    private int value(int i) {
        return pickers[i] != null ? pickers[i].getValue() : 0;
    }

    private List column(int i) {
        if (i == 0 || !linked) {
            return i == 0 ? first : i == 1 ? second : third;
        }
        if (i == 1) {
            return second == null ? null : (List) second.get(value(0));
        }
        return third == null ? null : (List) ((List) third.get(value(0))).get(value(1));
    }

    private void fill(int i) {
        List items = column(i);
        String[] texts = new String[items.size()];
        for (int k = 0; k < items.size(); k++) {
            // Always String.valueOf here; the library shows getPickerViewText() for items
            // implementing its IPickerViewData and toString() for other items.
            texts[k] = String.valueOf(items.get(k));
        }
        pickers[i].setDisplayedValues(null);
        pickers[i].setMinValue(0);
        pickers[i].setMaxValue(texts.length - 1);
        pickers[i].setDisplayedValues(texts);
        pickers[i].setWrapSelectorWheel(false);
    }

    @Override
    public void returnData() {
        options.optionsSelectListener.onOptionsSelect(value(0), value(1), value(2), submitView);
    }
}
