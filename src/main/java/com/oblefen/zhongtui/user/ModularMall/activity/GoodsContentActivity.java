/*
 * Shows one product's detail screen for the goods code passed in the launch intent. onCreate
 * registers for EventBus events, builds the views, wires listeners and asks the presenter for
 * data. The presenter answers through showGoodsDetailEntity, which fills the header text, image
 * carousel and parameter summary. Scrolling the nested scroll view fades the top bar and decides
 * whether the outer view keeps scrolling. Events posted elsewhere update the cart badge, the
 * chosen parameters, scroll permission and in-page links. isOnResume makes several event handlers
 * do nothing while the screen is paused.
 */
package com.oblefen.zhongtui.user.ModularMall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.Constant.CommonApi;
import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsDetailControl;
import com.oblefen.zhongtui.user.ModularMall.fragment.GoodsContentDetailPicListFragment;
import com.oblefen.zhongtui.user.ModularMall.fragment.GoodsContentDetailWebFragment;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsDetailModel;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsHeadDetailItem;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsParams;
import com.oblefen.zhongtui.user.ModularMall.model.TabEntity;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.GoodsContentWebViewEventBus;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.GoodsNumChangeEventBus;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.GoodsParamsMessageEventBus;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.ProductHeaderCanRefreshEvent;
import com.oblefen.zhongtui.user.ModularMall.presenter.GoodsDetailPresenter;
import com.oblefen.zhongtui.user.ModularMall.view.GoodsFocusViewPager;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.login.model.eventbus.LoginStateEventBus;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareState;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShowUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.IShareModeCallBack;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.NormalShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ShareConstructor;
import com.oblefen.zhongtui.user.umeng.share.component.core.observer.IShareObderver;
import com.oblefen.zhongtui.user.umeng.share.component.core.observer.Share;
import com.oblefen.zhongtui.user.umeng.share.component.data.ShareInfoPresenter;
import com.oblefen.zhongtui.user.umeng.share.component.data.ShareInfoView;
import com.oblefen.zhongtui.user.utils.CallPhoneUtil;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.utils.FragmentPagerAdapterUpdate;
import com.oblefen.zhongtui.user.utils.NotchScreenUtil;
import com.oblefen.zhongtui.user.utils.ScreenUtil;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.widget.JudgeNestedScrollView;
import com.oblefen.zhongtui.user.widget.NavigationBarChangeLayout;
import com.oblefen.zhongtui.user.widget.recyleview.search.NewSearchTopLayout;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tellera.lib.view.smartrefreshlayout.SmartRefreshLayout;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情
 */
public class GoodsContentActivity extends BaseMVPActivity<GoodsDetailPresenter, GoodsDetailModel> implements GoodsDetailControl.View ,View.OnClickListener ,ShareInfoView {

    private NewSearchTopLayout mNewSearchTopLayout;
    private View statusView;

    private LinearLayout mHeaderParent ,product_detail_tabs_layout ;
    private JudgeNestedScrollView mJudgeNestedScrollView;

    private NavigationBarChangeLayout mNavigationBarLayout;
    private SmartRefreshLayout mSmartRefreshLayout;

    private RelativeLayout head ,ship_company_more_layout ,goods_detail_add_cart ,goods_detail_buy_cart ,good_param_more_layout;
    private GoodsFocusViewPager mFocusViewPager;
    private ViewPager mViewPager;
    private CommonTabLayout mProductDetailTabs;
    private ProductNewContentFragmentAdapter mProductNewContentFragmentAdapter;
    /**
     * Both start empty and are replaced by whatever the presenter returns under "param_list" and
     * "zongv_list", which may be null. Both are handed as they are to the parameter picker.
     */
    private ArrayList<GoodsParams> paramList = new ArrayList<>() ,zongvList = new ArrayList<>();

