/*
 * Tracks which BottomBarItem child is selected and keeps every tab's look in step with it. Taps go
 * to onItemClick. With a bound ViewPager, a tap only moves the pager, and the pager's
 * onPageSelected then comes back through select. Without one, select is called directly. select
 * alone updates mCurrentItem, refreshes every tab and calls the listener.
 */
package com.tellera.lib.view.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of BottomBarItem tabs (its children from the layout). A tap selects a tab, or the page of
 * the bound ViewPager, and the selection follows the pager. Tapping the selected tab again calls
 * the listener with equal previous and current positions.
 */
public class BottomBarLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Only BottomBarItem children, in child order; a tab's index here is its position.
     */
    private final List<BottomBarItem> mItemViews = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Starts at 0, so the first tab shows as selected after inflation.
     */
    private int mCurrentItem;
    private OnItemSelectedListener mOnItemSelectedListener;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Cleared so that a second inflation does not add the tabs twice.
        mItemViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarItem) {
                // Counts tabs only: for the children tab, divider, tab, the two tabs get positions
                // 0 and 1.
                final int position = mItemViews.size();
                mItemViews.add((BottomBarItem) child);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(position);
                    }
                });
            }
        }
        updateStatus();
    }

    private void onItemClick(int position) {
        // Tapping the selected tab only tells the listener; the selection does not change.
        if (position == mCurrentItem) {
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(getBottomItem(position), position, position);
            }
            return;
        }
        if (mViewPager != null) {
            // The pager reports the new page through onPageSelected.
            mViewPager.setCurrentItem(position, false);
        } else {
            select(position);
        }
    }

    private void select(int position) {
        // Pager pages with no matching tab leave the selection as it is.
        if (position < 0 || position >= mItemViews.size()) {
            return;
        }
        int previous = mCurrentItem;
        mCurrentItem = position;
        updateStatus();
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(getBottomItem(position), previous, position);
        }
    }

    private void updateStatus() {
        for (int i = 0; i < mItemViews.size(); i++) {
            mItemViews.get(i).setStatus(i == mCurrentItem);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // The listener is removed from the old pager, so only one pager drives the selection.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Syncs to the pager's page without calling the listener.
            mCurrentItem = viewPager.getCurrentItem();
            updateStatus();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public BottomBarItem getBottomItem(int position) {
        // Throws IndexOutOfBoundsException for a position that has no tab.
        return mItemViews.get(position);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int position) {
        if (mViewPager != null) {
            // With a pager bound, the selection follows only when the pager reports the page
            // change.
            mViewPager.setCurrentItem(position, false);
        } else if (position != mCurrentItem) {
            select(position);
        }
    }

    public void showNotify(int position) {
        getBottomItem(position).showNotify();
    }

    public void setMsg(int position, String msg) {
        getBottomItem(position).setMsg(msg);
    }

    public void hideMsg(int position) {
        getBottomItem(position).hideMsg();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }
}
