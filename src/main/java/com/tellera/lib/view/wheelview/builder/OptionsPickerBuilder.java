/*
 * Fills one PickerOptions through chained setters, each writing a single field and returning the
 * builder. build passes that object to a new OptionsPickerView, which reads colours, text size and
 * title while it is built, the start indexes in setPicker and the listener on confirm.
 */
package com.tellera.lib.view.wheelview.builder;

import android.content.Context;

import com.tellera.lib.view.wheelview.configure.PickerOptions;
import com.tellera.lib.view.wheelview.listener.OnOptionsSelectListener;
import com.tellera.lib.view.wheelview.view.OptionsPickerView;

/**
 * Collects the settings of an OptionsPickerView; the listener gets the chosen indexes on confirm.
 */
public class OptionsPickerBuilder {

    private final PickerOptions mOptions;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mOptions = new PickerOptions(context);
        // The listener is only stored here; the picker calls it on confirm.
        mOptions.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        mOptions.textContentTitle = text;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        mOptions.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        mOptions.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * Text size of the wheels, in sp.
     */
    public OptionsPickerBuilder setContentTextSize(int textSize) {
        mOptions.textSizeContent = textSize;
        return this;
    }

    /**
     * The indexes selected when the picker opens.
     */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        // Only the first index changes; option2 keeps its earlier value, 0 by default.
        mOptions.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        mOptions.option1 = option1;
        mOptions.option2 = option2;
        return this;
    }

    /**
     * Every view built here shares mOptions, so later setter calls still change its start indexes
     * and listener.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mOptions);
    }
}
