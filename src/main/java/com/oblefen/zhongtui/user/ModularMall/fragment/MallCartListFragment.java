/*
 * Runs a shopping-cart screen: a list of the user's cart items, a two-column grid of recommended
 * goods, a check-all toggle, running price and count totals, and a checkout button. Cart contents
 * are loaded through the presenter and handed back through showGoodsCartListEntity. Recommended
 * goods, quantity changes, selection changes and deletions are posted directly with
 * NetContent.httpPostRX and handled on the Android main thread. Every cart action rereads the cart
 * adapter's list, edits items in place and then calls calculationGoodsPriceAndNum to redraw the
 * footer. EventBus events for tab visibility, payment results and quantity changes each reload the
 * whole cart.
 */
package com.oblefen.zhongtui.user.ModularMall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.ModularMall.MallMainFragment;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsConfirmOrderActivity;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.ModularMall.adapter.GoodsCartListRecyclerAdapter;
import com.oblefen.zhongtui.user.ModularMall.adapter.GoodsHotListRecyclerAdapter;
import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsCartListControl;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsCartListModel;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.GoodsNumChangeEventBus;
import com.oblefen.zhongtui.user.ModularMall.parse.ParseGoodsUtil;
import com.oblefen.zhongtui.user.ModularMall.presenter.GoodsCartListPresenter;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.common.eventbus.FragmentUserVisibleHint;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.widget.recyleview.NewsRecycleView;
import com.oblefen.zhongtui.user.widget.recyleview.SlideRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.animator.DeleteItemAnimator;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.FullyGridLayoutManager;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.oblefen.zhongtui.user.wxapi.PayResultEventBus;
import com.kongzue.baseokhttp.util.Parameter;
import com.tellera.lib.view.DataStatusView;
import com.tellera.lib.view.smartrefreshlayout.layout.api.RefreshLayout;
import com.tellera.lib.view.smartrefreshlayout.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart adapter owns the live item list. Each action first repoints mGoodsItemList at
 * getGoodsItemList, so new code should read items through the adapter and not through a copy kept
 * elsewhere.
 */
public class MallCartListFragment extends MallBaseFragment<GoodsCartListPresenter, GoodsCartListModel> implements GoodsCartListControl.View, View.OnClickListener, OnRefreshLoadMoreListener {

    /**
     * Wraps the whole recommended-goods section. A reply that carries no usable list hides it.
     */
    private RelativeLayout hotGoodsLayout;
    private ImageView back, goods_check_all_status;
    private TextView title, goods_total_price, goods_total_num;
    private DataStatusView mDataStatusView;
    private LinearLayout goods_settlement_layout;
    /**
     * Starts at 1 and is shared by two flows. setGoodsListData reads it to choose between
     * replacing and appending cart items, and requestHotData sends it as the currentPage
     * parameter.
     */
    private int currentPage = 1;
    protected LRecyclerViewAdapter recyclerViewAdapter, recyclerViewAdapterHot;
    private SlideRecyclerView mSlideRecyclerView;
    private NewsRecycleView mNewsRecycleView;
    /**
     * Given to the cart adapter at construction. After the first action it is reassigned to
     * whatever getGoodsItemList returns.
     */
    protected ArrayList<GoodsItem> mGoodsItemList = new ArrayList<>();
    protected ArrayList<GoodsItem> mHotGoodsItemList = new ArrayList<>();
    private GoodsCartListRecyclerAdapter mGoodsCartListRecyclerAdapter;
    private GoodsHotListRecyclerAdapter mGoodsHotListRecyclerAdapter;
    /**
     * Mirrors the check-all icon: it is true only when the list is non-empty and every item has
     * isselected "1". Each place that changes this flag also sets the matching icon in the same
     * step.
     */
    private boolean checkedAllGoodsStatus = false;
    private boolean isFirstInto = true;

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static MallCartListFragment newInstance(String from) {
        MallCartListFragment thisFragment = new MallCartListFragment();
        Bundle bundle = new Bundle();
        thisFragment.setArguments(bundle);
        return thisFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is attached here, before any of the hook methods look up views in
        // getContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mall_cart_list_view_layout);
    }

