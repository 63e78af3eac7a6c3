/*
 * Builds one wheel per field, from year to seconds, each holding the numbers FIRST..LAST with a
 * label and set to the current time. The options' type decides which wheels are visible. Any wheel
 * change refits the day wheel to the chosen month and sends the composed Date to the change
 * listener. Confirm sends the same Date to the select listener.
 */
package com.tellera.lib.view.wheelview.view;

import android.view.View;

import com.tellera.lib.view.wheelview.adapter.ArrayWheelAdapter;
import com.tellera.lib.view.wheelview.configure.PickerOptions;
import com.tellera.lib.view.wheelview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date and time picker with wheels for the fields chosen by the options' type (year, month,
 * day, hours, minutes, seconds), starting at the current time. Years run from 1900 to 2100 and
 * the day wheel follows the length of the chosen month.
 */
public class TimePickerView extends BasePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    /**
     * Index i of LABELS, FIRST, LAST and values is the same field. A wheel's item index is the
     * value minus FIRST, so month 3 sits at index 2.
     */
    private static final int[] FIRST = {START_YEAR, 1, 1, 0, 0, 0};
    private static final int[] LAST = {END_YEAR, 12, 31, 23, 59, 59};

    private final WheelView[] mWheels = new WheelView[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to match the 1..12 month wheel.
        int[] values = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Runs on every wheel's change, but updateDays rebuilds the day wheel only when
                // the month length differs.
                updateDays();
                if (mOptions.timeSelectChangeListener != null) {
                    mOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
                }
            }
        };
        for (int i = 0; i < mWheels.length; i++) {
            WheelView wheel = addWheel();
            wheel.setLabel(LABELS[i]);
            // The day wheel (i == 2) ends at the length of the current month, not at 31.
            wheel.setAdapter(new ArrayWheelAdapter<>(range(FIRST[i], i == 2 ? daysOf(values[0], values[1]) : LAST[i])));
            wheel.setCurrentItem(values[i] - FIRST[i]);
            wheel.setOnItemSelectedListener(listener);
            // A hidden wheel still keeps its value. With the default type, getTime reports the
            // hours, minutes and seconds at which the picker was built.
            wheel.setVisibility(options.type != null && i < options.type.length && options.type[i] ? View.VISIBLE : View.GONE);
            mWheels[i] = wheel;
        }
    }

    /**
     * Both ends are included; first > last gives an empty list.
     */
    private static List<Integer> range(int first, int last) {
        List<Integer> list = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            list.add(i);
        }
        return list;
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time's fields, and day 1 keeps the date valid, so
        // getActualMaximum gives the month's real length, e.g. 29 for month 2 of a leap year.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int value(int field) {
        return FIRST[field] + mWheels[field].getCurrentItem();
    }

    private void updateDays() {
        int days = daysOf(value(0), value(1));
        if (mWheels[2].getItemsCount() != days) {
            // setAdapter keeps the day index, clamped, so day 31 becomes 30 when a 30-day month is
            // chosen.
            mWheels[2].setAdapter(new ArrayWheelAdapter<>(range(1, days)));
        }
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month is converted back to 0-based; clear() leaves milliseconds at 0.
        calendar.set(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
        return calendar.getTime();
    }

    @Override
    protected void returnData() {
        if (mOptions.timeSelectListener != null) {
            mOptions.timeSelectListener.onTimeSelect(getTime(), mClickView);
        }
    }
}
