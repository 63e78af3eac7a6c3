/*
 * Shows a returns and after-sales screen whose action button asks the MVP presenter to submit a
 * return request, then reacts to the presenter's reply map by toasting its message and closing
 * when the status is 1. onCreate inflates the layout before prepare, initView and setListener run,
 * because the view lookups depend on it. The class also holds a self-contained RxJava logout
 * request. It posts the stored id code and dynamic URL, parses the reply into a map, and on status
 * 200 clears the stored user, broadcasts a logged-out event, drops third-party authorisation,
 * keeps any new id code and closes.
 */
package com.oblefen.zhongtui.user.ModularMine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularMine.control.ApplyReturnControl;
import com.oblefen.zhongtui.user.ModularMine.model.ApplyReturnModel;
import com.oblefen.zhongtui.user.ModularMine.presenter.ApplyReturnPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.login.api.LoginAccessor;
import com.oblefen.zhongtui.user.login.model.eventbus.LoginStateEventBus;
import com.oblefen.zhongtui.user.login.parse.ParseLoginUtil;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;
import com.luck.picture.lib.adapter.PictureFinalShowImageAdapter;
import com.luck.picture.lib.entity.LocalMedia;

import flyn.Eyes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * BaseMVPActivity is parameterised with the presenter and model types, and the inherited
 * mPresenter is what postApplyReturnData calls into; implementing ApplyReturnControl.View is what
 * lets the presenter report back to this screen.
 */
public class MineApplyReturnActivity extends BaseMVPActivity<ApplyReturnPresenter
        , ApplyReturnModel> implements ApplyReturnControl.View, View.OnClickListener {

    private ImageView back;
    private TextView title, function;

    private RecyclerView mPictureFinalShowRecyclerView;
    private PictureFinalShowImageAdapter mPictureFinalShowImageAdapter;
    private ItemTouchHelper mItemTouchHelper;

    private ArrayList<LocalMedia> localMediaList;
    private int maxSelectNum = 6;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById resolves against it and would
        // otherwise return null, making title.setText throw.
        setContentView(R.layout.activity_mine_apply_return_layout);

        prepare();
        initView();
        setListener();
    }

    private void prepare() {
        // Tints the status bar with the color_EE1C16 resource; getColor(int) is the older overload
        // that takes no theme.
        Eyes.setStatusBarColor(MineApplyReturnActivity.this
                , getResources().getColor(R.color.color_EE1C16));
    }

    private void initView() {
        back = findViewById(R.id.back);

        title = findViewById(R.id.title);
        title.setText("退货售后");
        title.setVisibility(View.VISIBLE);
        function = findViewById(R.id.function);
    }

    private void setListener() {
        back.setOnClickListener(this);
        // The function view is the submit trigger; both clicks go to onClick, which dispatches by
        // view id.
        function.setOnClickListener(this);
    }

    private void postApplyReturnData() {
        // The null check skips the request if no presenter is attached; the reply arrives
        // asynchronously through the ApplyReturnControl.View callbacks below, not as a return
        // value.
        if (mPresenter != null) {
            mPresenter.getApplyReturnData("", "");
        }
    }

    /**
     * The start, progress and hide hooks do nothing, so no loading indicator appears while the
     * request runs.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showApplyReturnEntity(HashMap map) {
        // A null or empty reply is ignored. Otherwise any msg is toasted first, whatever the
        // status, and only status 1 closes the screen: {status=1, msg=...} shows the toast and
        // finishes, while {status=0, msg=...} only shows it.
        if (map != null && map.size() > 0) {
            if (map.containsKey("msg")) {
                ToastUtils.showInCenter(MineApplyReturnActivity.this
                    , (String) map.get("msg"));
            }

            if (map.containsKey("status")) {
                // The cast unboxes an Integer; a status stored as another type, such as a String,
                // would throw ClassCastException here.
                int status = (int) map.get("status");
                switch (status) {
                    case 1:
                        finish();
                        break;
                }
            }
        }
    }

    /**
     * Errors are ignored here, so the screen stays open with no message.
     */
    @Override
    public void onRequestError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.function:
                postApplyReturnData();
                break;
        }
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept. Anything
     * thrown while building the request is caught by the outer catch and dropped.
     */
    @SuppressLint("CheckResult")
    private void postLoginOutMessage() {
        try {
            String url = LoginAccessor.getLogoutUrl("");

            Parameter parameter = new Parameter();
            String idCode = AppInfoManager.getInstance().idCode;
            // idcode is sent only when a non-empty one is stored.
            if (!TextUtils.isEmpty(idCode)) {
                parameter.put("idcode", idCode);
            }
            String tempUrl = AppInfoManager.getInstance().URL_DYNAMIC + "";
            if (!TextUtils.isEmpty(tempUrl)) {
                parameter.put("dynamic", AppInfoManager.getInstance().URL_DYNAMIC);
            }

            // The map step turns the raw reply into a HashMap, falling back to an empty map for a
            // null body so the subscriber's size check skips it; observeOn then moves the result
            // to the main thread because the subscriber shows toasts and calls finish.
            NetContent.httpPostRX(url, parameter)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String s) throws Exception {
                            HashMap hashMap = new HashMap();

                            if (s != null) {
                                hashMap = ParseLoginUtil.parseLogoutData(s);
                            }

                            return hashMap;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap hashMap) throws Exception {
                            if (hashMap != null && hashMap.size() > 0) {
                                if (hashMap.containsKey("status")) {
                                    int status = (int) hashMap.get("status");
                                    switch (status) {
                                        // On status 200 the local user data is cleared before the
                                        // logged-out event is posted, so subscribers reacting to
                                        // it find the user already removed.
                                        case 200:
                                            //清楚本地用户信息
                                            UserInfoManager.clearUserInfo();

                                            LoginStateEventBus loginStateEventBus = new LoginStateEventBus(false);
                                            EventBus.getDefault().post(loginStateEventBus);

                                            //清除授权登录
                                            try {
                                                ShareUtil.deleteOauth(MineApplyReturnActivity.this);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // A non-empty idcode in the reply replaces the stored
                                            // one; an empty or missing one keeps the old value.
                                            if (hashMap.containsKey("idcode")) {
                                                String idcode = (String) hashMap.get("idcode");
                                                if (!TextUtils.isEmpty(idcode)) {
                                                    AppInfoManager.getInstance().idCode = idcode;
                                                }
                                            }

                                            finish();
                                            break;

                                        // Any other status only shows the server's msg, if
                                        // present, and keeps the screen open.
                                        default:
                                            if (hashMap.containsKey("msg")) {
                                                String msg = (String) hashMap.get("msg");
                                                ToastUtils.showInCenter(MineApplyReturnActivity.this, msg);
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // The error consumer swallows network and parse failures, so a failed
                        // logout changes nothing on screen.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing for a null context; otherwise starts the screen with an intent that carries no
     * extras.
     */
    public static void startMineApplyReturnActivity(Context context
            , String point, String return_order_id) {
        if (context != null) {
            Intent intent = new Intent(context, MineApplyReturnActivity.class);
            context.startActivity(intent);
        }
    }
}
