/*
 * Fills the share popup of ShareActivity with a normal-share preview: the base class inflates
 * share_normal_content_layout and then calls initShareMiddleChildContent, which creates the
 * Presenter over the base adapter, finds the preview view and fills it from the normal share
 * model. No behind content is provided.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.act;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.umeng.share.component.core.CheckParamsException;
import com.oblefen.zhongtui.user.umeng.share.component.core.MobclickAgentUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.Util;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.NormalShareClickListener;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.ShareClickListener;
import com.oblefen.zhongtui.user.umeng.share.component.core.mvp.IShareModeView;
import com.oblefen.zhongtui.user.umeng.share.component.core.mvp.Presenter;
import com.oblefen.zhongtui.user.umeng.share.component.core.view.ShareContentView;

public class NormalShareActivity extends ShareActivity implements IShareModeView{

    private ShareContentView mShareContentView;
    @Override
    protected void initShareMiddleChildContent() {
        // Order matters: the presenter needs mShareAdapter from the base, and fillData needs the
        // view found in initView inside the already inflated middle layout.
        init();
        initView();
        fillData();
        MobclickAgentUtil.mobclickAgentNormalShow();
    }


    @Override
    protected void initShareBehindChildContent() {

    }

    @Override
    protected int shareMiddleLayoutId() {
        return R.layout.share_normal_content_layout;
    }

    @Override
    protected int shareBehindLayoutId() {
        // Returns 0 for the behind layout, matching the empty initShareBehindChildContent.
        return 0;
    }

    @Override
    protected ShareClickListener createShareClickListener() {
        return new NormalShareClickListener();
    }

    private void init(){
        mPresenter= Presenter.create(mShareAdapter,this);
    }

    private void initView() {
        mShareContentView= (ShareContentView) findViewById(R.id.share_content);
    }

    private void fillData() {
        try {
            // If Util.check rejects the model, for example when the intent had no "key_share"
            // extra, the exception is printed and the preview stays unfilled.
            Util.check(mShareModel);
            mShareContentView.fillData(mShareModel.getNormalShareModel());
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }
}
