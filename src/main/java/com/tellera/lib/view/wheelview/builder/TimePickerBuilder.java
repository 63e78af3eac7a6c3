package com.tellera.lib.view.wheelview.builder;

import android.content.Context;

import com.tellera.lib.view.wheelview.configure.PickerOptions;
import com.tellera.lib.view.wheelview.listener.OnTimeSelectChangeListener;
import com.tellera.lib.view.wheelview.listener.OnTimeSelectListener;
import com.tellera.lib.view.wheelview.view.TimePickerView;

/**
 * Collects the settings of a TimePickerView; the listener gets the chosen date on confirm.
 */
public class TimePickerBuilder {

    private final PickerOptions mOptions;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mOptions = new PickerOptions(context);
        mOptions.timeSelectListener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        mOptions.timeSelectChangeListener = listener;
        return this;
    }

    /**
     * Which of year, month, day, hours, minutes and seconds are shown.
     */
    public TimePickerBuilder setType(boolean[] type) {
        mOptions.type = type;
        return this;
    }

    /**
     * Shows the picker in a Dialog instead of over the activity's content.
     */
    public TimePickerBuilder isDialog(boolean isDialog) {
        mOptions.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        mOptions.textContentTitle = text;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mOptions);
    }
}