    @Override
    public void prepare() {
        // EventBus throws when the same subscriber registers twice, so this guard keeps repeated
        // prepare calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events from reaching handlers that touch views which are being torn down. The
        // guard skips the call when prepare never registered this object.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initView() {
        View mFView = getContentView();
        // Without a content view nothing is bound, and every view field stays null.
        if (mFView == null) {
            return;
        }

        mDataStatusView = mFView.findViewById(R.id.mDataStatusView);

        goods_check_all_status = mFView.findViewById(R.id.goods_check_all_status);
        goods_total_price = mFView.findViewById(R.id.goods_total_price);
        goods_total_num = mFView.findViewById(R.id.goods_total_num);
        goods_settlement_layout = mFView.findViewById(R.id.goods_settlement_layout);

        mDataStatusView = mFView.findViewById(R.id.mDataStatusView);
        mSlideRecyclerView = mFView.findViewById(R.id.mSlideRecyclerView);
        mNewsRecycleView = mFView.findViewById(R.id.mNewsRecycleView);
        hotGoodsLayout = mFView.findViewById(R.id.hotGoodsLayout);


        // The cart is a vertical linear list with pull-to-refresh turned off, and it uses
        // DeleteItemAnimator for item animations.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mSlideRecyclerView.setLayoutManager(mLayoutManager);
        mGoodsCartListRecyclerAdapter = new GoodsCartListRecyclerAdapter(getActivity(), mGoodsItemList);
        // The LRecyclerViewAdapter wrapper supplies the item click callbacks registered in
        // initListener. The inner adapter keeps the goods list and the per-row buttons.
        recyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), mGoodsCartListRecyclerAdapter);
        mSlideRecyclerView.setAdapter(recyclerViewAdapter);
        mSlideRecyclerView.setPullRefreshEnabled(false);
        mSlideRecyclerView.setItemAnimator(new DeleteItemAnimator());


        // Recommended goods are shown two per row. That grid also has pull-to-refresh turned off.
        FullyGridLayoutManager mLayoutManagerHot = new FullyGridLayoutManager(getActivity(), 2);

        mNewsRecycleView.setLayoutManager(mLayoutManagerHot);
        mGoodsHotListRecyclerAdapter = new GoodsHotListRecyclerAdapter(getActivity(), mHotGoodsItemList);
        recyclerViewAdapterHot = new LRecyclerViewAdapter(getActivity(), mGoodsHotListRecyclerAdapter);
        mNewsRecycleView.setAdapter(recyclerViewAdapterHot);
        mNewsRecycleView.setPullRefreshEnabled(false);
    }

    @Override
    public void initListener() {
        mDataStatusView.setOnClickListener(this);
        goods_check_all_status.setOnClickListener(this);
        goods_total_price.setOnClickListener(this);
        goods_settlement_layout.setOnClickListener(this);

        mGoodsCartListRecyclerAdapter.setOnChangeGoodsNumClickLister(new GoodsCartListRecyclerAdapter.OnChangeGoodsNumClickLister() {
            @Override
            public void onChangeGoodsNumClick(View view, int position) {
                // decreased is true only when the tapped control is goods_num_decrease, so any
                // other control id counts as an increase. The row is redrawn at once, before the
                // server answers.
                changeCartListGoodsNumMessage(position, view.getId() == R.id.goods_num_decrease);
                mGoodsCartListRecyclerAdapter.notifyItemChanged(position);
            }
        });

        mGoodsCartListRecyclerAdapter.setOnChangeStatusClickListener(new GoodsCartListRecyclerAdapter.OnChangeStatusClickLister() {
            @Override
            public void onChangeStatusClick(View view, int position) {
                // The selection request and the footer update happen inside
                // changeCartListGoodsStatusMessage, and the row is redrawn immediately afterwards.
                changeCartListGoodsStatusMessage(position);
                mGoodsCartListRecyclerAdapter.notifyItemChanged(position);
            }
        });
        mGoodsCartListRecyclerAdapter.setOnDeleteClickListener(new GoodsCartListRecyclerAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View view, int position) {
                // This only redraws the row. The item leaves the list later, and only if the
                // delete request returns status 200.
                delCartListGoodsMessage(position);
                mGoodsCartListRecyclerAdapter.notifyItemChanged(position);
            }
        });

        recyclerViewAdapter.setOnItemClickListener(new com.oblefen.zhongtui.user.widget.recyleview.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Checking the position against the live list stops a stale position from indexing
                // past its end. An item without a goods code opens no detail screen.
                ArrayList<GoodsItem> thisGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
                if (thisGoodsItemList != null && thisGoodsItemList.size() > position) {
                    GoodsItem thisGoodsItem = thisGoodsItemList.get(position);
                    if (thisGoodsItem != null) {
                        String goodsCode = thisGoodsItem.getGoodsCode();
                        if (!TextUtils.isEmpty(goodsCode)) {
                            GoodsContentActivity.startGoodsContentActivity(getActivity(), goodsCode);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        recyclerViewAdapterHot.setOnItemClickListener(new com.oblefen.zhongtui.user.widget.recyleview.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Applies the same bounds and goods-code checks as the cart list, but against the
                // recommended-goods adapter's own list.
                ArrayList<GoodsItem> thisGoodsItemList = mGoodsHotListRecyclerAdapter.getGoodsItemList();
                if (thisGoodsItemList != null && thisGoodsItemList.size() > position) {
                    GoodsItem thisGoodsItem = thisGoodsItemList.get(position);
                    if (thisGoodsItem != null) {
                        String goodsCode = thisGoodsItem.getGoodsCode();
                        if (!TextUtils.isEmpty(goodsCode)) {
                            GoodsContentActivity.startGoodsContentActivity(getActivity(), goodsCode);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Every scroll callback is empty and onHeaderStartPullDown returns false, so scrolling the
        // cart list starts no loading from this listener.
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
            public void onBottom() {

            }

            @Override
            public boolean onHeaderStartPullDown() {
                return false;
            }

            @Override
            public void onRefresh() {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initLoad() {
        // Sends the cart load and the recommended-goods load as two independent requests. Neither
        // one waits for the other.
        requestData();
        requestHotData();
    }

    private void requestData() {
        // With no presenter the method does nothing, and not even the login tip appears. A
        // logged-in user starts the presenter's cart request. A guest sees the login tip in the
        // status view, and tapping that view opens the login screen.
        if (mPresenter != null) {
            if (UserInfoManager.isUserLogin()) {
                mPresenter.getGoodsCartListData("");
            } else {
                mDataStatusView.setVisibility(View.VISIBLE);
                mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "登录后查看购物车信息", R.drawable.no_data_login_tips);
            }
        }
    }

    @Override
    public void onRequestError() {
        super.onRequestError();
    }

    @SuppressLint("CheckResult")
    private void requestHotData() {
        try {
            // type is fixed to "cart". idcode is added only when the app holds one, and the page
            // counter is sent as text.
            String request_url = MallAccessor.getCartListHotGoodsUrl("");
            Parameter parameter = new Parameter();
            String type = "cart";
            if (!TextUtils.isEmpty(type)) {
                parameter.put("type", type);
            }
            if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                parameter.add("idcode", AppInfoManager.getInstance().idCode);
            }
            String currentPageStr = currentPage + "";
            if (!TextUtils.isEmpty(currentPageStr)) {
                parameter.put("currentPage", currentPageStr);
            }
            // map turns the raw body into a result map, or an empty map when the body is null.
            // observeOn moves handling to the main thread because the adapter and the layout are
            // changed there.
            NetContent.httpPostRX(request_url, parameter)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String data_json) throws Exception {
                            HashMap resultMap = new HashMap();
                            if (data_json != null) {
                                resultMap = ParseGoodsUtil.parseHotGoodsListData(data_json);
                            }
                            return resultMap;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                @Override
                public void accept(HashMap data) throws Exception {
                    // A non-empty list replaces the grid on page 1 and is appended on later pages.
                    // A null result, an empty map, a missing list key or an empty list each hide
                    // the section instead.
                    if (data != null && data.size() > 0) {
                        if (data.containsKey("list")) {
                            ArrayList<GoodsItem> thisGoodsList = (ArrayList<GoodsItem>) data.get("list");
                            if (thisGoodsList != null && thisGoodsList.size() > 0) {
                                if (currentPage == 1) {
                                    mGoodsHotListRecyclerAdapter.setData(thisGoodsList);
                                } else {
                                    mGoodsHotListRecyclerAdapter.addData(thisGoodsList);
                                }
                            } else {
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
                // Request failures are ignored, and so are exceptions thrown while the request is
                // built. The section stays as it was.
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 修改购物车商品数量
     *
     * @param position 当前商品在数组中的位置
     */
    @SuppressLint("CheckResult")
    private void changeCartListGoodsNumMessage(int position, final boolean decreased) {
        try {
            // Rereads the live list. A position at or past its end drops the tap without a
            // request.
            mGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
            if (mGoodsItemList != null && mGoodsItemList.size() > position) {
                GoodsItem mGoodsItem = mGoodsItemList.get(position);
                String goodsCode = mGoodsItem.getGoodsCode();
                String shopcartCode = mGoodsItem.getShopcartCode();
                String goodsNumsStr = mGoodsItem.getGoodsNums();
                // All three values are required. If any is empty, no request is sent and no
                // rollback happens.
                if (!TextUtils.isEmpty(goodsCode) && !TextUtils.isEmpty(shopcartCode) && !TextUtils.isEmpty(goodsNumsStr)) {
                    // Sends idcode and mcode when they are present, plus goodcode, shopcartcode
                    // and jdnums. jdnums is the item's count as read at the time of the tap.
                    String request_url = MallAccessor.getChangeCartGoodsNumUrl("");
                    Parameter parameter = new Parameter();
                    if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                        parameter.add("idcode", AppInfoManager.getInstance().idCode);
                    }
                    String mcode = UserInfoManager.getUserMCode();
                    if (!TextUtils.isEmpty(mcode)) {
                        parameter.put("mcode", mcode);
                    }
                    if (!TextUtils.isEmpty(goodsCode)) {
                        parameter.add("goodcode", goodsCode);
                    }
                    if (!TextUtils.isEmpty(shopcartCode)) {
                        parameter.add("shopcartcode", shopcartCode);
                    }
                    if (!TextUtils.isEmpty(goodsNumsStr)) {
                        parameter.add("jdnums", goodsNumsStr);
                    }

                    NetContent.httpPostRX(request_url, parameter)
                            .map(new Function<String, HashMap>() {
                                @Override
                                public HashMap apply(String data_json) throws Exception {
                                    HashMap resultMap = new HashMap();
                                    if (data_json != null) {
                                        resultMap = ParseGoodsUtil.parseChangeCartGoodsNumData(data_json);
                                    }
                                    return resultMap;
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap data) throws Exception {
                            if (data != null && data.size() > 0) {
                                if (data.containsKey("status")) {
                                    // status is cast straight to int, so the parser must store an
                                    // Integer there. A status of 200 changes nothing in this
                                    // handler. Any other status shows the server message, if there
                                    // is one, and asks the adapter to undo using the count that
                                    // was sent and the decreased flag.
                                    int status = (int) data.get("status");
                                    if (status != 200) {
                                        if (data.containsKey("msg")) {
                                            String msg = (String) data.get("msg");
                                            if (!TextUtils.isEmpty(msg)) {
                                                ToastUtils.showInCenter(MAppliction.getInstance(), msg);
                                            }
                                        }
                                        // 修改失败时数量回退一步
                                        mGoodsCartListRecyclerAdapter.undoGoodsNumChange(mGoodsItem, goodsNumsStr, decreased);
                                    }
                                }
                            } else {
                                // An empty or missing result map gets the same one-step rollback
                                // as a non-200 status, and so does a thrown network error.
                                ToastUtils.showInCenter(MAppliction.getInstance(), "服务器错误！");
                                mGoodsCartListRecyclerAdapter.undoGoodsNumChange(mGoodsItem, goodsNumsStr, decreased);
                            }
                            // The footer is redrawn on every reply, whatever the outcome, so it
                            // follows the count the item ends up with. A non-empty map without a
                            // status key skips both the message and the undo.
                            calculationGoodsPriceAndNum();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            // A failed request gets the same server-error toast and undo as an
                            // empty reply, followed by a footer redraw.
                            ToastUtils.showInCenter(MAppliction.getInstance(), "服务器错误！");
                            mGoodsCartListRecyclerAdapter.undoGoodsNumChange(mGoodsItem, goodsNumsStr, decreased);
                            calculationGoodsPriceAndNum();
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 修改购物车商品选中状态
     */
    @SuppressLint("CheckResult")
    private void changeCartListGoodsStatusMessage(int position) {
        try {
            // The check-all icon and the footer are updated from the current item states before
            // the request is sent. For example, three items with two selected leave the icon
            // unselected, and three of three turn it on. The list cannot be empty here because the
            // position was already checked against its size.
            mGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
            if (mGoodsItemList != null && mGoodsItemList.size() > position) {
                GoodsItem thisGoodsItem = mGoodsItemList.get(position);
                String goodsCode = thisGoodsItem.getGoodsCode();
                String isselected = thisGoodsItem.getIsselected();
                if (!TextUtils.isEmpty(goodsCode) && !TextUtils.isEmpty(isselected)) {
                    int checkedNum = 0;
                    for (int i = 0; i < mGoodsItemList.size(); i++) {
                        String thisIsselected = mGoodsItemList.get(i).getIsselected();
                        if (!TextUtils.isEmpty(thisIsselected) && thisIsselected.equals("1")) {
                            checkedNum++;
                        }
                    }
                    if (checkedNum > 0 && checkedNum == mGoodsItemList.size()) {
                        checkedAllGoodsStatus = true;
                        goods_check_all_status.setImageResource(R.drawable.goods_order_selected);
                    } else {
                        checkedAllGoodsStatus = false;
                        goods_check_all_status.setImageResource(R.drawable.goods_order_unselected);
                    }
                    calculationGoodsPriceAndNum();

                    // The item's current isselected value is passed to the URL builder and also
                    // sent as a parameter, with action fixed to "isselected".
                    String request_url = MallAccessor.getChangeCartGoodsStatusUrl(isselected);
                    Parameter parameter = new Parameter();
                    if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                        parameter.add("idcode", AppInfoManager.getInstance().idCode);
                    }

                    String mcode = UserInfoManager.getUserMCode();
                    if (!TextUtils.isEmpty(mcode)) {
                        parameter.put("mcode", mcode);
                    }
                    String action = "isselected";
                    if (!TextUtils.isEmpty(action)) {
                        parameter.put("action", action);
                    }
                    // Appending "" turns a null cart code into the text "null", so this check only
                    // drops a code that is empty.
                    String shopcartcode = thisGoodsItem.getShopcartCode() + "";
                    if (!TextUtils.isEmpty(shopcartcode)) {
                        parameter.put("shopcartcode", shopcartcode);
                    }
                    if (!TextUtils.isEmpty(isselected)) {
                        parameter.put("isselected", isselected);
                    } else {
                        parameter.put("isselected", "");
                    }
                    // The reply is parsed inline into status and msg, and malformed JSON leaves an
                    // empty map. The subscriber and the error handler use neither, so the screen
                    // keeps the state it showed before the request, even when the request fails.
                    NetContent.httpPostRX(request_url, parameter)
                            .map(new Function<String, HashMap>() {
                                @Override
                                public HashMap apply(String data_json) throws Exception {
                                    HashMap resultMap = new HashMap();
                                    if (data_json != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(data_json);
                                            if (jsonObject.has("status")) {
                                                resultMap.put("status", jsonObject.optInt("status"));
                                            }
                                            if (jsonObject.has("msg")) {
                                                resultMap.put("msg", jsonObject.optString("msg"));
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    return resultMap;
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap data) throws Exception {
                            if (data != null && data.size() > 0) {

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {

                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 购物车修改所有商品状态
     */
    @SuppressLint("CheckResult")
    private void changeCartListAllGoodsStatusMessage(String status) {
        try {
            // Applies the requested status to the in-memory items, then redraws the list and the
            // footer. Items without a goods code keep their old state, and an empty status changes
            // no item. An empty list resets the check-all flag and icon instead.
            mGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
            if (mGoodsItemList != null && mGoodsItemList.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < mGoodsItemList.size(); i++) {
                    GoodsItem thisGoodsItem = mGoodsItemList.get(i);
                    if (thisGoodsItem != null) {
                        String goodsCode = thisGoodsItem.getGoodsCode();
                        if (!TextUtils.isEmpty(goodsCode)) {
                            stringBuffer.append(goodsCode);
                            stringBuffer.append(",");
                            if (!TextUtils.isEmpty(status)) {
                                thisGoodsItem.setIsselected(status);
                            }
                        }
                    }
                }
                mGoodsCartListRecyclerAdapter.notifyDataSetChanged();
                calculationGoodsPriceAndNum();
            } else {
                checkedAllGoodsStatus = false;
                goods_check_all_status.setImageResource(R.drawable.goods_order_unselected);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 删除购物车内商品信息
     *
     * @param position 当前商品在数组中的位置
     */
    @SuppressLint("CheckResult")
    private void delCartListGoodsMessage(int position) {
        try {
            // Rereads the live list and checks the position against it before reading the tapped
            // item.
            mGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
            if (mGoodsItemList != null && mGoodsItemList.size() > position) {
                GoodsItem mGoodsItem = mGoodsItemList.get(position);
                String goodsCode = mGoodsItem.getGoodsCode();
                String shopcartCode = mGoodsItem.getShopcartCode();
                // Both codes are required. The goods code goes into the URL and into goodcode, and
                // the cart code is sent as ucode. idcode and mcode are added when present.
                if (!TextUtils.isEmpty(goodsCode) && !TextUtils.isEmpty(shopcartCode)) {
                    String request_url = MallAccessor.getDelCartListGoodsUrl(goodsCode);
                    Parameter parameter = new Parameter();
                    if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                        parameter.add("idcode", AppInfoManager.getInstance().idCode);
                    }
                    String mcode = UserInfoManager.getUserMCode();
                    if (!TextUtils.isEmpty(mcode)) {
                        parameter.put("mcode", mcode);
                    }
                    if (!TextUtils.isEmpty(goodsCode)) {
                        parameter.add("goodcode", goodsCode);
                    }
                    if (!TextUtils.isEmpty(shopcartCode)) {
                        parameter.add("ucode", shopcartCode);
                    }

                    NetContent.httpPostRX(request_url, parameter)
                            .map(new Function<String, HashMap>() {
                                @Override
                                public HashMap apply(String data_json) throws Exception {
                                    HashMap resultMap = new HashMap();
                                    if (data_json != null) {
                                        resultMap = ParseGoodsUtil.parseDeleteCartGoodsData(data_json);
                                    }
                                    return resultMap;
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap data) throws Exception {
                            // A status of 200 removes the item. Any other status keeps it and
                            // shows the server message, if there is one.
                            if (data != null && data.size() > 0) {
                                if (data.containsKey("status")) {
                                    int status = (int) data.get("status");
                                    if (status == 200) {
                                        // Removes the item that was clicked, wherever it now
                                        // sits, and only when the server answers 200. Other
                                        // statuses leave the list intact and show the server
                                        // message if there is one.
                                        mGoodsCartListRecyclerAdapter.getGoodsItemList().remove(mGoodsItem);
                                        mGoodsCartListRecyclerAdapter.notifyDataSetChanged();
                                    } else {
                                        if (data.containsKey("msg")) {
                                            String msg = (String) data.get("msg");
                                            if (!TextUtils.isEmpty(msg)) {
                                                ToastUtils.showInCenter(MAppliction.getInstance(), msg);
                                            }
                                        }
                                    }
                                    // The footer is redrawn whenever a status came back. An empty
                                    // reply shows a server-error toast, and a network failure is
                                    // ignored. In both of those cases the item stays in the list.
                                    calculationGoodsPriceAndNum();
                                }
                            } else {
                                ToastUtils.showInCenter(MAppliction.getInstance(), "服务器错误！");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {

                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Sums only items whose isselected is exactly "1". The count adds each item's goods number,
     * and the price adds each item's price times its goods number. For example, selected items
     * priced "9.5" (count 2) and "3" (count 1) give 22.00 and 3. Empty or unparseable values are
     * skipped without affecting the rest.
     */
    private void calculationGoodsPriceAndNum() {
        // Reads the adapter's live list, so the totals reflect in-place edits made to those items.
        ArrayList<GoodsItem> thisGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
        int goodsTotalNum = 0;
        float goodsTotalPrice = 0f;
        if (thisGoodsItemList != null && thisGoodsItemList.size() > 0) {
            for (int i = 0; i < thisGoodsItemList.size(); i++) {
                GoodsItem thisGoodsItem = thisGoodsItemList.get(i);
                String isselected = thisGoodsItem.getIsselected();
                // Only an exact "1" counts as selected. Any other value, including null, leaves
                // the item out of both totals.
                if (!TextUtils.isEmpty(isselected) && isselected.equals("1")) {
                    String goodsNums = thisGoodsItem.getGoodsNums();
                    if (!TextUtils.isEmpty(goodsNums)) {
                        try {
                            goodsTotalNum = goodsTotalNum + Integer.valueOf(goodsNums);
                        } catch (Exception e) {
                        }
                    }
                    String goodsPrice = thisGoodsItem.getPrice();
                    if (!TextUtils.isEmpty(goodsPrice)) {
                        try {
                            // If goodsNums is empty or not a whole number, Integer.valueOf also
                            // throws here, so an item with a bad count adds to neither total.
                            goodsTotalPrice = goodsTotalPrice + Float.valueOf(goodsPrice) * Integer.valueOf(goodsNums);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // The total shows with two decimals, for example "¥ 22.00".
        goods_total_price.setText("¥ " + String.format("%.2f", goodsTotalPrice));
        // The count text comes from the mall_goods_confirm_total_num format string, with the total
        // passed as a String.
        goods_total_num.setText(String.format(MAppliction.getInstance().getResources().getString(R.string.mall_goods_confirm_total_num), goodsTotalNum + ""));
    }


    @Override
    public void showGoodsCartListEntity(HashMap data) {
        // Stops the list's refresh indicator and hides the status view before filling the list.
        // The empty-cart message therefore returns only if setGoodsListData shows it again.
        mSlideRecyclerView.refreshComplete();
        mDataStatusView.setVisibility(View.GONE);
        setGoodsListData(data);
    }


    private void setGoodsListData(HashMap data) {
        // A null or empty map leaves the list, the footer and the hidden status view unchanged.
        if (data != null && data.size() > 0) {
            if (data.containsKey("list")) {
                ArrayList<GoodsItem> thisGoodsList = (ArrayList<GoodsItem>) data.get("list");
                if (thisGoodsList != null && thisGoodsList.size() > 0) {
                    // Page 1 replaces the cart contents, and later pages append to them.
                    if (currentPage == 1) {
                        mGoodsCartListRecyclerAdapter.setData(thisGoodsList);
                    } else {
                        mGoodsCartListRecyclerAdapter.addData(thisGoodsList);
                    }
                    // The check-all state is computed from the merged adapter list, so appended
                    // pages are judged together with the earlier ones.
                    ArrayList<GoodsItem> allGoodsList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
                    // Example: after appending, five items with five selected turn check-all on,
                    // and five items with four selected turn it off.
                    int checkedNum = 0;
                    for (int i = 0; i < allGoodsList.size(); i++) {
                        String isselected = allGoodsList.get(i).getIsselected();
                        if (!TextUtils.isEmpty(isselected) && isselected.equals("1")) {
                            checkedNum++;
                        }
                    }
                    if (checkedNum > 0 && checkedNum == allGoodsList.size()) {
                        checkedAllGoodsStatus = true;
                        goods_check_all_status.setImageResource(R.drawable.goods_order_selected);
                    } else {
                        checkedAllGoodsStatus = false;
                        goods_check_all_status.setImageResource(R.drawable.goods_order_unselected);
                    }
                    calculationGoodsPriceAndNum();
                } else {
                    // An empty first page clears the list, resets check-all and sets both totals
                    // to zero. An empty later page keeps the items already loaded but still shows
                    // the empty-cart message.
                    if (currentPage == 1) {
                        mGoodsCartListRecyclerAdapter.setData(new ArrayList<GoodsItem>());
                        checkedAllGoodsStatus = false;
                        goods_check_all_status.setImageResource(R.drawable.goods_order_unselected);
                        calculationGoodsPriceAndNum();
                    }
                    mDataStatusView.setVisibility(View.VISIBLE);
                    mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "您的购物车空空如也，快来填满吧！", R.drawable.no_data_cart);
                }
            } else {
                // A reply without a list key shows the empty-cart message but keeps any items
                // already loaded.
                mDataStatusView.setVisibility(View.VISIBLE);
                mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "您的购物车空空如也，快来填满吧！", R.drawable.no_data_cart);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Each branch checks login first and sends guests to the phone login screen. Tapping the
        // status view while logged in retries the cart load.
        switch (view.getId()) {
            case R.id.mDataStatusView:
                if (UserInfoManager.isUserLogin()) {
                    requestData();
                } else {
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            case R.id.goods_check_all_status:
                if (UserInfoManager.isUserLogin()) {
                    // The flag and the icon flip before the items change, and the new state is
                    // passed as "0" or "1". Example: with the flag true, a tap clears it, shows
                    // the unselected icon and marks the items "0".
                    if (checkedAllGoodsStatus) {
                        goods_check_all_status.setImageResource(R.drawable.goods_order_unselected);
                        checkedAllGoodsStatus = false;
                        changeCartListAllGoodsStatusMessage("0");
                    } else {
                        goods_check_all_status.setImageResource(R.drawable.goods_order_selected);
                        checkedAllGoodsStatus = true;
                        changeCartListAllGoodsStatusMessage("1");
                    }
                } else {
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            case R.id.goods_settlement_layout:
                if (UserInfoManager.isUserLogin()) {
                    // Each selected item becomes a JSON object holding shopcartcode and nums, and
                    // both keys are written only when the cart code is non-empty. Example: item A
                    // (selected, code c1, count 2), item B (not selected) and item C (selected,
                    // code c3, count 1) give
                    // [{"shopcartcode":"c1","nums":"2"},{"shopcartcode":"c3","nums":"1"}] with
                    // unCheckedNum 1. The order screen then opens with "gouwuche" and that text.
                    mGoodsItemList = mGoodsCartListRecyclerAdapter.getGoodsItemList();
                    if (mGoodsItemList != null && mGoodsItemList.size() > 0) {
                        int unCheckedNum = 0;
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < mGoodsItemList.size(); i++) {
                            GoodsItem thisGoodsItem = mGoodsItemList.get(i);
                            String isselected = thisGoodsItem.getIsselected();
                            if (!TextUtils.isEmpty(isselected) && isselected.equals("1")) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    String shopcartcode = thisGoodsItem.getShopcartCode();
                                    if (!TextUtils.isEmpty(shopcartcode)) {
                                        jsonObject.put("shopcartcode", shopcartcode);
                                    }
                                    String nums = thisGoodsItem.getGoodsNums();
                                    if (!TextUtils.isEmpty(shopcartcode)) {
                                        jsonObject.put("nums", nums);
                                    }
                                    jsonArray.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                unCheckedNum++;
                            }
                        }
                        // When every item is unselected, the user is asked to choose goods. An
                        // array that ends up empty for any other reason gets the same message.
                        if (unCheckedNum != 0 && unCheckedNum == mGoodsItemList.size()) {
                            ToastUtils.showInCenter(MAppliction.getInstance(), "您还没有选择商品");
                        } else {
                            if (jsonArray.length() > 0) {
                                GoodsConfirmOrderActivity.startGoodsConfirmOrderActivity(getActivity(), "gouwuche", jsonArray.toString(), "");
                            } else {
                                ToastUtils.showInCenter(MAppliction.getInstance(), "您还没有选择商品");
                            }
                        }
                    } else {
                        ToastUtils.showInCenter(MAppliction.getInstance(), "您还没有选择商品");
                    }
                } else {
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1, so the next cart reply replaces the list instead of appending to it.
        currentPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the counter before the request, so setGoodsListData appends the reply.
        // requestData does not pass the page to the presenter itself.
        currentPage += 1;
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentUserVisibleHint(FragmentUserVisibleHint data) {
        if (data != null) {
            String fragmentName = data.getFragmentName();
            if (!TextUtils.isEmpty(fragmentName)) {
                if (fragmentName.equals(MallMainFragment.class.getName())) {
                    if (data.isVisibleToUser()) {
                        if (mGoodsCartListRecyclerAdapter != null && getContentView() != null) {
                            requestData();
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEventBus(PayResultEventBus data) {
        if (data != null) {
            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsNumChangeEventBus(GoodsNumChangeEventBus data) {
        if (data != null) {
            requestData();
        }
    }
}
