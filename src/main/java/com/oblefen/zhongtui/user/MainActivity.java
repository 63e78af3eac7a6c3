/*
 * MainActivity is the app's main screen, holding five tab fragments in a pager whose pages change
 * only through a bottom bar. On creation it sets up app managers, stores the screen size, requests
 * an update check, initialises the GYManager SDK and starts its pre-login, then opens any "url"
 * extra in an external viewer. Reselecting the home tab spins its icon and posts a TabRefreshEvent
 * over EventBus. A TabRefreshCompletedEvent, from this class after 2500 ms or from elsewhere,
 * stops the spin 1000 ms later. The back key first returns to the home tab, then needs two presses
 * within 3000 ms to finish.
 */
package com.oblefen.zhongtui.user;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.oblefen.zhongtui.user.Constant.CommonApi;
import com.oblefen.zhongtui.user.ModularFind.FindMainFragment;
import com.oblefen.zhongtui.user.ModularHome.HomeMainFragment;
import com.oblefen.zhongtui.user.ModularHome.model.UpdateItem;
import com.oblefen.zhongtui.user.ModularMall.MallMainFragment;
import com.oblefen.zhongtui.user.ModularMine.MineMainFragment;
import com.oblefen.zhongtui.user.ModularProduct.ProductMainFragment;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.base.mvpframe.BaseFragment;
import com.oblefen.zhongtui.user.common.ParseCommonUtil;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.InitializeService;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.widget.NoScrollViewPager;
import com.oblefen.zhongtui.user.widget.dialog.UpdateDialog;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.GyConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.baseokhttp.util.Parameter;
import com.tellera.lib.view.bottombar.BottomBarItem;
import com.tellera.lib.view.bottombar.BottomBarLayout;
import com.tellera.lib.view.bottombar.ShowNotifyEventBus;
import com.tellera.lib.view.bottombar.TabRefreshCompletedEvent;
import com.tellera.lib.view.bottombar.TabRefreshEvent;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Used as the log tag in the SDK callbacks; the tab listener logs under a literal tag instead.
     */
    private String TAG = "MainActivity";

    private ValueAnimator mAdAni;

    private BottomBarLayout mBottomBarLayout;
    private NoScrollViewPager mVpContent;
    /**
     * The order in which initData adds fragments fixes the tab positions that the listener,
     * onKeyDown and onNewIntent use, with position 0 as the home tab.
     */
    private List<BaseFragment> mFragments;
    private MainTabAdapter mTabAdapter;
    /**
     * Created lazily on the first home reselect and then reused; its hasEnded state is what blocks
     * repeated refresh taps while the icon spins.
     */
    private RotateAnimation mRotateAnimation;

    private ImmersionBar mImmersionBar;

    /**
     * True only during the 3000 ms window after a first back press on the home tab; the runnable
     * below clears it.
     */
    private boolean isExit = false;

    /**
     * Created with the activity on the main thread, so every delayed callback posted here runs on
     * the main thread and may touch views.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // prePare needs no views, but initData needs the views found by initView, and initListener
        // needs the bottom bar already bound to the pager, so this order must hold.
        prePare();

        initView();
        initData();

        initGysdkNew();
        initListener();

        openUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Null or empty input does nothing, and any failure while parsing or starting the ACTION_VIEW
     * activity is swallowed, for example when no app can handle the URI.
     */
    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent2);
            }catch (Exception ignored) {
            }

        }
    }

    /**
     * Runs before any view lookup; it styles the status bar for the home tab and starts the update
     * request, whose result arrives later on the main thread.
     */
    private void prePare() {

        AppInfoManager.getInstance().initialize(this);
        InitializeService.start(getApplicationContext());

        initUserDeviceData();

        setStatusBarColor(0);
        initUpdateData();

    }

    /**
     * Holds one colour resource for each of the five tab positions.
     */
    private int[] mStatusColors = { R.color.white, R.color.color_EE1C16, R.color.color_EE1C16, R.color.color_EE1C16, R.color.color_EE1C16,};



    public void initView() {
        mVpContent = (NoScrollViewPager) findViewById(R.id.vp_content);
        mBottomBarLayout = (BottomBarLayout) findViewById(R.id.bottom_bar);

    }

    public void initData() {
        // The capacity of 5 matches the five tabs added below.
        mFragments = new ArrayList<>(5);

        mFragments.add(new HomeMainFragment());
        mFragments.add(new ProductMainFragment());
        mFragments.add(new FindMainFragment());
        mFragments.add(new MallMainFragment());
        mFragments.add(new MineMainFragment());

        mTabAdapter = new MainTabAdapter(mFragments, getSupportFragmentManager());
        mVpContent.setAdapter(mTabAdapter);
        // A limit equal to the page count keeps all five fragments alive, so switching tabs never
        // recreates them or drops their state.
        mVpContent.setOffscreenPageLimit(mFragments.size());
        // Binding must come after the adapter is set, because the bottom bar drives the pager's
        // current page.
        mBottomBarLayout.setViewPager(mVpContent);

    }

    public void initListener() {
        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, final int currentPosition) {

                Log.i("MainActivity", "position: " + currentPosition);
                setStatusBarColor(currentPosition);

                // A tap on the tab that is already selected counts as a refresh request rather
                // than navigation.
                if (previousPosition == currentPosition) {
                    // The repeat count of -1 makes the spin endless, so hasEnded stays false until
                    // cancelTabLoading cancels it; taps during that time are ignored.
                    if (mRotateAnimation != null && !mRotateAnimation.hasEnded()) {
                        return;
                    }
                    if(currentPosition == 0) { // 首页 旋转起来
                        bottomBarItem.setSelectedIcon(R.mipmap.tab_loading);
                        if (mRotateAnimation == null) {
                            mRotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            mRotateAnimation.setDuration(800);
                            mRotateAnimation.setRepeatCount(-1);
                        }
                        ImageView imageView = bottomBarItem.getImageView();
                        imageView.setAnimation(mRotateAnimation);
                        imageView.startAnimation(mRotateAnimation);
                    }
                    // For a reselected tab, only position 0 posts a refresh event, but every tab
                    // posts a completion event 2500 ms later. With the 1000 ms delay in
                    // onRefreshCompletedEvent, the spin stops at most about 3500 ms after the tap,
                    // even if no fragment reports back.
                    if (mBottomBarLayout.getCurrentItem() == currentPosition) {
                        if (currentPosition == 0) { // 首页：通知刷新
                            postTabRefreshEvent(bottomBarItem, currentPosition);
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new TabRefreshCompletedEvent());
                            }
                        }, 2500);
                    }
                    return;
                }
                // On a real tab change the home icon is reset and any spin is cancelled, so
                // leaving the home tab mid-refresh leaves no spinning icon behind.
                BottomBarItem bottomBarItem2 = mBottomBarLayout.getBottomItem(0);
                bottomBarItem2.setSelectedIcon(R.mipmap.tab_home_selected);
                cancelTabLoading(bottomBarItem2);

            }

        });

    }

    /**
     * Positions 0 to 4 all get a translucent status bar, and only position 0 also asks for dark
     * status bar icons.
     */
    private void setStatusBarColor(int position) {
        if(position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {

            Eyes.translucentStatusBar(this, true);

            if(position == 0) {
                SpecialBarFontUtils.setStatusBarDarkIcon(this, true);
            }

        }else {

            int statusColor = mStatusColors[position];
            Eyes.setStatusBarColor(this, getResources().getColor(statusColor));

        }

    }

    /**
     * The event carries the position, the tapped item and a home flag, so subscribers can decide
     * whether the refresh is meant for them.
     */
    private void postTabRefreshEvent(BottomBarItem bottomBarItem, int currentPosition) {

        TabRefreshEvent event = new TabRefreshEvent();
        event.setBottomPosition(currentPosition);
        event.setBottomBarItem(bottomBarItem);
        boolean isHomeTab = (currentPosition == 0);
        event.setHomeTab(isHomeTab);
        EventBus.getDefault().post(event);

    }


    /**
     * getAnimation returns null when no animation was set, so calling this on an icon that never
     * spun does nothing.
     */
    private void cancelTabLoading(BottomBarItem bottomBarItem) {

        Animation anim = bottomBarItem.getImageView().getAnimation();
        if (anim != null) {
            anim.cancel();
        }

    }


    /**
     * Delivered on the main thread from any poster. The extra 1000 ms keeps the spin visible
     * briefly before the home icon goes back to its selected image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCompletedEvent(TabRefreshCompletedEvent event) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomBarItem bottomBarItem = mBottomBarLayout.getBottomItem(0);
                cancelTabLoading(bottomBarItem);
                bottomBarItem.setSelectedIcon(R.mipmap.tab_home_selected);
            }
        },1000);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration starts in onStart and ends in onDestroy, so events posted while the activity
        // is stopped are still delivered here. The isRegistered check prevents registering twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Reads the display size in pixels once during onCreate and stores it in static DensityUtil
     * fields that other code reads; nothing here updates them later.
     */
    private void initUserDeviceData() {

        DisplayMetrics dm = new DisplayMetrics();

        Context context = MAppliction.getInstance().getApplicationContext();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        DensityUtil.screenWidth = width;
        DensityUtil.screenHeight = height;


    }

    /**
     * Posted 3000 ms after the first back press to close the exit window, and removed when the
     * second press finishes the activity.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            isExit = false;
        }

    };
    private Toast toast;

    /**
     * Menu is consumed and other unhandled keys return false for default handling. For example,
     * back at t=0 on home shows the toast, and back at t=2 s finishes. If the second press comes
     * at t=4 s, the runnable has already reset isExit, so it counts as a first press again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK && mBottomBarLayout.getCurrentItem() != 0) {
            mBottomBarLayout.setCurrentItem(0);
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!isExit) {
                isExit = true;
                toast = Toast.makeText(MainActivity.this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT);
                toast.show();
                mHandler.postDelayed(runnable, 3000);
            } else {
                // toast is non-null here because isExit only becomes true in the same branch that
                // creates it.
                toast.cancel();
                mHandler.removeCallbacks(runnable);
                finish();
            }

            return true;
        }

        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onStart; the isRegistered check avoids an error when
        // registration never happened.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shows a notify mark and a count string on the tab at the given position, or hides it. The
     * null checks cover events that arrive before initView has found the bottom bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNotifyEventBus(ShowNotifyEventBus event) {

        if(event == null) {
            return;
        }
        if(mBottomBarLayout == null) {
            return;
        }

        int position = event.getPosition();
        boolean isShow = event.isShowStatus();
        String total = event.getNoticeTotal();
        if (isShow) {

            mBottomBarLayout.showNotify(position);
            mBottomBarLayout.setMsg(position, total);

        }else {

            mBottomBarLayout.hideMsg(position);

        }

    }

    protected boolean isStatusBarEnabled() {
        return true;
    }


    // 状态栏字体深色或亮色的切换
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 初始化沉浸式状态栏
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont());
    }

    /**
     * Built on the first call and cached, so later callers share one ImmersionBar configuration.
     */
    @NonNull
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }


    /**
     * idcode and mcode are sent only when non-empty. The result is handled on the main thread, and
     * a dialog appears only when the parsed map holds a non-null "updateinfo" entry. Request
     * errors go to an empty consumer, and exceptions while building the request are caught, so a
     * failed check shows nothing.
     */
    private void initUpdateData() {

        try{
            Parameter parameter = new Parameter();
            if(!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                parameter.add("idcode", AppInfoManager.getInstance().idCode);
            }
            String mcodeString = UserInfoManager.getUserMCode();
            if(!TextUtils.isEmpty(mcodeString)) {
                parameter.put("mcode",mcodeString);
            }
            String urlString = CommonApi.appUpdateMsgUrl("");
            NetContent.httpPostRX(urlString, parameter).map(new Function<String, HashMap>() {
                @Override
                public HashMap apply(String value) throws Exception {
                    HashMap map = new HashMap();
                    // A null response becomes an empty map, which the subscriber ignores.
                    if(value!=null){
                        map=ParseCommonUtil.parseUpdateData(value);
                    }
                    return map;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                @Override
                public void accept(HashMap map) throws Exception {
                    if(map!=null && map.size()>0&&map.containsKey("updateinfo")){
                        UpdateItem item =(UpdateItem) map.get("updateinfo");
                        if(item!=null){
                            showUpdateDialog(item);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
        }catch (Exception ex){

        }

    }

    /**
     * An empty type or type "1" shows no dialog, type "3" makes the update forced, and any other
     * type shows an optional dialog.
     */
    private void showUpdateDialog(UpdateItem item){

        String type = item.getType();
        String title = item.getTitle();
        if (!TextUtils.isEmpty(type)) {
            if(type.equals("1")) {
                return;
            }
            boolean isForce = type.equals("3");
            String version = item.getV();
            String jumpUrl = item.getUrl();
            ArrayList<String> logList = item.getList();
            StringBuffer stringBuffer = new StringBuffer();
            // Only the first three log entries are used, each prefixed by its 1-based number and
            // ending in a newline. For ["a","b","c","d"] this gives "1a\n2b\n3c\n".
            for (int i = 0; i < logList.size(); i++) {
                if (i < 3) {
                    stringBuffer.append(i + 1);
                    stringBuffer.append(logList.get(i));
                    stringBuffer.append("\n");
                }
            }
            new UpdateDialog.Builder(this)
                    .setTitleName(title)
                    .setVersionName(version)
                    .setForceUpdate(isForce)
                    .setUpdateLog(stringBuffer)
                    .setJumpUrl(jumpUrl)
                    .setIsDownLoad(false)
                    .show();

        }

    }

    /**
     * 预取号
     *
     */
    private void initGysdkNew() {
        // Debug mode follows BuildConfig.DEBUG, which is false in this release build. Both
        // callbacks only log, so a failed init does not stop the activity.
        GYManager.getInstance().init(GyConfig.with(getApplicationContext())
                .preLoginUseCache(true)                              //预登录结果是否走缓存
                .debug(BuildConfig.DEBUG)
                .eLoginDebug(false)
                .callBack(new GyCallBack() {
                    @Override
                    public void onSuccess(GYResponse gyResponse) {
                        Log.d(TAG, "init onSuccess response:" + gyResponse);
                    }

                    @Override
                    public void onFailed(GYResponse gyResponse) {
                        Log.e(TAG, "init onFailed response:" + gyResponse);
                    }
                }).build());

        //设置预登录最小超时时间
        GYManager.getInstance().ePreLogin(8000, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse gyResponse) {
                Log.d(TAG, "初始化时 提前预登录成功 prelogin:" + gyResponse);
            }

            @Override
            public void onFailed(GYResponse gyResponse) {
                Log.e(TAG, "初始化时 提前预登录失败 prelogin:" + gyResponse);
            }
        });


    }

    /**
     * The position defaults to 0, so an intent that carries only a URL also switches to the home
     * tab. The bottom bar and the pager are both set before the URL opens. setIntent is not
     * called, so getIntent still returns the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getStringExtra("url");
        int postion = intent.getIntExtra("position", 0);
        mBottomBarLayout.setCurrentItem(postion);
        mVpContent.setCurrentItem(postion);
        openUrl(url);
    }

    /**
     * A null context is ignored, and no intent flags are added here.
     */
    public static void startMainActivity(Context context, String url) {
        if(context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }


    }

    /**
     * This intent carries no "url" extra, so openUrl receives null and does nothing.
     */
    public static void startMainActivity(Context context, int position) {
        if(context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("position", position);
            context.startActivity(intent);
        }

    }

}
