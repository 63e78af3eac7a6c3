/*
 * Provides a base for share popups: a four-column grid of share targets, an optional
 * subclass-supplied middle layout, and a cancel button. initChildContent reads the "key_share"
 * model and registers on EventBus, finds views, inflates and initialises the middle content only
 * when Util.checkLayout accepts its id, then attaches the click listener and adapter. Subclasses
 * supply the click listener and layouts and usually set mPresenter, which changeShareModel later
 * feeds with the normal or WeChat applet model. onDestroy clears listeners, models, presenter and
 * EventBus registration and releases UMShareAPI.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.act;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.umeng.share.component.core.CheckParamsException;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareFactory;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.Util;
import com.oblefen.zhongtui.user.umeng.share.component.core.adapter.ShareAdapter;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.CloseEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.ShareChangeModelEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.IShareBaseActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.ShareClickListener;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.NormalShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ShareConstructor;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.WXAappletShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.mvp.Presenter;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses fill in the abstract hooks; the base calls shareMiddleLayoutId and
 * initShareMiddleChildContent during initChildContent, after its own views are found.
 */
public abstract class ShareActivity extends BasePopuleActivity implements IShareBaseActivity {


    /**
     * 取消按钮
     */
    private TextView mCancleView;
    /**
     * 中间内容布局
     */
    protected RelativeLayout mShareMiddleLayout;

    /**
     * 底层布局
     */
    private RelativeLayout mSharebehindLayout;
    /**
     * 底部按钮
     */
    private ViewGroup mShareBottomLayout;
    /**
     * 分享视图
     */
    private RecyclerView mShareView;
    /**
     * 分享适配器
     */
    protected ShareAdapter mShareAdapter = new ShareAdapter(ShareFactory.getShareContent());
    private ViewGroup mContentLayout;
    /**
     * 阴影部分
     */
    private View mShaderView;
    /**
     * Not set by this class; subclasses create it. changeShareModel does nothing useful while it
     * is null.
     */
    protected Presenter mPresenter;
    /**
     * Comes from the "key_share" extra; it stays null when that extra is absent, and release nulls
     * it.
     */
    protected ShareConstructor<NormalShareModel,IShareBaseModel> mShareModel;

    @Override
    protected int layoutId() {
        return R.layout.activity_share_share_base_layout;
    }

    @Override
    protected void initChildContent() {
        preInit();
        initView();
        // The middle content is inflated before the subclass initialises it, so the subclass's
        // findViewById calls can see those views.
        if (Util.checkLayout(shareMiddleLayoutId())) {
            addShareMiddleChildContent();
            initShareMiddleChildContent();
        }
        setListener();
        fillData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so the share SDK gets the result of the
        // third-party app it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so any component can close this popup by posting CloseEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEvent event) {
        close();
    }


    /**
     * 切换分享模型：小程序分享不可用时使用普通分享
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeShareModel(ShareChangeModelEvent shareChangeModelEvent) {
        try {
            Util.check(mPresenter);
            Util.check(mShareModel);
            // The normal model is the default. It is replaced only when the event asks for
            // WXAPLETE and ShareUtil.checkWXApplectShare accepts the applet model. For example, a
            // WXAPLETE event with a rejected applet model still sends the normal model to the
            // presenter.
            IShareBaseModel shareModel=mShareModel.getNormalShareModel();
            WXAappletShareModel wxTempModel=null;
            if (shareChangeModelEvent.getShare() == ShareChangeModelEvent.Share.WXAPLETE) {//需要修改微信等分享的视图
                wxTempModel= mShareModel.getWxAppletShareModel();
                if(ShareUtil.checkWXApplectShare(wxTempModel)){
                    shareModel=wxTempModel;
                }
            }
            mPresenter.setShareModel(shareModel);
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 预加载
     * 1.注册EventBus
     * 2.分享数据
     */
    private void preInit() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent=getIntent();
        // Without the extra, mShareModel stays null and the adapter keeps no share model.
        if (intent.hasExtra("key_share")) {
            mShareModel = intent.getParcelableExtra("key_share");
        }
        if(mShareModel!=null){
            mShareAdapter.setShareModel(mShareModel.getNormalShareModel());
        }
    }

    private void initView() {
        mCancleView = (TextView) findViewById(R.id.cancel);
        mShareView = (RecyclerView) findViewById(R.id.share_layout);
        mShareMiddleLayout = (RelativeLayout) findViewById(R.id.share_middle_layout);
        mSharebehindLayout = (RelativeLayout) findViewById(R.id.share_behind_layout);
        mShareBottomLayout = (ViewGroup) findViewById(R.id.share_bottom_layout);
        mContentLayout= (ViewGroup) findViewById(R.id.child_content_layout);
        mShaderView=  findViewById(R.id.shader);
        // Four columns of share targets laid out vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        mShareView.setLayoutManager(staggeredGridLayoutManager);
        mShareView.setItemAnimator(new DefaultItemAnimator());
    }


    private void addShareMiddleChildContent() {
        try {
            // Attached directly into mShareMiddleLayout; an inflation failure is printed and
            // leaves the middle area empty.
            LayoutInflater.from(this).inflate(shareMiddleLayoutId(), mShareMiddleLayout, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setListener() {
        // Setting even a null click listener makes these layouts clickable, so taps on them are
        // consumed instead of reaching the views beneath.
        mShareMiddleLayout.setOnClickListener(null);
        mShareBottomLayout.setOnClickListener(null);
        mCancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // A subclass may return null, in which case the grid has no click handling. Otherwise the
        // listener is given this activity through buid before the adapter uses it.
        ShareClickListener itemClick = createShareClickListener();
        if (itemClick != null) {
            itemClick.buid(this);
            mShareAdapter.setItemClickListener(itemClick);
        }
    }

    private void fillData() {
        mShareView.setAdapter(mShareAdapter);
    }

    private void release() {
        mCancleView.setOnClickListener(null);
        mShareAdapter.setItemClickListener(null);
        // The models inside the holder are cleared before the holder itself is dropped.
        if (mShareModel != null) {
            mShareModel.setNormalShareModel(null);
            mShareModel.setAdvanceShareModel(null);
        }

        if (mPresenter != null) {
            // The presenter is unbound before the field is nulled, since afterwards nothing refers
            // to it.
            mPresenter.unbind();
        }
        mShareModel = null;
        mShareAdapter = null;
        mPresenter=null;
        // Unregistering here stops CloseEvent and ShareChangeModelEvent reaching an activity whose
        // presenter and model are now null.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        UMShareAPI.get(this).release();
    }

    /**
     * 获取内容包裹体的高度
     *
     * @return 返回内容撑开的高度
     */
    protected int getContentHeight() {
        // Returns 0 when Util.check rejects the layout, and also before the first layout pass,
        // because getHeight is 0 until then.
        int height = 0;
        try {
            Util.check(mContentLayout);
            height=mContentLayout.getHeight();
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * 创建自己的分享监听器
     */
    protected abstract ShareClickListener createShareClickListener();

    /**
     * 底层viewGroup的视图
     */
    protected abstract void initShareBehindChildContent();

    /**
     * 初始化中间内容视图
     */
    protected abstract void initShareMiddleChildContent();

    /**
     * @return 中间内容布局id
     */
    protected abstract int shareMiddleLayoutId();

    /**
     * @return 底层布局id
     */
    protected abstract int shareBehindLayoutId();
}
