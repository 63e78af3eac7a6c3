/*
 * Shows an auto-advancing, endlessly wrapping banner of goods images with dot indicators and a
 * position-and-total label. The adapter reports size * 100 virtual pages and maps each one to an
 * item by position % size. A Handler moves one page every 3000 ms unless the user is dragging or
 * the loop was stopped. setFocusList swaps in data and calls initPoint, which starts the loop and
 * rebuilds the dots; each page selection then updates the dots and label through changePoint.
 * Detaching from and reattaching to the window pauses and resumes the loop, and taps go to the
 * registered OnItemClickListener.
 */
package com.oblefen.zhongtui.user.ModularMall.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsHeadDetailItem;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.utils.FastClickUtils;
import com.oblefen.zhongtui.user.widget.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GoodsFocusViewPager extends FrameLayout {

    public ViewPager mViewPager;

    private int focusCurrentItem = 0;// 当前图片索引

    private final int LOOPER = 0;// 轮询

    private boolean nowAction = false;// 当前状态是否滑动中

    private FocusListAdapter mFocusListAdapter;

    private Context mContext;

    private LinearLayout focusLinearLayout;

    private LinearLayout ll_focus_num_index_layout;
    private TextView ll_focus_num_index;

    /**
     * Used as the Glide decode size; starts as screen width at 16:9 and is capped at 1080x608
     * after the pager has been sized.
     */
    private int imgWidth;
    private int imgHeight;

    private boolean isRoundedCorner = false;

    /**
     * Page views inflated by the adapter, keyed by position % (size * 2).
     */
    private HashMap<Integer, View> viewMap;

    /**
     * Starts empty so getCount and initPoint can run before any data is set; setFocusList replaces
     * it by reference.
     */
    private ArrayList<GoodsHeadDetailItem> mFocusList = new ArrayList<>();

    /**
     * Each LOOPER message re-posts itself after 3000 ms even while nowAction is true, so the chain
     * keeps ticking until stopLooper or a detach from the window removes it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOOPER:
                    // While dragging or after stopLooper the page is not moved, but the tick below
                    // still reschedules.
                    if (!nowAction && mFocusList != null) {
                        // Wraps back before the last virtual page: with 5 items, a tick at index
                        // 499 jumps to 250 (size * 50), the middle of the range, so there are
                        // pages on both sides.
                        if (focusCurrentItem < ((mFocusList.size()) * 100) - 1) {
                            focusCurrentItem++;
                        } else {
                            focusCurrentItem = (mFocusList.size() * 50);
                        }
                        if (mViewPager != null)
                            mViewPager.setCurrentItem(focusCurrentItem);
                    }
                    // 轮询、下一帧,持续
                    handler.sendEmptyMessageDelayed(LOOPER, 3000);
                    break;
            }
        }
    };

    public GoodsFocusViewPager(Context context) {
        this(context, null);
    }

    public GoodsFocusViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * preInit stores the context before initView uses it; the four-argument constructor follows
     * the same order.
     */
    public GoodsFocusViewPager(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preInit(context);
        initView(context);
    }

    @TargetApi(21)
    public GoodsFocusViewPager(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        preInit(context);
        initView(context);
    }

    /**
     * Set on detach when a tick was pending, so a reattach restarts the loop; stopLooper clears it
     * so that an explicit stop survives a reattach.
     */
    private boolean resumeLooperOnAttach = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeLooperOnAttach) {
            resumeLooperOnAttach = false;
            // The check avoids starting a second message chain if startLooper already ran while
            // detached.
            if (!handler.hasMessages(LOOPER)) {
                handler.sendEmptyMessageDelayed(LOOPER, 3000);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Read before removeMessages, which would make hasMessages return false.
        resumeLooperOnAttach = handler.hasMessages(LOOPER);
        handler.removeMessages(LOOPER);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Null or empty input leaves the current list in place.
     */
    public void setFocusList(ArrayList<GoodsHeadDetailItem> focusList) {
        if (focusList == null || focusList.size() <= 0) {
            return;
        }
        mFocusList = focusList;
        // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild its pages
        // with the new list.
        mFocusListAdapter.notifyDataSetChanged();
        initPoint();
        // One item gives a single page (see getCount), and initPoint may already have started the
        // loop, so it is stopped afterwards.
        if (focusList.size()==1){
            stopLooper();
        }
    }

    private void preInit(Context context) {
        mContext = context;
    }

    private void initView(Context context) {

        ll_focus_num_index_layout = (LinearLayout) findViewById(R.id.ll_focus_num_index_layout);
        ll_focus_num_index = (TextView) findViewById(R.id.ll_focus_num_index);

        // The pager gets full screen width at 16:9; for example, 1080 px wide gives 9720 / 16f =
        // 607.5, stored as 607.
        imgWidth = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        imgHeight = (int) (imgWidth * 9 / (float) 16);
        LayoutInflater.from(context).inflate(R.layout.goods_focus_header_view,
                this, true);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        focusLinearLayout = (LinearLayout) findViewById(R.id.ll_focus_index);

        // The cast requires the inflated layout to place viewPager inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager
                .getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        mViewPager.setLayoutParams(layoutParams);
        mViewPager.setFocusable(true);
        // This cap comes after the pager is sized, so it limits only the image decode size, not
        // the view.
        if (imgWidth >= 1080) {
            imgWidth = 1080;
            imgHeight = 608;
        }
        mFocusListAdapter = new FocusListAdapter(this);
        mViewPager.setOffscreenPageLimit(1);

        // The list is still empty here, so this only clears the dots and sets the label to index 1
        // of total 0.
        initPoint();

        mViewPager.setAdapter(mFocusListAdapter);
        // 滑动监听
        mViewPager
                .setOnPageChangeListener(new FocusViewPageChangeListener(this));
    }

    /**
     * 开始轮播
     */
    public void startLooper() {
        // Lists of zero or one item never loop; removing pending messages first keeps a single
        // chain running.
        if (mFocusList != null && mFocusList.size()<=1){
            return;
        }
        handler.removeMessages(LOOPER);
        // Clears the flag set by stopLooper or by dragging; otherwise every tick would skip its
        // move.
        nowAction = false;
        handler.sendEmptyMessageDelayed(LOOPER, 3000);
    }

    /**
     * 停止轮播
     */
    public void stopLooper() {
        // nowAction stays true until startLooper runs or the pager next reports an idle scroll
        // state.
        nowAction = true;
        resumeLooperOnAttach = false;
        handler.removeMessages(LOOPER);
    }

    private void initPoint() {
        // The loop starts only when no tick is pending, so calling setFocusList again does not
        // restart the 3000 ms delay.
        if (mFocusList != null && mFocusList.size() > 0
                && !handler.hasMessages(LOOPER)) {
            mViewPager.setCurrentItem(focusCurrentItem);
            startLooper();
        }
        // 焦点数量
        int focusSize = mFocusList.size();
        if (focusLinearLayout != null) {
            focusLinearLayout.removeAllViews();
            // Dot i is selected when it equals current % size; for example, page 253 with 5 items
            // selects dot 3.
            for (int i = 0; i < focusSize; i++) {
                int resId = R.drawable.goods_point_normal_shape;
                // The dot of the page currently shown is selected.
                if (i == mViewPager.getCurrentItem() % focusSize) {
                    resId = R.drawable.goods_point_selected_shape;
                }
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(resId);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                focusLinearLayout.addView(imageView, params);
            }
        }

        // Looked up after inflation, so from here on these fields refer to the inflated views.
        ll_focus_num_index_layout = (LinearLayout) findViewById(R.id.ll_focus_num_index_layout);
        ll_focus_num_index = (TextView) findViewById(R.id.ll_focus_num_index);
        // The label shows a one-based index and the total: page 253 with 5 items gives 4 and 5,
        // and no items gives 1 and 0.
        String pageNumIndex = String.format(MAppliction.getInstance().getResources()
                .getString(R.string.ll_focus_num_index),
                "" + (focusSize > 0 ? mViewPager.getCurrentItem() % focusSize + 1 : 1), "" + focusSize);
        ll_focus_num_index.setText(pageNumIndex);
    }

    // 设置第position张图片的焦点为选中状态
    private void changePoint(int position) {
        // The number of dots built by initPoint also serves as the total in the label.
        int count = focusLinearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView v = (ImageView) focusLinearLayout.getChildAt(i);
            if (i != position) {
                v.setImageResource(R.drawable.goods_point_normal_shape);
            } else {
                v.setImageResource(R.drawable.goods_point_selected_shape);
            }
        }

        String pageNumIndex = String.format(MAppliction.getInstance().getResources()
                .getString(R.string.ll_focus_num_index),"" + (position+1),"" + count);
        ll_focus_num_index.setText(pageNumIndex);
    }

    private class FocusViewPageChangeListener implements
            ViewPager.OnPageChangeListener {

        private WeakReference<GoodsFocusViewPager> weak;

        public FocusViewPageChangeListener(GoodsFocusViewPager goodsFocusViewPager) {
            weak = new WeakReference<GoodsFocusViewPager>(goodsFocusViewPager);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // Only dragging pauses auto-advance; settling leaves nowAction unchanged, and reaching
            // idle lets ticks move pages again.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                nowAction = false;
            }
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                nowAction = true;
            }
        }

        @Override
        public void onPageSelected(int position) {
            int lastPosition = focusCurrentItem;// 记住上一次的索引
            // Maps the virtual page to a dot: 257 with 5 items lights dot 2. Storing the position
            // lets the next tick continue from the page the user swiped to.
            int pointPosition = position % (mFocusList.size());
            changePoint(pointPosition);
            focusCurrentItem = position;

        }

    }

    private class FocusListAdapter extends PagerAdapter {

        private WeakReference<GoodsFocusViewPager> weak;

        @SuppressLint("UseSparseArrays")
        public FocusListAdapter(GoodsFocusViewPager goodsFocusViewPager) {
            viewMap = new HashMap<>();
            weak = new WeakReference<>(
                    goodsFocusViewPager);
        }

        @Override
        public int getCount() {
            if (mFocusList == null) {
                return 0;
            }

            // One item gets a single page, which cannot be swiped; more items get size * 100 pages
            // so scrolling seems endless in both directions from the middle.
            if (mFocusList.size() == 1) {
                return 1;// 单张图片，不做轮询
            }
            return (mFocusList.size()) * 100;// 循环
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so a new list
            // shows at once.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (mFocusList == null || mFocusList.size() == 0) {
                return container;
            }
            int wrapPosition = 0;
            wrapPosition = position % mFocusList.size();

            final GoodsHeadDetailItem item = mFocusList.get(wrapPosition);
            // Keyed over two rounds of the list so neighbouring pages never share a view.
            int cacheKey = position % (mFocusList.size() * 2);
            View view = null;
            // Views are cached per key, not per virtual page, so at most size * 2 views are ever
            // inflated.
            if (viewMap.containsKey(cacheKey)) {
                view = viewMap.get(cacheKey);
            } else {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.goods_focus_header_item, container, false);
                viewMap.put(cacheKey, view);
            }
            // Set again on every call because a cached view is reused for other virtual positions;
            // the position passed on is the virtual page, not the item index.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // When FastClickUtils reports a fast click for this view id, the tap is
                        // ignored.
                        if (FastClickUtils.isFastClick(v.getId())){
                            return;
                        }
                        mListener.onItemClick(v, item, position);
                    }
                }
            });
            RoundAngleImageView imageView = (RoundAngleImageView) view
                    .findViewById(R.id.focusImage);
            TextView focusTitle = (TextView) view
                    .findViewById(R.id.focusTitle);
            RelativeLayout focusTitleBG = (RelativeLayout) view
                    .findViewById(R.id.focusTitleBG);
            if (!TextUtils.isEmpty(item.getName())) {
                focusTitleBG.setVisibility(View.GONE);
                focusTitle.setText(item.getName());
                focusTitle.setVisibility(View.GONE);
            } else {
                focusTitle.setVisibility(View.GONE);
                focusTitleBG.setVisibility(View.GONE);
            }
            String imgUrl = item.getImaUrl();
            // Images are decoded at imgWidth x imgHeight, with the same placeholder shown while
            // loading and on failure.
            RequestOptions mRequestOptions = new RequestOptions()
                    .override(imgWidth, imgHeight)
                    .dontAnimate()
                    .placeholder(R.drawable.ps_image_placeholder)
                    .error(R.drawable.ps_image_placeholder);
            // The flag affects only pages built after it is set.
            if (isRoundedCorner) {
                mRequestOptions.transform(new RoundedCorners(10));
            }
            // A half-size thumbnail is shown first while the full image loads.
            Glide.with(mContext)
                    .load(imgUrl)
                    .thumbnail(0.5f)
                    .apply(mRequestOptions)
                    .into(imageView);

            // A cached view may still be attached under another position with the same key, so it
            // is detached before being added again.
            if (viewMap != null && viewMap.containsKey(cacheKey)) {
                container.removeView(viewMap.get(cacheKey));
            }
            container.addView(viewMap.get(cacheKey));
            return viewMap.get(cacheKey);
        }

        /**
         * Page views stay in viewMap and are detached only in instantiateItem, so nothing is
         * removed here.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    private OnItemClickListener mListener;

    public static interface OnItemClickListener {
        public void onItemClick(View view, GoodsHeadDetailItem item, int pos);
    }

    /**
     * The caller's height replaces the 16:9 height and also becomes the decode height; the width
     * is reset to the screen width, which lifts the 1080 cap.
     */
    public void setViewPagerHeight(int mHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager
                .getLayoutParams();
        imgWidth = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        imgHeight = mHeight;
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        mViewPager.setLayoutParams(layoutParams);
    }

    /**
     * Switches from dots to the numeric label; does nothing if the label layout was not found.
     */
    public void setFocusNumIndexVisible() {
        if (ll_focus_num_index_layout!=null){
            ll_focus_num_index_layout.setVisibility(VISIBLE);
            if (focusLinearLayout!=null){
                focusLinearLayout.setVisibility(GONE);
            }
        }

    }

    /**
     * Applies only to images loaded afterwards, so it is set before setFocusList.
     */
    public void setImageViewRoundedCorner(boolean mIsRoundedCorner) {
        isRoundedCorner = mIsRoundedCorner;
    }
}
