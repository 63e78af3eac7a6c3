/*
 * Shows a list of NewsItem objects as an endlessly wrapping image carousel: a ViewPager inflated
 * with a row of indicator dots, which the adapter feeds by reporting many virtual pages and
 * mapping each one to a real item by modulo. A Handler message chain moves the pager forward every
 * 4 seconds and pauses while the user drags, tracked through the shared nowAction flag and the
 * virtual position focusCurrentItem. setFocusList is called after construction to supply data; it
 * rebinds the pages, redraws the dots and starts autoplay. Detaching from the window suspends the
 * chain, and reattaching resumes it. The first bound item that has a tracking URL triggers a
 * single request.
 */
package com.oblefen.zhongtui.user.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.NewsItem;
import com.oblefen.zhongtui.user.manager.LoadImageManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 普通的焦点图控件
 */
public class NormalFocusViewPager extends FrameLayout {

    /**
     * view map
     */
    private HashMap<Integer, View> viewMap;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * FocusViewPager
     */
    public ViewPager mViewPager;
    /**
     * 焦点图适配器
     */
    private FocusListAdapter mFocusListAdapter;
    /**
     * 焦点图当前图
     */
    private int focusCurrentItem = 0;
    /**
     * 指示点的容器
     */
    private LinearLayout focusLinearLayout;
    /**
     * The only message code used; a pending LOOPER message is the autoplay chain, so
     * hasMessages(LOOPER) is read throughout as "autoplay is running".
     */
    private final int LOOPER = 0;
    /**
     * 正在处理动作
     */
    private boolean nowAction = false;
    /**
     * 焦点图数据
     */
    private ArrayList<NewsItem> mFocusList = new ArrayList<>();
    /**
     * 宽度是否铺满屏幕
     */
    private boolean isWidthFillParent;

