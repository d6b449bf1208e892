/*
 * Stand-in for the wheel-view library's NumberWheelView, which no registry here serves: a
 * platform NumberPicker with the members that the app's pickers call.
 */
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberWheelView extends NumberPicker {
    public NumberWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the range of numbers, both ends included. */
    public void n(int min, int max) {
        setMinValue(min);
        setMaxValue(max);
    }

    public void setSelectedTextColor(int color) {
        setTextColor(color);
    }

    public void setDefaultValue(Object value) {
        setValue((Integer) value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        return (T) Integer.valueOf(getValue());
    }
}