    private ArrayList<GoodsItem> mGoodsShipList;
    /**
     * Stays null until a GoodsParamsMessageEventBus arrives, so the picker receives null the first
     * time it opens.
     */
    private ArrayList<Integer> selectedParamsPositionList;
    private int selectedShipPosition = 0;

    /**
     * Set only by showShareInfo when a non-null model arrives; share() refuses to run without it.
     */
    public ShareConstructor<NormalShareModel, IShareBaseModel> mShareBaseModel;
    private ShareInfoPresenter mShareInfoPresenter ;

    /**
     * Pixel height used to size statusView and to offset where the tab strip counts as pinned
     * under the top bar.
     */
    private int mSafeInsetTop =  0 ;
    private final String PRODUCT_COMMENT_TYPE = "1";
    /**
     * mParentLayoutPositionY is the window y that the tab strip is compared against while
     * scrolling. In this class mHeadTopLayoutHeight is set only in dealWithViewPager, where it
     * falls back to 44dp while it is not positive.
     */
    private int mParentLayoutPositionY =  0 , mHeadTopLayoutHeight =  0;
    /**
     * Kept current by the header's layout listener and used as the divisor for the top bar fade;
     * it is 0 until the first layout pass.
     */
    private int mHeaderParentHeight;

    private ImageView back ,function ,good_param_more;
    private TextView title ,goods_price ,goods_sale_num ,goods_stock_num ,goods_shop_name
            ,goods_ad_word ,goods_area ,goods_title ,goods_tag ,good_param_name ,ship_company_name ,ship_company_money
            ,goods_detail_kefu ,goods_detail_cart ,goods_detail_cart_num;

