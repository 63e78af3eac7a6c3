/*
 * Builds the home screen: a search box and scan button, a banner carousel, a four-column grid of
 * function entries, a list of recommended goods, category tabs that drive a ViewPager, and a line
 * of rotating tips. initLoad fills the screen in two steps. It first parses a cached file into
 * categories and banner items, then asks the presenter for fresh data, which comes back through
 * the show* view callbacks and overwrites what the cache showed. EventBus registration happens in
 * prepare and ends in onDestroyView, and a recommend-status event in between triggers initLoad
 * again. initView has to run before initListener and before any show* callback, because those
 * dereference the views that initView looks up.
 */
package com.oblefen.zhongtui.user.ModularHome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.Constant.CommonApi;
import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.ModularHome.adapter.FunctionRecyclerViewAdapter;
import com.oblefen.zhongtui.user.ModularHome.adapter.HomeMainFragmentAdapter;
import com.oblefen.zhongtui.user.ModularHome.adapter.RecommendGoodsListHorizontalAdapter;
import com.oblefen.zhongtui.user.ModularHome.control.HomeMainFragmentControl;
import com.oblefen.zhongtui.user.ModularHome.fragment.HomeBaseFragment;
import com.oblefen.zhongtui.user.ModularHome.model.FunctionItem;
import com.oblefen.zhongtui.user.ModularHome.model.HomeMainFragmentModel;
import com.oblefen.zhongtui.user.ModularHome.parse.ParseHomeUtil;
import com.oblefen.zhongtui.user.ModularHome.presenter.HomeMainFragmentPresenter;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.ModularMine.model.eventbus.RecommendStatusEventBus;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.common.NewsItem;
import com.oblefen.zhongtui.user.common.ParseCommonUtil;
import com.oblefen.zhongtui.user.common.ScanCodeActivity;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.common.channel.ClassTabItem;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.search.activity.SearchMainActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.NormalShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ShareConstructor;
import com.oblefen.zhongtui.user.umeng.share.component.data.ShareInfoPresenter;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.utils.FileUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.widget.XCollapsingToolbarLayout;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.FullyGridLayoutManager;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.oblefen.zhongtui.user.widget.recyleview.search.NewSearchTopLayout;
import com.oblefen.zhongtui.user.widget.recyleview.search.TopLayout;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.kongzue.baseokhttp.util.Parameter;
import com.stx.xhb.xbanner.XBanner;
import com.tellera.lib.view.WrapRecyclerView;

import flyn.SpecialBarFontUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen-side half of HomeMainFragmentControl: it holds the adapters and backing lists, and its
 * show* methods are the entry points through which loaded data reaches the views.
 */
public class HomeMainFragment extends HomeBaseFragment<HomeMainFragmentPresenter, HomeMainFragmentModel> implements HomeMainFragmentControl.View, View.OnClickListener, XCollapsingToolbarLayout.OnScrimsListener {

    /**
     * Runs on the main thread, and only while registered, that is between prepare and
     * onDestroyView. Any non-null event repeats the whole cached-then-remote load, so the tabs,
     * banner, grid and goods list can all be rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendStatusEventBus(RecommendStatusEventBus recommendStatusEventBus) {
        if (recommendStatusEventBus != null) {
            //需要刷新
            initLoad();
        }
    }

    private View rootView;
    private Toolbar mToolbar;
    private XCollapsingToolbarLayout mXCollapsingToolbarLayout;
    private TopLayout mTopLayout;
    private NewSearchTopLayout mNewSearchTopLayout;
    private RelativeLayout mTopSearchLayout;
    private ImageView mSearchView;
    private TextView searchTextView;
    private TextView mTopSearchTips;
    private ImageView mTopSearchScan;
    private ViewPager mViewPager;
    private LinearLayout searchViewLayout;
    private SlidingTabLayout mClassScrollView;
    /**
     * Index of the selected tab page. It is kept across tab rebuilds so that initTitleBarUI
     * reopens the same page.
     */
    private int mSelectPagerPosition = 0;
    /**
     * Keyword handed to the search screen. onClick turns a null or empty value into an empty
     * string before passing it on.
     */
    private String defaultSearchKeyWord;
    private HomeMainFragmentAdapter mMainFragmentAdapter;

