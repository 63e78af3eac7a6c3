/*
 * Shows the goods found for one search keyword as a paged list that four toggle tabs can re-sort.
 * The keyword arrives through the arguments set in newInstance and is read in prepare. initView
 * binds the tabs, the refresh layout and the recycler, and initLoad sends the first request. Every
 * request goes through requestData, which packs the four tab flags and currentPage into one
 * presenter call. Replies come back to showSearchResultProductListEntity, which replaces or
 * appends rows and sets the footer. Tab clicks, pull-to-refresh and load-more each change
 * currentPage or the flags and then call requestData, so those fields are the state they share.
 */
package com.oblefen.zhongtui.user.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.oblefen.zhongtui.user.ModularHome.fragment.HomeBaseFragment;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.search.adapter.SearchResultProductListRecyclerAdapter;
import com.oblefen.zhongtui.user.search.control.SearchResultProductListControl;
import com.oblefen.zhongtui.user.search.model.SearchResultProductListModel;
import com.oblefen.zhongtui.user.search.presenter.SearchResultProductListPresenter;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewStateUtils;
import com.oblefen.zhongtui.user.widget.recyleview.view.LoadingFooter;
import com.tellera.lib.view.DataStatusView;
import com.tellera.lib.view.WrapRecyclerView;
import com.tellera.lib.view.smartrefreshlayout.SmartRefreshLayout;
import com.tellera.lib.view.smartrefreshlayout.layout.api.RefreshLayout;
import com.tellera.lib.view.smartrefreshlayout.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultGoodsListFragment extends HomeBaseFragment<SearchResultProductListPresenter, SearchResultProductListModel> implements View.OnClickListener, SearchResultProductListControl.View,
        OnRefreshLoadMoreListener{

    /**
     * Each of the four sort tabs (zonghe, sales, price, shop) has a clickable layout, a label and
     * an arrow image, all bound in initView; only the layouts get click listeners and only the
     * images ever change.
     */
    private LinearLayout zonghe_view_layout;
    private TextView zonghe_view;
    private ImageView zonghe_view_image;
    private LinearLayout sales_view_layout;
    private TextView sales_view;
    private ImageView sales_view_image;
    private LinearLayout price_view_layout;
    private TextView price_view;
    private ImageView price_view_image;
    private LinearLayout shop_view_layout;
    private TextView shop_view;
    private ImageView shop_view_image;

    private SmartRefreshLayout mRefreshLayout;
    private SearchResultProductListRecyclerAdapter mSearchResultProductListRecyclerAdapter;
    private WrapRecyclerView mRecyclerView;

    private String keywords;
    private String searchType;
    private String ckarrnum;

    protected LRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Backing list handed to the adapter in initView; later rows are replaced or appended through
     * the adapter's setData and addData.
     */
    protected ArrayList<GoodsItem> mList = new ArrayList<>();


    // 当前的页数
    private int currentPage = 1;

    /**
     * Stores the keyword and search type under the keys "keywords" and "searchType", the same keys
     * prepare reads back.
     */
    public static SearchResultGoodsListFragment newInstance(String keywords, String searchType) {
        SearchResultGoodsListFragment fragment = new SearchResultGoodsListFragment();
        Bundle args = new Bundle();

        args.putString("keywords", keywords);
        args.putString("searchType",searchType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here in onCreate, so initView can find its views through
        // getContentView.
        setContentView(R.layout.search_result_product_list_view_layout);
    }


    @Override
    public void prepare() {
        // Without arguments, keywords stays null and the request goes out with no keyword
        // parameter, because the model skips empty values.
        if (getArguments() != null) {
            keywords = getArguments().getString("keywords");
            searchType = getArguments().getString("searchType");
        }
    }

    @Override
    public void initView() {
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }

        zonghe_view_layout = contentView.findViewById(R.id.zonghe_view_layout);
        zonghe_view = contentView.findViewById(R.id.zonghe_view);
        zonghe_view_image = contentView.findViewById(R.id.zonghe_view_image);

        sales_view_layout = contentView.findViewById(R.id.sales_view_layout);
        sales_view = contentView.findViewById(R.id.sales_view);
        sales_view_image = contentView.findViewById(R.id.sales_view_image);

        price_view_layout = contentView.findViewById(R.id.price_view_layout);
        price_view = contentView.findViewById(R.id.price_view);
        price_view_image = contentView.findViewById(R.id.price_view_image);

        shop_view_layout = contentView.findViewById(R.id.shop_view_layout);
        shop_view = contentView.findViewById(R.id.shop_view);
        shop_view_image = contentView.findViewById(R.id.shop_view_image);


        mDataStatusView = contentView.findViewById(R.id.mDataStatusView);

        mRefreshLayout = contentView.findViewById(R.id.rl_status_refresh);
        // The fragment handles both pull-to-refresh and load-more itself, through onRefresh and
        // onLoadMore.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is built over mList, the same list object this fragment holds.
        mSearchResultProductListRecyclerAdapter = new SearchResultProductListRecyclerAdapter(getActivity(), mList);


        mRecyclerView.setAdapter(mSearchResultProductListRecyclerAdapter);

        }

    @Override
    public void initListener() {
        // All four tab layouts send their clicks to onClick, which picks the tab by view id.
        zonghe_view_layout.setOnClickListener(this);
        sales_view_layout.setOnClickListener(this);
        price_view_layout.setOnClickListener(this);
        shop_view_layout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新适配器

        if(mSearchResultProductListRecyclerAdapter != null){
            // Redraws the rows from the adapter's current data when the fragment comes back into
            // view; no new request is made.
            mSearchResultProductListRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initLoad() {
        // The first load uses page 1 and the default sort string "0000".
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {

            // Any flag left empty is reset to "0", so the sort string always has four characters,
            // one per tab in the order overall, sales, price, shop.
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

            // Example: with only the price tab toggled on, this gives "0010".
            orderValues = orderValuesFirst + orderValuesSecond + orderValuesThird + orderValuesFourth;

            // The page number is sent as a string, for example "2".
            mPresenter.getSearchResultProductListData(keywords, orderValues, currentPage + "",ckarrnum);

        }
    }

    @Override
    public void onRequestError() {
        super.onRequestError();
        // Undoes the increment made in onLoadMore, so the next load-more asks for the same page
        // again; page 1 is never lowered.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void showSearchResultProductListEntity(HashMap dataHashMap) {
        // Both the refresh spinner and the load-more spinner are stopped, whichever of them
        // started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mDataStatusView.setVisibility(View.GONE);

        // Stays true unless the reply holds a non-empty "data" list; the end of the method uses it
        // to decide whether to show the empty state.
        boolean isMainThreadEmpty = true;
        if(dataHashMap != null && dataHashMap.size() > 0){

            if(dataHashMap.containsKey("data")){
                ArrayList<GoodsItem> dataList = (ArrayList<GoodsItem>) dataHashMap.get("data");
                if(dataList != null && dataList.size() > 0){

                    isMainThreadEmpty = false;
                    // Page 1 (the first load, a refresh or a tab change) replaces the rows; later
                    // pages are appended.
                    if (currentPage == 1) {

                        mSearchResultProductListRecyclerAdapter.setData(dataList);

                    } else {

                        mSearchResultProductListRecyclerAdapter.addData(dataList);

                    }
                }

                // Without a "totalPage" entry the result counts as a single page, so load-more is
                // switched off.
                int totalPage = 1;
                if(dataHashMap.containsKey("totalPage")){
                    // Example: with totalPage 3, pages 1 and 2 keep load-more on, and page 3 shows
                    // the end footer.
                    totalPage = (int)dataHashMap.get("totalPage");
                }
                // 如果当前第几页大于或等于规定的最大页数了，就获取不到更多数据了
                if(currentPage >= totalPage){
                    setHasMoreDate(false);
                    mRefreshLayout.setNoMoreData(true);
                }else{
                    setHasMoreDate(true);
                    mRefreshLayout.setNoMoreData(false);
                }


            }else{

                // A reply with no "data" key leaves the rows and the no-more-data setting as they
                // were and only resets the footer.
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);

            }




        }else{
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        }


        // Only an empty first page shows the no-content view and clears the list; an empty later
        // page keeps the rows already shown.
        if(currentPage == 1 && isMainThreadEmpty){
            mDataStatusView.setVisibility(View.VISIBLE);
            mDataStatusView.setStatus(DataStatusView.Status.NOCONTENT);
            mSearchResultProductListRecyclerAdapter.setData(new ArrayList<GoodsItem>());
        }


    }

    /**
     * The footer shows the normal state while more pages exist and the end state otherwise.
     */
    private void setHasMoreDate(boolean isHasNext){

        if(isHasNext){
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        } else {
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
        }
    }

    // 设置排序
    private String orderValues = "0000";
    /**
     * Each flag is "0" or "1"; the tab methods toggle them, and requestData joins them into
     * orderValues.
     */
    private String orderValuesFirst = "0";  //综合
    private String orderValuesSecond = "0"; //销量
    private String orderValuesThird = "0";  //价格
    private String orderValuesFourth = "0"; //店铺

    @Override
    public void onClick(View view) {

            // The tabs toggle independently, so several flags can be "1" at once, for example
            // "1100" after tapping overall and then sales.
            switch (view.getId()) {
                case R.id.zonghe_view_layout:
                    setZongHeViewImage(showZongHeImage);
                    break;
                case R.id.sales_view_layout:
                    setSalesViewImage(showSalesImage);
                    break;
                case R.id.price_view_layout:
                    setPriceViewImage(showPriceImage);
                    break;
                case R.id.shop_view_layout:
                    setShopViewImage(showShopImage);
                    break;
            }

    }

    /**
     * Toggle state per tab: 0 means the next tap turns that tab's flag on, 1 means the next tap
     * turns it off.
     */
    private int showZongHeImage = 0;
    private int showSalesImage = 0;
    private int showPriceImage = 0;
    private int showShopImage = 0;

    /**
     * Flips the overall tab. From state 0 it sets the flag to "1" and shows the low arrow, from
     * state 1 it sets "0" and the high arrow, and then it reloads from page 1 with the new sort.
     */
    private void setZongHeViewImage(int isFilterViewZongHeShow) {

        if(isFilterViewZongHeShow == 0){

            showZongHeImage = 1;
            orderValuesFirst = "1";
            zonghe_view_image.setImageResource(R.drawable.watch_product_main_list_price_low);

        }else if(isFilterViewZongHeShow == 1){

            showZongHeImage = 0;
            orderValuesFirst = "0";
            zonghe_view_image.setImageResource(R.drawable.watch_product_main_list_price_height);

        }

        // Going back to page 1 makes the reply replace the list instead of being appended to it.
        currentPage = 1;
        requestData();
    }

    /**
     * Same toggle as the overall tab, driving the second character of the sort string.
     */
    private void setSalesViewImage(int isFilterViewSalesImageShow) {

        if(isFilterViewSalesImageShow == 0){

            showSalesImage = 1;
            orderValuesSecond = "1";
            sales_view_image.setImageResource(R.drawable.watch_product_main_list_price_low);

        }else if(isFilterViewSalesImageShow == 1){

            showSalesImage = 0;
            orderValuesSecond = "0";
            sales_view_image.setImageResource(R.drawable.watch_product_main_list_price_height);

        }


        currentPage = 1;
        requestData();
    }

    /**
     * Same toggle, driving the third character of the sort string.
     */
    private void setPriceViewImage(int isFilterViewPriceImageShow) {

        if(isFilterViewPriceImageShow == 0){

            showPriceImage = 1;
            orderValuesThird = "1";
            price_view_image.setImageResource(R.drawable.watch_product_main_list_price_low);

        }else if(isFilterViewPriceImageShow == 1){

            showPriceImage = 0;
            orderValuesThird = "0";
            price_view_image.setImageResource(R.drawable.watch_product_main_list_price_height);

        }


        currentPage = 1;
        requestData();
    }

    /**
     * Same toggle, driving the fourth character of the sort string.
     */
    private void setShopViewImage(int isFilterViewShopImageShow) {

        showShopImage = isFilterViewShopImageShow;

        if(isFilterViewShopImageShow == 0){

            showShopImage = 1;
            orderValuesFourth = "1";
            shop_view_image.setImageResource(R.drawable.watch_product_main_list_price_low);

        }else if(isFilterViewShopImageShow == 1){

            showShopImage = 0;
            orderValuesFourth = "0";
            shop_view_image.setImageResource(R.drawable.watch_product_main_list_price_height);

        }

        currentPage = 1;
        requestData();

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh reloads page 1 with the current sort flags.
        currentPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is incremented before the request; onRequestError rolls it back if the request
        // fails.
        currentPage++;
        requestData();


    }
}
