/*
 * Shows the user's shopping cart, with a two-column grid of recommended goods below it, and keeps
 * a running count and price total for the rows flagged as selected. Cart rows are requested
 * through the presenter and drawn when showGoodsCartListEntity runs. The recommended list and the
 * three row actions (quantity change, selection toggle, delete) are posted from here with
 * NetContent, parsed in an RxJava map step, and handled on the main thread. Every action reads and
 * writes the cart adapter's list, which is the shared state, and calculationGoodsPriceAndNum then
 * rebuilds the totals while checkedAllGoodsStatus keeps the select-all icon in step. Settlement
 * packs the selected rows into a JSON array and opens order confirmation; settlement and
 * select-all send a signed-out user to phone login instead.
 */
package com.oblefen.zhongtui.user.ModularMall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.ModularMall.adapter.GoodsCartListRecyclerAdapter;
import com.oblefen.zhongtui.user.ModularMall.adapter.GoodsHotListRecyclerAdapter;
import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsCartListControl;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsCartListModel;
import com.oblefen.zhongtui.user.ModularMall.parse.ParseGoodsUtil;
import com.oblefen.zhongtui.user.ModularMall.presenter.GoodsCartListPresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.widget.recyleview.NewsRecycleView;
import com.oblefen.zhongtui.user.widget.recyleview.SlideRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.animator.DeleteItemAnimator;
import com.oblefen.zhongtui.user.widget.recyleview.interfaces.OnItemClickListener;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.FullyGridLayoutManager;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.kongzue.baseokhttp.util.Parameter;
import com.tellera.lib.view.DataStatusView;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:    购物车列表
 */