    public NormalFocusViewPager(@NonNull Context context) {
        this(context, null);
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("Deprecated")
    public NormalFocusViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute index 0 of FocusViewPager, defaulting to true, is read before initView because
     * initView sizes the pager from isWidthFillParent; preInit must set mContext before initView
     * builds dots with it.
     */
    public NormalFocusViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FocusViewPager);
        isWidthFillParent = typedArray.getBoolean(0, true);
        preInit(context);
        initView(context);
        typedArray.recycle();
    }

    @TargetApi(21)
    public NormalFocusViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FocusViewPager);
        isWidthFillParent = typedArray.getBoolean(0, true);
        preInit(context);
        initView(context);
        typedArray.recycle();
    }

    /**
     * Set on detach only when a tick was pending, so reattaching resumes only a loop that was
     * running; stopLooper clears it so a stopped loop stays stopped.
     */
    private boolean resumeLooperOnAttach = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeLooperOnAttach) {
            resumeLooperOnAttach = false;
            // A setFocusList or startLooper while detached may already have posted the loop.
            if (!handler.hasMessages(LOOPER)) {
                handler.sendEmptyMessageDelayed(LOOPER, 4 * 1000);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Must be read before removeMessages, or it would always be false.
        resumeLooperOnAttach = handler.hasMessages(LOOPER);
        handler.removeMessages(LOOPER);
    }

    /**
     * item click
     */
    public interface OnItemClickListener {
        void onItemClick(View view, NewsItem item, int position);
    }

    /**
     * listener
     */
    private OnItemClickListener mListener;

    /**
     * 设置点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置焦点图数据
     */
    public void setFocusList(ArrayList<NewsItem> mFocusList) {
        // Null or empty lists are ignored and the previous data stays; notifyDataSetChanged
        // rebuilds every page because getItemPosition returns POSITION_NONE.
        if (mFocusList != null && mFocusList.size() > 0) {
            this.mFocusList = mFocusList;
            mFocusListAdapter.notifyDataSetChanged();
            initPoint();
        }

        // With one item getCount is 1, so there is no wrapping; startLooper already returned
        // early, and this also drops any tick left from a previous longer list.
        if (mFocusList != null && mFocusList.size() == 1) {
            stopLooper();
        }
    }

    private boolean isOnResume = true;

    public void setOnResume(boolean onResume) {
        this.isOnResume = onResume;
    }

    /**
     * preInit
     *
     * @param context
     */
    private void preInit(Context context) {
        this.mContext = context;
    }

    /**
     * ViewPager 宽度
     */
    private int imgWidth;
    /**
     * ViewPager 高度
     */
    private int imgHeight;

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation") final int windowWidth = windowManager.getDefaultDisplay().getWidth();
        imgWidth = windowWidth;
        if (!isWidthFillParent) {
            // Example: a 1080-pixel window gives a pager height of 540 when isWidthFillParent is
            // false and 630 when it is true.
            imgHeight = (int) (windowWidth * 360 / 720.0F);
        } else {
            imgHeight = (int) (windowWidth * 420 / 720.0F);
        }
        LayoutInflater.from(context).inflate(R.layout.normal_focus_header_view, this, true);
        focusLinearLayout = (LinearLayout) findViewById(R.id.ll_focus_index);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        mViewPager.setLayoutParams(layoutParams);
        mViewPager.setFocusable(true);
        // The cap comes after the layout params are set, so it only limits the size Glide decodes:
        // a 1080-wide filling screen gets a 1080x630 pager but 800x466 images.
        if (imgWidth >= 800) {
            imgWidth = 800;
            if (!isWidthFillParent) {
                imgHeight = 400;
            } else {
                imgHeight = 466;
            }
        }
        mFocusListAdapter = new FocusListAdapter(NormalFocusViewPager.this);
        mViewPager.setOffscreenPageLimit(1);
        // Runs before the adapter is attached, with the still-empty list, so it only clears the
        // dot row; handler already exists because field initializers run before the constructor
        // body.
        initPoint();
        mViewPager.setAdapter(mFocusListAdapter);
        mViewPager.setOnPageChangeListener(new FocusViewPageChangeListener(NormalFocusViewPager.this));
    }

    /**
     * 开始轮播
     */
    public void startLooper() {
        // mFocusList is never null here because it starts empty and setFocusList stores only
        // non-null lists; empty and single-item lists do not loop.
        if (mFocusList != null && mFocusList.size() <= 1) {
            return;
        }
        // Removing any pending tick first keeps a single chain; otherwise each call would add
        // another 4-second chain and page faster.
        handler.removeMessages(LOOPER);
        nowAction = false;
        handler.sendEmptyMessageDelayed(LOOPER, 4 * 1000);
    }

    /**
     * 停止轮播
     */
    public void stopLooper() {
        // nowAction also makes any tick that still arrives skip the advance.
        nowAction = true;
        resumeLooperOnAttach = false;
        handler.removeMessages(LOOPER);
    }

    /**
     * 设置焦点图指示点是否可见
     */
    public void setFocusPointVisible() {
        if (null != focusLinearLayout) {
            focusLinearLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 初始化指示点
     */
    private void initPoint() {
        if (mFocusList != null && mFocusList.size() > 0) {
            // The start page is reset only when no loop is pending, so refreshing data during
            // autoplay keeps the position. Example: 3 items start at page 30, real index 0, with
            // 30 pages behind and 270 ahead.
            if (!handler.hasMessages(LOOPER)) {
                focusCurrentItem = mFocusList.size() * 10;
                mViewPager.setCurrentItem(focusCurrentItem);
                startLooper();
            }
        }
        int count = mFocusList.size();
        if (focusLinearLayout != null) {
            focusLinearLayout.removeAllViews();
            // With count 0 the loop body never runs, so the modulo never divides by zero.
            for (int i = 0; i < count; i++) {
                int point = R.drawable.point_normal_shape;
                // The dot of the page currently shown is selected, which is the first dot for an
                // initial page that is a multiple of size.
                if (i == mViewPager.getCurrentItem() % count) {
                    point = R.drawable.point_selected_shape;
                }
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(point);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 10;
                focusLinearLayout.addView(imageView, lp);
            }
        }
    }

    /**
     * 焦点图change
     */
    private class FocusViewPageChangeListener implements ViewPager.OnPageChangeListener {

        private WeakReference<NormalFocusViewPager> weak;

        public FocusViewPageChangeListener(NormalFocusViewPager activity) {
            weak = new WeakReference<>(activity);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // 0 and 1 are ViewPager's idle and dragging states; settling leaves the flag as it is,
            // so a drag pauses autoplay until the pager comes to rest.
            if (arg0 == 0) {
                nowAction = false;
            }
            if (arg0 == 1) {
                nowAction = true;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            int previous = focusCurrentItem;
            int newPos = arg0;
            // Example: with 3 items, virtual page 31 lights dot 1.
            newPos = newPos % (mFocusList.size());
            changePoint(newPos);
            // Storing the virtual page makes the next tick continue from where the user swiped,
            // not from the old auto position.
            focusCurrentItem = arg0;
        }
    }

    /**
     * 焦点图adapter
     */
    private class FocusListAdapter extends PagerAdapter {

        private WeakReference<NormalFocusViewPager> weak;

        @SuppressLint("UseSparseArrays")
        public FocusListAdapter(NormalFocusViewPager activity) {
            viewMap = new HashMap<>();
            weak = new WeakReference<>(activity);
        }

        @Override
        public int getCount() {
            // Two or more items give 100 virtual pages each, for example 300 for 3 items; an empty
            // list reaches the last branch and yields 0.
            if (mFocusList == null) {
                return 0;
            } else if (mFocusList.size() == 1) {
                return 1;
            } else {
                return mFocusList.size() * 100;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mFocusList == null || mFocusList.size() == 0) {
                return container;
            }

            // Example: with 3 items, position 31 maps to real item 1.
            int newPosition = position % mFocusList.size();
            final NewsItem item = mFocusList.get(newPosition);
            // With two items both neighbours share a real index, so four view slots are kept.
            int key = mFocusList.size() == 2 ? position % 4 : newPosition;

            // Example: with two items, positions 19, 20 and 21 get keys 3, 0 and 1, so the shown
            // page and both neighbours kept by the offscreen limit of 1 never share a view.
            View view;

            // Views are cached by slot key, normally the real index rather than the virtual
            // position, so each item is usually inflated once and reused across rounds.
            if (viewMap.containsKey(key)) {
                view = viewMap.get(key);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.normal_focus_view_item_layout, container, false);
                viewMap.put(key, view);
            }

            // The listener is replaced on every bind, so a reused view reports the item and
            // virtual position of its latest binding.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onItemClick(v, item, position);
                    }
                }
            });

            if (addTrackUrl) {
                addTrackUrl(item);
            }

            ImageView imageView = view.findViewById(R.id.focusImage);
            if (LoadImageManager.getInstance().canLoadImage() && null != mContext) {
                String url;
                // Items with getAd() equal to 1 load getPic; all others load getThumb.
                if (item.getAd() == 1) {
                    url = item.getPic();
                } else {
                    url = item.getThumb();
                }
                // Decodes at the capped imgWidth x imgHeight without disk caching, first showing a
                // half-size thumbnail.
                RequestOptions options = new RequestOptions()
                        .dontAnimate()
                        .override(imgWidth, imgHeight)
                        .centerCrop()
                        .placeholder(R.drawable.ps_image_placeholder)
                        .error(R.drawable.ps_image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(mContext)
                        .load(url)
                        .thumbnail(0.5f)
                        .apply(options).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.ps_image_placeholder);

            }

            // A cached view may still be attached from an earlier position because destroyItem
            // leaves views in place; removing it first avoids adding a view that already has a
            // parent, which addView rejects.
            if (null != viewMap && viewMap.containsKey(key)) {
                container.removeView(viewMap.get(key));
            }
            container.addView(viewMap.get(key));
            return viewMap.get(key);
        }

        /**
         * Pages are never taken out by the pager; their views stay attached and in viewMap until
         * instantiateItem reuses them.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged call instantiateItem again for every page,
            // so cached views are rebound to the new data.
            return POSITION_NONE;
        }
    }

    /**
     * 当前焦点图当前显示的图片index为第几个点
     *
     * @param selected
     */
    private void changePoint(int selected) {
        // Takes a real index; initPoint creates one dot per list item, so the index and the dot
        // position line up.
        int count = focusLinearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView v = (ImageView) focusLinearLayout.getChildAt(i);
            if (i == selected) {
                v.setImageResource(R.drawable.point_selected_shape);
            } else {
                v.setImageResource(R.drawable.point_normal_shape);
            }
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, normally the
     * main thread, so ticks can touch the pager directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOOPER: {
                    if (!nowAction && mFocusList != null) {
                        // Wrap example: with 3 items, page 299 jumps to 150, which is real index
                        // 0, the same item page 300 would show; setCurrentItem then triggers
                        // onPageSelected, which updates the dots and focusCurrentItem.
                        if (focusCurrentItem < (mFocusList.size() * 100) - 1) {
                            focusCurrentItem++;
                        } else {
                            focusCurrentItem = mFocusList.size() * 50;
                        }
                        if (null != mViewPager) {
                            mViewPager.setCurrentItem(focusCurrentItem);
                        }
                    }
                }
                // The message is posted again even when nowAction is set, so autoplay only pauses
                // while dragging. Only stopLooper, startLooper or a detach from the window removes
                // the chain; a detach restarts it on the next attach.
                handler.sendEmptyMessageDelayed(LOOPER, 1000 * 4);
            }
        }
    };

    /**
     * 是否需要添加TrackUrl
     */
    private boolean addTrackUrl = true;

    /**
     * 请求焦点图的统计地址
     *
     * @param item
     */
    private void addTrackUrl(NewsItem item) {
        // Only a non-empty URL sends a request and clears the flag, so one request is sent for the
        // first bound item that has a tracking URL.
        String trackUrl = item.getTrackUrl();
        if (!TextUtils.isEmpty(trackUrl)) {
            // The response body is mapped to an empty map and not used; only sending the request
            // matters.
            Flowable<HashMap> trackFlowable = NetContent.httpGetRX(trackUrl, new Parameter())
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String s) throws Exception {
                            return new HashMap();
                        }
                    });
            addTrackUrl = false;
            trackFlowable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap map) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        // The empty error consumer receives request failures, so they do not reach
                        // RxJava's global error handler.
                        @Override
                        public void accept(Throwable e) throws Exception {

                        }
                    });
        }
    }
}
