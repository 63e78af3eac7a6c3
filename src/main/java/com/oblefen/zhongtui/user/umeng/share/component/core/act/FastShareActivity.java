/*
 * Shares one model to one platform without any UI, then finishes. onCreate registers on EventBus,
 * reads the model and ShareType from the key_fast_share bundle, checks both and calls
 * ShareUtil.share in NORMAL mode. A failed check or a missing QQ or WeChat app finishes it at
 * once. A CloseEvent delivered on the main thread also finishes it, and onDestroy unregisters and
 * releases UMShareAPI.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.oblefen.zhongtui.user.umeng.share.component.core.CheckParamsException;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.Util;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.CloseEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.IShareBaseActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快速分享.
 */
public class FastShareActivity extends Activity implements IShareBaseActivity {

    private ShareType mShareType;
    private IShareBaseModel mShareModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preInit();
        share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results coming back from the platform app to the Umeng SDK so its share
        // callbacks can run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEvent event) {
        close();
    }

    private void preInit() {
        // Guarded so a second call never registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle args = getIntent().getBundleExtra("key_fast_share");
        try {
            Util.check(args);
            // A missing key leaves its field null, and check later passes that field to Util.check
            // before any share starts.
            if (args.containsKey("key_share")) {
                mShareModel = (IShareBaseModel) args.getParcelable("key_share");
            }

            if (args.containsKey("key_fast_share_platefrom")) {
                mShareType = (ShareType) args.getParcelable("key_fast_share_platefrom");
            }
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    private void check() throws CheckParamsException {
        Util.check(mShareModel);
        Util.check(mShareType);
    }

    private void share() {
        try {
            // Both fields must pass before sharing; otherwise the error is logged and the activity
            // finishes.
            check();
            share(mShareType);
        } catch (CheckParamsException e) {
            e.printStackTrace();
            close();
        }
    }

    private void share(ShareType shareType) {

        // If the required app is missing, a toast appears, no share is started and the activity closes.
        if ((shareType == ShareType.QQ || shareType == ShareType.QQ_ZONE) && !ShareUtil.isQQInstalled(this)) {
            Toast.makeText(this, "请先安装qq", Toast.LENGTH_SHORT).show();
            close();
        } else if ((shareType == ShareType.WEICHAT || shareType == ShareType.WEICHAT_CYCLE) && !ShareUtil.isWeiXinInstalled(this)) {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
            close();
        } else {
            ShareUtil.share(this, shareType, mShareModel, ShareMode.NORMAL);
        }
    }

    private void close() {
        finish();
    }

    private void release() {
        // Unregistering here stops CloseEvents from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        UMShareAPI.get(this).release();
    }
}