    //轮播
    private XBanner mBanner;

    /**
     * Holds the last scrim state reported by the collapsing layout's listener in initListener.
     */
    private boolean shownXCollapsingToolbar = false;


    private TextView home_tips;

    /**
     * Backing list for the banner. The click handler and the image loader both index it by banner
     * position, so it must be replaced together with a setBannerData call, as setFocusViewPageData
     * does.
     */
    private ArrayList<NewsItem> mFocusList = new ArrayList<>();

    /**
     * Starts empty and is handed to the function adapter. Later data reaches the adapter through
     * setFunctionItemList, not through this list.
     */
    private ArrayList<FunctionItem> mFunctionItemList = new ArrayList<>();
    private WrapRecyclerView mFunctionLRecyclerView;
    private FunctionRecyclerViewAdapter mFunctionRecyclerViewAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private WrapRecyclerView mRecommendRecyclerView;
    private RecommendGoodsListHorizontalAdapter mRecommendListAdapter;
    /**
     * Replaced wholesale by showExtraEntity whenever the result carries a "list" key.
     */
    protected ArrayList<GoodsItem> mRecommendList = new ArrayList<>();
    /**
     * Stays null until a category list arrives. initTitleBarUI falls back to a default two-tab
     * list while it is still null.
     */
    private ArrayList<ClassTabItem> mShowClassList;

