/*
 * Switches a share popup between a normal share-content view and an advanced-share fragment,
 * driven by a two-state switch at the top, and animates the change. initShareMiddleChildContent
 * runs the setup in order: read the intent flag and build the presenter, find the views and create
 * the fragment chosen by the advance model's class, wire the switch, fill the normal content,
 * then, after a post, jump straight to the advanced page when the flag asks for it. Each switch
 * change posts a SwitchShareEvent and swaps the views with a slide and fade plus a height
 * animation on mShareMiddleLayout. It then hands the matching ShareMode and model to the
 * presenter. Heights of the middle layout and content view are measured once, on the first hide,
 * and reused for every later animation.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.act;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.umeng.share.bussiness.ui.ArticAdvanceFragment;
import com.oblefen.zhongtui.user.umeng.share.component.core.CheckParamsException;
import com.oblefen.zhongtui.user.umeng.share.component.core.MobclickAgentUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.Util;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.SwitchShareEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.fragment.ShareAdvancedFragment;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.AdvanceShareClickListener;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.ShareClickListener;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ArticalAdvanceShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.mvp.IShareModeView;
import com.oblefen.zhongtui.user.umeng.share.component.core.mvp.Presenter;
import com.oblefen.zhongtui.user.umeng.share.component.core.view.ShareContentView;
import com.oblefen.zhongtui.user.widget.switch_btn.ISwitchClick;
import com.oblefen.zhongtui.user.widget.switch_btn.State;
import com.oblefen.zhongtui.user.widget.switch_btn.SwitchBtn;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * 用上方switch在普通分享内容view与高级分享page之间切换,
 * 并处理两者间的过渡动画.
 */

public class AdvancedShareActivity extends ShareActivity implements IShareModeView {

    /**
     * Translation Y of the content view before its first hide; showShareContentView animates back
     * to this value.
     */
    private float mShareContentStartTranslateY;

    /**
     * Stays null if any check in init fails, and then showing or hiding the advanced page does
     * nothing.
     */
    private ShareAdvancedFragment<AdvancedShareActivity> mFragemnt;
    private ShareContentView mShareContentView;
    private SwitchBtn mSwitchBtn;
    private AniSet mHideAniSet;

    /**
     * These two heights stay 0 until hideShareContentView caches them on its first call;
     * getContentHeight and showShareContentView rely on them afterwards.
     */
    private int mShareMiddlerLayoutHeight;           // mShareMiddleLayout的高度.
    private int mShareContentHeight;                // mShareContentView的高度

    private boolean isShareOnlyImg;                 // 是否只显示第二个page.
    /**
     * Only matters when isShareOnlyImg is set: it is true until the first switch click, which that
     * click consumes.
     */
    private boolean isInitFlag = true;

    @Override
    protected ShareClickListener createShareClickListener() {
        return new AdvanceShareClickListener();
    }

    @Override
    protected void initShareBehindChildContent() {
    }

    @Override
    protected int shareBehindLayoutId() {
        return 0;
    }

    @Override
    protected int shareMiddleLayoutId() {
        return R.layout.share_advanced_content_layout;
    }

