/*
 * Base fragment that shows a share layout inside a scroll view and captures it as a bitmap. The
 * bitmap either goes to the owning activity as a share model or is saved to external storage and
 * the gallery. onViewCreated reads the arguments, registers with EventBus, binds and sizes views,
 * then lets the subclass inflate and fill its layout. A ScreenShotEvent triggers a capture; a
 * navigation-bar event resizes the scroll view. The save button checks permissions first, then
 * writes the file on a worker thread.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.umeng.share.component.core.CheckParamsException;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.Util;
import com.oblefen.zhongtui.user.umeng.share.component.core.act.AdvancedShareActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.AdvanceLoadComplateEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.ScreenShotEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.BitmapAdvanceShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ISysExplorerShare;
import com.oblefen.zhongtui.user.umeng.share.component.core.view.MoniterNBarLayout;
import com.oblefen.zhongtui.user.utils.ScreenUtil;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.obtavel.permissions.PermissionsStatusListener;
import com.obtavel.permissions.util.PermissionsUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ShareAdvancedFragment<Act extends AdvancedShareActivity> extends Fragment {

    /**
     * Owning activity, set through buidAct. It is null before that call and again after onDestroy,
     * and while it is null resetShareModel does nothing.
     */
    protected Act act;//所在的管理Act
    private ScrollView mScrollView; //scroll
    protected RelativeLayout mShareLayout; //share样式控件
    private View mRootView; //根控件
    private View mSave; //保存到本地

    /**
     * Read from the arguments. When present, its system text and explorer URL are copied onto each
     * captured share model.
     */
    private ISysExplorerShare mShare; //用来替代系统分享
    /**
     * Target visible height read from the arguments; getInt gives 0 when the key is missing.
     */
    private int mShowHeight = 0; //用来展示的高度大小

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_advanced_fragemnt_layout
                , container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: preInit supplies mShowHeight used by iniView, and iniView finds mSave,
        // which setListener needs. mShareLayout must also be bound before addLayout inflates into
        // it.
        preInit();
        iniView(view);
        setListener();

        // The subclass layout is inflated, initialised and filled only when Util.checkLayout
        // accepts shareLayoutId; otherwise the share area stays empty.
        if (Util.checkLayout(shareLayoutId())) {
            View layout = addLayout(); //默认将shareLayoutId转化成控件加载到mShareLayout中
            initShareLayout(layout);
            fillData();//填充数据
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops screenshot and navigation-bar events from reaching a destroyed
        // fragment; the subclass cleans up afterwards.
        release();
        releaseActual();
    }

    /**
     * ThreadMode.MAIN keeps the capture on the UI thread, where views are drawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startScreenShot(ScreenShotEvent event) {
        resetShareModel(event.getShareType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeShowFragmentH(MoniterNBarLayout.NBarEvent event) {
        // Null events are ignored. Otherwise the scroll view shrinks by the bar height when the
        // bar shows and grows by it when the bar hides.
        if (event != null) {
            refreshFragementH(event.getNBarH(), event.isNBarShow());
        }
    }

    private void preInit() {

        // The arguments bundle must be set and carry key_share and key_advance_page_height.
        // Registration is guarded, so a repeated call does not register twice.
        Bundle bundle = getArguments();
        mShare = (ISysExplorerShare) bundle.getParcelable("key_share");
        mShowHeight = bundle.getInt("key_advance_page_height");

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void iniView(View view) {
        try {
            Util.check(view);
            mSave = view.findViewById(R.id.save);
            mShareLayout = (RelativeLayout) view.findViewById(R.id.share_layout);
            mScrollView = (ScrollView) view.findViewById(R.id.scroll);
            mRootView = view.findViewById(R.id.root);

            // The root's top margin is set to the status bar height so content starts below it;
            // setShowHeight then subtracts that margin.
            int stateBarH = ScreenUtil.getStateBarHeight();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRootView.getLayoutParams();
            if (stateBarH > 0 && params != null) {
                params.topMargin = stateBarH;
                mRootView.setLayoutParams(params);
            }

            setShowHeight(mShowHeight);
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        // The listener reaches the fragment through a weak reference and ignores clicks once the
        // fragment has been collected.
        mSave.setOnClickListener(new IClickListener(this));
    }

    private View addLayout() {
        // With attachToRoot true, the layout is added to mShareLayout and inflate returns
        // mShareLayout itself. initShareLayout therefore receives the container, not the inflated
        // layout's own root.
        return LayoutInflater.from(MAppliction.getInstance())
                .inflate(shareLayoutId(), mShareLayout, true);
    }

    private void setShowHeight(int showHeight) {
        try {
            Util.check(mRootView);
            Util.check(mScrollView);
            ViewGroup.MarginLayoutParams marginLayoutParams
                    = (ViewGroup.MarginLayoutParams) mRootView.getLayoutParams();
            ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
            // Height is (showHeight - topMargin + bottomMargin) * 1.02, truncated. For example,
            // 1000, 60 and 20 give 960 * 1.02 = 979.2, so 979. A result of 0 or less keeps the
            // current height.
            int h = (int) ((float) (showHeight - marginLayoutParams.topMargin
                    + marginLayoutParams.bottomMargin) * 1.02f);
            if (h > 0) {
                layoutParams.height = h;
                mScrollView.setLayoutParams(layoutParams);
            }
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    private void refreshFragementH(int nBarH, boolean isNBarShow) {
        ViewGroup.MarginLayoutParams marginLayoutParams
                = (ViewGroup.MarginLayoutParams) mScrollView.getLayoutParams();
        // The height changes relative to its current value: 900 with a 120 px bar becomes 780 when
        // the bar shows and 1020 when it hides. Show and hide events must therefore alternate to
        // return to the start value.
        marginLayoutParams.height += isNBarShow ? -nBarH : nBarH;
        mScrollView.setLayoutParams(marginLayoutParams);
    }

    private Bitmap screenShot() {
        Bitmap bitmap = null;
        try {
            // The bitmap takes the share layout's width and height. A zero size, as before layout
            // has run, makes createBitmap throw IllegalArgumentException, which is caught so null
            // is returned.
            bitmap = Bitmap.createBitmap(mShareLayout.getWidth()
                    , mShareLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Painting white first makes transparent areas of the views come out white instead of
            // clear.
            canvas.drawARGB(255, 255, 255, 255);
            mScrollView.draw(canvas);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private BitmapAdvanceShareModel createBitmapShareModel(ShareType shareType) {

        // The subclass hook runs before the capture so it can adapt the views to the target
        // ShareType; a failed capture yields a null model.
        screenBefor(shareType);

        Bitmap bitmap = screenShot();
        if (bitmap != null) {
            BitmapAdvanceShareModel share = new BitmapAdvanceShareModel(bitmap);//封装到BItmapShareModle中去
            if (mShare != null) {
                share.setDescribe(mShare.shareSystemContent());
                share.setShareUrl(mShare.shareExplorerUrl());
            }

            return share;
        }

        return null;
    }

    private TestModel saveBitmapFile(Bitmap bitmap) {

        // isOk starts false and path null, so a null bitmap or an IOException reports failure.
        TestModel model = new TestModel();
        model.isOk = false;

        try {
            if (bitmap != null) {
                String storeDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZOL/share/";
                File storeDirFile = new File(storeDir);
                if (!storeDirFile.exists()) {
                    storeDirFile.mkdirs();
                }

                // Files are named by the current millisecond. If that name already exists, nothing
                // is written, yet isOk is set true and the existing file is used.
                File file = new File(storeDir + System.currentTimeMillis() + ".jpg");
                if (!file.exists()) {
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    // JPEG at quality 100; isOk takes the result of compress.
                    model.isOk = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } else {
                    model.isOk = true;
                }

                model.path = file.getPath();
                // The gallery copy must come before recycling, because saveBmp2Gallery returns
                // early on a recycled bitmap. After this step the bitmap can no longer be drawn.
                saveBmp2Gallery(bitmap, file);

                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * 保存图片到本地相册
     */
    private void saveBmp2Gallery(Bitmap bmp, File file) {

        if (bmp == null || bmp.isRecycled() || file == null || !file.exists()) {
            return;
        }

        String filePath = file.getPath();

        // The bitmap is inserted into MediaStore with the file path as its title. The scan
        // broadcast then makes the saved file itself visible to media apps.
        MediaStore.Images.Media.insertImage(MAppliction.getInstance()
                .getContentResolver(), bmp, filePath, null);
        // 发送图片变化广播
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        mediaScanIntent.setData(uri);
        MAppliction.getInstance().sendBroadcast(mediaScanIntent);
    }

    protected void resetShareModel(ShareType shareType) {

        // Skipped when there is no owning activity or the fragment is detached. Otherwise the
        // activity receives the new model, which is null when the capture failed.
        if (act != null && isAdded()) {
            act.resetShareModel(createBitmapShareModel(shareType));
        }
    }

    private void saveBitmapToLoacl() {

        // Capture runs on the calling thread and file writing on a new thread; the toast is shown
        // on the main thread.
        final Bitmap bitmap = screenShot();
        Observable.create(new ObservableOnSubscribe<TestModel>() {
            @Override
            public void subscribe(ObservableEmitter<TestModel> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    // Skipped if the subscription is disposed before starting. saveBitmapFile
                    // recycles the bitmap, so each capture is saved only once.
                    TestModel model = saveBitmapFile(bitmap);
                    emitter.onNext(model);
                    emitter.onComplete();
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TestModel>() {
                    @Override
                    public void accept(TestModel model) throws Exception {

                        // The toast is skipped if the fragment has lost its activity before the
                        // save finished.
                        if (getActivity() != null) {
                            String content
                                    = model.isOk ? "已保存至相册" : "图片保存失败";
                            ToastUtils.showInCenter(MAppliction.getInstance(), content);
                        }
                    }
                });
    }

    private void release() {
        // Clearing act makes later screenshot requests do nothing.
        act = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    ///////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////
    // 抽象接口
    ///////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////
    protected abstract int shareLayoutId();

    /**
     * Called once from onViewCreated, after the views are bound and before fillData.
     */
    protected abstract void initShareLayout(View shareLayout);

    protected abstract void fillData(); //填充数据

    /**
     * Called with the requested ShareType right before each capture.
     */
    protected abstract void screenBefor(ShareType shareType); //截图之前

    /**
     * Called from onDestroy after act is cleared and EventBus is unregistered.
     */
    protected abstract void releaseActual();

    ///////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////
    // 对外接口
    ///////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////
    protected void sendLoadComplateEvent(boolean isLoadComplate) {
        // Posted on the default bus; this fragment has no subscriber for it.
        EventBus.getDefault().post(new AdvanceLoadComplateEvent(isLoadComplate));
    }

    /**
     * Must be called for screenshot events to produce a share model; onDestroy clears it again.
     */
    public void buidAct(Act act) {
        this.act = act;
    }


    /**
     * Save button handler. Each click builds a PermissionsUtil for the host activity and, once
     * permissions succeed, saves the capture.
     */
    private static class IClickListener implements View.OnClickListener {

        /**
         * Time of the last save. A permission success within 1000 ms of it is ignored: after a
         * save at t=5000, a success at t=5800 does nothing, while one at t=6100 saves.
         */
        private long inSaveActTime;
        private WeakReference<ShareAdvancedFragment> fragment;
        private WeakReference<Activity> act;

        private IClickListener(ShareAdvancedFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
            this.act = new WeakReference<>(fragment.getActivity());
        }

        @Override
        public void onClick(View v) {
            if (fragment != null && fragment.get() != null) {
                final ShareAdvancedFragment shareAdvancedFragment = fragment.get();try {

                    // The host must be a FragmentActivity. Otherwise the ClassCastException is
                    // caught and printed, and nothing is saved.
                    FragmentActivity fragmentActivity = (FragmentActivity) shareAdvancedFragment.getActivity();
                    final PermissionsUtil permissionsUtil = new PermissionsUtil(fragmentActivity);
                    permissionsUtil.setPermissionsStatus(new PermissionsStatusListener() {
                        @Override
                        public void permissionSuccessful(String s) {
                            if (System.currentTimeMillis() - inSaveActTime < 1000) {
                                return;
                            }

                            inSaveActTime = System.currentTimeMillis();
                            shareAdvancedFragment.saveBitmapToLoacl();
                            // Disposed only after a save; a throttled callback returns before
                            // reaching this.
                            permissionsUtil.dispose();
                        }

                        // Denied permissions end the click with no save and no message.
                        @Override
                        public void permissionFail(String s) {

                        }
                    });
                    permissionsUtil.checkStrongPermissions();

                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Save result handed from the worker thread to the main-thread toast.
     */
    private static class TestModel {
        boolean isOk;
        String path;
    }
}
