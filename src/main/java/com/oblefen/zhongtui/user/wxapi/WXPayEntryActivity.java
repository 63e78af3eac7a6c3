/*
 * Receives WeChat's answer to a payment. onCreate and onNewIntent pass the incoming intent to the
 * IWXAPI, which calls onResp. A pay response shows a centered toast and posts its errCode as text
 * on the default EventBus. Every response then closes the activity. onCreate must run before
 * onNewIntent, since it creates the api that onNewIntent uses.
 */
package com.oblefen.zhongtui.user.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareConstant;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands the outcome of a PayReq to this activity; it is posted as PayResultEventBus with
 * WeChat's errCode (0 paid, -2 cancelled, other failed).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate with the app id from ShareConstant, then reused by onNewIntent for later
     * intents.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ShareConstant.WEIXIN_ID);
        // An intent the SDK does not handle finishes the activity here; otherwise onResp finishes
        // it.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            ToastUtils.showInCenter(getApplicationContext(), resp.errCode == 0 ? "支付成功" : "支付失败");
            // The code is posted as a string, e.g. errCode -2 becomes "-2"; the toast above tells
            // only 0 from any other value.
            EventBus.getDefault().post(new PayResultEventBus(String.valueOf(resp.errCode)));
        }
        finish();
    }
}
