package com.tellera.lib.view.wheelview.configure;

import android.content.Context;

import com.tellera.lib.view.wheelview.listener.OnOptionsSelectListener;
import com.tellera.lib.view.wheelview.listener.OnTimeSelectChangeListener;
import com.tellera.lib.view.wheelview.listener.OnTimeSelectListener;

/**
 * The settings a picker builder collects for the picker view it builds.
 */
public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;

    public String textContentTitle = "";
    public int dividerColor = 0xFFD5D5D5;
    public int textColorCenter = 0xFF2A2A2A;
    public int textSizeContent = 18;
    public int option1;
    public int option2;

    /**
     * Which of year, month, day, hours, minutes, seconds the time picker shows.
     */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public boolean isDialog;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