    private int mSafeInsetTop = 0;//相机的高度

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is handed to the base class here; initView reads it back through
        // getContentView.
        setContentView(R.layout.fragment_home_main_view_layout);
    }

    @Override
    public void prepare() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initView() {
        rootView = getContentView();
        // Without a content view there is nothing to look up, so none of the fields below get set.
        if (rootView == null) {
            return;
        }
        SpecialBarFontUtils.setStatusBarDarkIcon(getActivity(), true);
        mToolbar = (Toolbar) rootView.findViewById(R.id.mToolbar);

        mTopSearchLayout = (RelativeLayout) rootView.findViewById(R.id.top_search_layout);
        mSearchView = (ImageView) rootView.findViewById(R.id.top_search);
        mTopSearchTips = (TextView) rootView.findViewById(R.id.top_search_tips);
        mTopSearchScan = (ImageView) rootView.findViewById(R.id.search);

        // Initial search-box background: 8dp corners, a white fill and a 4-pixel stroke in
        // color_EE1C16, paired with the "shrink" icons and grey hint text set just below.
        GradientDrawable topSearchLayoutGradientDrawable = new GradientDrawable();
        topSearchLayoutGradientDrawable.setCornerRadius(DensityUtil.dp2px(8));
        topSearchLayoutGradientDrawable.setColor(getResources().getColor(R.color.white));
        topSearchLayoutGradientDrawable.setStroke(4, getResources().getColor(R.color.color_EE1C16));
        mTopSearchLayout.setBackgroundDrawable(topSearchLayoutGradientDrawable);

        mSearchView.setImageResource(R.drawable.top_search_icon_shrink);
        mTopSearchScan.setImageResource(R.drawable.top_search_scan_icon_shrink);
        mTopSearchTips.setTextColor(getResources().getColor(R.color.color_999999));

        mToolbar.setVisibility(View.GONE);

        mXCollapsingToolbarLayout = (XCollapsingToolbarLayout) rootView.findViewById(R.id.mXCollapsingToolbarLayout);
        mBanner = (XBanner) rootView.findViewById(R.id.banner);
        home_tips = (TextView) rootView.findViewById(R.id.home_tips);

        // The banner is wired to the still-empty mFocusList first; real items arrive later through
        // setFocusViewPageData. The tips request starts its network call here, once per initView.
        initBanner();
        initHomeTipsData();

        mFunctionLRecyclerView = (WrapRecyclerView) rootView.findViewById(R.id.mFunctionLRecyclerView);
        // Grid with four columns. The function adapter is wrapped in LRecyclerViewAdapter and
        // shares mFunctionItemList with it.
        FullyGridLayoutManager mFunctionLayoutManager = new FullyGridLayoutManager(getActivity(), 4);
        mFunctionLRecyclerView.setLayoutManager(mFunctionLayoutManager);
        mFunctionRecyclerViewAdapter = new FunctionRecyclerViewAdapter(getActivity(), mFunctionItemList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), mFunctionRecyclerViewAdapter);
        mFunctionLRecyclerView.setAdapter(mLRecyclerViewAdapter);


        mRecommendRecyclerView = (WrapRecyclerView) rootView.findViewById(R.id.mRecommendRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecommendRecyclerView.setLayoutManager(linearLayoutManager);
        mRecommendListAdapter = new RecommendGoodsListHorizontalAdapter(getActivity(), mRecommendList);
        mRecommendRecyclerView.setAdapter(mRecommendListAdapter);

        mClassScrollView = rootView.findViewById(R.id.classScrollView);
        mViewPager = rootView.findViewById(R.id.mViewPager);
        // The ViewPager keeps up to 9 pages on each side of the current one alive instead of
        // destroying them.
        mViewPager.setOffscreenPageLimit(9);
    }

    /**
     * Sets up the banner's click handling and image loading, then binds it to mFocusList. On a
     * click, the item at the banner position is looked up only if the list is long enough, and its
     * type code picks the action. For "1", con opens in the web view with sharing off. For "4",
     * con is passed to the goods detail screen. For "5" and "6", MainActivity starts with 1 or 2.
     * Any other or empty type does nothing. For example, type "4" with con "abc" opens
     * GoodsContentActivity with "abc".
     */
    private void initBanner() {
        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if (mFocusList != null && mFocusList.size() > position) {
                    //点击跳转到详情
                    NewsItem itemEntity = mFocusList.get(position);
                    String type = itemEntity.getType();
                    String url = itemEntity.getCon();

                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("1")) {
                            Intent intent = new Intent();
                            intent.putExtra("showShare", false);//不显示分享按钮
                            intent.putExtra("url", url);
                            XBWebViewActivity.startXbWebView(getActivity(), intent);
                        } else if (type.equals("2") || type.equals("3")) {

                        } else if (type.equals("4")) {
                            GoodsContentActivity.startGoodsContentActivity(getActivity(), url);
                        } else if (type.equals("5")) {
                            //跳转到全部商品
                            MainActivity.startMainActivity(getActivity(), 1);
                        } else if (type.equals("6")) {
                            //跳转到精选好货
                            MainActivity.startMainActivity(getActivity(), 2);
                        } else {

                        }
                    }
                }


            }
        });

        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                //图片加载 使用Glide 图片加载框架
                String imageUrl = mFocusList.get(position).getImage();
                Glide.with(getActivity())
                        .load(imageUrl)
                        .placeholder(R.drawable.ps_image_placeholder)
                        .error(R.drawable.ps_image_placeholder)
                        .into((ImageView) view);
            }
        });
        //设置轮播图相关数据
        mBanner.setBannerData(mFocusList);
    }

    /**
     * Rebuilds the tab strip and the pager from mShowClassList. The titles are collected in list
     * order, so tab i and adapter page i refer to the same ClassTabItem. With the default list,
     * the titles are ["全部", "猜你喜欢"] and the types are "all" and "aitui". Each call creates a new
     * adapter on the child fragment manager rather than updating the old one.
     */
    private void initTitleBarUI() {
        ArrayList<String> tabTitleList = new ArrayList<>();
        if (mShowClassList == null) {
            mShowClassList = new ArrayList<>();
            ClassTabItem itemEntity1 = new ClassTabItem();
            itemEntity1.setName("全部");
            itemEntity1.setType("all");

            ClassTabItem itemEntity2 = new ClassTabItem();
            itemEntity2.setName("猜你喜欢");
            itemEntity2.setType("aitui");

            mShowClassList.add(itemEntity1);
            mShowClassList.add(itemEntity2);

        }

        for (ClassTabItem itemEntity: mShowClassList) {
            tabTitleList.add(itemEntity.getName());
        }

        mMainFragmentAdapter = new HomeMainFragmentAdapter(getChildFragmentManager(), mShowClassList);
        mMainFragmentAdapter.notifyDataSetChanged();

        mViewPager.setAdapter(mMainFragmentAdapter);
        // Restores the previously selected page after the rebuild; the tab strip is then set to
        // the same index without a smooth scroll.
        mViewPager.setCurrentItem(mSelectPagerPosition);
        //-----------------------------------滚动条实现------------------------------

        mClassScrollView.setViewPager(mViewPager, tabTitleList.toArray(new String[0]));
        mClassScrollView.setTabPadding(10);
        mClassScrollView.setCurrentTab(mSelectPagerPosition, false);
        mClassScrollView.notifyDataSetChanged();//刷新UI
    }

    @Override
    public void initLoad() {
        // Nothing loads until the presenter exists. The cache is applied first so the screen fills
        // at once. The presenter request is sent with an empty argument, and its results overwrite
        // the cache through the show* callbacks.
        if (mPresenter != null) {
            loadNewsTabFromLocalFile();
            mPresenter.getHomeMainFragmentData("");
        }
    }

    /**
     * Parses the cached text and applies categories and banner items. When the "category" key is
     * present, its list is used only if it is non-empty; a present but empty list leaves the tabs
     * unchanged. When the key is absent, a fallback list is built: "全部" always, plus "猜你喜欢" only
     * when UserInfoManager.getRecommendEnable() is true. So that fallback holds one or two tabs.
     * Banner items under "focus" go through showFocusListEntity, which ignores empty lists.
     */
    private void loadNewsTabFromLocalFile() {
        String newsCacheFileString = readFromFile();
        if (!TextUtils.isEmpty(newsCacheFileString)) {
            if (!TextUtils.isEmpty(newsCacheFileString)) {
                HashMap<String, Object> cResult = ParseHomeUtil.parseMainNewsFragmentData(newsCacheFileString);
                if (cResult != null) {
                    if (cResult.containsKey("category")) {
                        ArrayList<ClassTabItem> categoryList = (ArrayList<ClassTabItem>) cResult.get("category");
                        if (categoryList != null && categoryList.size() > 0) {
                            showClassTabItemEntity(categoryList);
                        }
                    } else {
                        //分类列表
                        ArrayList<ClassTabItem> showClassList = new ArrayList<>();
                        ClassTabItem itemEntity = new ClassTabItem();
                        itemEntity.setName("全部");
                        itemEntity.setType("all");
                        showClassList.add(itemEntity);

                        if (UserInfoManager.getRecommendEnable()) {
                            ClassTabItem itemEntity2 = new ClassTabItem();
                            itemEntity2.setName("猜你喜欢");
                            itemEntity2.setType("aitui");
                            showClassList.add(itemEntity2);
                        }

                        if (showClassList.size() > 0) {
                            showClassTabItemEntity(showClassList);
                        }

                    }
                    if (cResult.containsKey("focus")) {
                        ArrayList<NewsItem> itemEntityList = (ArrayList<NewsItem>) cResult.get("focus");
                        if (itemEntityList != null) {
                            showFocusListEntity(itemEntityList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the text of allnode.txt under the path built by FileUtils.makeFilePath. It returns
     * an empty string when external storage is not mounted. Lines are joined without separators,
     * so a file with "a" and "b" on two lines yields "ab". If the file is missing or a read fails,
     * the exception is printed and whatever was read so far is returned, which is empty when
     * nothing was read.
     */
    private String readFromFile() {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        String streamReadedString = "";
        //先判断SD卡的挂载状态
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return "";
        }
        try {

            File file = FileUtils.makeFilePath("/allnode.txt");
            //读
            FileInputStream inputStream = new FileInputStream(file.getAbsolutePath());
            reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((streamReadedString = reader.readLine()) != null) {
                result.append(streamReadedString);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is null when opening the file failed, so only a reader that was actually
            // created is closed.
            if (reader != null) {
                //最后记得关闭流
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    /**
     * Message code for the tip-rotation loop; onDestroyView removes pending messages with this
     * code.
     */
    private final int HOME_TIPS_FLAG = 1000;

    /**
     * These two lists are replaced by the parsed response and then read on every handler tick.
     */
    private ArrayList<String> tempUserList = new ArrayList<>();
    private ArrayList<String> tempActionList = new ArrayList<>();

    /**
     * Posts the tips request and, when it succeeds, starts the rotation loop. The idcode and
     * action parameters are added only when idCode is non-empty; otherwise an empty Parameter is
     * posted. Parsing happens in map, before observeOn moves the result to the main thread. The
     * first tick is scheduled 6000 ms later, and only when the response contains both keys and
     * both lists are non-empty.
     */
    private void initHomeTipsData() {
        try {
            Parameter parameter = new Parameter();
            if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                parameter.add("idcode", AppInfoManager.getInstance().idCode);
                parameter.put("action", "useractionlist");

            }

            NetContent.httpPostRX(CommonApi.getHomeTipsUrl(""),
                    parameter)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String s) throws Exception {
                            HashMap result = new HashMap();
                            if (s != null) {
                                result = ParseCommonUtil.parseHomeTipsData(s);
                            }
                            return result;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())//往回主线程
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap stringData) throws Exception {
                            //在主线程 处理请求结果
                            if (stringData != null && stringData.size() > 0) {
                                if (stringData.containsKey("tempUserList") && stringData.containsKey("tempActionList")) {
                                    tempUserList = (ArrayList<String>) stringData.get("tempUserList");
                                    tempActionList = (ArrayList<String>) stringData.get("tempActionList");
                                    if (tempUserList != null && tempUserList.size() > 0 && tempActionList != null && tempActionList.size() > 0) {
                                        //每隔6秒切换文本
                                        mHandler.sendEmptyMessageDelayed(HOME_TIPS_FLAG, 6000);
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });

        } catch (Exception e) {

        }
    }

    /**
     * Tip rotation loop. Each tick picks an index in each list independently, using nextInt(size)
     * with a range of 0 to size-1, and shows the user text followed by the action text. For
     * example, users ["A", "B"] and actions ["x"] show "Ax" or "Bx". The next tick is always
     * posted 6000 ms later, even when nothing was shown, so the loop runs until onDestroyView
     * removes the message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOME_TIPS_FLAG:
                    if (tempUserList != null && tempUserList.size() > 0 && tempActionList != null && tempActionList.size() > 0 && home_tips != null) {
                        int size1 = tempUserList.size();
                        int size2 = tempActionList.size();
                        int index1 = new Random().nextInt(size1);
                        int index2 = new Random().nextInt(size2);

                        String userNameString = tempUserList.get(index1);
                        String actionString = tempActionList.get(index2);

                        home_tips.setText(userNameString + actionString);
                        home_tips.setVisibility(View.VISIBLE);

                    }
                    //每隔6秒切换文本
                    mHandler.sendEmptyMessageDelayed(HOME_TIPS_FLAG, 6000);
                    break;

            }
        }
    };


    /**
     * Relies on rootView and the views set in initView. The search box and the scan icon both
     * route to onClick.
     */
    @Override
    public void initListener() {
        mTopSearchLayout.setOnClickListener(this);
        mTopSearchScan.setOnClickListener(this);
        AppBarLayout mAppBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int color = ContextCompat.getColor(getActivity(), R.color.white) & 0x00ffffff;//除去 透明度

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            }
        });


        // Only records the scrim state into shownXCollapsingToolbar.
        mXCollapsingToolbarLayout.setOnScrimsListener(new XCollapsingToolbarLayout.OnScrimsListener() {
            @Override
            public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
                shownXCollapsingToolbar = shown;
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page the user moved to so that a later initTitleBarUI reopens it.
                if (position != mSelectPagerPosition) {
                    mSelectPagerPosition = position;
               }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each action is taken only when isAdded() is true, which ensures getActivity() is
        // attached before a screen is started.
        switch (v.getId()) {
            case R.id.search: {
                //扫一扫
                if (isAdded()) {
                    // The scan screen opens with an empty string argument.
                    ScanCodeActivity.startScanCodeActivity(getActivity(),"");
                }
            }
            break;
            case R.id.top_search_layout: {
                if (isAdded()) {
                    if (TextUtils.isEmpty(defaultSearchKeyWord)) {
                        defaultSearchKeyWord = "";
                    }
                    SearchMainActivity.startSearchMainActivity(getActivity(), defaultSearchKeyWord);
                }
            }
            break;
            default:
                break;
        }
    }

    private void resetSearchLayoutBG(boolean isExpanded) {
        //切换UI
        GradientDrawable topSearchLayoutGradientDrawable = new GradientDrawable();
        topSearchLayoutGradientDrawable.setCornerRadius(DensityUtil.dp2px(20));
        if (isExpanded) {
            topSearchLayoutGradientDrawable.setColor(getResources().getColor(R.color.color_77FFFFFF));
            topSearchLayoutGradientDrawable.setStroke(1, getResources().getColor(R.color.color_77FFFFFF));
            mTopSearchLayout.setBackgroundDrawable(topSearchLayoutGradientDrawable);

            mSearchView.setImageResource(R.drawable.top_search_icon_expand);
            mTopSearchScan.setImageResource(R.drawable.top_search_scan_icon_expand);
            mTopSearchTips.setTextColor(getResources().getColor(R.color.color_E3E3E3));

        } else {
            topSearchLayoutGradientDrawable.setColor(getResources().getColor(R.color.color_E6E6E6));
            topSearchLayoutGradientDrawable.setStroke(1, getResources().getColor(R.color.color_E6E6E6));
            mTopSearchLayout.setBackgroundDrawable(topSearchLayoutGradientDrawable);

            mSearchView.setImageResource(R.drawable.top_search_icon_shrink);
            mTopSearchScan.setImageResource(R.drawable.top_search_scan_icon_shrink);
            mTopSearchTips.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping the tip loop keeps the handler from updating home_tips after the view is gone.
        // Unregistering keeps events from calling initLoad on destroyed views. This pairs with the
        // registration in prepare.
        super.onDestroyView();
        mHandler.removeMessages(HOME_TIPS_FLAG);
        //取消注册事件总线的消息
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showFocusListEntity(List<NewsItem> focusList) {
        if (focusList != null && focusList.size() > 0) {
            mFocusList = (ArrayList<NewsItem>) focusList;
            setFocusViewPageData(mFocusList);
        }
    }

    @Override
    public void showExtraEntity(HashMap result) {
        if (result != null && result.size() > 0) {
            if (result.containsKey("functionItemList")) {
                ArrayList<FunctionItem> itemEntityList = (ArrayList<FunctionItem>) result.get("functionItemList");
                if (itemEntityList != null && itemEntityList.size() > 0) {
                    mFunctionRecyclerViewAdapter.setFunctionItemList(itemEntityList);
                }
            }
            if (result.containsKey("list")) {
                mRecommendList = (ArrayList<GoodsItem>) result.get("list");
                if (mRecommendList != null && mRecommendList.size() > 0) {
                    mRecommendListAdapter.setData(mRecommendList);
                }
            }
        }

    }


    private void setFocusViewPageData(ArrayList<NewsItem> focusList) {
        //设置轮播图相关数据
        if (focusList != null && focusList.size() > 0) {
            // Auto-play is turned on only for two or more items, so a single banner image stays
            // still.
            mBanner.setAutoPlayAble(focusList.size() > 1);
            mBanner.setBannerData(focusList);
        }
    }

    @Override
    public void showClassTabItemEntity(List<ClassTabItem> entityList) {
        if (entityList != null && entityList.size() > 0) {
            mShowClassList = (ArrayList<ClassTabItem>) entityList;
            initTitleBarUI();
        }

    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
    }

    private static final String SHARE_TYPE = "1";
    public ShareConstructor<NormalShareModel, IShareBaseModel> mShareBaseModel;
    private ShareInfoPresenter mShareInfoPresenter;


}