    private String goodsTitle, cart_num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_content_detail_layout);
        prepare();
        initView();
        setListener();
        requestData();
    }

    /**
     * True between onResume and onPause. It starts true so events that arrive before the first
     * resume are still handled.
     */
    private boolean  isOnResume =  true;

    @Override
    public void onResume() {
        super.onResume();
        isOnResume  =  true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnResume  =  false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in prepare; the check skips unregistering when this activity
        // is not registered.
        if (EventBus.getDefault().isRegistered(GoodsContentActivity.this)){
            EventBus.getDefault().unregister(GoodsContentActivity.this);
        }
    }

    /**
     * Filled in prepare from mTabInfos and given to the tab layout in initView, so prepare must
     * run first.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String[] mTabInfos ;

    private String ship_id  = "" ;
    private int selectedPosition = 0;
    private  String goodsCode = "";
    private String url = "";

    /**
     * Must run before initView, because initView hands mTabEntities to the tab layout and the
     * adapter reads mTabInfos. goodsCode is null when the intent has no "goodCode" extra.
     */
    private void prepare(){

        if (!EventBus.getDefault().isRegistered(GoodsContentActivity.this)){
            EventBus.getDefault().register(GoodsContentActivity.this);
        }

        Eyes.translucentStatusBar(GoodsContentActivity.this, true);
        SpecialBarFontUtils.setStatusBarDarkIcon(GoodsContentActivity.this, true);

        Intent intent = getIntent();

        // A single entry makes the adapter count 1, so only the position-0 web fragment is ever
        // created.
        mTabInfos  =  new String[]{ "点评"};
        for (String info : mTabInfos){
            mTabEntities.add(new TabEntity(info ,-1 ,-1));
        }

        // Read once here; requestData, the fragments, the picker and share callbacks all use this
        // value.
        goodsCode =  intent.getStringExtra("goodCode");

    }

    private void initView()  {

        mNewSearchTopLayout  = (NewSearchTopLayout) findViewById(R.id.top_layout_parent);
        head  = (RelativeLayout) findViewById(R.id.top_layout);

        back  =  (ImageView)findViewById(R.id.back);
        title  = (TextView) findViewById(R.id.title);
        title.setText("商品详情");

        function  = (ImageView) findViewById(R.id.function);
        function.setVisibility(View.VISIBLE);

        mNavigationBarLayout = (NavigationBarChangeLayout) findViewById(R.id.navigation_bar_layout);

        mSmartRefreshLayout  = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setEnableRefresh(false);
        mJudgeNestedScrollView = (JudgeNestedScrollView) findViewById(R.id.mJudgeNestedScrollView);

        // Prefers the notch inset and falls back to the status bar height when there is no notch.
        mSafeInsetTop =  NotchScreenUtil.safeInsetTop(GoodsContentActivity.this);
        if (mSafeInsetTop  <=  0){
            if (ScreenUtil.getStateBarHeight()  >  0){
                mSafeInsetTop =  ScreenUtil.getStateBarHeight();
            }
        }
        statusView = (View) findViewById(R.id.statusView);

        // Recomputed with a final 40dp fallback, so statusView always gets a positive height. For
        // example, with no notch and a reported status bar height of 0, it gets dp2px(40).
        mSafeInsetTop =  NotchScreenUtil.safeInsetTop(GoodsContentActivity.this);
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        if (mSafeInsetTop  <=  0){
            if (ScreenUtil.getStateBarHeight()  >  0){
                mSafeInsetTop =  ScreenUtil.getStateBarHeight();
            }else{
                mSafeInsetTop = DensityUtil.dp2px(40);
            }
        }
        params.height = mSafeInsetTop;
        statusView.setLayoutParams(params);

        //轮播图
        mFocusViewPager = (GoodsFocusViewPager) findViewById(R.id.mFocusViewPager);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The carousel height is set to the screen width, which makes the banner square.
        int width = wm.getDefaultDisplay().getWidth();
        mFocusViewPager.setViewPagerHeight(width);
        mFocusViewPager.setFocusNumIndexVisible();

        goods_price = (TextView) findViewById(R.id.goods_price);
        goods_sale_num = (TextView) findViewById(R.id.goods_sale_num);
        goods_stock_num = (TextView) findViewById(R.id.goods_stock_num);
        goods_shop_name = (TextView) findViewById(R.id.goods_shop_name);
        goods_area = (TextView) findViewById(R.id.goods_area);
        goods_title = (TextView) findViewById(R.id.goods_title);
        goods_tag = (TextView) findViewById(R.id.goods_tag);
        goods_ad_word = (TextView) findViewById(R.id.goods_ad_word);

        goods_sale_num = (TextView) findViewById(R.id.goods_sale_num);
        goods_sale_num = (TextView) findViewById(R.id.goods_sale_num);
        good_param_name = (TextView) findViewById(R.id.good_param_name);

        good_param_more_layout = (RelativeLayout) findViewById(R.id.good_param_more_layout);
        good_param_more = (ImageView) findViewById(R.id.good_param_more);

        ship_company_name = (TextView) findViewById(R.id.ship_company_name);

        ship_company_more_layout = (RelativeLayout) findViewById(R.id.ship_company_more_layout);
        ship_company_money = (TextView) findViewById(R.id.ship_company_money);

        goods_detail_kefu = (TextView) findViewById(R.id.goods_detail_kefu);
        goods_detail_cart = (TextView) findViewById(R.id.goods_detail_cart);
        goods_detail_cart_num  =  (TextView) findViewById(R.id.goods_detail_cart_num);
        goods_detail_add_cart  =  (RelativeLayout) findViewById(R.id.goods_detail_add_cart);
        goods_detail_buy_cart = (RelativeLayout)findViewById(R.id.goods_detail_buy_cart);

        product_detail_tabs_layout  = (LinearLayout) findViewById(R.id.product_detail_tabs_layout);
        mProductDetailTabs = (CommonTabLayout) findViewById(R.id.mProductDetailTabs);
        mViewPager  =  (ViewPager) findViewById(R.id.mViewPager);
        // Keeps up to 7 neighbouring pages on each side alive instead of recreating them.
        mViewPager.setOffscreenPageLimit(7);//缓存页面的个数
        mProductNewContentFragmentAdapter  = new ProductNewContentFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mProductNewContentFragmentAdapter);
        mProductDetailTabs.setTabData(mTabEntities);

        // selectedPosition is still 0 here, so both the pager and the tabs open on the first page.
        mViewPager.setCurrentItem(selectedPosition);
        mProductDetailTabs.setCurrentTab(selectedPosition);
        mHeaderParent =  (LinearLayout) findViewById(R.id.goods_detail_layout);
        // Records the header's current height, because the scroll fade divides by it and it
        // changes once content loads.
        mHeaderParent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int header_height = v.getHeight();
                if (v.getHeight() !=  mHeaderParentHeight){
                    mHeaderParentHeight =  header_height;
                }
            }
        });

    }

    /**
     * Sizes the pager to the space left below the pinned tab strip: available height minus the tab
     * strip, minus the top bar, minus the larger of the status bar height and the inset. It also
     * sets mParentLayoutPositionY, the y at which the tabs count as pinned.
     */
    private void dealWithViewPager(int height){
        //ViewPager高度 = 可用高度 - Tab高度 - 顶部栏高度 - max(状态栏高度, InsetTop)
        mHeadTopLayoutHeight =   mHeadTopLayoutHeight  <= 0 ? DensityUtil.dp2px(44) : mHeadTopLayoutHeight;
        mParentLayoutPositionY =   mHeadTopLayoutHeight  + Math.max(ScreenUtil.getStatusBarHeight(GoodsContentActivity.this ) ,mSafeInsetTop) ;
        ViewGroup.LayoutParams layoutParams =   mViewPager.getLayoutParams();
        int TabInfoHeight = product_detail_tabs_layout.getHeight();
        // The tab strip may not be measured yet, so 40dp is used while its height is 0.
        TabInfoHeight =  TabInfoHeight <=  0  ? DensityUtil.dp2px(40) : TabInfoHeight;
        // Example at density 3: height 2000, tabs 120 (40dp), top bar 132 (44dp), inset 72 gives a
        // pager height of 2000 - 120 - 132 - 72 = 1676 px.
        layoutParams.height =  height - TabInfoHeight - mHeadTopLayoutHeight - Math.max(ScreenUtil.getStatusBarHeight(GoodsContentActivity.this ) ,mSafeInsetTop) ;
        mViewPager.setLayoutParams(layoutParams);
    }

    private void setListener(){
        back.setOnClickListener(GoodsContentActivity.this);
        function.setOnClickListener(GoodsContentActivity.this);
        goods_detail_kefu.setOnClickListener(GoodsContentActivity.this);
        goods_detail_cart.setOnClickListener(GoodsContentActivity.this);
        goods_detail_add_cart.setOnClickListener(GoodsContentActivity.this);
        goods_detail_buy_cart.setOnClickListener(GoodsContentActivity.this);
        good_param_more_layout.setOnClickListener(GoodsContentActivity.this);

        // Posted so the first sizing runs after layout, when the tab strip may already have a
        // measured height.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                dealWithViewPager(ScreenUtil.getFullActivityWithoutNavigationBarHeight(GoodsContentActivity.this));
            }
        });

        // Resizes again when the navigation bar shows or hides, passing the callback's first
        // argument as the available height.
        mNavigationBarLayout.setChangeNavigationBarStateListener(new NavigationBarChangeLayout.ChangeNavigationBarStateListener() {
            @Override
            public void changeNavigationBarState(int navigationBarHeight , int height, boolean isShowNavigationBar) {
                dealWithViewPager(navigationBarHeight);
            }

        });

        // Tab taps move the pager; the page listener below moves the tabs back, which keeps the
        // two in step in both directions.
        mProductDetailTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                mProductDetailTabs.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int positionOffset, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        mJudgeNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // White with its alpha bits cleared, so the scroll handler can OR in its own alpha
            // byte.
            int color = ContextCompat.getColor(GoodsContentActivity.this, R.color.white) & 0x00ffffff;
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] locations = new int[2];
                mProductDetailTabs.getLocationInWindow(locations);
                int y = locations[1];
                // Only scroll offsets inside the header change the bar. Past the header, the last
                // colour and scroll state stay as they were.
                if (scrollY <= mHeaderParentHeight) {
                    // While paused, scroll changes leave the bar and the scroll permission
                    // untouched.
                    if (!isOnResume) {
                        return;
                    }
                    // Alpha grows with scroll: with a header of 1000 px and scrollY 400, alpha is
                    // 400*255/1000 = 102, giving 0x66FFFFFF.
                    mNewSearchTopLayout.setBackgroundColor((((scrollY * 255 / mHeaderParentHeight)) << 24) | color);
                    // From half the header height the bar is solid white with title and the
                    // _normal icons. The tab strip's window y decides scrolling: it passes false
                    // once the tabs are at or above mParentLayoutPositionY, and true otherwise.
                    if (scrollY >= mHeaderParentHeight / 2.0f) {
                        mNewSearchTopLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        resetSearchLayoutBG(false);
                        if (y <= mParentLayoutPositionY) {
                            mJudgeNestedScrollView.setNeedScroll(false);
                        } else {
                            mJudgeNestedScrollView.setNeedScroll(true);
                        }
                    } else {
                        resetSearchLayoutBG(true);
                    }
                }
            }
        });
    }

    /**
     * Switches the top bar between its over-image look and its normal look. The transparent
     * variant hides the title and uses the plain back and cart drawables; the other shows the
     * title and uses the _normal drawables. The rounded drawable has a 13dp radius and a 1px
     * stroke in a matching colour.
     */
    private void resetSearchLayoutBG(boolean isTransparent) {
        int white_solid_color = DensityUtil.dp2px(13);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(white_solid_color);
        if (isTransparent) {
            drawable.setColor(getResources().getColor(R.color.color_33FFFFFF));
            drawable.setStroke(1, getResources().getColor(R.color.color_33FFFFFF));
            title.setVisibility(View.GONE);
            back.setImageResource(R.drawable.goods_content_detail_back);
            function.setImageResource(R.drawable.goods_content_detail_cart);
        } else {
            drawable.setColor(getResources().getColor(R.color.color_F4F7F9));
            drawable.setStroke(1, getResources().getColor(R.color.color_F4F7F9));
            title.setVisibility(View.VISIBLE);
            back.setImageResource(R.drawable.goods_content_detail_back_normal);
            function.setImageResource(R.drawable.goods_content_detail_cart_normal);
        }
    }

    /**
     * Position 0 gives the web fragment and every other position gives the picture-list fragment,
     * both built from goodsCode. The page count follows mTabInfos.
     */
    public class ProductNewContentFragmentAdapter extends FragmentPagerAdapterUpdate {

        public ProductNewContentFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 0) {
                return GoodsContentDetailWebFragment.newInstance(goodsCode);
            } else {
                return GoodsContentDetailPicListFragment.newInstance(goodsCode);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container,position, object);
        }

        @Override
        public int getCount() {
            return mTabInfos == null ? 0 : mTabInfos.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions get an empty title instead of an array index error.
            return (mTabInfos != null && position < mTabInfos.length) ? mTabInfos[position] : "";
        }
    }

    /**
     * Does nothing if the base class has not created a presenter; the result comes back in
     * showGoodsDetailEntity.
     */
    private void requestData() {
        if (mPresenter != null){
            mPresenter.getGoodsDetailData(goodsCode ,"");
        }
    }

    /**
     * Builds a new share presenter on each call; the loaded model is delivered to showShareInfo.
     */
    private void requestShareInfo(String productType, String code, String shipId) {
        mShareInfoPresenter =  new ShareInfoPresenter(GoodsContentActivity.this);
        mShareInfoPresenter.loadData(CommonApi.getShareInfoUrl(productType, code, shipId),shipId);
    }

    @Override
    public void showShareInfo(ShareConstructor<NormalShareModel, IShareBaseModel> shareBaseModel, String productID, String shipId) {
        if (shareBaseModel != null){
            mShareBaseModel = shareBaseModel;
            share();
        }
    }

    /**
     * Opens the share flow only while the activity is alive and a normal share model exists;
     * otherwise it shows a toast. Only a SUCCESS state is reported back, together with goodsCode
     * and the type "2".
     */
    private void share(){
        if (!isFinishing() && mShareBaseModel != null && mShareBaseModel.getNormalShareModel() != null) {
            Share.whith(GoodsContentActivity.this).share(mShareBaseModel).shareMode(new IShareModeCallBack() {
                @Override
                public void shareMode(ShareMode shareMode) {

                }
            }).observer(new IShareObderver<ShareType, ShareState>() {
                @Override
                public void start(ShareType shareType) {

                }

                @Override
                public void share(ShareState shareState) {
                    ShowUtil.show(shareState);
                    //分享成功
                    if (shareState != null && shareState == ShareState.SUCCESS) {
                        ShareUtil.shareStateCallback("2" , goodsCode ,shareState);
                    }
                }
            }).share();
        }else{
            ToastUtils.showInCenter(MAppliction.getInstance(), getResources().getString(R.string.um_share_toast));
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestError() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Every action except back and the parameter row needs a logged-in user; a logged-out user is
     * sent to phone login instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.function:
                if (UserInfoManager.isUserLogin()) {
                    GoodsMyCartListActivity.startGoodsCartListActivity(this);
                }else{
                    PhoneLoginActivity.startPhoneLoginActivity(this);
                }
                break;
            case R.id.good_param_more_layout:
                //判断商品的编码及数量当，都有的时候才可以进去
                if (!TextUtils.isEmpty(goodsCode) && paramList != null && paramList.size() > 0 ) {
                    GoodsParamsListPopuleActivity.startGoodsParamsListPopuleActivity(this, goodsTitle, goodsCode, selectedParamsPositionList, paramList, zongvList);
                }
                break;
            case R.id.goods_detail_add_cart:
                if (UserInfoManager.isUserLogin()) {
                    // Add-to-cart applies the same goods code and parameter checks after the login
                    // check, so it silently does nothing without parameters.
                    if (!TextUtils.isEmpty(goodsCode) && paramList != null && paramList.size() > 0) {
                        GoodsParamsListPopuleActivity.startGoodsParamsListPopuleActivity(this, goodsTitle, goodsCode, selectedParamsPositionList, paramList, zongvList);
                    }
                }else{
                    PhoneLoginActivity.startPhoneLoginActivity(this);
                }
                break;
            case R.id.goods_detail_buy_cart:
                if (UserInfoManager.isUserLogin()) {
                    // Buy opens the picker after the login check alone, passing paramList and
                    // zongvList even if they are empty or null.
                    GoodsParamsListPopuleActivity.startGoodsParamsListPopuleActivity(this ,goodsTitle ,goodsCode ,selectedParamsPositionList ,paramList ,zongvList);
                }else{
                    PhoneLoginActivity.startPhoneLoginActivity(this);
                }
                break;
            case R.id.goods_detail_cart:
                if (UserInfoManager.isUserLogin()) {
                    GoodsMyCartListActivity.startGoodsCartListActivity(this);
                }else{
                    PhoneLoginActivity.startPhoneLoginActivity(this);
                }
                break;
            case R.id.goods_detail_kefu:
                if (UserInfoManager.isUserLogin()) {
                    CallPhoneUtil.showCallView(GoodsContentActivity.this, "000-00000000");
                }else{
                    PhoneLoginActivity.startPhoneLoginActivity(this);
                }
                break;
        }
    }


    @Override
    public void showGoodsDetailEntity(HashMap mTempHashMap) {
        if (mTempHashMap != null && mTempHashMap.size() > 0) {
            if (mTempHashMap.containsKey("info")) {
                GoodsItem mGoodsItem =  (GoodsItem) mTempHashMap.get("info");
                if (mGoodsItem != null){
                    setGoodsDetailInfo(mGoodsItem);
                }
            }
            if (mTempHashMap.containsKey("pics")) {
                ArrayList<GoodsHeadDetailItem> mList = (ArrayList<GoodsHeadDetailItem>) mTempHashMap.get("pics");
                if (mList != null && mList.size() > 0) {
                    setGoodsFocusViewPageInfo(mList);
                }
            }

            if (mTempHashMap.containsKey("param_list")) {
                paramList = (ArrayList<GoodsParams>) mTempHashMap.get("param_list");
                if (paramList != null && paramList.size() > 0) {
                    setGoodsParamInfo(paramList);
                }
            }

            if (mTempHashMap.containsKey("zongv_list")) {
                zongvList = (ArrayList<GoodsParams>) mTempHashMap.get("zongv_list");
            }

        }
    }

    /**
     * The carousel loop starts only once the inner pager has an adapter from setFocusList.
     */
    private void setGoodsFocusViewPageInfo(ArrayList<GoodsHeadDetailItem> mList) {
        if (mList != null && mList.size() > 0) {
            mFocusViewPager.setFocusList(mList);
            if (mFocusViewPager != null && mFocusViewPager.mViewPager != null && mFocusViewPager.mViewPager.getAdapter() != null) {
                mFocusViewPager.startLooper();
            }
        }
    }

    /**
     * Empty fields leave the previous text in place, so a reload after login only overwrites
     * values the server actually sends.
     */
    private void setGoodsDetailInfo(GoodsItem mGoodsItem) {
        if (mGoodsItem != null){

            url =  mGoodsItem.getUrl();

            String price =  mGoodsItem.getMinPrice();
            if (!TextUtils.isEmpty(price)){
                goods_price.setText("¥" + price);
            }
            String saleNum =  mGoodsItem.getSaleNum();
            if (!TextUtils.isEmpty(saleNum)){
                goods_sale_num.setText("销量：" + saleNum);
            }
            String kunallNum =  mGoodsItem.getKunallNum();
            if (!TextUtils.isEmpty(kunallNum)){
                goods_stock_num.setText(kunallNum);
            }
            String shopName =  mGoodsItem.getShopName();
            if (!TextUtils.isEmpty(shopName)){
                goods_shop_name.setText(shopName);
            }
            String fromArea =  mGoodsItem.getFromArea();
            if (!TextUtils.isEmpty(fromArea)){
                goods_area.setText(fromArea);
            }

            // Kept in a field because the parameter picker needs the title when it opens.
            goodsTitle =  mGoodsItem.getGoodsTitle();
            if (!TextUtils.isEmpty(goodsTitle)){
                goods_title.setText(goodsTitle);
            }
            String goodsTag =  mGoodsItem.getGoodsTag();
            if (!TextUtils.isEmpty(goodsTag)){
                goods_tag.setText(goodsTag);
            }

            String goodsAdWord =  mGoodsItem.getGoodsAdWord();
            if (!TextUtils.isEmpty(goodsAdWord)){
                goods_ad_word.setText(goodsAdWord);
            }

            // The badge is hidden for an empty count or "0"; for "3" it shows 3.
            // onGoodsNumChangeEventBus applies the same rule.
            cart_num  =  mGoodsItem.getCartNum();
            if (!TextUtils.isEmpty(cart_num)  && !cart_num.equals("0")) {
                goods_detail_cart_num.setText(cart_num);
                goods_detail_cart_num.setVisibility(View.VISIBLE);
            }else{
                goods_detail_cart_num.setText("");
                goods_detail_cart_num.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Joins non-empty parameter names, each followed by two spaces. For example, ["Red", "XL"]
     * gives "Red  XL  ". The label keeps its old text if no names are found.
     */
    private void setGoodsParamInfo(ArrayList<GoodsParams> paramList ) {
        if (paramList != null && paramList.size() > 0){
            StringBuffer mBuffer =  new StringBuffer();
            for (int i = 0 ; i < paramList.size() ; i++){
                GoodsParams mGoodsParams =  paramList.get(i);
                if (mGoodsParams != null){
                    String paramName =  mGoodsParams.getParamsName();
                    if (!TextUtils.isEmpty(paramName)){
                        mBuffer.append(paramName);
                        mBuffer.append("  ");
                    }
                }
            }
            if (mBuffer.length() > 0){
                good_param_name.setText(mBuffer);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductHeaderCanRefreshEventBus(ProductHeaderCanRefreshEvent messageEvent) {
        if (isOnResume && messageEvent != null) {
            if (messageEvent.isCanScroll()) {
                mJudgeNestedScrollView.setNeedScroll(true);
            } else {
                mJudgeNestedScrollView.setNeedScroll(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEventBus(LoginStateEventBus messageEvent) {
        if (isOnResume && messageEvent != null) {
            if (mPresenter != null){
                mPresenter.getGoodsDetailData(goodsCode , "");
            }
        }
    }

    /**
     * Last WebView reported by a content fragment; a later event without a WebView keeps the
     * earlier one.
     */
    private WebView currentShowWebView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsContentWebViewEventBus(GoodsContentWebViewEventBus messageEvent) {
        if (isOnResume && messageEvent != null) {
            WebView mTempWebView = messageEvent.getWebView();
            String shouldOverrideUrlLoading = messageEvent.getUrl();
            Log.i("GoodsContentActivity" ,"webView:" + (mTempWebView != null ? mTempWebView.hashCode() : 0) + " ,shouldOverrideUrlLoading:" + shouldOverrideUrlLoading);
            if (mTempWebView != null) {
                currentShowWebView = mTempWebView;
            }
            if (!TextUtils.isEmpty(shouldOverrideUrlLoading)) {

                //对出现乱码的url进行操作
                try {
                    shouldOverrideUrlLoading = URLDecoder.decode(shouldOverrideUrlLoading, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                }

                if (shouldOverrideUrlLoading.startsWith("tellera://action:eq:goods:and:")) {
                    // Both prefixes are removed wherever they occur. For example, the goods prefix
                    // followed by "id:eq:123" leaves "123".
                    String goods_code = shouldOverrideUrlLoading.replace("tellera://action:eq:goods:and:", "").replace("id:eq:","");
                    if (!TextUtils.isEmpty(goods_code)) {
                        startGoodsContentActivity(GoodsContentActivity.this, goods_code);
                    }
                } else if (shouldOverrideUrlLoading.startsWith("tellera://action:eq:login")) {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsNumChangeEventBus(GoodsNumChangeEventBus messageEvent) {
        if (messageEvent != null) {
            cart_num  =  messageEvent.getGoodsNum();
            if (!TextUtils.isEmpty(cart_num)  && !cart_num.equals("0")) {
                goods_detail_cart_num.setText(cart_num);
                goods_detail_cart_num.setVisibility(View.VISIBLE);
            }else{
                goods_detail_cart_num.setText("");
                goods_detail_cart_num.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsParamsMessageEventBus(GoodsParamsMessageEventBus messageEvent) {
        if (messageEvent != null) {
            selectedParamsPositionList =  messageEvent.getSelectedParamsPositionList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes results on to each fragment attached to the support manager, such as the web page
        // fragment, which do not receive them directly here.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0){
            for (Fragment fragment : getSupportFragmentManager().getFragments()){
                fragment.onActivityResult(requestCode,resultCode,data);
            }
        }

    }

    /**
     * A null context does nothing. The code goes under "goodCode", the extra that prepare reads
     * back.
     */
    public static void startGoodsContentActivity(Context mContext, String code) {
        if (mContext != null) {
            Intent mIntent = new Intent(mContext, GoodsContentActivity.class);
            mIntent.putExtra("goodCode", code);
            mContext.startActivity(mIntent);
        }
    }

}
