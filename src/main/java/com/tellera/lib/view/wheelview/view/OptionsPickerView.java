/*
 * The constructor adds three wheels and links them so that a change on an upper wheel refills the
 * wheels below it. setPicker stores the three lists, fills the first wheel and hides unused
 * levels. It then runs the same refill path with the start indexes from the options.
 */
package com.tellera.lib.view.wheelview.view;

import android.view.View;

import com.tellera.lib.view.wheelview.adapter.ArrayWheelAdapter;
import com.tellera.lib.view.wheelview.configure.PickerOptions;
import com.tellera.lib.view.wheelview.listener.OnItemSelectedListener;

import java.util.List;

/**
 * Picker of one to three linked levels: the second wheel shows options2Items.get(first
 * selection) and the third options3Items.get(first).get(second). Confirm reports the three
 * indexes (0 for an unused level).
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView mWheel1;
    private final WheelView mWheel2;
    private final WheelView mWheel3;
    /**
     * The lists are kept so the lower wheels can be refilled each time an upper selection changes.
     */
    private List<T> mOptions1Items;
    private List<? extends List<?>> mOptions2Items;
    private List<? extends List<? extends List<?>>> mOptions3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mWheel1 = addWheel();
        mWheel2 = addWheel();
        mWheel3 = addWheel();
        mWheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The second wheel keeps its current index, clamped to the new list; for example,
                // index 4 becomes 2 when the new list has 3 items.
                updateSecond(mWheel2.getCurrentItem());
            }
        });
        mWheel2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateThird(mWheel3.getCurrentItem());
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<?>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        mWheel1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        // setCurrentItem clamps option1 into 0..count-1.
        mWheel1.setCurrentItem(mOptions.option1);
        // A hidden level gets no adapter, and returnData reports 0 for it.
        mWheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        mWheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        // No start index exists for the third level, so it keeps the index it has, 0 on a fresh
        // picker.
        updateSecond(mOptions.option2);
    }

    /**
     * Gives null for a null list or an index outside it; ArrayWheelAdapter turns that null into an
     * empty wheel.
     */
    private static <E> E itemAt(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private void updateSecond(int selection) {
        if (mOptions2Items != null) {
            mWheel2.setAdapter(new ArrayWheelAdapter<Object>(itemAt(mOptions2Items, mWheel1.getCurrentItem())));
            mWheel2.setCurrentItem(selection);
        }
        // This runs even without a second level; updateThird does nothing when there is no third
        // level.
        updateThird(mWheel3.getCurrentItem());
    }

    private void updateThird(int selection) {
        if (mOptions3Items != null) {
            // Reads the second wheel only after updateSecond has refilled it, so both indexes
            // refer to the current lists.
            List<? extends List<?>> second = itemAt(mOptions3Items, mWheel1.getCurrentItem());
            mWheel3.setAdapter(new ArrayWheelAdapter<Object>(itemAt(second, mWheel2.getCurrentItem())));
            mWheel3.setCurrentItem(selection);
        }
    }

    @Override
    protected void returnData() {
        // Nothing is reported before setPicker has supplied the first list.
        if (mOptions.optionsSelectListener != null && mOptions1Items != null) {
            mOptions.optionsSelectListener.onOptionsSelect(mWheel1.getCurrentItem(),
                    mOptions2Items == null ? 0 : mWheel2.getCurrentItem(),
                    mOptions3Items == null ? 0 : mWheel3.getCurrentItem(), mClickView);
        }
    }
}
