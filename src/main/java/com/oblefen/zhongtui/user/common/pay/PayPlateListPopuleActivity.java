/*
 * Bottom-sheet popup for choosing a payment method. initChildContent calls prePare, initView and
 * setListener in that order: initView reads the list that prePare fills, and setListener needs the
 * views that initView finds. After that the default window transition is turned off and the enter
 * animations play. Pressing OK posts the selected PayPlateItem on the default EventBus. Every exit
 * goes through close(), which animates the sheet out and calls finish only when that animation
 * ends.
 */
package com.oblefen.zhongtui.user.common.pay;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.oblefen.zhongtui.user.ModularMine.view.ScrollChildView;
import com.oblefen.zhongtui.user.ModularMine.view.ScrollParentView;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.umeng.share.component.core.act.BasePopuleActivity;
import com.oblefen.zhongtui.user.widget.recyleview.NewsRecycleView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PayPlateListPopuleActivity extends BasePopuleActivity implements View.OnClickListener {

    private View mGrayView;
    private RelativeLayout mContentLayout;
    private ImageView pop_close;
    private RelativeLayout ok;
    private ScrollChildView mScrollChildView;
    private ScrollParentView mScrollParentView;
    private LinearLayoutManager linearLayoutManager;
    protected LRecyclerViewAdapter recyclerViewAdapter;
    private NewsRecycleView mRecyclerView;

    protected PayPlateListRecyclerAdapter mPayPlateListRecyclerAdapter;

    /**
     * Set on the first close() call so that the back key, a tap on the gray area, OK or the scroll
     * callback cannot start the exit animation twice.
     */
    private boolean isClose;
    /**
     * Makes the first scroll event that reports reaching the top leave child scrolling disabled.
     */
    private boolean isFirstShow = true;

    /**
     * The launch index from the intent. It is only passed to the adapter, which tracks later taps
     * itself.
     */
    private int selectedPosition;//选中项
    private int mPayPlateItemListSize = 0;//支付方式的数量

    @Override
    protected void initChildContent() {
        prePare();
        initView();
        setListener();

        closeEnterAni();
        show();

    }

    /**
     * The adapter keeps this same list object, so the index it reports on confirm points into this
     * list.
     */
    public ArrayList<PayPlateItem> mPayPlateItemList = new ArrayList<PayPlateItem>();

    private void prePare() {
        // Defaults to 0, the first entry added below.
        selectedPosition = getIntent().getIntExtra("selectedPosition", 0);

        // The order in which items are added fixes their positions: 0 is alipay and 1 is weixin,
        // and the selectedPosition extra refers to these.
        mPayPlateItemList.add(new PayPlateItem("alipay", "支付宝支付", R.drawable.pay_alipay));
        mPayPlateItemList.add(new PayPlateItem("weixin", "微信支付", R.drawable.pay_wechat));

    }

    @Override
    protected int layoutId() {
        return R.layout.mall_pay_plate_list_dialog_layout;
    }

    private void initView() {
        mGrayView = findViewById(R.id.gray_view);
        mContentLayout = (RelativeLayout) findViewById(R.id.goods_list_layout);
        pop_close = (ImageView) findViewById(R.id.pop_close);
        ok = (RelativeLayout) findViewById(R.id.ok);
        mScrollParentView = (ScrollParentView) findViewById(R.id.mScrollParentView);
        mScrollChildView = (ScrollChildView) findViewById(R.id.mScrollChildView);
        mRecyclerView = (NewsRecycleView) findViewById(R.id.mRecyclerView);

        mRecyclerView.setPullRefreshEnabled(false);

        // The list always holds two items at this point, so the else branch runs. The GONE branch
        // covers an empty list.
        mPayPlateItemListSize = mPayPlateItemList.size();
        if (mPayPlateItemListSize <= 0) {
            mRecyclerView.setVisibility(View.GONE);

        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            // The item count is passed to ScrollChildView, and its scrolling starts disabled.
            mScrollChildView.setDateSize(mPayPlateItemListSize);
            mScrollChildView.setNeedScroll(false);
        }

        mPayPlateListRecyclerAdapter = new PayPlateListRecyclerAdapter(PayPlateListPopuleActivity.this, mPayPlateItemList);
        recyclerViewAdapter = new LRecyclerViewAdapter(PayPlateListPopuleActivity.this, mPayPlateListRecyclerAdapter);

        // The launch index is applied before the adapter is attached, so the first bind already
        // marks that row.
        mPayPlateListRecyclerAdapter.setSelectedPosition(this.selectedPosition);
        // 纵向
        linearLayoutManager = new LinearLayoutManager(PayPlateListPopuleActivity.this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(recyclerViewAdapter);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void setListener() {
        pop_close.setOnClickListener(this);
        mGrayView.setOnClickListener(this);
        ok.setOnClickListener(this);

        // When ScrollParentView reports finish, the same animated close() is used as for every
        // other exit.
        mScrollParentView.setFinishCallBack(new ScrollParentView.IFinishCallback() {
            @Override
            public void finish() {
                close();
            }
        });
        // 滚动监听
        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

                // dy <= 0 时代表到顶部了，首次显示之后允许 ScrollChildView 滚动
                if (distanceY <= 0) {
                    if (!isFirstShow) {
                        mScrollChildView.setNeedScroll(true);
                    }
                    isFirstShow = false;
                } else {
                    mScrollChildView.setNeedScroll(false);
                }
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop_close:
                close();
                break;

            case R.id.gray_view:
                close();
                break;

            // The index is read from the adapter, which holds the user's latest tap, and the
            // matching item is posted on the default EventBus. The popup closes whether or not
            // anything was posted.
            case R.id.ok:

                if (mPayPlateListRecyclerAdapter != null) {
                    int position = mPayPlateListRecyclerAdapter.getSelectedPosition();
                    PayPlateItem item = mPayPlateItemList.get(position);
                    EventBus.getDefault().post(item);
                }

                close();

                break;

        }
    }

    private void closeEnterAni() {
        // 取消默认的动画效果
        try {
            // Passing 0 for both resources removes the default window transition so that only the
            // animations in show() are seen. Any exception is ignored.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
        }
    }

    /**
     * The background fade and the content slide both run for 400 ms.
     */
    private void show() {
        // 背景渐显
        createAni(R.anim.renew_int_alpha, 400, mGrayView, null);
        // 内容底部弹出
        createAni(R.anim.news_setting_dialog_pop_bottom, 400, mContentLayout, null);
    }

    @Override
    protected void close() {
        if (isClose) {
            return;
        }
        isClose = true;
        // 背景渐消
        createAni(R.anim.renew_out_alpha, 400, mGrayView, null);
        // 内容底部消失
        createAni(R.anim.news_setting_dialog_exit_bottom, 400, mContentLayout,
                new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        finish();
                    }
                });
    }

    /**
     * 调用该方法创建动画，动画完成后保持结束时的效果
     *
     * @param resourceId ： 动画的资源ID
     * @param duration   ： 动画持续的时间
     * @param mView      ： 开展动画的View
     * @param l          ：动画监听者
     */
    private void createAni(int resourceId, int duration, View mView,
                           Animation.AnimationListener l) {
        // A null view is skipped. setFillAfter keeps the last frame, so the sheet stays in place
        // after popping up and stays hidden after the exit animation until finish runs. The
        // duration given here overrides the one in the resource.
        if (mView != null) {
            try {
                Animation mAni = AnimationUtils.loadAnimation(this, resourceId);
                mAni.setFillAfter(true);
                mAni.setDuration(duration);
                mAni.setAnimationListener(l);
                mView.startAnimation(mAni);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through close(), so the popup animates out instead
        // of finishing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 打开支付方式选择弹窗
     */
    public static void startPayPlateListPopuleActivity(Context ctx, int selectedPosition) {
        // The preselected index is passed as the selectedPosition extra, which prePare reads.
        Intent intent = new Intent(ctx, PayPlateListPopuleActivity.class);
        intent.putExtra("selectedPosition", selectedPosition);
        ctx.startActivity(intent);
    }
}
