/*
 * Shows a paged list of watch products, with four sort tabs along the top and four filter menus
 * whose options open in a drop-down panel. Filter state is spread over several fields: one URL
 * fragment per menu (brandParams, sexParams, colorParams, biaokeParams), the launch brands,
 * paramVal and mSelectedParamsList. loadListData appends these to the shared path urlParams, folds
 * the four sort-tab digits into orderValues and asks WatchProductListPresenter for the current
 * page. On page 1 it also asks WatchSearchQuickParamPresenter for fresh filter conditions built
 * from that path, and the answers come back through showFirstMenu to showFourMenu,
 * showSelectedData and showSearTitle. Checks made in an open panel change the option items
 * directly and only reach a request on confirm; reset, a tap outside the list or a sort tab
 * reverts them.
 */
package com.oblefen.zhongtui.user.ModularProduct.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularProduct.adapter.ProductMainFilterAdpter;
import com.oblefen.zhongtui.user.ModularProduct.adapter.WatchProductListRecyclerAdapter;
import com.oblefen.zhongtui.user.ModularProduct.api.ProductAccessor;
import com.oblefen.zhongtui.user.ModularProduct.control.WatchProductListControl;
import com.oblefen.zhongtui.user.ModularProduct.model.BrandItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductFilterItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductItem;
import com.oblefen.zhongtui.user.ModularProduct.model.WatchProductListModel;
import com.oblefen.zhongtui.user.ModularProduct.model.eventbus.WatchBrandFilterEventBus;
import com.oblefen.zhongtui.user.ModularProduct.model.eventbus.WatchBrandFilterTitleEventBus;
import com.oblefen.zhongtui.user.ModularProduct.parse.ProductFilterUtil;
import com.oblefen.zhongtui.user.ModularProduct.presenter.WatchProductListPresenter;
import com.oblefen.zhongtui.user.ModularProduct.presenter.WatchSearchQuickParamPresenter;
import com.oblefen.zhongtui.user.ModularProduct.view.ProductSearchQuickParamView;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.widget.recyleview.NewsRecycleView;
import com.oblefen.zhongtui.user.widget.recyleview.animator.DeleteItemAnimator;
import com.oblefen.zhongtui.user.widget.recyleview.interfaces.OnItemClickListener;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.WrapContentLinearLayoutManager;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewStateUtils;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewUtils;
import com.oblefen.zhongtui.user.widget.recyleview.view.LoadingFooter;
import com.tellera.lib.view.DataStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchProductListFragment extends ProductBaseFragment<WatchProductListPresenter, WatchProductListModel> implements View.OnClickListener, WatchProductListControl.View, ProductSearchQuickParamView {

    /**
     * Bundle key under which newInstance stores the launch mode read back into comeFrom.
     */
    public static String COME_FOROM = "come_from";
    /**
     * Launch mode from the arguments. onWatchBrandFilterEventBus reacts only when it is 0 or 1,
     * and only mode 0 also clears brandItemList there.
     */
    private int comeFrom = 0;
    /**
     * Containers of the four sort tabs. A tap on one advances that tab's icon state and reloads
     * page 1.
     */
    private LinearLayout zonghe_view_layout,sales_view_layout,price_view_layout,shop_view_layout;
    /**
     * Labels of the sort tabs. setViewSelector clears all four before selecting one, so after
     * initView exactly one label is highlighted.
     */
    private TextView zonghe_view,sales_view,price_view,shop_view;
    /**
     * Arrow icons of the sort tabs, switched by setZongHeViewImage, setSalesViewImage,
     * setPriceViewImage and setShopViewImage.
     */
    private ImageView zonghe_view_image,sales_view_image,price_view_image,shop_view_image;

    /**
     * Option list inside the drop-down panel. Its adapter is replaced by the adapter of whichever
     * filter menu is opened.
     */
    private RecyclerView popRecyclerView;
    /**
     * popViewLayout is the drop-down panel itself. Its visibility is one of the two signals the
     * filter-menu taps use to decide whether a tap closes the panel instead of opening one.
     */
    private LinearLayout popViewLayout,functionLayout;
    /**
     * Reset reverts the open menu's pending checks and leaves the panel open; confirm turns them
     * into that menu's URL fragment and reloads.
     */
    private TextView resetView,confirmView;

    /**
     * Headers of the four filter menus. Their selected flag marks the menu whose panel is open,
     * and restDataView and the confirm branch test it in menu order.
     */
    private RelativeLayout filterFirstLayout,filterSecondLayout,filterThirdLayout,filterFourLayout;
    /**
     * Menu labels, set from each ProductFilterItem name when the conditions arrive.
     */
    private TextView filterFirstText,filterSecondText,filterThirdText,filterFourText;
    /**
     * Arrow beside each menu label. It is shown while nothing is chosen in a menu that is not of
     * type 1, and hidden otherwise.
     */
    private ImageView filterFirstTextImage,filterSecondTextImage,filterThirdTextImage,filterFourTextImage;
    /**
     * Panel adapters, created each time a menu's panel opens. They stay null until then, which the
     * restXData methods check before redrawing.
     */
    private ProductMainFilterAdpter firstAdpter,secondAdpter,thirdAdpter,fourAdpter;
    /**
     * Option lists of the menus, taken from each ProductFilterItem's data. Panel taps flip the
     * selected flag on these items themselves.
     */
    private List<BrandItem> firstFilterBean,secondFilterBean,thirdFilterBean,fourFilterBean;
    /**
     * Menu descriptions delivered by the filter-conditions presenter. Each stays null until its
     * callback arrives, and the null checks throughout the class cover that window.
     */
    private ProductFilterItem firstFilter,secondFilter,thirdFilter,fourFilter;

    /**
     * Main product list. Pull-to-refresh is switched off, so further pages are loaded only from
     * the bottom-scroll callback.
     */
    private NewsRecycleView mNewsRecycleView;
    /**
     * Vertical container built in code and attached as the list header; it holds the product-count
     * row.
     */
    private LinearLayout mHeaderParent;
    /**
     * Wraps the product adapter so that header and footer views can be attached around the rows.
     */
    protected LRecyclerViewAdapter recyclerViewAdapter;
    /**
     * One-based page index. Any reset to 1 makes the next response replace the rows instead of
     * appending to them.
     */
    private int currentPage = 1;
    private WatchProductListRecyclerAdapter mWatchProductListRecyclerAdapter;
    /**
     * Bundle key for the launch brand list.
     */
    public static String BRANDITEMLIST = "brandItemList";
    /**
     * Brands passed at launch. prepare turns their URLs into the start of urlParams.
     */
    private ArrayList<BrandItem> brandItemList = new ArrayList<>();
    /**
     * Bundle key for paramVal.
     */
    public static String PARAMVAL = "paramVal";
    /**
     * Extra path segment. Each load appends "/" plus this value to urlParams when it is not empty
     * and not already there.
     */
    private String paramVal = "";
    /**
     * Third argument of every list request, copied from the last brand-filter event; it is null
     * until such an event arrives.
     */
    private String ckarrnum;
    /**
     * Requests the filter conditions for a path. It is created in initLoad, so loadListData checks
     * it for null.
     */
    private WatchSearchQuickParamPresenter mWatchSearchQuickParamPresenter;
    /**
     * orderValues is rebuilt before every list request from the four one-character digits, one per
     * sort tab in tab order, so its starting value is overwritten before the first request. With
     * only the sales tab in state 2, for example, it becomes "0" + "1" + "0" + "0" = "0100".
     */
    private String orderValues = "s0",orderValuesFirst = "0",orderValuesSecond = "0",orderValuesThird = "0",orderValuesFourth = "0";
    /**
     * URL items reported as selected elsewhere. loadListData appends each URL to the path, and
     * getSelectUrlParams removes those a menu already carries.
     */
    private ArrayList<BrandItem> mSelectedParamsList = new ArrayList<>();
    /**
     * URL fragment of the first menu in "/u1/u2" form. An empty string means that menu adds
     * nothing to the path.
     */
    private String brandParams = "";
    /**
     * URL fragment of the second menu, in the same form as brandParams.
     */
    private String sexParams = "";
    /**
     * URL fragment of the third menu, in the same form as brandParams.
     */
    private String colorParams = "";
    /**
     * URL fragment of the fourth menu, in the same form as brandParams.
     */
    private String biaokeParams = "";
    /**
     * Shared path built from the launch brands, the menu fragments, paramVal and the selected
     * URLs. It goes into the filter-conditions URL and is also the set of URLs setUrlParams skips.
     * Confirm, type-1 menu taps and brand-filter events clear it.
     */
    private String urlParams = "";
    /**
     * Snapshot of urlParams as it stood at the last list load.
     */
    private String jumpUrlParams = "";
    /**
     * Set once the header is attached, so initView never attaches mHeaderParent a second time.
     */
    private boolean isAddHeader = false;
    /**
     * List handed to the product adapter when it is constructed.
     */
    protected ArrayList<ProductItem> mProductItemList = new ArrayList<>();
    /**
     * Time of the last list request in milliseconds since the epoch; prepare sets it back to 0.
     */
    private long refreshTime = 0;
    /** 排序图标状态：1 为默认图标，2 为 height 图标，3 为 low 图标 **/
    private int showZongHeImage = 1;
    /**
     * Sales tab icon state, using the same codes as showZongHeImage.
     */
    private int showSalesImage = 1;
    /**
     * Price tab icon state, using the same codes as showZongHeImage.
     */
    private int showPriceImage = 1;
    /**
     * Shop tab icon state, using the same codes as showZongHeImage.
     */
    private int showShopImage = 1;
    /**
     * Label in the header row that shows the "total" value of each list response.
     */
    private TextView mWatchNum;

    /**
     * Packs the launch brands, the path segment and the launch mode into the fragment arguments,
     * which prepare reads back. putParcelableArrayList requires the BrandItem elements to be
     * Parcelable.
     */
    public static WatchProductListFragment newInstance(ArrayList<BrandItem> brandItemList,String paramVal,int comeFrom) {
        WatchProductListFragment productListFragment = new WatchProductListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList(BRANDITEMLIST,brandItemList);
        mBundle.putString(PARAMVAL,paramVal);
        mBundle.putInt(COME_FOROM,comeFrom);
        productListFragment.setArguments(mBundle);
        return productListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check lets this
        // run again without failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Supplies the layout whose views initView looks up through getContentView.
        setContentView(R.layout.fragment_watch_product_list_view_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that bus events no longer reach a destroyed fragment.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void prepare() {
        super.prepare();
        refreshTime = 0;
        // Without arguments the fragment keeps its defaults: no launch brands, an empty path and
        // launch mode 0.
        if(getArguments()!=null) {
            brandItemList = getArguments().getParcelableArrayList(BRANDITEMLIST);
            paramVal = getArguments().getString(PARAMVAL);
            comeFrom = getArguments().getInt(COME_FOROM);

            // urlParams is appended to here, not reset. A single brand with url "a" and brand_url
            // "b" gives "/a/b", and without brand_url it gives "/a".
            if (brandItemList != null && brandItemList.size() > 0) {
                if (brandItemList.size() == 1) {
                    BrandItem item = brandItemList.get(0);
                    String url = item.getUrl();
                    urlParams = urlParams + "/" + url;
                    String brand_url = item.getBrand_url();
                    if(!TextUtils.isEmpty(brand_url)){
                        urlParams = urlParams + "/" + brand_url;
                    }
                } else {
                    // With several brands only each url is used and brand_url is ignored. Urls "a"
                    // and "b" give "/a/b".
                    for (int i = 0; i < brandItemList.size(); i++) {
                        BrandItem item = brandItemList.get(i);
                        String url = item.getUrl();
                        urlParams = urlParams + "/" + url;
                    }
                }
            }
        }
    }

    @Override
    public void initView() {
        View rootView = getContentView();
        // Without a content view none of the views exist, so setup stops here.
        if(rootView==null){
            return;
        }
        zonghe_view_layout = (LinearLayout) rootView.findViewById(R.id.zonghe_view_layout);
        zonghe_view = (TextView) rootView.findViewById(R.id.zonghe_view);
        zonghe_view_image = (ImageView) rootView.findViewById(R.id.zonghe_view_image);

        sales_view_layout = (LinearLayout) rootView.findViewById(R.id.sales_view_layout);
        sales_view = (TextView) rootView.findViewById(R.id.sales_view);
        sales_view_image = (ImageView) rootView.findViewById(R.id.sales_view_image);

        price_view_layout = (LinearLayout) rootView.findViewById(R.id.price_view_layout);
        price_view = (TextView) rootView.findViewById(R.id.price_view);
        price_view_image = (ImageView) rootView.findViewById(R.id.price_view_image);

        shop_view_layout = (LinearLayout) rootView.findViewById(R.id.shop_view_layout);
        shop_view = (TextView) rootView.findViewById(R.id.shop_view);
        shop_view_image = (ImageView) rootView.findViewById(R.id.shop_view_image);

        // Highlights the first sort tab at start, while its icon stays in state 1.
        setViewSelector(zonghe_view);

        initTwoLevelSearch(rootView);

        popRecyclerView = (RecyclerView) rootView.findViewById(R.id.pop_listview);
        // The panel list lays out with the application context and the wrap-content manager, so
        // its height follows its rows.
        popRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(MAppliction.getInstance()));
        popRecyclerView.setItemAnimator(new DefaultItemAnimator());

        popViewLayout = (LinearLayout) rootView.findViewById(R.id.pop_listview_layout);

        functionLayout = (LinearLayout) rootView.findViewById(R.id.function_layout);
        resetView = (TextView) rootView.findViewById(R.id.rset_view);
        confirmView = (TextView) rootView.findViewById(R.id.confirm_view);

        mDataStatusView = (DataStatusView) rootView.findViewById(R.id.mDataStatusView);
        mNewsRecycleView = (NewsRecycleView) rootView.findViewById(R.id.mNewsRecycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mNewsRecycleView.setLayoutManager(layoutManager);
        mWatchProductListRecyclerAdapter = new WatchProductListRecyclerAdapter(getActivity(),mProductItemList);
        // The product adapter is wrapped so that RecyclerViewUtils can add the header and footer
        // below.
        recyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), mWatchProductListRecyclerAdapter);
        mNewsRecycleView.setAdapter(recyclerViewAdapter);
        // Pull-to-refresh is off, so onRefresh in the scroll listener is not reached by a pull
        // gesture.
        mNewsRecycleView.setPullRefreshEnabled(false);
        mNewsRecycleView.setItemAnimator(new DeleteItemAnimator());
        LoadingFooter loadingFooter = new LoadingFooter(getActivity());
        // The loading footer's state (Loading, Normal, TheEnd) is switched by onBottom and by the
        // response handler.
        RecyclerViewUtils.setFooterView(mNewsRecycleView, loadingFooter);

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderParent = new LinearLayout(getActivity());
        mHeaderParent.setOrientation(LinearLayout.VERTICAL);
        mHeaderParent.setLayoutParams(headerParams);

        LayoutInflater inflater = (LayoutInflater) MAppliction.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so any layout params on the XML root are dropped and the
        // row takes the container's defaults.
        View mFunctionView = inflater.inflate(R.layout.fragment_watch_product_list_num_layout, null, false);
        if (mFunctionView != null) {
            mWatchNum = (TextView)mFunctionView.findViewById(R.id.watchNum);
            mHeaderParent.addView(mFunctionView);
        }

        // Guarded by isAddHeader so the header container is attached at most once per fragment
        // instance.
        if(!isAddHeader) {
            isAddHeader = true;
            RecyclerViewUtils.setHeaderView(mNewsRecycleView, mHeaderParent);
        }
    }

    /**
     * Looks up the header, label and arrow of each of the four filter menus.
     */
    private void initTwoLevelSearch(View rootView) {
        filterFirstLayout = (RelativeLayout) rootView.findViewById(R.id.filter_first_layout);
        filterFirstText = (TextView) rootView.findViewById(R.id.filter_first_text);
        filterFirstTextImage = (ImageView) rootView.findViewById(R.id.filter_first_text_image);

        filterSecondLayout = (RelativeLayout) rootView.findViewById(R.id.filter_second_layout);
        filterSecondText = (TextView) rootView.findViewById(R.id.filter_second_text);
        filterSecondTextImage = (ImageView) rootView.findViewById(R.id.filter_second_text_image);

        filterThirdLayout = (RelativeLayout) rootView.findViewById(R.id.filter_third_layout);
        filterThirdText = (TextView) rootView.findViewById(R.id.filter_third_text);
        filterThirdTextImage = (ImageView) rootView.findViewById(R.id.filter_third_text_image);

        filterFourLayout = (RelativeLayout) rootView.findViewById(R.id.filter_four_layout);
        filterFourText = (TextView) rootView.findViewById(R.id.filter_four_text);
        filterFourTextImage = (ImageView) rootView.findViewById(R.id.filter_four_text_image);
    }

    private void initWatchFilterConditionsDate() {
        // Creates the conditions presenter with the launch mode, then requests page 1 of the
        // conditions for the current path.
        mWatchSearchQuickParamPresenter = new WatchSearchQuickParamPresenter(this,comeFrom);
        mWatchSearchQuickParamPresenter.loadData(1, ProductAccessor.getWatchFilterConditionsUrl(urlParams));
    }

    @Override
    public void initLoad() {
        // Conditions are requested first for the launch path alone. loadListData then requests
        // them again for page 1 with the extended path.
        initWatchFilterConditionsDate();
        loadListData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // A tap on the panel background outside the option list reverts the pending checks and
        // closes the panel.
        popViewLayout.setOnClickListener(this);
        mDataStatusView.setOnClickListener(this);

        // All sort tabs, menu headers and panel buttons go through onClick, which branches on the
        // view id.
        zonghe_view_layout.setOnClickListener(this);
        sales_view_layout.setOnClickListener(this);
        price_view_layout.setOnClickListener(this);
        shop_view_layout.setOnClickListener(this);

        filterFirstLayout.setOnClickListener(this);
        filterSecondLayout.setOnClickListener(this);
        filterThirdLayout.setOnClickListener(this);
        filterFourLayout.setOnClickListener(this);

        resetView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        mWatchProductListRecyclerAdapter.setOnItemClick(new WatchProductListRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<GoodsItem> goodsItemList = mWatchProductListRecyclerAdapter.getGoodsItemList();
                if(goodsItemList!=null){
                    goodsItemList.size();
                }
            }
        });

        // Only onBottom and onRefresh carry logic; the other scroll callbacks are left empty.
        mNewsRecycleView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {}

            @Override
            public void onScrollDown() {}

            @Override
            public void onBottom() {
                // The footer shows Loading until the response sets it to Normal or TheEnd. The
                // page is advanced before the request, so the response is appended to the rows.
                RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Loading);
                currentPage = currentPage + 1;
                loadListData();
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {}

            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the response replace the rows and also refreshes the
                // filter conditions.
                currentPage = 1;
                loadListData();
            }

            @Override
            public boolean onHeaderStartPullDown() {
                return false;
            }
        });
    }

    /**
     * Builds the path and sort code and requests currentPage. It does nothing at all when the list
     * presenter is missing.
     */
    private void loadListData(){
        if(mPresenter!=null) {
            refreshTime = System.currentTimeMillis();
            // Each fragment is appended only when the path does not already contain it, tested as
            // a plain substring. Repeated loads therefore do not grow the path: "/a" plus
            // brandParams "/b" gives "/a/b" once, and a later load leaves it as is.
            if(!TextUtils.isEmpty(brandParams)){
                if(!urlParams.contains(brandParams)){
                    urlParams = urlParams+brandParams;
                }
            }
            if(!TextUtils.isEmpty(sexParams)){
                if(!urlParams.contains(sexParams)){
                    urlParams = urlParams+sexParams;
                }
            }
            if(!TextUtils.isEmpty(colorParams)){
                if(!urlParams.contains(colorParams)){
                    urlParams = urlParams+colorParams;
                }
            }
            if(!TextUtils.isEmpty(biaokeParams)){
                if(!urlParams.contains(biaokeParams)){
                    urlParams = urlParams+biaokeParams;
                }
            }

            // paramVal is stored without the slash, so the slash is added both for the test and
            // for the append.
            if(!TextUtils.isEmpty(paramVal)){
                if(!urlParams.contains("/"+paramVal)) {
                    String paramVal_temp = "/" + paramVal;
                    urlParams = urlParams + paramVal_temp;
                }
            }
            // Selected URLs are appended one by one with the same containment test. Empty URLs are
            // skipped, so no bare "/" enters the path.
            if(mSelectedParamsList!=null && mSelectedParamsList.size()>0) {
                for (int i = 0; i < mSelectedParamsList.size(); i++) {
                    String url = mSelectedParamsList.get(i).getUrl();
                    if(!TextUtils.isEmpty(url)) {
                        String s = "/" + url;
                        if(!urlParams.contains(s)){
                            urlParams = urlParams+s;
                        }
                    }
                }
            }

            // The snapshot is taken after every append, so it holds the full path used for this
            // load.
            jumpUrlParams = urlParams;
            // An empty digit is set back to "0" so that orderValues always has one character per
            // tab.
            if(TextUtils.isEmpty(orderValuesFirst)){
                orderValuesFirst = "0";
            }
            if(TextUtils.isEmpty(orderValuesSecond)){
                orderValuesSecond = "0";
            }
            if(TextUtils.isEmpty(orderValuesThird)){
                orderValuesThird = "0";
            }
            if(TextUtils.isEmpty(orderValuesFourth)){
                orderValuesFourth = "0";
            }
            // With the first tab in state 2 and the others untouched, this gives "1000".
            orderValues = orderValuesFirst+orderValuesSecond+orderValuesThird+orderValuesFourth;

            // The page number is sent as a string. ckarrnum is passed as it is, including null
            // before any brand-filter event.
            mPresenter.getWatchProductListData(orderValues, currentPage + "",ckarrnum);

            // Conditions are reloaded only for page 1, so scrolling to later pages does not
            // request them again, while every reset to page 1 refreshes the menus.
            if(mWatchSearchQuickParamPresenter!=null && currentPage==1) {
                mWatchSearchQuickParamPresenter.loadData(1, ProductAccessor.getWatchFilterConditionsUrl(urlParams));
            }
        }
    }

    @Override
    public void showSearQuickView() {
        // Called by the conditions presenter; rebuilds the merged selection list through
        // setFilterBrandItemList.
        setFilterBrandItemList();
    }

    @Override
    public void hideSearQiuckView() {

    }

    @Override
    public void showSearTitle(String title) {
        // Empty titles are dropped, and any other title is posted on the default bus as a
        // WatchBrandFilterTitleEventBus.
        if(!TextUtils.isEmpty(title)){
            EventBus.getDefault().post(new WatchBrandFilterTitleEventBus(title));
        }
    }

    @Override
    public void showSelectedData(ArrayList<BrandItem> brandItemList) {
        // A null or empty list keeps the previous selection. A non-empty list is kept by
        // reference, so later removals in removeSelectUrlParams and clear() in the event handler
        // also change the caller's list.
        if(brandItemList!=null && brandItemList.size()>0){
            mSelectedParamsList = brandItemList;
        }
    }

    @Override
    public void showFirstMenu(ProductFilterItem filterItem) {
        // Items without a name are ignored. Otherwise the menu's description, label and options
        // are stored, the label state is recomputed, and selections carried by the item become
        // brandParams.
        if (filterItem != null && !TextUtils.isEmpty(filterItem.getName())) {
            this.firstFilter = filterItem;
            filterFirstText.setText(firstFilter.getName());
            firstFilterBean = firstFilter.getData();
            setFirstTitle();

            // setUrlParams leaves out URLs already in urlParams, so a selection that is already
            // part of the path adds nothing here.
            List<BrandItem> selectUrlParam = firstFilter.getSelectUrlParam();
            if(selectUrlParam!=null && selectUrlParam.size()>0){
                brandParams = setUrlParams(selectUrlParam);
            }
        }
    }

    @Override
    public void showSecondMenu(ProductFilterItem filterItem) {
        // Same as showFirstMenu for the second menu; its carried selections become sexParams.
        if (filterItem != null && !TextUtils.isEmpty(filterItem.getName())) {
            this.secondFilter = filterItem;
            filterSecondText.setText(secondFilter.getName());
            secondFilterBean = secondFilter.getData();
            setSecondTitle();

            List<BrandItem> selectUrlParam = secondFilter.getSelectUrlParam();
            if(selectUrlParam!=null && selectUrlParam.size()>0){
                sexParams = setUrlParams(selectUrlParam);
            }
        }
    }

    @Override
    public void showThirdMenu(ProductFilterItem filterItem) {
        // Same as showFirstMenu for the third menu; its carried selections become colorParams.
        if (filterItem != null && !TextUtils.isEmpty(filterItem.getName())) {
            this.thirdFilter = filterItem;
            filterThirdText.setText(thirdFilter.getName());
            thirdFilterBean = thirdFilter.getData();
            setThirdTitle();

            List<BrandItem> selectUrlParam = thirdFilter.getSelectUrlParam();
            if(selectUrlParam!=null && selectUrlParam.size()>0){
                colorParams = setUrlParams(selectUrlParam);
            }
        }
    }

    @Override
    public void showFourMenu(ProductFilterItem filterItem) {
        // Same as showFirstMenu for the fourth menu; its carried selections become biaokeParams.
        if (filterItem != null && !TextUtils.isEmpty(filterItem.getName())) {
            this.fourFilter = filterItem;
            filterFourText.setText(fourFilter.getName());
            fourFilterBean = fourFilter.getData();
            setFourTitle();

            List<BrandItem> selectUrlParam = fourFilter.getSelectUrlParam();
            if(selectUrlParam!=null && selectUrlParam.size()>0){
                biaokeParams = setUrlParams(selectUrlParam);
            }
        }
    }

    @Override
    public void showWatchProductListEntity(HashMap maps) {
        // The refresh state is ended and the status view hidden before the map is checked. A null
        // or empty map therefore changes nothing else, and the footer keeps its current state.
        mNewsRecycleView.refreshComplete();
        mDataStatusView.setVisibility(View.GONE);
        if(maps!=null && maps.size()>0){
            if(maps.containsKey("total")) {
                // The cast requires "total" to be stored as a String; an empty value keeps the
                // count that was shown before.
                String total = (String)maps.get("total");
                if(!TextUtils.isEmpty(total)){
                    mWatchNum.setText(total);
                }
            }
            if(maps.containsKey("data")){
                ArrayList<GoodsItem> goodsItemList = (ArrayList<GoodsItem>) maps.get("data");
                if(goodsItemList!=null && goodsItemList.size()>0){
                    // Page 1 replaces the rows, and later pages are appended to them.
                    if(currentPage==1){
                        mWatchProductListRecyclerAdapter.setData(goodsItemList);
                    }else{
                        mWatchProductListRecyclerAdapter.addData(goodsItemList);
                    }
                }else{
                    // An empty page after the first leaves the existing rows in place and shows no
                    // empty state.
                    if(currentPage==1) {
                        mDataStatusView.setVisibility(View.VISIBLE);
                        mDataStatusView.setStatus(DataStatusView.Status.NOCONTENT);
                    }
                }
                // totalPage defaults to 1 when the key is missing. The cast unboxes, so the value
                // must be stored as an Integer.
                int totalPage = 1;
                if(maps.containsKey("totalPage")){
                    totalPage = (int) maps.get("totalPage");
                }
                // With totalPage 3, pages 1 and 2 leave the footer Normal, and page 3 marks the
                // end, so no further bottom scroll is expected.
                if (currentPage >= totalPage) {
                    setHasMoreDate(false);
                    mNewsRecycleView.setNoMore(true);
                } else {
                    setHasMoreDate(true);
                    mNewsRecycleView.setNoMore(false);
                }

            }else{
                // Without a "data" key the footer goes back to Normal, and page 1 shows the empty
                // state.
                RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
                if(currentPage==1) {
                    mDataStatusView.setVisibility(View.VISIBLE);
                    mDataStatusView.setStatus(DataStatusView.Status.NOCONTENT);
                }
            }
        }
    }

    /**
     * Maps the more-pages flag to the footer state: Normal when more pages exist, TheEnd when they
     * do not.
     */
    private void setHasMoreDate(boolean isMore){
        if(isMore){
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
        }else{
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.TheEnd);
        }
    }

    /**
     * Recomputes the first menu's confirmed selection from the option flags and updates its label
     * and arrow.
     */
    private void setFirstTitle() {
        if (firstFilterBean != null && firstFilter != null) {
            List<BrandItem> selectParamList = ProductFilterUtil.getSelectParamList(firstFilterBean);
            // The computed list is stored on the filter item, where the confirm branch,
            // filterFirstView and setFilterBrandItemList read it.
            firstFilter.setSelectParam(selectParamList);
            if(selectParamList!=null){
                String select_param = ProductFilterUtil.getSelectParam(selectParamList);
                // Nothing chosen: a type-1 menu, which searches without a panel, gets no arrow,
                // and any other menu shows its arrow with the label flag set to true.
                if(TextUtils.isEmpty(select_param)) {
                    if (firstFilter != null) {
                        if (firstFilter.getType() == 1) {
                            ProductFilterUtil.setSearchQuickText(filterFirstLayout, filterFirstText, firstFilter.getName(), false);
                            filterFirstTextImage.setVisibility(View.GONE);
                        } else {
                            ProductFilterUtil.setSearchQuickText(filterFirstLayout, filterFirstText, firstFilter.getName(), true);
                            filterFirstTextImage.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // Something is chosen: the label flag is false and the arrow is hidden,
                    // whatever the type.
                    ProductFilterUtil.setSearchQuickText(filterFirstLayout, filterFirstText, firstFilter.getName(), false);
                    filterFirstTextImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same as setFirstTitle for the second menu.
     */
    private void setSecondTitle() {
        if (secondFilterBean != null && secondFilter != null) {
            List<BrandItem> selectParamList = ProductFilterUtil.getSelectParamList(secondFilterBean);
            secondFilter.setSelectParam(selectParamList);
            if(selectParamList!=null){
                String select_param = ProductFilterUtil.getSelectParam(selectParamList);
                if(TextUtils.isEmpty(select_param)) {
                    if (secondFilter != null) {
                        if (secondFilter.getType() == 1) {
                            filterSecondTextImage.setVisibility(View.GONE);
                            ProductFilterUtil.setSearchQuickText(filterSecondLayout, filterSecondText, secondFilter.getName(), false);
                        } else {
                            ProductFilterUtil.setSearchQuickText(filterSecondLayout, filterSecondText, secondFilter.getName(), true);
                            filterSecondTextImage.setVisibility(View.VISIBLE);
                        }
                    }
                }else{

                    filterSecondTextImage.setVisibility(View.GONE);
                    ProductFilterUtil.setSearchQuickText(filterSecondLayout, filterSecondText, secondFilter.getName(), false);
                }
            }
        }
    }

    /**
     * Same as setFirstTitle for the third menu.
     */
    private void setThirdTitle() {
        if (thirdFilterBean != null && thirdFilter != null) {
            List<BrandItem> selectParamList = ProductFilterUtil.getSelectParamList(thirdFilterBean);
            thirdFilter.setSelectParam(selectParamList);
            if(selectParamList!=null) {
                String select_param = ProductFilterUtil.getSelectParam(selectParamList);
                if (TextUtils.isEmpty(select_param)) {
                    if (thirdFilter != null) {
                        if (thirdFilter.getType() == 1) {
                            ProductFilterUtil.setSearchQuickText(filterThirdLayout, filterThirdText, thirdFilter.getName(), false);
                            filterThirdTextImage.setVisibility(View.GONE);
                        } else {
                            ProductFilterUtil.setSearchQuickText(filterThirdLayout, filterThirdText, thirdFilter.getName(), true);
                            filterThirdTextImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ProductFilterUtil.setSearchQuickText(filterThirdLayout, filterThirdText, thirdFilter.getName(), false);
                    filterThirdTextImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same as setFirstTitle for the fourth menu.
     */
    private void setFourTitle() {
        if (fourFilterBean != null && fourFilter != null) {
            List<BrandItem> selectParamList = ProductFilterUtil.getSelectParamList(fourFilterBean);
            fourFilter.setSelectParam(selectParamList);
            if(selectParamList!=null){
                String select_param = ProductFilterUtil.getSelectParam(selectParamList);
                if(TextUtils.isEmpty(select_param)) {
                    if (fourFilter != null) {
                        if (fourFilter.getType() == 1) {
                            ProductFilterUtil.setSearchQuickText(filterFourLayout, filterFourText, fourFilter.getName(), false);
                            filterFourTextImage.setVisibility(View.GONE);
                        } else {
                            ProductFilterUtil.setSearchQuickText(filterFourLayout, filterFourText, fourFilter.getName(), true);
                            filterFourTextImage.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    ProductFilterUtil.setSearchQuickText(filterFourLayout, filterFourText, fourFilter.getName(), false);
                    filterFourTextImage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A sort-tab tap first reverts the open menu's pending checks, so unconfirmed picks never
        // carry over into the reload.
        if(id==R.id.zonghe_view_layout){
            restDataView();
            closeSearchQiickView();
            int revise_arrow = showZongHeImage;
            // The cycle is 1→2, 2→3, 3→2, and any other value →1. The first tap from the start
            // state gives 2, and later taps alternate between 3 and 2.
            switch (revise_arrow){
                case 1:
                    revise_arrow = 2;
                    break;
                case 2:
                    revise_arrow = 3;
                    break;
                case 3:
                    revise_arrow = 2;
                    break;
                default:
                    revise_arrow = 1;
                    break;
            }
            // The icon setter reloads before the label highlight changes. Other tabs keep their
            // digits, so first and sales tabs both in state 2 send "1100".
            setZongHeViewImage(revise_arrow);
            setViewSelector(zonghe_view);
        }else if(id==R.id.sales_view_layout){
            restDataView();
            closeSearchQiickView();
            int revise_arrow = showSalesImage;
            switch (revise_arrow){
                case 1:
                    revise_arrow = 2;
                    break;
                case 2:
                    revise_arrow = 3;
                    break;
                case 3:
                    revise_arrow = 2;
                    break;
                default:
                    revise_arrow = 1;
                    break;
            }
            setSalesViewImage(revise_arrow);
            setViewSelector(sales_view);
        }else if(id==R.id.price_view_layout){
            // The price and shop tabs revert pending checks but, unlike the first two tabs, leave
            // the panel's visibility and menu highlight as they are.
            restDataView();
            int revise_arrow = showPriceImage;
            switch (revise_arrow){
                case 1:
                    revise_arrow = 2;
                    break;
                case 2:
                    revise_arrow = 3;
                    break;
                case 3:
                    revise_arrow = 2;
                    break;
                default:
                    revise_arrow = 1;
                    break;
            }
            setPriceViewImage(revise_arrow);
            setViewSelector(price_view);
        }else if(id==R.id.shop_view_layout){
            restDataView();
            int revise_arrow = showShopImage;
            switch (revise_arrow){
                case 1:
                    revise_arrow = 2;
                    break;
                case 2:
                    revise_arrow = 3;
                    break;
                case 3:
                    revise_arrow = 2;
                    break;
                default:
                    revise_arrow = 1;
                    break;
            }
            setShopViewImage(revise_arrow);
            setViewSelector(shop_view);
        }else if(id==R.id.filter_first_layout){
            // A tap on an already open menu, or on any menu while the panel is visible, only
            // reverts the pending checks and closes the panel.
            if(filterFirstLayout.isSelected() || popViewLayout.getVisibility()==View.VISIBLE){
                restDataView();
                closeSearchQiickView();
            }else{
                if(firstFilter!=null){
                    // A type-1 menu reloads at once. getSelectUrlParams rebuilds every menu
                    // fragment from the carried selections, then this menu's own fragment is
                    // emptied before the load.
                    if(firstFilter.getType()==1){
                        //不弹窗，直接搜索
                        getSelectUrlParams();
                        brandParams = "";
                        loadListData();
                        closeSearchQiickView();
                    }else{
                        // Opens the panel with this menu's options and marks its header, so the
                        // next tap on the header closes the panel.
                        filterFirstView();
                        filterFirstLayout.setSelected(true);
                    }
                }else{
                    // With no description yet, filterFirstView returns at once, but the header is
                    // still marked. The next tap on it then goes through the closing branch.
                    filterFirstView();
                    filterFirstLayout.setSelected(true);
                }
            }
        }else if(id==R.id.filter_second_layout){
            // Same flow as the first menu; the type-1 path empties sexParams.
            if(filterSecondLayout.isSelected() || popViewLayout.getVisibility()==View.VISIBLE){
                restDataView();
                closeSearchQiickView();
            }else{
                if(secondFilter!=null){
                    if(secondFilter.getType()==1){
                        //不弹窗，直接搜索
                        getSelectUrlParams();
                        sexParams = "";
                        loadListData();
                        closeSearchQiickView();
                    }else{
                        filterSecondView();
                        filterSecondLayout.setSelected(true);
                    }
                }else{
                    filterSecondView();
                    filterSecondLayout.setSelected(true);
                }
            }
        }else if(id==R.id.filter_third_layout){
            // Same flow as the first menu; the type-1 path empties colorParams.
            if(filterThirdLayout.isSelected() || popViewLayout.getVisibility()==View.VISIBLE){
                restDataView();
                closeSearchQiickView();
            }else{
                if(thirdFilter!=null){
                    if(thirdFilter.getType()==1){
                        //不弹窗，直接搜索
                        getSelectUrlParams();
                        colorParams = "";
                        loadListData();
                        closeSearchQiickView();
                    }else{
                        filterThirdView();
                        filterThirdLayout.setSelected(true);
                    }
                }else{
                    filterThirdView();
                    filterThirdLayout.setSelected(true);
                }
            }
        }else if(id==R.id.filter_four_layout){
            // Same flow as the first menu; the type-1 path empties biaokeParams.
            if(filterFourLayout.isSelected() || popViewLayout.getVisibility()==View.VISIBLE){
                restDataView();
                closeSearchQiickView();
            }else{
                if (fourFilter != null) {
                    if(fourFilter.getType()==1){
                        //不弹窗，直接搜索
                        getSelectUrlParams();
                        biaokeParams = "";
                        loadListData();
                        closeSearchQiickView();
                    }else{
                        filterFourView();
                        filterFourLayout.setSelected(true);
                    }
                }else{
                    filterFourView();
                    filterFourLayout.setSelected(true);
                }
            }
        }else if(id==R.id.confirm_view){
            // Confirm restarts at page 1, so the reload replaces the rows.
            currentPage = 1;
            // Only the first marked menu in order is applied. setXTitle turns its checked options
            // into the stored selection before the fragment is built from it.
            if(filterFirstLayout.isSelected()){
                if(firstFilter!=null){
                    setFirstTitle();
                    // URLs already in the path are skipped. With urlParams "/a/x" and checks x and
                    // y, brandParams becomes "/y", and the load extends the path to "/a/x/y".
                    brandParams = setUrlParams(firstFilter.getSelectParam());
                    loadListData();
                }
            }else if(filterSecondLayout.isSelected()){
                if(secondFilter !=null){
                    setSecondTitle();
                    sexParams = setUrlParams(secondFilter.getSelectParam());
                    loadListData();
                }
            }else if(filterThirdLayout.isSelected()){
                if(thirdFilter !=null){
                    setThirdTitle();
                    colorParams = setUrlParams(thirdFilter.getSelectParam());
                    loadListData();
                }
            }else if(filterFourLayout.isSelected()){
                if(fourFilter !=null){
                    setFourTitle();
                    biaokeParams = setUrlParams(fourFilter.getSelectParam());
                    loadListData();
                }
            }
            // Cleared after the load, so the next load rebuilds the path from the stored
            // fragments, paramVal and the selected URLs.
            urlParams = "";
            // Closing clears every header mark, so it has to come after the isSelected tests
            // above.
            closeSearchQiickView();
        }else if(id==R.id.rset_view){
            // Reverts the pending checks but keeps the panel open for new picks.
            restDataView();
        }else if(id==R.id.pop_listview_layout){
            restDataView();
            closeSearchQiickView();
        }
    }

    /**
     * Highlights one sort-tab label after clearing all four.
     */
    private void setViewSelector(View view) {
        rsetViewSelector();
        view.setSelected(true);
    }

    private void rsetViewSelector() {
        zonghe_view.setSelected(false);
        sales_view.setSelected(false);
        price_view.setSelected(false);
        shop_view.setSelected(false);
    }

    /**
     * Stores the first tab's state and maps it to an icon and an order digit: state 2 gives "1",
     * and states 1 and 3 give "0".
     */
    private void setZongHeViewImage(int showZongHeImage){
        this.showZongHeImage = showZongHeImage;

        if(this.showZongHeImage==1){
            zonghe_view_image.setImageResource(R.drawable.watch_product_main_list_price_normal);
            orderValuesFirst = "0";
        }else if(this.showZongHeImage==2){
            zonghe_view_image.setImageResource(R.drawable.watch_product_main_list_price_height);
            orderValuesFirst = "1";
        }else if(this.showZongHeImage==3){
            zonghe_view_image.setImageResource(R.drawable.watch_product_main_list_price_low);
            orderValuesFirst = "0";
        }
        // The page resets even when no reload follows. Only states 2 and 3 reload, and state 1 is
        // reached only through the default branch of the cycle.
        currentPage = 1;
        if(showZongHeImage==2 || showZongHeImage==3){
            loadListData();
        }
    }

    /**
     * Same mapping as setZongHeViewImage for the sales tab, writing the second order digit.
     */
    private void setSalesViewImage(int showSalesImage){
        this.showSalesImage = showSalesImage;

        if(this.showSalesImage==1){
            sales_view_image.setImageResource(R.drawable.watch_product_main_list_price_normal);
            orderValuesSecond = "0";
        }else if(this.showSalesImage==2){
            sales_view_image.setImageResource(R.drawable.watch_product_main_list_price_height);
            orderValuesSecond = "1";
        }else if(this.showSalesImage==3){
            sales_view_image.setImageResource(R.drawable.watch_product_main_list_price_low);
            orderValuesSecond = "0";
        }
        currentPage = 1;
        if(showSalesImage==2 || showSalesImage==3){
            loadListData();
        }
    }

    /**
     * Same mapping as setZongHeViewImage for the price tab, writing the third order digit.
     */
    private void setPriceViewImage(int showPriceImage){
        this.showPriceImage = showPriceImage;
        if(this.showPriceImage==1){
            price_view_image.setImageResource(R.drawable.watch_product_main_list_price_normal);
            orderValuesThird = "0";
        }else if(this.showPriceImage==2){
            price_view_image.setImageResource(R.drawable.watch_product_main_list_price_height);
            orderValuesThird = "1";
        }else if(this.showPriceImage==3){
            price_view_image.setImageResource(R.drawable.watch_product_main_list_price_low);
            orderValuesThird = "0";
        }
        currentPage = 1;
        if(showPriceImage==2 || showPriceImage==3){
            loadListData();
        }
    }

    /**
     * Same mapping as setZongHeViewImage for the shop tab, writing the fourth order digit.
     */
    private void setShopViewImage(int showShopImage){
        this.showShopImage = showShopImage;
        if(this.showShopImage==1){
            shop_view_image.setImageResource(R.drawable.watch_product_main_list_price_normal);
            orderValuesFourth = "0";
        }else if(this.showShopImage==2){
            shop_view_image.setImageResource(R.drawable.watch_product_main_list_price_height);
            orderValuesFourth = "1";
        }else if(this.showShopImage==3){
            shop_view_image.setImageResource(R.drawable.watch_product_main_list_price_low);
            orderValuesFourth = "0";
        }
        currentPage = 1;
        if(showShopImage==2 || showShopImage==3){
            loadListData();
        }
    }

    /**
     * Reverts the pending checks of the first marked menu in order; with no menu marked it does
     * nothing.
     */
    private void restDataView(){
        if(filterFirstLayout.isSelected()){
            restFirstData(false);
        }else if(filterSecondLayout.isSelected()){
            restSecondData(false);
        }else if(filterThirdLayout.isSelected()){
            restThirdData(false);
        }else if(filterFourLayout.isSelected()){
            restFourData(false);
        }
    }

    /**
     * Hands the options to ProductFilterUtil.restSelectParam, then either drops the stored
     * selection (isClearAll) or redraws the open adapter, and finally updates the label.
     */
    private void restFirstData(boolean isClearAll){
        if(firstFilter!=null) {
            ProductFilterUtil.restSelectParam(firstFilterBean);
            if (isClearAll) {//清空数据
                firstFilter.setSelectParam(null);
            } else {
                if (firstAdpter != null) {
                    firstAdpter.restView(firstFilterBean);
                }
            }
            // The label follows the selection stored at the last title refresh, not the pending
            // checks, so a confirmed choice keeps its hidden-arrow label after a reset.
            List<BrandItem> selectParamList = firstFilter.getSelectParam();
            if(selectParamList==null || selectParamList.size()==0){
                ProductFilterUtil.setSearchQuickText(filterFirstLayout, filterFirstText, firstFilter.getName(), true);
                filterFirstTextImage.setVisibility(View.VISIBLE);
            }else{
                String select_param = ProductFilterUtil.getSelectParam(selectParamList);
                ProductFilterUtil.setSearchQuickText(filterFirstLayout, filterFirstText, firstFilter.getName(), false);
                filterFirstTextImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as restFirstData for the second menu.
     */
    private void restSecondData(boolean isClearAll){
        if(secondFilter!=null) {
            ProductFilterUtil.restSelectParam(secondFilterBean);
            if (isClearAll) {//清空数据
                secondFilter.setSelectParam(null);
            } else {
                if (secondAdpter != null) {
                    secondAdpter.restView(secondFilterBean);
                }
            }
            List<BrandItem> selectParamList = secondFilter.getSelectParam();
            if(selectParamList==null || selectParamList.size()==0){
                ProductFilterUtil.setSearchQuickText(filterSecondLayout, filterSecondText, secondFilter.getName(), true);
                filterSecondTextImage.setVisibility(View.VISIBLE);
            }else{
                String select_param = ProductFilterUtil.getSelectParam(selectParamList);
                ProductFilterUtil.setSearchQuickText(filterSecondLayout, filterSecondText, secondFilter.getName(), false);
                filterSecondTextImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as restFirstData for the third menu.
     */
    private void restThirdData(boolean isClearAll){
        if(thirdFilter!=null) {
            ProductFilterUtil.restSelectParam(thirdFilterBean);
            if (isClearAll) {//清空数据
                thirdFilter.setSelectParam(null);
            } else {
                if (thirdAdpter != null) {
                    thirdAdpter.restView(thirdFilterBean);
                }
            }
            List<BrandItem> selectParamList = thirdFilter.getSelectParam();
            if(selectParamList==null || selectParamList.size()==0){
                ProductFilterUtil.setSearchQuickText(filterThirdLayout, filterThirdText, thirdFilter.getName(), true);
                filterThirdTextImage.setVisibility(View.VISIBLE);
            }else{
                String select_param = ProductFilterUtil.getSelectParam(selectParamList);
                ProductFilterUtil.setSearchQuickText(filterThirdLayout, filterThirdText, thirdFilter.getName(), false);
                filterThirdTextImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as restFirstData for the fourth menu.
     */
    private void restFourData(boolean isClearAll){
        if(fourFilter!=null) {
            ProductFilterUtil.restSelectParam(fourFilterBean);
            if (isClearAll) {//清空数据
                fourFilter.setSelectParam(null);
            } else {
                if (fourAdpter != null) {
                    fourAdpter.restView(fourFilterBean);
                }
            }
            List<BrandItem> selectParamList = fourFilter.getSelectParam();
            if(selectParamList==null || selectParamList.size()==0){
                ProductFilterUtil.setSearchQuickText(filterFourLayout, filterFourText, fourFilter.getName(), true);
                filterFourTextImage.setVisibility(View.VISIBLE);
            }else{
                String select_param = ProductFilterUtil.getSelectParam(selectParamList);
                ProductFilterUtil.setSearchQuickText(filterFourLayout, filterFourText, fourFilter.getName(), false);
                filterFourTextImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unmarks all menu headers and hides the panel.
     */
    private void closeSearchQiickView(){
        rsetSearchQuikView();
        popViewLayout.setVisibility(View.GONE);
    }

    /**
     * Unmarks the four menu headers, so restDataView and the confirm branch find no open menu.
     */
    private void rsetSearchQuikView(){
        filterFirstLayout.setSelected(false);
        filterSecondLayout.setSelected(false);
        filterThirdLayout.setSelected(false);
        filterFourLayout.setSelected(false);
    }

    /**
     * Opens the first menu's panel. It does nothing when the menu's description has not arrived.
     */
    private void filterFirstView() {
        if(firstFilter ==null){
            return;
        }
        firstFilterBean = firstFilter.getData();
        if(firstFilterBean!=null){
           // The panel height is scaled to the number of options.
           ProductFilterUtil.setPopListViewHeight(popRecyclerView,firstFilterBean.size());
        }

        List<BrandItem> selectParamList = firstFilter.getSelectParam();
        if(selectParamList!=null){
            // Marks the confirmed selection again on the options. The returned list replaces the
            // field because the adapter and click handler read the field.
            firstFilterBean = ProductFilterUtil.setSelectParam(firstFilterBean,selectParamList);
        }
        // Each option tap flips the item's selected flag in place; the change only reaches a
        // request on confirm.
        firstAdpter = new ProductMainFilterAdpter(firstFilterBean, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions past the end of the option list are ignored.
                if(firstFilterBean.size()>position) {
                    BrandItem item = firstFilterBean.get(position);
                    if(item!=null) {
                        boolean selected = item.isSelected();
                        firstFilterBean.get(position).setSelected(!selected);
                        firstAdpter.notifyItemChanged(firstFilterBean, position);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // The open menu's header gets the panel background before the panel is shown with this
        // adapter.
        filterFirstLayout.setBackgroundResource(R.drawable.product_search_quick_back);
        popViewLayout.setVisibility(View.VISIBLE);
        popRecyclerView.setAdapter(firstAdpter);
    }

    /**
     * Same as filterFirstView for the second menu.
     */
    private void filterSecondView() {
        if(secondFilter ==null){
            return;
        }
        secondFilterBean = secondFilter.getData();
        if(secondFilterBean!=null){
            ProductFilterUtil.setPopListViewHeight(popRecyclerView,secondFilterBean.size());
        }

        List<BrandItem> selectParamList = secondFilter.getSelectParam();
        if(selectParamList!=null){
            secondFilterBean = ProductFilterUtil.setSelectParam(secondFilterBean,selectParamList);
        }
        secondAdpter = new ProductMainFilterAdpter(secondFilterBean, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(secondFilterBean!=null && secondFilterBean.size()>position) {
                    BrandItem item = secondFilterBean.get(position);
                    if(item!=null) {
                        boolean selected = item.isSelected();
                        secondFilterBean.get(position).setSelected(!selected);
                        secondAdpter.notifyItemChanged(secondFilterBean, position);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        filterSecondLayout.setBackgroundResource(R.drawable.product_search_quick_back);
        popViewLayout.setVisibility(View.VISIBLE);
        popRecyclerView.setAdapter(secondAdpter);
    }

    /**
     * Same as filterFirstView for the third menu.
     */
    private void filterThirdView() {
        if(thirdFilter ==null){
            return;
        }
        thirdFilterBean = thirdFilter.getData();
        if(thirdFilterBean!=null){
            ProductFilterUtil.setPopListViewHeight(popRecyclerView,thirdFilterBean.size());
        }

        List<BrandItem> selectParamList = thirdFilter.getSelectParam();
        if(selectParamList!=null){
            thirdFilterBean = ProductFilterUtil.setSelectParam(thirdFilterBean,selectParamList);
        }
        thirdAdpter = new ProductMainFilterAdpter(thirdFilterBean, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(thirdFilterBean!=null && thirdFilterBean.size()>position) {
                    BrandItem item = thirdFilterBean.get(position);
                    if(item!=null) {
                        boolean selected = item.isSelected();
                        thirdFilterBean.get(position).setSelected(!selected);
                        thirdAdpter.notifyItemChanged(thirdFilterBean, position);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        filterThirdLayout.setBackgroundResource(R.drawable.product_search_quick_back);
        popViewLayout.setVisibility(View.VISIBLE);
        popRecyclerView.setAdapter(thirdAdpter);
    }

    /**
     * Same as filterFirstView for the fourth menu.
     */
    private void filterFourView(){
        if(fourFilter ==null){
            return;
        }
        fourFilterBean = fourFilter.getData();
        if(fourFilterBean!=null){
            ProductFilterUtil.setPopListViewHeight(popRecyclerView,fourFilterBean.size());
        }

        List<BrandItem> selectParamList = fourFilter.getSelectParam();
        if(selectParamList!=null){
            fourFilterBean = ProductFilterUtil.setSelectParam(fourFilterBean,selectParamList);
        }
        fourAdpter = new ProductMainFilterAdpter(fourFilterBean, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(fourFilterBean!=null && fourFilterBean.size()>position) {
                    BrandItem item = fourFilterBean.get(position);
                    if(item!=null) {
                        boolean selected = item.isSelected();
                        fourFilterBean.get(position).setSelected(!selected);
                        fourAdpter.notifyItemChanged(fourFilterBean, position);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        filterFourLayout.setBackgroundResource(R.drawable.product_search_quick_back);
        popViewLayout.setVisibility(View.VISIBLE);
        popRecyclerView.setAdapter(fourAdpter);
    }

    /**
     * Joins the URLs of the given items as "/u1/u2", skipping any URL already contained in
     * urlParams. Null or empty input gives "". With urlParams "/a" and URLs a, b, c, the result is
     * "/b/c".
     */
    private String setUrlParams(List<BrandItem> selectParam){
        String param = "";
        if(selectParam!=null && selectParam.size()>0){
            for (int i = 0;i<selectParam.size();i++) {
                BrandItem item = selectParam.get(i);
                String url = item.getUrl();
                if(!urlParams.contains(url)) {
                    String selectUrl = "/" + url;
                    param += selectUrl;
                }
            }
        }
        return param;
    }

    /**
     * Merges the confirmed selections of all four menus and the launch brands into one list, then
     * adds a URL-only item for each selected URL not found in it.
     */
    private void setFilterBrandItemList(){
        ArrayList<BrandItem> pramBrandItemList = new ArrayList<>();
        if(firstFilter!=null){
            List<BrandItem> selectParam = firstFilter.getSelectParam();
            if(selectParam!=null){
                pramBrandItemList.addAll(selectParam);
            }
        }
        if(secondFilter!=null){
            List<BrandItem> selectParam = secondFilter.getSelectParam();
            if(selectParam!=null){
                pramBrandItemList.addAll(selectParam);
            }
        }
        if(thirdFilter!=null){
            List<BrandItem> selectParam = thirdFilter.getSelectParam();
            if(selectParam!=null){
                pramBrandItemList.addAll(selectParam);
            }
        }
        if(fourFilter!=null){
            List<BrandItem> selectParam = fourFilter.getSelectParam();
            if(selectParam!=null){
                pramBrandItemList.addAll(selectParam);
            }
        }
        if(brandItemList!=null && brandItemList.size()>0){
            pramBrandItemList.addAll(brandItemList);
        }

        // value counts the entries with a URL that are passed before a match. With merged URLs [a,
        // b], a selected "c" ends the loop at 2, equal to the size, so an item for c is added; a
        // selected "a" breaks at 0 and adds nothing.
        for(int j=0;j<mSelectedParamsList.size();j++){
            BrandItem item2 = mSelectedParamsList.get(j);
            String url = item2.getUrl();
            if(!TextUtils.isEmpty(url)){
                int value = 0;
                for(int i=0;i<pramBrandItemList.size();i++){
                    BrandItem item = pramBrandItemList.get(i);
                    String url1 = item.getUrl();
                    if(!TextUtils.isEmpty(url1)){
                        if(url1.equals(url)){
                            break;
                        }
                        value+=1;
                    }
                }
                if(value==pramBrandItemList.size()){
                    BrandItem filter_relust_item = new BrandItem();
                    filter_relust_item.setUrl(url);
                    pramBrandItemList.add(filter_relust_item);

                }
            }
        }
    }

    /**
     * Removes from mSelectedParamsList every item whose URL equals a URL in the given list; empty
     * URLs never match.
     */
    private void removeSelectUrlParams(List<BrandItem> selectParamList){
        if(mSelectedParamsList!=null && mSelectedParamsList.size()>0 && selectParamList!=null && selectParamList.size()>0){
            for(int j=0;j<mSelectedParamsList.size();j++) {
                BrandItem item2 = mSelectedParamsList.get(j);
                String url2 = item2.getUrl();
                if(!TextUtils.isEmpty(url2)){
                    for(int i=0;i<selectParamList.size();i++){
                        BrandItem item = selectParamList.get(i);
                        String url = item.getUrl();
                        if(!TextUtils.isEmpty(url)){
                            if(url2.equals(url)){
                                mSelectedParamsList.remove(j);
                                // Removal shifts the next element into slot j, so j steps back to
                                // examine that slot on the next pass.
                                j=j-1;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the four filter strings from the selections the server reported for each menu.
     * A menu that is not set contributes nothing and leaves its string as it is.
     */
    private void getSelectUrlParams(){
        // With the path empty, setUrlParams below keeps every non-empty URL, so each fragment is
        // rebuilt in full.
        urlParams = "";
        currentPage = 1;
        List<BrandItem> selectUrlParam = firstFilter!=null ? firstFilter.getSelectUrlParam() : null;
        if(selectUrlParam!=null && selectUrlParam.size()>0){
            // Those URLs are taken out of the selected list first, so that loadListData does not
            // append them a second time through mSelectedParamsList.
            removeSelectUrlParams(selectUrlParam);
            brandParams = setUrlParams(selectUrlParam);
        }
        List<BrandItem> selectUrlParam1 = secondFilter!=null ? secondFilter.getSelectUrlParam() : null;
        if(selectUrlParam1!=null && selectUrlParam1.size()>0){
            removeSelectUrlParams(selectUrlParam1);
            sexParams = setUrlParams(selectUrlParam1);
        }
        List<BrandItem> selectUrlParam2 = thirdFilter!=null ? thirdFilter.getSelectUrlParam() : null;
        if(selectUrlParam2!=null && selectUrlParam2.size()>0){
            removeSelectUrlParams(selectUrlParam2);
            colorParams = setUrlParams(selectUrlParam2);
        }
        List<BrandItem> selectUrlParam3 = fourFilter!=null ? fourFilter.getSelectUrlParam() : null;
        if(selectUrlParam3!=null && selectUrlParam3.size()>0){
            removeSelectUrlParams(selectUrlParam3);
            biaokeParams = setUrlParams(selectUrlParam3);
        }
    }

    /**
     * Receives brand-filter events on the main thread. Only launch modes 0 and 1 react: the
     * filters are replaced by the event's list and page 1 is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchBrandFilterEventBus(WatchBrandFilterEventBus event){
        if(comeFrom==0 || comeFrom == 1) {
            if (event != null) {
                ArrayList<BrandItem> itemList = event.getBrandItemList();
                if(itemList!=null) {
                    // A non-null list starts the filters afresh: all fragments, paramVal and the
                    // path are emptied, so the next load builds the path from the event's list
                    // alone.
                    brandParams = "";
                    sexParams = "";
                    colorParams = "";
                    biaokeParams = "";
                    paramVal = "";
                    urlParams = "";
                    currentPage = 1;
                    // clear() empties the old list object, which may be the one handed to
                    // showSelectedData, before the field is pointed at the event's list.
                    mSelectedParamsList.clear();
                    // Launch mode 1 keeps the launch brands; mode 0 drops them.
                    if(comeFrom != 1){
                        brandItemList.clear();
                    }
                    // The event's list is kept by reference, so removals in removeSelectUrlParams
                    // also change it.
                    mSelectedParamsList = itemList;
                }
                // ckarrnum is replaced even when the event carries no list, and it goes out with
                // the reload below.
                ckarrnum = event.getSelectedMsg();
                // Reloads with the new state and closes any open panel.
                loadListData();
                closeSearchQiickView();
            }
        }
    }
}