    @Override
    protected void initShareMiddleChildContent() {
        preInit();
        init();
        setListener();
        fillData();
        showInitView();
        MobclickAgentUtil.mobclickAgentAdvanceShow();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * While the content view is visible, its cached height plus its top offset are taken from the
     * base height; e.g. base 800, cached height 300, top 20 gives 480. Before the first hide the
     * cached height is 0, so only the top is subtracted.
     */
    @Override
    protected int getContentHeight() {
        int contentHeight = super.getContentHeight();
        if (mShareContentView.getVisibility() == View.VISIBLE) {
            contentHeight -= mShareContentHeight + mShareContentView.getTop();
        }
        return contentHeight;
    }

    private void preInit() {
        // The presenter receives every later mode and model change made in this class.
        mPresenter = Presenter.create(mShareAdapter, this);
        // Defaults to false, which starts on the normal content view.
        isShareOnlyImg = getIntent().getBooleanExtra("key_share_switch_advance", false);
    }

    /**
     * The view lookups must run before setListener and fillData, which use them. The fragment
     * class comes from Mapping, keyed by the advance model's runtime class, and the model goes
     * into its arguments under key_share; a failed check is only logged.
     */
    private void init() {
        mShareContentView = findViewById(R.id.share_content);
        mSwitchBtn = findViewById(R.id.switch_btn);
        try {
            Util.check(mShareModel);
            IShareBaseModel model = mShareModel.getAdvanceShareModel();
            Util.check(model);
            Bundle args = new Bundle();
            args.putParcelable("key_share", model);
            String name = Mapping.getTargetFragmentName(model.getClass());
            Util.check(name);
            mFragemnt = (ShareAdvancedFragment) Fragment.instantiate(getApplication(), name, args);
            mFragemnt.buidAct(this);
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    private void showInitView() {
        // Deferred with post so layout has happened and hideShareContentView caches real heights;
        // duration 0 makes the content vanish at once.
        mShareContentView.post(new Runnable() {
            @Override
            public void run() {
                if (isShareOnlyImg) {
                    hideShareContentView(0);
                    showAdvancedPage();
                    // Flips the switch to the side opposite its current state so it points at the
                    // advanced page.
                    State state = mSwitchBtn.getState() == State.LEFT ? State.RIGHT : State.LEFT;
                    mSwitchBtn.switchLR(state);
                    resetShareMode(ShareMode.ADVANCE_ONLY_IMG);
                    resetShareModel(mShareModel == null ? null : mShareModel.getAdvanceShareModel());
                    MobclickAgentUtil.mobclickAgentAdvanceShowCount();
                }
            }
        });
    }

    private void setListener() {
        mSwitchBtn.setSwitchClick(new ISwitchClick() {
            @Override
            public void click(State state) {
                // The event is posted before any early return, so subscribers hear every click.
                // LEFT restores the normal view and model; RIGHT hides the content over 400 ms,
                // shows the fragment and selects ADVANCE_ONLY_IMG with the advance model.
                sendSwitchShareModeEvent(state);
                // When the activity opened on the advanced page, the first click stops here and
                // leaves views and presenter as showInitView set them.
                if (isShareOnlyImg && isInitFlag) {
                    isInitFlag = false;
                    return;
                }

                ShareMode shareMode = ShareMode.NORMAL;
                IShareBaseModel shareModel = mShareModel == null ? null : mShareModel.getNormalShareModel();
                if (state == State.LEFT) {
                    hideAdvancedPage();
                    showShareContentView();
                } else if (state == State.RIGHT) {
                    hideShareContentView(AniSet.DURATION_DEFAULT);
                    showAdvancedPage();
                    shareMode = ShareMode.ADVANCE_ONLY_IMG;
                    shareModel = mShareModel == null ? null : mShareModel.getAdvanceShareModel();
                }
                resetShareMode(shareMode);
                resetShareModel(shareModel);

                if (state == State.RIGHT) {
                    MobclickAgentUtil.mobclickAgentAdvanceShowCount();
                }
            }
        });
    }

    private void fillData() {
        try {
            Util.check(mShareModel);
            IShareBaseModel shareModel = mShareModel.getNormalShareModel();
            mShareContentView.fillData(mShareModel.getNormalShareModel());

        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    private void sendSwitchShareModeEvent(State state) {
        // Any state other than LEFT maps to ADVANCE_ONLY_IMG.
        ShareMode mode = state == State.LEFT ? ShareMode.NORMAL : ShareMode.ADVANCE_ONLY_IMG;
        EventBus.getDefault().post(new SwitchShareEvent(mode));
    }

    /**
     * Space left for the fragment: the window content height minus what getContentHeight reports,
     * e.g. 1920 - 480 = 1440.
     */
    private int measureAdvanceFragmentH() {
        View view = findViewById(android.R.id.content);
        int contentH = view.getHeight();
        int h = contentH - getContentHeight();
        return h;
    }

    private void translateFragmentShowH() {
        int h = measureAdvanceFragmentH();
        // Only a positive height is stored, under key_advance_page_height in the fragment's own
        // arguments Bundle, which Fragment.instantiate set from args in init.
        if (h > 0) {
            Bundle bud = mFragemnt.getArguments();
            bud.putInt("key_advance_page_height", h);
        }
    }

    private void showAdvancedPage() {
        if (mFragemnt == null) {
            return;
        }
        translateFragmentShowH();
        FragmentTransaction transaction =
                getFragmentManager().beginTransaction();
        transaction
                .setCustomAnimations(R.animator.scale_out, R.animator.scale_in);
        // A fragment that is already added and visible gets no operation, so that transaction is
        // never committed; commitAllowingStateLoss lets the others run even after the activity
        // state was saved.
        if (mFragemnt.isAdded() && mFragemnt.isHidden()) {
            transaction.show(mFragemnt).commitAllowingStateLoss();
        } else if (!mFragemnt.isAdded()) {
            // The first show adds the fragment into share_behind_layout.
            transaction.add(R.id.share_behind_layout, mFragemnt).commitAllowingStateLoss();
        }
    }

    private void hideAdvancedPage() {
        if (mFragemnt == null) {
            return;
        }
        FragmentTransaction transaction =
                getFragmentManager().beginTransaction();
        transaction
                .setCustomAnimations(R.animator.scale_out, R.animator.scale_in);
        transaction.hide(mFragemnt).commitAllowingStateLoss();
    }

    private void showShareContentView() {
        // Cancels a running hide first; its cancel callback sets the view GONE, and this
        // animation's start callback makes it VISIBLE again.
        if (mHideAniSet != null) {
            mHideAniSet.aniSet.cancel();
        }
        // Starts from wherever the view currently is, so a half-finished hide reverses smoothly.
        // The middle layout grows from the collapsed height back to the cached full height over
        // the 400 ms default.
        float fromY = mShareContentView.getTranslationY();
        float toY = mShareContentStartTranslateY;
        int fromH = mShareMiddlerLayoutHeight - mShareContentHeight - mShareContentView.getTop();
        int toH = mShareMiddlerLayoutHeight;
        AniSet.create()
                .add(createAni(mShareContentView, fromY, toY, 0f, 1f))
                .add(createMiddleContentLayoutAni(mShareMiddleLayout, fromH, toH))
                .listener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mShareContentView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mShareContentView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    private void hideShareContentView(int durationMills) {
        // Measures only on the first call, while the content is still visible; later calls reuse
        // the cached sizes because a GONE view reports 0.
        if (mShareContentHeight <= 0) {
            mShareMiddlerLayoutHeight = mShareMiddleLayout.getHeight();
            mShareContentHeight = mShareContentView.getHeight();
            mShareContentStartTranslateY = mShareContentView.getTranslationY();
        }
        // Slides the view down by its height plus its top and shrinks the middle layout by the
        // same amount, e.g. middle 600, content 300, top 20: translation 0 to 320, height 600 to
        // 280.
        float fromY = mShareContentStartTranslateY;
        float toY = fromY + mShareContentHeight + mShareContentView.getTop();
        int fromH = mShareMiddlerLayoutHeight;
        int toH = mShareMiddlerLayoutHeight - (mShareContentHeight + mShareContentView.getTop());
        // Kept so showShareContentView can cancel it.
        mHideAniSet = AniSet.create()
                .duration(durationMills)
                .add(createAni(mShareContentView, fromY, toY, 1f, 0f))
                .add(createMiddleContentLayoutAni(mShareMiddleLayout, fromH, toH))
                .listener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Taking the view out of layout makes getContentHeight stop subtracting
                        // its space.
                        mShareContentView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mShareContentView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        mHideAniSet.start();
    }

    /**
     * Returns a translationY animator and an alpha animator for the same view, to be added to one
     * AniSet together.
     */
    private Animator[] createAni(View targetView, float startY, float endY, float startAlpha, float endAlpha) {
        return new Animator[]{
                ObjectAnimator.ofFloat(targetView, "translationY", startY, endY),
                ObjectAnimator.ofFloat(targetView, "alpha", startAlpha, endAlpha),
        };
    }

    private Animator createMiddleContentLayoutAni(final View view, int fromHeight, int toHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the layout height and reapplies the
                // params, which triggers a new layout.
                int height = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);
            }
        });
        return valueAnimator;
    }

    private void resetShareMode(ShareMode mode) {
        mPresenter.setShareMode(mode);
    }

    public void resetShareModel(IShareBaseModel shareModel) {
        mPresenter.setShareModel(shareModel);
    }

    private void release() {
        // Drops the switch callback so clicks after destroy no longer reach this activity.
        mSwitchBtn.setSwitchClick(null);
    }


    /**
     * Collects animators and plays them all at once on one AnimatorSet. create gives it a 400 ms
     * duration, which duration can replace, and AnimatorSet applies that duration to every child.
     */
    private static class AniSet {
        private static int DURATION_DEFAULT = 400;
        private AnimatorSet aniSet;
        private Stack<Animator> stack;
        private Animator.AnimatorListener listener;

        private AniSet() {
            aniSet = new AnimatorSet();
            stack = new Stack<>();
            listener = null;
        }

        public static AniSet create() {
            AniSet aniSet = new AniSet();
            aniSet.aniSet.setDuration(DURATION_DEFAULT);
            return aniSet;
        }

        public AniSet add(Animator... animators) {
            // Null or empty arrays are ignored.
            if (animators != null && animators.length > 0) {
                for (Animator i : animators) {
                    stack.push(i);
                }
            }
            return this;
        }

        public AniSet listener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        public AniSet duration(int ms) {
            aniSet.setDuration(ms);
            return this;
        }

        public void start() {
            // With nothing added, neither the listener nor start is applied. Popping reverses the
            // add order, which does not matter because play and with start everything together.
            if (stack.empty()) {
                return;
            }
            AnimatorSet.Builder builder = null;
            while (!stack.empty()) {
                Animator ani = stack.pop();
                if (builder == null) {
                    builder = aniSet.play(ani);
                } else {
                    builder.with(ani);
                }
            }

            if (builder != null) {
                aniSet.addListener(listener);
                aniSet.start();
            }
        }

    }


    /**
     * 类型映射.
     */
    private static class Mapping {

        /**
         * Keyed by model class; get returns null for a class that is not mapped, and init passes
         * that result to Util.check.
         */
        private static ArrayMap<Class, String> mapping = new ArrayMap<>();

        static {
            mapping.put(ArticalAdvanceShareModel.class, ArticAdvanceFragment.class.getName());
        }

        private static String getTargetFragmentName(Class key) throws CheckParamsException {
            Util.check(key);
            return mapping.get(key);
        }
    }
}
