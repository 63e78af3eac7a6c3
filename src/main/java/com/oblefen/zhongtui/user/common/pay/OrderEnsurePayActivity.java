/*
 * Runs the pay-confirmation screen. onCreate reads orderinfo, title, payordercode and payall from
 * the intent and shows the title and amount. When there is no pay order yet, it has the presenter
 * place one, and the answer fills payordercode in showOrderEnsurePayEntity. Confirm opens the
 * pay-method popup, and that popup's PayPlateItem event triggers requestPaySign, which posts to
 * the pay-sign URL and hands the answer to payByWeixin or payByAlipay. An Alipay result returns
 * through mHandler, which toasts it and posts PayResultEventBus; receiving that event finishes the
 * screen.
 */
package com.oblefen.zhongtui.user.common.pay;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.AuthTask;
import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareConstant;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.wxapi.PayResultEventBus;
import com.kongzue.baseokhttp.util.Parameter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 确认付款: shows the order to pay, lets the user pick alipay / weixin in PayPlateListPopuleActivity,
 * asks /pay/ for the signed order and hands it to that platform, as the order list does. The
 * outcome goes out as PayResultEventBus (WeChat's from WXPayEntryActivity), which closes this screen.
 */
public class OrderEnsurePayActivity extends BaseMVPActivity<OrderEnsurePayPresenter, OrderEnsurePayModel>
        implements OrderEnsurePayControl.View, View.OnClickListener {

    /**
     * Message code for mHandler. payByAlipay sends its result under this code, and handleMessage
     * ignores any other what.
     */
    private static final int SDK_PAY_FLAG = 1;

    private TextView pay_body;
    private TextView pay_amount;
    /**
     * Null whenever no progress dialog is showing. showProgress and hideProgress keep to this, so
     * at most one dialog is open at a time.
     */
    private ProgressDialog pd;

    private String orderinfo;
    private String title;
    private String payordercode;
    /**
     * Amount kept as a string and shown with a leading ¥, e.g. 12.50 is shown as ¥12.50. It must
     * be non-empty before confirm does anything.
     */
    private String payall;
    /**
     * True while the pay-method popup opened here is up, so a PayPlateItem from another screen's
     * popup is ignored.
     */
    private boolean choosingPlate;
    /**
     * Holds the running pay-sign subscription so onDestroy can dispose it, which stops its
     * callbacks from reaching a destroyed screen.
     */
    private Disposable paySignDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_ensure_layout);
        // The check avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        orderinfo = intent.getStringExtra("orderinfo");
        title = intent.getStringExtra("title");
        payordercode = intent.getStringExtra("payordercode");
        payall = intent.getStringExtra("payall");

        pay_body = (TextView) findViewById(R.id.pay_body);
        pay_amount = (TextView) findViewById(R.id.pay_amount);
        findViewById(R.id.pay_back).setOnClickListener(this);
        findViewById(R.id.pay_confirm).setOnClickListener(this);
        showOrder();

        // Without a pay order yet, the order in orderinfo is placed first (/order.do/).
        if (TextUtils.isEmpty(payordercode) && !TextUtils.isEmpty(orderinfo) && mPresenter != null) {
            // orderinfo goes in as GOODS_TOTALS and payall as T_CONTENT, with empty strings for
            // the other arguments.
            mPresenter.getOrderEnsurePayData("", orderinfo, "", "", payall);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog here keeps it from staying attached to a destroyed activity.
        hideProgress();
        if (paySignDisposable != null) {
            paySignDisposable.dispose();
        }
        // Drops any Alipay result already queued, so handleMessage cannot toast or post for a
        // screen that is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void showOrder() {
        // Null or empty values show as blank instead of the text "null" or a lone ¥ sign.
        pay_body.setText(TextUtils.isEmpty(title) ? "" : title);
        pay_amount.setText(TextUtils.isEmpty(payall) ? "" : "¥" + payall);
    }

    @Override
    public void showOrderEnsurePayEntity(HashMap hashMap) {
        hideProgress();
        // The int cast expects status to be stored as an Integer. A missing or non-200 status
        // falls through to the msg branch.
        if (hashMap.containsKey("status") && (int) hashMap.get("status") == 200) {
            // Replaced even when the map lacks the key. In that case it becomes null, and confirm
            // then does nothing.
            payordercode = (String) hashMap.get("payordercode");
            // payall and body overwrite the intent values only when present; otherwise the amount
            // and title passed in stay on screen.
            if (hashMap.containsKey("payall")) {
                payall = (String) hashMap.get("payall");
            }
            if (hashMap.containsKey("body")) {
                title = (String) hashMap.get("body");
            }
            showOrder();
        } else if (hashMap.containsKey("msg")) {
            ToastUtils.showInCenter(this, (String) hashMap.get("msg"));
        }
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestError() {
        hideProgress();
        // Also called by requestPaySign's error consumer, so network errors and JSON parse
        // failures from signing end here too.
        ToastUtils.showInCenter(this, "请稍后再试");
    }

    @Override
    public void showProgress() {
        // isFinishing avoids showing a dialog over an activity that is closing, and pd == null
        // avoids opening a second one.
        if (pd == null && !isFinishing()) {
            pd = ProgressDialog.show(this, null, getString(R.string.wait));
        }
    }

    @Override
    public void hideProgress() {
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_back:
                finish();
                break;
            case R.id.pay_confirm:
                // Both values must be present. If /order.do/ has not answered yet, or failed,
                // confirm does nothing.
                if (!TextUtils.isEmpty(payordercode) && !TextUtils.isEmpty(payall)) {
                    // Set just before the popup opens. The PayPlateItem handler clears it after
                    // acting, and onResume clears it when this screen comes back.
                    choosingPlate = true;
                    PayPlateListPopuleActivity.startPayPlateListPopuleActivity(this, 0);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayPlateItemEventBus(PayPlateItem mPayPlateItem) {
        // Clearing the flag means a repeated event does not start a second signing request. An
        // item with an empty id is ignored and leaves the flag set until onResume.
        if (choosingPlate && mPayPlateItem != null && !TextUtils.isEmpty(mPayPlateItem.getPayPlateId())) {
            choosingPlate = false;
            requestPaySign(mPayPlateItem.getPayPlateId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEventBus(PayResultEventBus payResultEventBus) {
        // Any pay result closes the screen, whether success or failure.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The popup was closed without a choice.
        choosingPlate = false;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // With resultStatus 9000 the toast is 支付成功 and with 8000 it is 支付结果确认中. Anything
                // else, including a null map whose status stays null, shows 支付失败.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showInCenter(OrderEnsurePayActivity.this, "支付成功");
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.showInCenter(OrderEnsurePayActivity.this, "支付结果确认中");
                } else {
                    ToastUtils.showInCenter(OrderEnsurePayActivity.this, "支付失败");
                }
                // Posted for every outcome with the raw status, so subscribers see failures as
                // well as successes.
                EventBus.getDefault().post(new PayResultEventBus(resultStatus));
            }
        }
    };

    /**
     * POST /pay/ {idcode, mcode, payordercode, paytype}; weixin answers sign{appid, partnerid,
     * prepayid, package, noncestr, timestamp, sign}, alipay signInfo{sign}.
     */
    @SuppressLint("CheckResult")
    private void requestPaySign(final String paytype) {
        Parameter parameter = new Parameter();
        // idcode and mcode are added only when non-empty, so a blank value is left out rather than
        // sent.
        if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
            parameter.add("idcode", AppInfoManager.getInstance().idCode);
        }
        String mcode = UserInfoManager.getUserMCode();
        if (!TextUtils.isEmpty(mcode)) {
            parameter.put("mcode", mcode);
        }
        // onClick checked payordercode before opening the popup. paytype is the chosen plate's id,
        // and it also selects the URL and the answer branch below.
        parameter.put("payordercode", payordercode);
        parameter.put("paytype", paytype);
        showProgress();
        // The string answer is parsed into a JSONObject before the switch to the main thread. A
        // malformed body therefore reaches the error consumer instead of the success one.
        paySignDisposable = NetContent.httpPostRX(MallAccessor.getPaySignUrl(paytype), parameter)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String s) throws Exception {
                        return new JSONObject(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) throws Exception {
                        hideProgress();
                        // A non-200 status shows its msg but does not stop the branch below. If
                        // that answer lacks the sign data, payByWeixin or payByAlipay returns
                        // without doing anything.
                        if (json.optInt("status") != 200 && json.has("msg")) {
                            ToastUtils.showInCenter(OrderEnsurePayActivity.this, json.optString("msg"));
                        }
                        // A paytype other than weixin or alipay gets no payment step, only the
                        // dialog dismissal above.
                        if ("weixin".equals(paytype)) {
                            payByWeixin(json.optJSONObject("sign"));
                        } else if ("alipay".equals(paytype)) {
                            JSONObject signInfo = json.optJSONObject("signInfo");
                            if (signInfo != null) {
                                payByAlipay(signInfo.optString("sign"));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onRequestError();
                    }
                });
    }

    private void payByWeixin(JSONObject sign) {
        // Requires the inner sign field so a partial object never reaches the WeChat SDK. Other
        // missing fields are read with optString and become empty strings.
        if (sign == null || !sign.has("sign")) {
            return;
        }
        IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(this, ShareConstant.WEIXIN_ID);
        PayReq req = new PayReq();
        req.appId = sign.optString("appid");
        req.partnerId = sign.optString("partnerid");
        req.prepayId = sign.optString("prepayid");
        req.packageValue = sign.optString("package");
        req.nonceStr = sign.optString("noncestr");
        req.timeStamp = sign.optString("timestamp");
        req.sign = sign.optString("sign");
        mIWXAPI.sendReq(req);
    }

    private void payByAlipay(final String sign) {
        if (TextUtils.isEmpty(sign)) {
            return;
        }
        // authV2 blocks until the user is done, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The server's sign string is passed to authV2 as is. The returned map carries the
                // resultStatus that PayResult reads in handleMessage.
                Map<String, String> result = new AuthTask(OrderEnsurePayActivity.this).authV2(sign, true);
                mHandler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
            }
        }).start();
    }

    /**
     * @param orderinfo    an order to place first when there is no payordercode yet ("" if there is)
     * @param title        what is paid for, e.g. the order's body
     * @param payordercode the pay order code from /order.do/ or the order detail
     * @param payall       the amount to pay
     */
    public static void startOrderEnsurePayActivity(Context context, String orderinfo, String title, String payordercode, String payall) {
        // A null context starts nothing and reports nothing.
        if (context != null) {
            Intent intent = new Intent(context, OrderEnsurePayActivity.class);
            intent.putExtra("orderinfo", orderinfo);
            intent.putExtra("title", title);
            intent.putExtra("payordercode", payordercode);
            intent.putExtra("payall", payall);
            context.startActivity(intent);
        }
    }
}