public class GoodsMyCartListActivity extends BaseMVPActivity<GoodsCartListPresenter, GoodsCartListModel>
	implements GoodsCartListControl.View, View.OnClickListener {

    /**
     * Tapping this bar starts settlement; onClick handles it under its view id.
     */
    private LinearLayout goods_settlement_layout;
    /**
     * Only calculationGoodsPriceAndNum writes this text. The view also gets the shared click
     * listener, but onClick has no case for its id.
     */
    private TextView goods_total_price;
    /**
     * Selected-item count, filled in through the mall_goods_confirm_total_num format string.
     */
    private TextView goods_total_num;
    /**
     * Cart list. Its scroll listener pages the hot grid below, not the cart itself, which always
     * loads whole.
     */
    private SlideRecyclerView mSlideRecyclerView;
    /**
     * Holds the cart rows. Its getGoodsItemList is the list that every action, total and
     * settlement step reads, so the adapter is the reference for what is on screen.
     */
    private GoodsCartListRecyclerAdapter mGoodsCartListRecyclerAdapter;
    /**
     * Wraps the cart adapter for the LRecyclerView and carries the row click listener that opens
     * goods detail.
     */
    protected LRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Empty-cart placeholder. Each cart reply hides it first, and setGoodsListData shows it again
     * when no rows come back.
     */
    private DataStatusView mDataStatusView;
    private ImageView back;
    private TextView title;
    /**
     * Select-all icon. Everywhere in this class, its drawable and checkedAllGoodsStatus are
     * changed together, so the two always agree.
     */
    private ImageView goods_check_all_status;

    /**
     * Paging counter for the hot list: its response replaces the adapter's data when it is 1 and
     * appends when it is above 1. onBottom raises it and onRefresh resets it. Cart reloads always
     * replace the cart list.
     */
    private int currentPage = 1;

    /**
     * Starts as the list handed to the cart adapter. Each action method overwrites it with the
     * adapter's current list before use.
     */
    protected ArrayList<GoodsItem> mGoodsItemList = new ArrayList<>();
    /**
     * Backing list handed to the hot adapter; later hot replies go through the adapter's setData
     * and addData.
     */
    protected ArrayList<GoodsItem> mHotGoodsItemList = new ArrayList<>();
    /**
     * True while the select-all icon shows selected. onClick reads it to decide whether the next
     * tap selects every row or clears them all.
     */
    private boolean checkedAllGoodsStatus = false;

    /**
     * Container of the recommended section, which requestHotData may hide.
     */
    private RelativeLayout hotGoodsLayout;
    /**
     * Two-column grid of recommended goods; it has no scroll listener of its own.
     */
    private NewsRecycleView mNewsRecycleView;
    private GoodsHotListRecyclerAdapter mGoodsHotListRecyclerAdapter;
    /**
     * Wraps the hot adapter and carries the click listener that opens goods detail.
     */
    protected LRecyclerViewAdapter recyclerViewAdapterHot;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. initView must bind the views and build the adapters before the
        // requests, whose replies write into them, and before setListener, which attaches
        // listeners to those adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_cart_list_layout);
        prePare();
        initView();
        requestData();
        requestHotData();
        setListener();
    }

    /**
     * 准备
     */
    private void prePare() {
        // Light grey status bar, with dark icons so they stay visible against it.
        Eyes.setStatusBarColor(GoodsMyCartListActivity.this, this.getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(GoodsMyCartListActivity.this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
     * Lets onResume skip the first resume, because onCreate has already asked for the cart.
     */
    private boolean isFirstInto = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as coming back from goods detail, order confirmation or login,
        // reload the cart so quantities and flags match the server. The hot list is not asked for
        // again here.
        if(!isFirstInto) {
            requestData();
        }
        isFirstInto = false;
    }

    /**
     * 初始化界面控件、数据
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        // The shared title bar is hidden by default, so it is made visible and given the cart
        // heading.
        title.setVisibility(View.VISIBLE);
        title.setText("购物车");

        goods_check_all_status = (ImageView) findViewById(R.id.goods_check_all_status);
        goods_total_price = (TextView) findViewById(R.id.goods_total_price);
        goods_total_num = (TextView) findViewById(R.id.goods_total_num);
        goods_settlement_layout = (LinearLayout) findViewById(R.id.goods_settlement_layout);

        mDataStatusView = (DataStatusView) findViewById(R.id.mDataStatusView);
        mSlideRecyclerView = findViewById(R.id.mSlideRecyclerView);
        mNewsRecycleView = (NewsRecycleView) findViewById(R.id.mNewsRecycleView);
        hotGoodsLayout = (RelativeLayout)findViewById(R.id.hotGoodsLayout);


        // The cart rows stack vertically. Pull refresh is turned off on both lists, and the cart
        // list gets a delete item animator.
        LinearLayoutManager mLinearLayoutManager=new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        mSlideRecyclerView.setLayoutManager(mLinearLayoutManager);
        mGoodsCartListRecyclerAdapter = new GoodsCartListRecyclerAdapter(this, mGoodsItemList);

        recyclerViewAdapter = new LRecyclerViewAdapter(GoodsMyCartListActivity.this, mGoodsCartListRecyclerAdapter);
        mSlideRecyclerView.setAdapter(recyclerViewAdapter);
        mSlideRecyclerView.setPullRefreshEnabled(false);
        mSlideRecyclerView.setItemAnimator(new DeleteItemAnimator());

        // Two columns for the recommended goods.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 2);
        mNewsRecycleView.setLayoutManager(layoutManager);
        mGoodsHotListRecyclerAdapter = new GoodsHotListRecyclerAdapter(this, mHotGoodsItemList);
        recyclerViewAdapterHot = new LRecyclerViewAdapter(GoodsMyCartListActivity.this, mGoodsHotListRecyclerAdapter);
        mNewsRecycleView.setAdapter(recyclerViewAdapterHot);
        mNewsRecycleView.setPullRefreshEnabled(false);
    }

    /**
     * Asks the presenter for the cart and does nothing while mPresenter is null. The rows reach
     * the screen when showGoodsCartListEntity runs.
     */
    private void requestData() {
        // 请求接口
        if (mPresenter != null) {
            mPresenter.getGoodsCartListData("");
        }
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Each of these views routes to onClick, which switches on the view id.
        back.setOnClickListener(this);
        goods_check_all_status.setOnClickListener(this);
        goods_total_price.setOnClickListener(this);
        goods_settlement_layout.setOnClickListener(this);

        // 商品加减操作监听
        mGoodsCartListRecyclerAdapter.setOnChangeGoodsNumClickLister(new GoodsCartListRecyclerAdapter.OnChangeGoodsNumClickLister() {
            @Override
            public void onChangeGoodsNumClick(View view, int position) {
                // decreased is true only for the decrease button; any other view id counts as an
                // increase. The row is redrawn at once, before the server answers.
                changeCartListGoodsNumMessage(position, view.getId() == R.id.goods_num_decrease);
                mGoodsCartListRecyclerAdapter.notifyItemChanged(position);
            }
        });

        // 商品选择、没有选择监听
        mGoodsCartListRecyclerAdapter.setOnChangeStatusClickListener(new GoodsCartListRecyclerAdapter.OnChangeStatusClickLister() {
            @Override
            public void onChangeStatusClick(View view, int position) {
                // Sends the row's current flag, refreshes the select-all icon and the totals, then
                // redraws this row without waiting for the reply.
                changeCartListGoodsStatusMessage(position);
                mGoodsCartListRecyclerAdapter.notifyItemChanged(position);
            }
        });


        mGoodsCartListRecyclerAdapter.setOnDeleteClickListener(new GoodsCartListRecyclerAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View view, int position) {
                // The row is removed only later, by the delete reply. This redraw only refreshes
                // the tapped row in the meantime.
                delCartListGoodsMessage(position);
                mGoodsCartListRecyclerAdapter.notifyItemChanged(position);
            }
        });

        recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The local list shadows the field. An out-of-range position, a null row or a row
                // without a goods code is ignored; otherwise the goods detail screen opens with
                // that code.
                ArrayList<GoodsItem> mGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
                if(mGoodsItemList != null && mGoodsItemList.size() > position) {
                    GoodsItem mGoodsItem = mGoodsItemList.get(position);
                    if(mGoodsItem == null) return;
                    String mManCode = mGoodsItem.getGoodsCode();
                    if(TextUtils.isEmpty(mManCode)) return;

                    GoodsContentActivity.startGoodsContentActivity(GoodsMyCartListActivity.this, mManCode);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // 推荐列表监听（最热式样）
        recyclerViewAdapterHot.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same guards as the cart click, applied to the hot adapter's list.
                ArrayList<GoodsItem> mGoodsItemList = mGoodsHotListRecyclerAdapter.getGoodsItemList();
                if(mGoodsItemList != null && mGoodsItemList.size() > position) {
                    GoodsItem mGoodsItem = mGoodsItemList.get(position);
                    if(mGoodsItem == null) return;
                    String mManCode = mGoodsItem.getGoodsCode();
                    if(TextUtils.isEmpty(mManCode)) return;

                    GoodsContentActivity.startGoodsContentActivity(GoodsMyCartListActivity.this, mManCode);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Scrolling the cart list, not the hot grid, is what pages the recommended goods.
        mSlideRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onRefresh() {
                // Goes back to page one, whose reply replaces the hot data instead of appending.
                currentPage = 1;
                requestHotData();
            }

            @Override
            public void onBottom() {
                // The counter is raised before the request. The empty error consumer leaves it
                // raised if the call fails, so the next bottom reached asks for the page after.
                currentPage++;
                requestHotData();
            }

            @Override
            public boolean onHeaderStartPullDown() {
                return false;
            }
        });

    }

    // 请求热门数据
    @SuppressLint("CheckResult")
    private void requestHotData() {
        // An exception while the request is being built is swallowed, and then no request is sent.
        try {
            String url = MallAccessor.getCartListHotGoodsUrl("");
            Parameter params = new Parameter();
            // The literal is never empty, so every request carries type=cart. In the same way,
            // currentPage always turns into a non-empty string and is always sent.
            if (!TextUtils.isEmpty("cart")) {
                params.put("type", "cart");
            }
            // idcode is added only when the app holds a non-empty one.
            if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                params.add("idcode", AppInfoManager.getInstance().idCode);
            }
            if (!TextUtils.isEmpty(currentPage + "")) {
                params.put("currentPage", currentPage + "");
            }

            // The raw reply body is parsed in map, then observeOn moves the subscriber to the main
            // thread because it touches views.
            NetContent.httpPostRX(url, params)
                    // 数据处理，生成model
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String url) throws Exception {
                            // A null body becomes an empty map, which the subscriber treats like
                            // a missing list and hides the hot section.
                            HashMap maps = new HashMap<>();
                            if (url == null) {
                                return maps;
                            }
                            maps = ParseGoodsUtil.parseHotGoodsListData(url);

                            return maps;
                        }
                    })
                    // 数据处理完成后，更新UI
                    .observeOn(AndroidSchedulers.mainThread())
                    // 订阅model，根据model更新UI
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap map) throws Exception {
                            // A null or empty map or a missing "list" key hides the whole hot
                            // section, whatever page was asked for; an empty list hides it only on
                            // the first page. Nothing in this class makes it visible again.
                            if(map != null && map.size() > 0) {
                                if(map.containsKey("list")) {
                                    // This is an unchecked cast. If the parser stored anything
                                    // else under list, the exception goes to the empty error
                                    // consumer and the section stays as it was.
                                    ArrayList<GoodsItem> mTempGoodsItemList = (ArrayList<GoodsItem>) map.get("list");
                                    if(mTempGoodsItemList != null && mTempGoodsItemList.size() > 0) {
                                        // Example: page 1 returning 10 items sets 10 rows; after
                                        // onBottom, page 2 with 10 more appends to give 20.
                                        if(currentPage == 1) {
                                            mGoodsHotListRecyclerAdapter.setData(mTempGoodsItemList);
                                        } else {
                                            mGoodsHotListRecyclerAdapter.addData(mTempGoodsItemList);
                                        }
                                    } else if(currentPage == 1) {
                                        hotGoodsLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    hotGoodsLayout.setVisibility(View.GONE);
                                }
                            } else {
                                hotGoodsLayout.setVisibility(View.GONE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                        }
                    });
        } catch (Exception e) {
        }
    }

    // 商品数量改变
    @SuppressLint("CheckResult")
    private void changeCartListGoodsNumMessage(int position, final boolean decreased) {
        // Any exception in building the request ends the method quietly, without a request.
        try {
            // Take the adapter's current list so that position indexes the rows the user sees.
            mGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
            if(mGoodsItemList != null && mGoodsItemList.size() > position) {
                GoodsItem goodsItem = mGoodsItemList.get(position);
                String mGoodsCode = goodsItem.getGoodsCode();
                String mUCode = goodsItem.getShopcartCode();
                // mJdnums is read at tap time and sent as jdnums. If the server refuses or the
                // call fails, it is handed back with decreased to undoGoodsNumChange.
                String mJdnums = goodsItem.getGoodsNums();
                // A row missing its goods code, shopcart code or quantity returns here, and no
                // request is made.
                if(TextUtils.isEmpty(mGoodsCode)
                            || TextUtils.isEmpty(mUCode)
                            || TextUtils.isEmpty(mJdnums)) return;
                String url = MallAccessor.getChangeCartGoodsNumUrl("");
                Parameter params = new Parameter();
                if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                    params.add("idcode", AppInfoManager.getInstance().idCode);
                }

                // mcode is sent only when getUserMCode returns a non-empty code.
                String usermcode = UserInfoManager.getUserMCode();

                if (!TextUtils.isEmpty(usermcode)) {
                    params.put("mcode", usermcode);
                }
                if (!TextUtils.isEmpty(mGoodsCode)) {
                    params.add("goodcode", mGoodsCode);
                }

                if (!TextUtils.isEmpty(mUCode)) {
                    params.add("shopcartcode", mUCode);
                }

                if (!TextUtils.isEmpty(mJdnums)) {
                    params.add("jdnums", mJdnums);
                }
                NetContent.httpPostRX(url, params)
                        // 数据处理，生成model
                        .map(new Function<String, HashMap>() {
                            @Override
                            public HashMap apply(String url) throws Exception {
                                HashMap maps = new HashMap<>();
                                if (url == null) {
                                    return maps;
                                }
                                maps = ParseGoodsUtil.parseChangeCartGoodsNumData(url);
                                return maps;
                            }
                        })
                        // 数据处理完成后，更新UI
                        .observeOn(AndroidSchedulers.mainThread())
                        // 订阅model，根据model更新UI
                        .subscribe(new Consumer<HashMap>() {
                            @Override
                            public void accept(HashMap mHashMap) throws Exception {
                                // Status 200 keeps the new quantity. Any other status shows the
                                // server msg, if there is one, and restores. A reply without a
                                // status key neither restores nor shows a toast.
                                if(mHashMap != null && mHashMap.size() > 0) {
                                    if(mHashMap.containsKey("status")) {
                                        // The parser is expected to store status as an Integer.
                                        // Any other type throws inside the subscriber, and RxJava
                                        // routes that to the error consumer, which restores the
                                        // quantity.
                                        int status = (int)mHashMap.get("status");
                                        if(status != 200) {
                                            if(mHashMap.containsKey("msg")) {
                                                String msg = (String)mHashMap.get("msg");
                                                if(!TextUtils.isEmpty(msg)) {
                                                    ToastUtils.showInCenter(MAppliction.getInstance(), msg);
                                                }
                                            }

                                            // 数量恢复
                                            mGoodsCartListRecyclerAdapter.undoGoodsNumChange(goodsItem, mJdnums, decreased);
                                        }
                                    }

                                } else {
                                    // A null or empty map means the body was missing or nothing
                                    // was parsed from it.
                                    ToastUtils.showInCenter(MAppliction.getInstance(), "服务器错误！");

                                    // 数量恢复
                                    mGoodsCartListRecyclerAdapter.undoGoodsNumChange(goodsItem, mJdnums, decreased);
                                }
                                // Totals are rebuilt after every parsed reply, including ones
                                // whose quantity was restored.
                                calculationGoodsPriceAndNum();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // Transport failures, and exceptions thrown inside the success
                                // consumer, land here and also restore the quantity.
                                ToastUtils.showInCenter(MAppliction.getInstance(), "服务器错误！");

                                // 数量恢复
                                mGoodsCartListRecyclerAdapter.undoGoodsNumChange(goodsItem, mJdnums, decreased);
                                calculationGoodsPriceAndNum();
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    // 商品选择、没有选择切换
    @SuppressLint("CheckResult")
    private void changeCartListGoodsStatusMessage(int position) {
        try {
            mGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
            if(mGoodsItemList != null && mGoodsItemList.size() > position) {
                GoodsItem goodsItem = mGoodsItemList.get(position);
                // Both the goods code and the flag must be present, or nothing is counted or sent.
                String mGoodsCode = goodsItem.getGoodsCode();
                String isselected = goodsItem.getIsselected();
                if(TextUtils.isEmpty(mGoodsCode) || TextUtils.isEmpty(isselected)) return;

                int mSelectedNum = 0;

                // Example: three rows flagged 1, 1, 0 give 2, which is not all of them, so the
                // icon shows unselected; flags 1, 1, 1 show it as selected.
                for(int i = 0; i < mGoodsItemList.size(); i++) {
                    GoodsItem mGoodsItem = mGoodsItemList.get(i);
                    String isselected2 = mGoodsItem.getIsselected();
                    if(!TextUtils.isEmpty(isselected2) && isselected2.equals("1")) {
                        mSelectedNum++;
                    }
                }

                if(mSelectedNum > 0) {
                    if(mSelectedNum == mGoodsItemList.size()) {
                        checkedAllGoodsStatus = true;
                        goods_check_all_status.setImageResource(R.drawable.goods_order_selected);
                    } else {
                        checkedAllGoodsStatus = false;
                        goods_check_all_status.setImageResource(R.drawable.goods_order_unselected);
                    }
                } else {
                    checkedAllGoodsStatus = false;
                    goods_check_all_status.setImageResource(R.drawable.goods_order_unselected);
                }


                // Totals are rebuilt from the local flags before the server is asked, so the
                // screen never waits for the reply.
                calculationGoodsPriceAndNum();

                // The row's flag goes both to the URL builder and into the isselected parameter.
                String url = MallAccessor.getChangeCartGoodsStatusUrl(isselected);
                Parameter params = new Parameter();
                if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                    params.add("idcode", AppInfoManager.getInstance().idCode);
                }
                String usermcode = UserInfoManager.getUserMCode();
                if (!TextUtils.isEmpty(usermcode)) {
                    params.put("mcode", usermcode);
                }

                // The action name tells the endpoint that this call changes the selection flag of
                // one shopcart row.
                params.put("action", "isselected");

                // Sent without an emptiness check, unlike the other fields.
                params.put("shopcartcode", goodsItem.getShopcartCode() + "");

                if (!TextUtils.isEmpty(isselected)) {
                    params.put("isselected", isselected);
                } else {
                    params.put("isselected", "");
                }

                NetContent.httpPostRX(url, params)
                        // 数据处理，生成model
                        .map(new Function<String, HashMap>() {
                            @Override
                            public HashMap apply(String url) throws Exception {
                                HashMap maps = new HashMap<>();
                                if (url == null) {
                                    return maps;
                                }

                                try {
                                    // Parsed inline rather than through ParseGoodsUtil. A body
                                    // that is not JSON leaves the map empty.
                                    JSONObject object = new JSONObject(url);
                                    if(object.has("status")) {
                                        maps.put("status", object.optInt("status"));
                                    }
                                    if(object.has("msg")) {
                                        maps.put("msg", object.optString("msg"));
                                    }
                                } catch (Exception e) {
                                }

                                return maps;
                            }
                        })
                        // 数据处理完成后，更新UI
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<HashMap>() {
                            // The reply and any error are both ignored, so the local flag stays as
                            // tapped until the next cart reload.
                            @Override
                            public void accept(HashMap mHashMap) throws Exception {
                                // 返回结果不做处理
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    // 商品全选、全没选切换
    @SuppressLint("CheckResult")
    private void changeCartListAllGoodsStatusMessage(String isselected) {
        // Applies isselected ("0" or "1" from onClick) to each row that has a goods code, redraws
        // all rows and rebuilds the totals. Nothing is posted to the server from here.
        try {
            mGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
            if(mGoodsItemList != null && mGoodsItemList.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for(int i = 0; i < mGoodsItemList.size(); i++) {
                    GoodsItem mGoodsItem = mGoodsItemList.get(i);
                    // A null row, or a row without a goods code, keeps its old flag.
                    if(mGoodsItem == null) continue;
                    String mGoodsCode = mGoodsItem.getGoodsCode();
                    if(TextUtils.isEmpty(mGoodsCode)) continue;
                    stringBuffer.append(mGoodsCode);
                    stringBuffer.append(",");
                    // An empty isselected leaves every flag as it was.
                    if(!TextUtils.isEmpty(isselected)) {
                        mGoodsItem.setIsselected(isselected);
                    }
                }
                mGoodsCartListRecyclerAdapter.notifyDataSetChanged();
                calculationGoodsPriceAndNum();
            } else {
                // With no rows, the icon and the flag fall back to unselected, overriding the
                // toggle that onClick has just made.
                checkedAllGoodsStatus = false;
                goods_check_all_status.setImageResource(R.drawable.goods_order_unselected);
            }
        } catch (Exception e) {
        }
    }

    // 删除单个购物车商品
    @SuppressLint("CheckResult")
    private void delCartListGoodsMessage(int position) {
        try {
            mGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
            if(mGoodsItemList != null && mGoodsItemList.size() > position) {
                // goodsItem is kept by reference, so the success reply removes this exact object
                // even if positions shift before the reply arrives.
                GoodsItem goodsItem = mGoodsItemList.get(position);
                String mGoodsCode = goodsItem.getGoodsCode();
                String mUCode = goodsItem.getShopcartCode();
                if(TextUtils.isEmpty(mGoodsCode)
                            || TextUtils.isEmpty(mUCode)) return;

                // The goods code goes to the URL builder and as goodcode; the shopcart code is
                // sent under the name ucode.
                String url = MallAccessor.getDelCartListGoodsUrl(mGoodsCode);
                Parameter params = new Parameter();
                if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                    params.add("idcode", AppInfoManager.getInstance().idCode);
                }

                String usermcode = UserInfoManager.getUserMCode();

                if (!TextUtils.isEmpty(usermcode)) {
                    params.put("mcode", usermcode);
                }
                if (!TextUtils.isEmpty(mGoodsCode)) {
                    params.add("goodcode", mGoodsCode);
                }

                if (!TextUtils.isEmpty(mUCode)) {
                    params.add("ucode", mUCode);
                }
                NetContent.httpPostRX(url, params)
                        // 数据处理，生成model
                        .map(new Function<String, HashMap>() {
                            @Override
                            public HashMap apply(String url) throws Exception {
                                HashMap maps = new HashMap<>();
                                if (url == null) {
                                    return maps;
                                }
                                maps = ParseGoodsUtil.parseDeleteCartGoodsData(url);
                                return maps;
                            }
                        })
                        // 数据处理完成后，更新UI
                        .observeOn(AndroidSchedulers.mainThread())
                        // 订阅model，根据model更新UI
                        .subscribe(new Consumer<HashMap>() {
                            @Override
                            public void accept(HashMap mHashMap) throws Exception {
                                if(mHashMap != null && mHashMap.size() > 0) {
                                    // Status 200 removes the row and redraws the whole list; any
                                    // other status shows msg. Totals are rebuilt either way, but
                                    // only when a status key came back.
                                    if(mHashMap.containsKey("status")) {
                                        int status = (int)mHashMap.get("status");
                                        if(status == 200) {
                                            mGoodsCartListRecyclerAdapter.getGoodsItemList().remove(goodsItem);
                                            mGoodsCartListRecyclerAdapter.notifyDataSetChanged();
                                        } else {
                                            if(mHashMap.containsKey("msg")) {
                                                String msg = (String)mHashMap.get("msg");
                                                if(!TextUtils.isEmpty(msg)) {
                                                    ToastUtils.showInCenter(MAppliction.getInstance(), msg);
                                                }
                                            }
                                        }
                                        calculationGoodsPriceAndNum();
                                    }
                                } else {
                                    // With no parsed reply, a toast is the only result and the row
                                    // stays.
                                    ToastUtils.showInCenter(MAppliction.getInstance(), "服务器错误！");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 计算数量和商品的总价
     */
    private void calculationGoodsPriceAndNum() {
        // Counts and sums only rows flagged "1", each price times its nums. For example, selected
        // rows with nums "2" and "3" and prices "1.5" and "2" give a count of 5 and "¥ 9.00".
        // Unparseable numbers are skipped, not counted as zero errors.
        ArrayList<GoodsItem> goodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
        // The sums are plain running totals; the price is a float that is only rounded to two
        // decimals for display.
        int mNum = 0;
        float mPrice = 0.0f;
        if (goodsItemList != null && goodsItemList.size() > 0) {
            for(int i = 0; i < goodsItemList.size(); i++) {
                GoodsItem goodsItem = goodsItemList.get(i);
                String isselected = goodsItem.getIsselected();
                if(!TextUtils.isEmpty(isselected) && isselected.equals("1")) {
                    String goodsNums = goodsItem.getGoodsNums();
                    if(!TextUtils.isEmpty(goodsNums)) {
                        try {
                            mNum += Integer.valueOf(goodsNums);
                        } catch (Exception e) {

                        }
                    }
                    String mPriceStr = goodsItem.getPrice();
                    if(!TextUtils.isEmpty(mPriceStr)) {
                        try {
                            mPrice += Float.valueOf(mPriceStr) * Integer.valueOf(goodsNums);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        // String.format without a locale uses the device default, so the decimal mark follows the
        // device's locale.
        goods_total_price.setText("¥ " + String.format("%.2f", mPrice));
        // The count goes into the mall_goods_confirm_total_num string resource as its format
        // argument.
        goods_total_num.setText(String.format(MAppliction.getInstance().getResources().getString(R.string.mall_goods_confirm_total_num), (mNum + "")));
    }

    /**
     * 请求数据，加载界面
     */
    @Override
    public void showGoodsCartListEntity(HashMap mHashMap) {
        // Ends any refresh indicator and hides the placeholder first; setGoodsListData may show it
        // again for an empty cart.
        mSlideRecyclerView.refreshComplete();
        mDataStatusView.setVisibility(View.GONE);
        setGoodsListData(mHashMap);
    }

    private void setGoodsListData(HashMap mHashMap) {
        // A null or empty map changes nothing, and the previous rows stay on screen.
        if(mHashMap != null && mHashMap.size() > 0) {
            if(mHashMap.containsKey("list")) {
                ArrayList<GoodsItem> mTempGoodsItemList = (ArrayList<GoodsItem>) mHashMap.get("list");
                if(mTempGoodsItemList != null && mTempGoodsItemList.size() > 0) {
                    // The cart is loaded whole, so each reply replaces the adapter's data.
                    mGoodsCartListRecyclerAdapter.setData(mTempGoodsItemList);

                    // Counts selected rows in the list just received, which is now the whole
                    // adapter list.
                    int mSelectedNum = 0;
                    for(int i = 0; i < mTempGoodsItemList.size(); i++) {
                        GoodsItem mGoodsItem = mTempGoodsItemList.get(i);
                        String isselected2 = mGoodsItem.getIsselected();
                        if(!TextUtils.isEmpty(isselected2) && isselected2.equals("1")) {
                            mSelectedNum++;
                        }
                    }

                    if(mSelectedNum > 0) {
                        // Same rule as a single toggle: the icon shows selected only when every
                        // received row is flagged "1".
                        if(mSelectedNum == mTempGoodsItemList.size()) {
                            checkedAllGoodsStatus = true;
                            goods_check_all_status.setImageResource(R.drawable.goods_order_selected);
                        } else {
                            checkedAllGoodsStatus = false;
                            goods_check_all_status.setImageResource(R.drawable.goods_order_unselected);
                        }
                    } else {
                        checkedAllGoodsStatus = false;
                        goods_check_all_status.setImageResource(R.drawable.goods_order_unselected);
                    }

                    calculationGoodsPriceAndNum();
                } else {
                    // An empty list clears the rows and sets the totals to zero before the
                    // placeholder appears.
                    mGoodsCartListRecyclerAdapter.setData(new ArrayList<GoodsItem>());
                    calculationGoodsPriceAndNum();
                    mDataStatusView.setVisibility(View.VISIBLE);
                    mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "您的购物车空空如也，快来填满吧！", R.drawable.no_data_cart);
                }
            } else {
                // With no list key, the placeholder is shown, but the adapter keeps its old rows
                // and the totals are not rebuilt.
                mDataStatusView.setVisibility(View.VISIBLE);
                mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "您的购物车空空如也，快来填满吧！", R.drawable.no_data_cart);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // goods_total_price also sends its clicks here but matches no case, so those clicks do
        // nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.goods_check_all_status:
                // For a signed-in user, the icon and flag flip first and the rows follow; a
                // signed-out user goes to phone login and nothing changes.
                if(UserInfoManager.isUserLogin()) {
                    if(checkedAllGoodsStatus) {
                        goods_check_all_status.setImageResource(R.drawable.goods_order_unselected);
                        checkedAllGoodsStatus = false;
                        changeCartListAllGoodsStatusMessage("0");
                    } else {
                        goods_check_all_status.setImageResource(R.drawable.goods_order_selected);
                        checkedAllGoodsStatus = true;
                        changeCartListAllGoodsStatusMessage("1");
                    }
                } else {
                    PhoneLoginActivity.startPhoneLoginActivity(GoodsMyCartListActivity.this);
                }
                break;
            case R.id.goods_settlement_layout:

                // Needs a signed-in user, at least one row and at least one selected row. The JSON
                // array string is handed to GoodsConfirmOrderActivity with the literal "gouwuche"
                // and an empty last argument.
                if(UserInfoManager.isUserLogin()) {
                    mGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
                    if(mGoodsItemList != null && mGoodsItemList.size() > 0) {
                        JSONArray mJSONArray = setPostJSONData();
                        if(mJSONArray != null && mJSONArray.length() > 0) {
                            GoodsConfirmOrderActivity.startGoodsConfirmOrderActivity(GoodsMyCartListActivity.this, "gouwuche", mJSONArray.toString(), "");
                        } else {
                            ToastUtils.showInCenter(MAppliction.getInstance(), "您还没有选择商品");
                        }
                    } else {
                        ToastUtils.showInCenter(MAppliction.getInstance(), "您还没有选择商品");
                    }
                } else {
                    PhoneLoginActivity.startPhoneLoginActivity(GoodsMyCartListActivity.this);
                }
                break;
        }
    }

    /**
     * Builds one JSON object for each row flagged "1". Example: selected rows with shopcart codes
     * A and B and nums 2 and 1 give
     * [{"shopcartcode":"A","nums":"2"},{"shopcartcode":"B","nums":"1"}]. Both keys are put only
     * when the shopcart code is non-empty, so such a row adds an empty object, and the array
     * length still equals the number of selected rows.
     */
    private JSONArray setPostJSONData() {
        JSONArray array = new JSONArray();
        mGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
        if(mGoodsItemList != null && mGoodsItemList.size() > 0) {
            for (int i = 0; i < mGoodsItemList.size(); i++) {
                GoodsItem mGoodsItem = mGoodsItemList.get(i);
                String isselected = mGoodsItem.getIsselected();
                if(!TextUtils.isEmpty(isselected)
                        && isselected.equals("1")) {
                    try {
                        JSONObject post = new JSONObject();
                        String shopcartcode = mGoodsItem.getShopcartCode();
                        if (!TextUtils.isEmpty(shopcartcode)) {
                            post.put("shopcartcode", shopcartcode);
                        }
                        String nums = mGoodsItem.getGoodsNums();
                        if (!TextUtils.isEmpty(shopcartcode)) {
                            post.put("nums", nums);
                        }

                        array.put(post);
                    } catch (JSONException e) {
                        // A JSONException skips only that row; the others are still added.
                        e.printStackTrace();
                    }
                }
            }
        }
        return array;
    }

    /**
     * A null context is ignored. No extras are passed, because the screen loads the cart by
     * itself.
     */
    public static void startGoodsCartListActivity(Context context) {
        if (null != context) {
            Intent intent = new Intent(context, GoodsMyCartListActivity.class);
            context.startActivity(intent);
        }
    }
}
