/*
 * Shows a bottom popup where the user picks a goods spec and quantity, then adds that spec to the
 * cart or buys it at once. The caller passes the title, goods code, spec rows, the full spec list
 * and the chosen row positions through the starter method; prePare reads them and initView binds
 * the rows to a SkuAdapter. Each ChooseGoodsParamsEventBus event is matched against the full spec
 * list to pick the current item, which sets the price, image and stock bound for the quantity
 * buttons. Cart and buy requests go over the network and report back by toast and events. close
 * runs only once: it posts the chosen positions back, plays the exit animation and then finishes.
 */
package com.oblefen.zhongtui.user.ModularMall.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.ModularMall.adapter.GoodsParamsListRecyclerAdapter;
import com.oblefen.zhongtui.user.ModularMall.adapter.SkuAdapter;
import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsParams;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.ChooseGoodsParamsEventBus;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.GoodsNumChangeEventBus;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.GoodsParamsMessageEventBus;
import com.oblefen.zhongtui.user.ModularMall.parse.ParseGoodsUtil;
import com.oblefen.zhongtui.user.ModularMall.presenter.GoodsParamsInfoPresenter;
import com.oblefen.zhongtui.user.ModularMall.view.GoodsParamsInfoView;
import com.oblefen.zhongtui.user.ModularMine.view.ScrollChildView;
import com.oblefen.zhongtui.user.ModularMine.view.ScrollParentView;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.umeng.share.component.core.act.BasePopuleActivity;
import com.oblefen.zhongtui.user.utils.Md5Maker;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.widget.RoundAngleImageView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsParamsListPopuleActivity extends BasePopuleActivity implements View.OnClickListener, GoodsParamsInfoView {

    /**
     * Never read in this class.
     */
    private boolean isFirstShow = true;
    private View mGrayView;
    private RelativeLayout mContentLayout;
    private ImageView pop_close;

    private ScrollParentView mScrollParentView;
    private ScrollChildView mScrollChildView;

    private RoundAngleImageView goodsChooseImage;
    private TextView goodsChooseDesc;
    private LinearLayout goodsChoosePriceLayout;
    private TextView goodsChoosePrice;
    private TextView goodsChooseMsg;
    private ImageView goods_num_decrease;
    private TextView mGoodsNum;
    private ImageView goods_num_increase;
    private RelativeLayout orderAdd;
    private RelativeLayout cartAdd;

    private RelativeLayout noGoodsTips;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;

    private SkuAdapter skuAdapter;

    /**
     * Starts empty and is replaced by paramList in initView when that list has rows, so the
     * adapter and this field then share one list.
     */
    public ArrayList<GoodsParams> mGoodsParamsList = new ArrayList<>();

    protected GoodsParamsListRecyclerAdapter mGoodsParamsListRecyclerAdapter;
    protected LRecyclerViewAdapter recyclerViewAdapter;

    /**
     * The spec entry that matches the current choice, or null when nothing matches; cart and buy
     * skip the request while it is null.
     */
    private GoodsParams mGoodsParams;

    private GoodsParamsInfoPresenter mGoodsParamsInfoPresenter;

    /**
     * True until a choice matches an entry in zongvList; while true, both quantity buttons show
     * the out-of-stock toast and leave the count alone.
     */
    private boolean noGoodsFlag = true;

    /**
     * Set by the first close call so later calls, from the back key, the gray area, the buttons or
     * the network reply, do nothing.
     */
    private boolean isClose;

    /**
     * Kept as strings and parsed on each button press; goods_num is the count sent with the cart
     * request, and stock_num is its upper bound, taken from the matched entry's remaining number.
     */
    private String goods_num = "1";
    private String stock_num = "1";

    private String goodsTitle = "";
    private String goodsCode = "";

    private ArrayList<GoodsParams> paramList = new ArrayList<>();
    private ArrayList<GoodsParams> zongvList = new ArrayList<>();

    /**
     * One position per spec row, handed to the adapter and posted back to listeners by close.
     */
    private ArrayList<Integer> selectedParamsPositionList;

    @Override
    protected void initChildContent() {
        // Must run first: initView needs the lists and positions read here, setListener needs the
        // views found in initView, and show animates those views.
        prePare();
        initView();
        setListener();
        closeEnterAni();
        show();
    }

    private void prePare() {
        // The guard stops a second register call, which EventBus rejects for a subscriber that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        mGoodsParamsInfoPresenter = new GoodsParamsInfoPresenter(this);
        goodsTitle = intent.getStringExtra("goodsTitle");
        goodsCode = intent.getStringExtra("goodsCode");
        paramList = intent.getParcelableArrayListExtra("paramList");
        zongvList = intent.getParcelableArrayListExtra("zongvList");
        selectedParamsPositionList = intent.getIntegerArrayListExtra("selectedParamsPositionList");
        // A caller without saved positions gets one zero per spec row, so three rows give [0, 0,
        // 0]; with no rows the list stays empty.
        if (selectedParamsPositionList == null) {
            selectedParamsPositionList = new ArrayList<>();
            if (paramList != null && paramList.size() > 0) {
                for (int i = 0; i < paramList.size(); i++) {
                    selectedParamsPositionList.add(0);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so events posted after the popup is gone no longer reach this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        mGrayView = (View) findViewById(R.id.gray_view);
        mContentLayout = (RelativeLayout) findViewById(R.id.goods_list_layout);
        pop_close = (ImageView) findViewById(R.id.pop_close);

        mScrollParentView = (ScrollParentView) findViewById(R.id.mScrollParentView);
        mScrollChildView = (ScrollChildView) findViewById(R.id.mScrollChildView);

        goodsChooseImage = (RoundAngleImageView) findViewById(R.id.goodsChooseImage);
        goodsChooseDesc = (TextView) findViewById(R.id.goodsChooseDesc);
        goodsChoosePriceLayout = (LinearLayout) findViewById(R.id.goodsChoosePriceLayout);
        goodsChoosePrice = (TextView) findViewById(R.id.goodsChoosePrice);
        goodsChooseMsg = (TextView) findViewById(R.id.goodsChooseMsg);
        goods_num_decrease = (ImageView) findViewById(R.id.goods_num_decrease);
        mGoodsNum = (TextView) findViewById(R.id.goods_num);
        goods_num_increase = (ImageView) findViewById(R.id.goods_num_increase);
        cartAdd = (RelativeLayout) findViewById(R.id.cartAdd);
        orderAdd = (RelativeLayout) findViewById(R.id.orderAdd);

        noGoodsTips = (RelativeLayout) findViewById(R.id.noGoodsTips);

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The first adapter is built on the still-empty list; when spec rows exist it is replaced
        // below by one built on paramList with the same positions.
        skuAdapter = new SkuAdapter(R.layout.product_items, mGoodsParamsList, selectedParamsPositionList);
        mRecyclerView.setAdapter(skuAdapter);
        if (paramList != null && paramList.size() > 0) {
            mGoodsParamsList = (ArrayList<GoodsParams>) paramList;
            skuAdapter = new SkuAdapter(R.layout.product_items, mGoodsParamsList, selectedParamsPositionList);
            mRecyclerView.setAdapter(skuAdapter);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void setListener() {
        pop_close.setOnClickListener(this);
        mGrayView.setOnClickListener(this);
        goods_num_decrease.setOnClickListener(this);
        goods_num_increase.setOnClickListener(this);
        orderAdd.setOnClickListener(this);
        cartAdd.setOnClickListener(this);
        // The scroll view's finish callback goes through close, so it gets the same exit animation
        // and result event as the other dismiss paths.
        mScrollParentView.setFinishCallBack(new ScrollParentView.IFinishCallback() {
            @Override
            public void finish() {
                close();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cartAdd:
                // Logged-out users are sent to phone login and the popup stays open; logged-in
                // users always close, and the request is sent only when a spec is matched.
                if (UserInfoManager.isUserLogin()) {
                    if (mGoodsParams != null) {
                        addCart(false);
                    }
                    close();
                } else {
                    PhoneLoginActivity.startPhoneLoginActivity(this);
                }
                break;
            case R.id.gray_view:
                close();
                break;
            case R.id.pop_close:
                close();
                break;
            case R.id.orderAdd:
                if (UserInfoManager.isUserLogin()) {
                    if (mGoodsParams != null) {
                        addCart(true);
                    }
                    close();
                } else {
                    PhoneLoginActivity.startPhoneLoginActivity(this);
                }
                break;
            case R.id.goods_num_increase:
                try {
                    if (UserInfoManager.isUserLogin()) {
                        if (noGoodsFlag) {
                            ToastUtils.showInCenter(MAppliction.getInstance(), "非常抱歉，暂时无货~");
                            return;
                        }
                        // A non-numeric count or stock throws here, and the empty catch leaves the
                        // count as it was. With count "2" and stock "3" the count becomes "3"; the
                        // next press finds 3 < 3 false and shows the limit toast.
                        Integer itemNum = Integer.valueOf(goods_num);
                        Integer stockNum = Integer.valueOf(stock_num);
                        if (itemNum < stockNum) {
                            goods_num = "" + (itemNum + 1);
                            mGoodsNum.setText(goods_num);
                        } else {
                            ToastUtils.showInCenter(MAppliction.getInstance(), "商品不能再多啦~");
                        }
                    } else {
                        PhoneLoginActivity.startPhoneLoginActivity(this);
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.goods_num_decrease:
                try {
                    if (UserInfoManager.isUserLogin()) {
                        if (noGoodsFlag) {
                            ToastUtils.showInCenter(MAppliction.getInstance(), "非常抱歉，暂时无货~");
                            return;
                        }
                        Integer itemNum = Integer.valueOf(goods_num);
                        // The count never drops below 1: at "1" the press shows the lower-limit
                        // toast instead.
                        if (itemNum > 1) {
                            goods_num = "" + (itemNum - 1);
                            mGoodsNum.setText(goods_num);
                        } else {
                            ToastUtils.showInCenter(MAppliction.getInstance(), "商品不能再少啦~");
                        }
                    } else {
                        PhoneLoginActivity.startPhoneLoginActivity(this);
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * When isBuy is false the item is only added to the cart; when it is true a successful reply
     * with a cart code also opens order confirmation for that one cart entry.
     */
    private void addCart(boolean isBuy) {
        try {
            // The goods code and count go into the URL and are sent again as form fields below;
            // each field is added only when it is not empty.
            String paramUrl = MallAccessor.getGoodsAddCartUrl(goodsCode, goods_num);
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
            if (!TextUtils.isEmpty(goods_num)) {
                parameter.add("jdnums", goods_num);
            }
            if (mGoodsParams != null) {
                String price = mGoodsParams.getPrice();
                if (!TextUtils.isEmpty(price)) {
                    parameter.add("jdprice", price);
                }
                String paramsDesc = mGoodsParams.getParamsDesc();
                if (!TextUtils.isEmpty(paramsDesc)) {
                    // Commas are removed from the spec text, so "red,XL" is sent as "redXL".
                    paramsDesc = paramsDesc.replaceAll(",", "");
                    parameter.add("jdkuninfo", paramsDesc);
                }
                String imgUrl = mGoodsParams.getImgUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    parameter.add("imgsive", imgUrl);
                }

                // Sent as an empty value, and only when a spec is matched, like the fields above.
                parameter.add("jdcart_from", "");
            }

            Function<String, HashMap> function = new Function<String, HashMap>() {
                @Override
                public HashMap apply(String s) throws Exception {
                    // A null body gives an empty map, which the consumer then ignores.
                    HashMap hashMap = new HashMap();
                    if (s != null) {
                        hashMap = ParseGoodsUtil.parseGoodsCartAddData(s);
                    }
                    return hashMap;
                }
            };
            Consumer<HashMap> consumer = new Consumer<HashMap>() {
                @Override
                public void accept(HashMap map) throws Exception {
                    // The reply is used only when it is a non-empty map with a status key;
                    // otherwise no toast or event is posted and the popup is not closed from here.
                    if (map != null && map.size() > 0 && map.containsKey("status")) {
                        int status = (Integer) map.get("status");
                        if (map.containsKey("msg")) {
                            String msg = (String) map.get("msg");
                            ToastUtils.showInCenter(MAppliction.getInstance(), msg);
                        }
                        // A non-empty cart count is posted as GoodsNumChangeEventBus for other
                        // screens to update their badge.
                        if (map.containsKey("cartnum")) {
                            String cartnum = (String) map.get("cartnum");
                            if (!TextUtils.isEmpty(cartnum)) {
                                EventBus.getDefault().post(new GoodsNumChangeEventBus(cartnum));
                            }
                        }
                        if (isBuy) {
                            if (map.containsKey("shopcartcode")) {
                                try {
                                    String shopcartcode = (String) map.get("shopcartcode");
                                    if (!TextUtils.isEmpty(shopcartcode)) {
                                        // Builds a one-element array such as
                                        // [{"shopcartcode":"…","nums":"2"}], with nums taken from
                                        // goods_num at the moment the reply arrives.
                                        JSONArray jsonArray = new JSONArray();
                                        JSONObject jsonObject = new JSONObject();
                                        if (!TextUtils.isEmpty(shopcartcode)) {
                                            jsonObject.put("shopcartcode", shopcartcode);
                                            jsonObject.put("nums", goods_num);
                                        }
                                        jsonArray.put(jsonObject);
                                        if (jsonArray.length() > 0) {
                                            GoodsConfirmOrderActivity.startGoodsConfirmOrderActivity(GoodsParamsListPopuleActivity.this, "gouwuche", jsonArray.toString(), "");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Usually a no-op, since the click handler has already closed the popup
                        // and set isClose.
                        close();
                    }
                }
            };
            Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any failure in the request or parse chain shows this generic network toast
                    // only.
                    ToastUtils.showInCenter(MAppliction.getInstance(), "网络异常，请稍后重试~");
                }
            };
            // The response is parsed before switching to the main thread, so only the UI work in
            // the consumer runs there. Network and parse errors end in the error consumer, which shows a toast.
            NetContent.httpPostRX(paramUrl, parameter).map(function).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, errorConsumer);
        } catch (Exception e) {

        }
    }

    /**
     * A null view is skipped and any load or start error is swallowed. Fill-after keeps the view
     * at its last frame, so after an exit animation it stays hidden until finish runs.
     */
    private void createAni(int ani, int time, View v, Animation.AnimationListener listener) {
        if (v != null) {
            try {
                Animation a = AnimationUtils.loadAnimation(this, ani);
                a.setFillAfter(true);
                a.setDuration(time);
                a.setAnimationListener(listener);
                v.startAnimation(a);
            } catch (Exception e) {
            }
        }
    }

    private void closeEnterAni() {
        try {
            // Turns off the window's default transition so the fade and slide in show are the only
            // entry effect.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
        }
    }

    private void show() {
        // The background fades in while the content slides up from the bottom, both over 400 ms.
        createAni(R.anim.renew_int_alpha, 400, mGrayView, null);
        createAni(R.anim.news_setting_dialog_pop_bottom, 400, mContentLayout, null);
    }

    @Override
    protected void close() {
        if (!isClose) {
            isClose = true;
            // Listeners get the chosen positions before the exit animation starts, so they see the
            // result even though finish waits for the animation.
            EventBus.getDefault().post(new GoodsParamsMessageEventBus(selectedParamsPositionList));
            createAni(R.anim.renew_out_alpha, 400, mGrayView, null);
            createAni(R.anim.news_setting_dialog_exit_bottom, 400, mContentLayout, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Finishing only when the slide-out ends lets the 400 ms exit animation play
                    // out in full.
                    GoodsParamsListPopuleActivity.this.finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    protected int layoutId() {
        // The layout holding every view looked up in initView.
        return R.layout.mall_goods_params_list_dialog_layout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through close, so it animates and posts the chosen
        // positions instead of finishing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showGoodsParamsInfo(Map map) {

    }

    private void setGoodsDetailInfo(GoodsParams goodsParams) {
        if (goodsParams != null) {
            noGoodsTips.setVisibility(View.GONE);

            // Becomes the upper bound checked by the increase button.
            stock_num = goodsParams.getRemainNum();

            String imgUrl = goodsParams.getImgUrl();
            RequestOptions myOptions = new RequestOptions()
                    .dontAnimate()
                    .placeholder(R.drawable.ps_image_placeholder)
                    .error(R.drawable.ps_image_placeholder);
            // The half-size thumbnail shows first; the placeholder covers both loading and a
            // failed load.
            Glide.with(this).load(imgUrl).thumbnail(0.5f)
                    .apply(myOptions)
                    .into(goodsChooseImage);

            String price = goodsParams.getPrice();

            // An empty price hides the whole price row rather than showing a blank value.
            if (!TextUtils.isEmpty(price)) {
                goodsChoosePriceLayout.setVisibility(View.VISIBLE);
                goodsChoosePrice.setText(price);
            } else {
                goodsChoosePriceLayout.setVisibility(View.GONE);
                goodsChoosePrice.setText("");
            }
            if (!TextUtils.isEmpty(goodsTitle)) {
                goodsChooseDesc.setText(goodsTitle);
            } else {
                goodsChooseDesc.setText("");
            }

            String paramsDesc = goodsParams.getParamsDesc();
            if (!TextUtils.isEmpty(paramsDesc)) {
                goodsChooseMsg.setText(paramsDesc);
            } else {
                goodsChooseMsg.setText("");
            }
        }
    }

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseGoodsParamsEventBus(ChooseGoodsParamsEventBus event) {
        if (event != null) {
            // State is reset before matching, so a choice with no match leaves no selected spec, a
            // count and stock of 1, and the out-of-stock tips shown.
            noGoodsFlag = true;
            mGoodsParams = null;
            stock_num = "1";
            goods_num = "1";
            mGoodsNum.setText(goods_num);
            String params = event.getParams();
            if (!TextUtils.isEmpty(params)) {
                // The choice string is hashed with Md5Maker and compared with each entry's stored
                // key in zongvList; the first equal key wins and ends the loop.
                String paramsKey = Md5Maker.getMD5Str(params);
                if (!TextUtils.isEmpty(paramsKey)) {
                    for (int i = 0; i < zongvList.size(); i++) {
                        GoodsParams goodsParams = zongvList.get(i);
                        String tempParamsKey = goodsParams.getParamsKey();
                        if (!TextUtils.isEmpty(tempParamsKey) && tempParamsKey.equals(paramsKey)) {
                            noGoodsFlag = false;
                            mGoodsParams = goodsParams;
                            setGoodsDetailInfo(goodsParams);
                            break;
                        }
                    }
                }
            }
            // Still true only when no entry matched; a match has already hidden the tips in
            // setGoodsDetailInfo.
            if (noGoodsFlag) {
                noGoodsTips.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Packs every value prePare reads back; a null position list there is replaced by one zero per
     * row of paramList.
     */
    public static void startGoodsParamsListPopuleActivity(Context context, String goodsTitle, String goodsCode, ArrayList<Integer> selectedParamsPositionList, ArrayList<GoodsParams> paramList, ArrayList<GoodsParams> zongvList) {
        Intent intent = new Intent(context, GoodsParamsListPopuleActivity.class);
        intent.putExtra("goodsTitle", goodsTitle);
        intent.putExtra("goodsCode", goodsCode);
        intent.putExtra("selectedParamsPositionList", selectedParamsPositionList);
        intent.putParcelableArrayListExtra("paramList", paramList);
        intent.putParcelableArrayListExtra("zongvList", zongvList);
        context.startActivity(intent);
    }

    private void requestGoodsParamsInfo(String gcode) {

    }

}
