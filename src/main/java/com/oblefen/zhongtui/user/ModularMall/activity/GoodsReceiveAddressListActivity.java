/*
 * Shows a list of delivery addresses and lets the user pick one, add one or delete one. Each time
 * the screen resumes, the presenter is asked for the list, and the result comes back through
 * showGoodsReceiveAddressEntity. That method either fills the adapter or shows the empty-state add
 * panel. Tapping a row that has a pid posts a ChangeReceiveAddressEventBus event and closes the
 * screen. The delete button sends its own POST request, and when the response has status 200 it
 * removes that item from the adapter's list. Delete subscriptions are kept in mDisposables and
 * cleared in onDestroy.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularMall.adapter.GoodsReceiveAddressListAdapter;
import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsReceiveAddressControl;
import com.oblefen.zhongtui.user.ModularMall.model.AddressItem;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsReceiveAddressModel;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.ChangeReceiveAddressEventBus;
import com.oblefen.zhongtui.user.ModularMall.presenter.GoodsReceiveAddressPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.FastClickUtils;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.widget.recyleview.SlideRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.interfaces.OnItemClickListener;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.kongzue.baseokhttp.util.Parameter;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 *商品收货地址列表界面
 */
public class GoodsReceiveAddressListActivity extends BaseMVPActivity<GoodsReceiveAddressPresenter, GoodsReceiveAddressModel> implements GoodsReceiveAddressControl.View, View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView function;
    private SlideRecyclerView mSlideRecyclerView;
    /**
     * Read by showGoodsReceiveAddressEntity: the value 1 replaces the adapter data and any other
     * value appends to it. Nothing in this class changes it from 1.
     */
    private int currentPage = 1;
    private GoodsReceiveAddressListAdapter mGoodsReceiveAddressListAdapter;
    protected LRecyclerViewAdapter recyclerViewAdapter;
    private LinearLayout add_goods_receiver_address_layout;
    private TextView add_goods_receiver_address;
    /**
     * Handed to the adapter's constructor. delAddressListItemMessage later reassigns it to
     * whatever list the adapter currently returns.
     */
    protected ArrayList<AddressItem> mAddressItemList = new ArrayList<>();
    /**
     * Holds the subscription of each delete request so that all of them can be disposed together
     * when the screen is destroyed.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_receive_address_list_layout);
        prePare();
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        // The subscriptions are cleared before super.onDestroy(), so a delete response that
        // arrives later no longer touches the adapter or shows a toast for a destroyed screen.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made on every resume, not once in onCreate. This way the list is reloaded
        // after returning from the add/edit screen or from the login screen.
        requestData();
    }

    private void prePare() {
        Eyes.setStatusBarColor(GoodsReceiveAddressListActivity.this, getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(GoodsReceiveAddressListActivity.this, true);
        getIntent();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);

        title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("我的收货地址");

        function = (TextView) findViewById(R.id.function);
        function.setVisibility(View.VISIBLE);
        function.setText("新增地址");

        mSlideRecyclerView = (SlideRecyclerView) findViewById(R.id.mSlideRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSlideRecyclerView.setLayoutManager(layoutManager);
        // The address adapter is wrapped in LRecyclerViewAdapter. Row clicks are registered on the
        // wrapper, while delete clicks are registered on the inner adapter.
        mGoodsReceiveAddressListAdapter = new GoodsReceiveAddressListAdapter(this, mAddressItemList);
        recyclerViewAdapter = new LRecyclerViewAdapter(this, mGoodsReceiveAddressListAdapter);
        mSlideRecyclerView.setAdapter(recyclerViewAdapter);
        // Pull-to-refresh is switched off, which fits the empty onRefresh and
        // onHeaderStartPullDown callbacks below.
        mSlideRecyclerView.setPullRefreshEnabled(false);

        // This is the empty-state panel. Each result first hides it, and it is shown again only
        // when no addresses come back.
        add_goods_receiver_address_layout = (LinearLayout) findViewById(R.id.add_goods_receiver_address_layout);
        add_goods_receiver_address = (TextView) findViewById(R.id.add_goods_receiver_address);
    }

    private void requestData() {
        if (mPresenter != null) {
            // The "list" argument matches the map key that showGoodsReceiveAddressEntity reads
            // from the result.
            mPresenter.getGoodsReceiveAddressData("list");
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        function.setOnClickListener(this);
        add_goods_receiver_address.setOnClickListener(this);
        mGoodsReceiveAddressListAdapter.setOnDeleteClickListener(new GoodsReceiveAddressListAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View view, int position) {
                // Only the request is started here. The row is refreshed at once, whatever the
                // server replies, and the item is removed later, only when the response has status
                // 200.
                delAddressListItemMessage(position);
                mGoodsReceiveAddressListAdapter.notifyItemChanged(position);
            }
        });

        recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<AddressItem> addressItems = mGoodsReceiveAddressListAdapter.getAddressItemList();
                // The position is checked against the adapter's list size before get(), so a stale
                // position is ignored rather than throwing.
                if (addressItems != null && addressItems.size() > position) {
                    AddressItem mAddressItem = addressItems.get(position);
                    // A row without a pid posts no event and leaves the screen open.
                    if (!TextUtils.isEmpty(mAddressItem.getPid())) {
                       //发送事件，更新收货地址信息
                        EventBus.getDefault().post(new ChangeReceiveAddressEventBus(mAddressItem));
                        GoodsReceiveAddressListActivity.this.finish();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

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

    //删除收货地址
    @SuppressLint("CheckResult")
    private void delAddressListItemMessage(final int position) {
        try {
            // The list is read from the adapter at click time, so the position refers to the rows
            // currently shown. The success handler removes the captured item from this same list
            // object.
            mAddressItemList = mGoodsReceiveAddressListAdapter.getAddressItemList();
            if (mAddressItemList != null && mAddressItemList.size() > position) {
                final AddressItem addressItem = mAddressItemList.get(position);
                String pid = addressItem.getPid();
                if (!TextUtils.isEmpty(pid)) {

                    //删除收货地址地址
                    String url = MallAccessor.getDelReceiveAddressUrl(pid);

                    Parameter parameter = new Parameter();
                    // idcode, mcode and pid are sent only when they are non-empty, and action is
                    // always "del".
                    if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                        parameter.add("idcode", AppInfoManager.getInstance().idCode);
                    }
                    String mCode = UserInfoManager.getUserMCode();
                    if (!TextUtils.isEmpty(mCode)) {
                        parameter.put("mcode", mCode);
                    }
                    if (!TextUtils.isEmpty(pid)) {
                        parameter.add("pid", pid);
                    }
                    if (!TextUtils.isEmpty("del")) {
                        parameter.put("action", "del");
                    }
                    // The map step turns the response body into a HashMap. observeOn then moves
                    // the result handling onto the main thread, where the adapter and toasts are
                    // updated.
                    mDisposables.add(NetContent.httpPostRX(url, parameter)
                            .map(new Function<String, HashMap>() {
                                @Override
                                public HashMap apply(String responseData) throws Exception {
                                    // The keys are filled only when the JSON has them. A null body
                                    // yields an empty map, which the subscriber ignores. A body
                                    // that is not valid JSON makes the JSONObject constructor
                                    // throw, which reaches the error consumer below.
                                    HashMap mOptionEntityHashMap = new HashMap();
                                    if (responseData != null) {
                                        JSONObject jsonObject = new JSONObject(responseData);
                                        int status = 0;
                                        String msg = "";
                                        if (jsonObject.has("status")) {
                                            try {
                                                status = jsonObject.optInt("status");
                                                mOptionEntityHashMap.put("status", status);
                                            } catch (Exception e) {

                                            }
                                        }
                                        if (jsonObject.has("msg")) {
                                            try {
                                                msg = jsonObject.optString("msg");
                                                mOptionEntityHashMap.put("msg", msg);
                                            } catch (Exception e) {

                                            }
                                        }
                                    }
                                    return mOptionEntityHashMap;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<HashMap>() {
                                @Override
                                public void accept(HashMap resultHashMap) throws Exception {
                                    // Status 200 removes the item. Any "msg" is toasted whatever
                                    // the status: {"status":200,"msg":"ok"} removes the row and
                                    // shows "ok", while {"status":500} with no msg changes nothing
                                    // and shows nothing.
                                    if (resultHashMap != null && resultHashMap.size() > 0 && resultHashMap.containsKey("status")) {
                                        int status = (int) resultHashMap.get("status");
                                        if (status == 200) {
                                            // The item is removed by object rather than by index,
                                            // so rows that shifted while the request was pending
                                            // do not cause a different address to be dropped.
                                            mAddressItemList.remove(addressItem);
                                            mGoodsReceiveAddressListAdapter.notifyDataSetChanged();
                                        }
                                        if (resultHashMap.containsKey("msg")) {
                                            String msg = (String) resultHashMap.get("msg");
                                            ToastUtils.showInCenter(MAppliction.getInstance(), msg);
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // This runs on a network failure or a JSON parse failure, and
                                    // the list is left unchanged.
                                    ToastUtils.showInCenter(MAppliction.getInstance(), "删除失败，请重试");
                                }
                            }));
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showGoodsReceiveAddressEntity(HashMap resultHashMap) {
        // The refresh state is ended and the empty panel hidden before the result is checked, so
        // each branch below only has to show the panel again.
        mSlideRecyclerView.refreshComplete();
        add_goods_receiver_address_layout.setVisibility(View.GONE);
        // A null or empty map changes nothing, and the empty panel stays hidden.
        if (resultHashMap != null && resultHashMap.size() > 0) {
            if (resultHashMap.containsKey("list")) {
                ArrayList<AddressItem> addressItemArrayList = (ArrayList<AddressItem>) resultHashMap.get("list");
                //返回有效数据
                if (addressItemArrayList != null && addressItemArrayList.size() > 0) {
                    // For example, when three addresses come back on page 1, setData replaces the
                    // rows with those three and the panel stays hidden.
                    if (currentPage == 1) {
                        mGoodsReceiveAddressListAdapter.setData(addressItemArrayList);
                    } else {
                        mGoodsReceiveAddressListAdapter.addData(addressItemArrayList);
                    }
                } else {
                    //没有数据
                    if (currentPage == 1) {
                        // Page 1 is cleared so that rows from an earlier load do not stay on
                        // screen when the server now returns none.
                        mGoodsReceiveAddressListAdapter.setData(new ArrayList<AddressItem>());
                    }
                    add_goods_receiver_address_layout.setVisibility(View.VISIBLE);
                }
            } else {
                //没有数据
                add_goods_receiver_address_layout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.function: {
                // This button checks for a fast click before checking login, so the check applies
                // to logged-out taps too.
                if (FastClickUtils.isFastClick(v.getId())) {
                    return;
                }
                if (UserInfoManager.isUserLogin()) {
                    //已登录
                    AddOrEditReceiveAddressActivity.startAddOrEditReceiveAddressActivity(GoodsReceiveAddressListActivity.this, "", "", "", "", "", "", "", "");
                } else {
                    //跳转到登录界面
                    PhoneLoginActivity.startPhoneLoginActivity(GoodsReceiveAddressListActivity.this);
                }
            }
            break;
            case R.id.add_goods_receiver_address:

                // This button checks login first and checks for a fast click only when the user is
                // logged in, so every logged-out tap goes straight to the login screen.
                if (UserInfoManager.isUserLogin()) {
                    if (FastClickUtils.isFastClick(v.getId())) {
                        return;
                    }
                    //已登录
                    AddOrEditReceiveAddressActivity.startAddOrEditReceiveAddressActivity(GoodsReceiveAddressListActivity.this, "", "", "", "", "", "", "", "");
                } else {
                    //跳转到登录界面
                    PhoneLoginActivity.startPhoneLoginActivity(GoodsReceiveAddressListActivity.this);
                }
                break;
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestError() {

    }

    /**
     * A null context does nothing. The msg value is passed as the "msg" extra of the intent.
     */
    public static void startGoodsReceiveAddressListActivity(Context context, String msg) {
        if (context != null) {
            Intent intent = new Intent(context, GoodsReceiveAddressListActivity.class);
            intent.putExtra("msg", msg);
            context.startActivity(intent);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
