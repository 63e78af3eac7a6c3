/*
 * Routes a share request either to the UMeng ShareAction API or to a clipboard copy or Android
 * chooser, and reports the outcome over EventBus. share() checks its arguments, posts a
 * ShareStartEvent and maps the ShareType to a SHARE_MEDIA with change(). A non-null platform goes
 * to shareByUM, which decodes the model into an image, web link or mini program card on a new
 * thread. It turns the UM callbacks into ShareState values through MyUMShareListener and
 * UMSentResultListener. Types without a UM platform end at once with a ShareEndEvent. Other
 * helpers build UM media, test for installed apps, clear authorizations and report a successful
 * share to the server.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.oblefen.zhongtui.user.Constant.CommonApi;
import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.umeng.share.component.core.decoder.DecodUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.ShareEndEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.ShareStartEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IBitmapShare;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.INormalShareText;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ISysExplorerShare;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.WXAappletShareModel;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShareUtil {

    /**
     * Maps the app's ShareType onto a UMeng platform. Any type without a case here, such as
     * COPY_URL or SYS_SHARE, yields null, and share() uses that null to choose the non-UM path.
     */
    public static SHARE_MEDIA change(ShareType shareType) {
        SHARE_MEDIA share_media = null;
        switch (shareType) {
            case WEICHAT:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case WEICHAT_CYCLE:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case QQ_ZONE:
                share_media = SHARE_MEDIA.QZONE;
                break;
            case QQ:
                share_media = SHARE_MEDIA.QQ;
                break;
            case SINA_WEIBO:
                share_media = SHARE_MEDIA.SINA;
                break;
        }

        return share_media;
    }

    /**
     * Builds an image from a URL, falling back to ShareConstant.SHARE_DEFAULT_URL when the URL is
     * null or empty, so UM receives an image source in both cases.
     */
    private static UMImage createShareImgNoThumb(String url){
        String newUrl = url;
        if(TextUtils.isEmpty(newUrl)){
            newUrl = ShareConstant.SHARE_DEFAULT_URL;
        }
        return new UMImage(MAppliction.getInstance(), newUrl);
    }

    /**
     * For the two WeChat targets the image also gets a thumbnail made from the same url argument;
     * other platforms get the bare image.
     */
    private static UMImage createShareImg(SHARE_MEDIA shareMedia, String url){
        UMImage img = createShareImgNoThumb(url);
        if(shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE){
            img.setThumb(new UMImage(MAppliction.getInstance(), url));
        }
        return img;
    }

    /**
     * Returns null instead of throwing when the bitmap is null (caught check failure) or already
     * recycled, so callers must handle a null UMImage. WeChat targets get a thumbnail built from
     * the same bitmap.
     */
    private static UMImage createShareImg(SHARE_MEDIA shareMedia, Bitmap bitmap){
        UMImage img = null;

        try {
            Util.check(bitmap);
            if(!bitmap.isRecycled()){
                img = new UMImage(MAppliction.getInstance(), bitmap);
                if(shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE){
                    img.setThumb(new UMImage(MAppliction.getInstance(), bitmap));
                }
            }
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Resolves the ShareType first. A type with no UM platform makes Util.check throw; that is
     * caught and printed, so the result is null.
     */
    public static UMImage createShareImg(ShareType shareType, Bitmap bitmap){
        UMImage img = null;
        try {
            SHARE_MEDIA shareMedia = change(shareType);
            Util.check(shareMedia);
            img = createShareImg(shareMedia, bitmap);
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Wraps a link as a UMWeb with a title, a thumbnail from imgUrl and a description, which is
     * simpleDes unchanged for every platform except Sina Weibo.
     */
    private static UMWeb createShareArticle(SHARE_MEDIA shareMedia, String title, String simpleDes, String imgUrl, String webUrl) {
        UMWeb umWeb = new UMWeb(webUrl);
        umWeb.setTitle(title);
        umWeb.setThumb(createShareImg(shareMedia, imgUrl));

        String newSummary = simpleDes;


        if(shareMedia == SHARE_MEDIA.SINA){
            if(webUrl.contains(newSummary)){
                newSummary = title + " " + newSummary;
            }else{
                newSummary = title + " " + newSummary + " " + webUrl;
            }
        }

        umWeb.setDescription(newSummary);
        return umWeb;
    }


    /**
     * An unmapped ShareType leaves the result null, because the check failure is caught here
     * rather than passed to the caller.
     */
    public static UMWeb createShareArticle(ShareType shareType, String title, String simpleDes, String imgUrl, String webUrl) {
        UMWeb umWeb = null;
        try {
            SHARE_MEDIA share_media = change(shareType);

            Util.check(share_media);
            umWeb = createShareArticle(share_media, title, simpleDes, imgUrl, webUrl);
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        return umWeb;
    }

    /**
     * Builds a WeChat mini program card. getWebUrl goes to the UMMin constructor, getPagePath is
     * the page opened inside the program and getOriginalID is set as the UM user name. The
     * thumbnail comes from createShareImgNoThumb, so no extra WeChat thumb is attached. A null
     * model or unmapped type returns null.
     */
    public static UMMin createShareWXApplect(ShareType shareType, WXAappletShareModel wxAappletShareModel) {
        UMMin miniProgram = null;
        try {
            SHARE_MEDIA share_media = change(shareType);

            Util.check(share_media);
            Util.check(wxAappletShareModel);
            miniProgram = new UMMin(wxAappletShareModel.getWebUrl());
            miniProgram.setThumb(createShareImgNoThumb(wxAappletShareModel.getImgUrl()));
            miniProgram.setTitle(wxAappletShareModel.getTitle());
            miniProgram.setDescription(wxAappletShareModel.getDescribe());
            miniProgram.setPath(wxAappletShareModel.getPagePath());
            miniProgram.setUserName(wxAappletShareModel.getOriginalID());
        } catch (CheckParamsException e) {
            e.printStackTrace();
            miniProgram = null;
        }
        return miniProgram;
    }

    /**
     * shareImage, shareWXApplect and shareArticle follow one pattern: check each argument, then
     * start a UM ShareAction whose outcome arrives later on the listener. Any exception, including
     * a failed null check, is only printed. In that case the listener is never called, so
     * shareByUM emits no ShareState and no end event follows.
     */
    private static void shareImage(Activity activity, SHARE_MEDIA share_media, UMImage img, UMShareListener umShareListener){
        try {
            Util.check(share_media);
            Util.check(img);
            Util.check(umShareListener);
            new ShareAction(activity).withMedia(img).
                    setPlatform(share_media).setCallback(umShareListener).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void shareWXApplect(Activity activity, SHARE_MEDIA share_media, UMMin umMin, UMShareListener umShareListener){
        try {
            Util.check(share_media);
            Util.check(umMin);
            Util.check(umShareListener);
            // The platform is fixed to WEIXIN here; the share_media argument is only checked for
            // null.
            new ShareAction(activity)
                    .withMedia(umMin)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void shareArticle(Activity activity, SHARE_MEDIA share_media, UMWeb umWeb, UMShareListener umShareListener){
        try {
            Util.check(share_media);
            Util.check(umWeb);
            Util.check(umShareListener);
            new ShareAction(activity).withMedia(umWeb).
                    setPlatform(share_media).setCallback(umShareListener).share();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts shareExplorerUrl() on the system clipboard through the application context. Nothing is
     * reported here, because share() posts the end event itself.
     */
    private static void shareCopyUrl(ISysExplorerShare iSysExplorerShare){
        try {
            Util.check(iSysExplorerShare);
            ClipboardManager clip = (ClipboardManager) MAppliction.getInstance().getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器
            clip.setText(iSysExplorerShare.shareExplorerUrl());
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens Android's chooser with shareSystemContent() as plain text. FLAG_ACTIVITY_NEW_TASK is
     * required because the chooser is started from the application context rather than from an
     * Activity.
     */
    private static void shareSysShare(ISysExplorerShare iSysExplorerShare){
        try {
            Util.check(iSysExplorerShare);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            shareIntent.putExtra(Intent.EXTRA_TEXT, iSysExplorerShare.shareSystemContent());
            shareIntent = Intent.createChooser(shareIntent, "分享");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MAppliction.getInstance().startActivity(shareIntent);
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only COPY_URL and SYS_SHARE act; any other type does nothing.
     */
    private static void shareOther(ShareType shareType, ISysExplorerShare iSysExplorerShare){
        if(shareType == ShareType.COPY_URL){
            shareCopyUrl(iSysExplorerShare);
        }else if(shareType == ShareType.SYS_SHARE){
            shareSysShare(iSysExplorerShare);
        }
    }

    /**
     * Keeps only a weak reference for the final callback, so the end event is skipped once that
     * activity is gone or finishing. The decode and the UM call run inside subscribe on a new
     * thread. UM results come back through the emitter and are observed on the main thread.
     */
    private static void shareByUM(Activity act, ShareType shareType, SHARE_MEDIA share_media, IShareBaseModel iShareModel, ShareMode shareMode) {
        final WeakReference<Activity> wAct = new WeakReference<>(act);
        Observable.create(new ObservableOnSubscribe<ShareState>() {

            //分享的内容是不是图片
            private boolean isOnImg(ShareMode shareMode){
                return shareMode == ShareMode.ADVANCE_ONLY_IMG;
            }

            private MyUMShareListener<UMSentResultListener> createUMListener(Emitter<ShareState> emitter){
                UMSentResultListener<Emitter<ShareState>> umSentResultListener = new UMSentResultListener<>(emitter);
                return new MyUMShareListener<>(umSentResultListener, shareType);
            }

            @Override
            public void subscribe(ObservableEmitter<ShareState> emitter) throws Exception {

                MyUMShareListener<UMSentResultListener> umShareListener = createUMListener(emitter);
                // Image mode applies only when the model is also an IBitmapShare. Otherwise an
                // INormalShareText model is shared as a web link and a WXAappletShareModel as a
                // mini program. A model matching none of these emits nothing, so no end event is
                // posted.
                if(isOnImg(shareMode) && iShareModel instanceof IBitmapShare){
                    UMImage img = DecodUtil.decodeBitMapShare((IBitmapShare) iShareModel, shareType);
                    shareImage(act, share_media, img, umShareListener);
                } else if(iShareModel instanceof INormalShareText){
                    UMWeb umWeb = DecodUtil.decodeNormalShare((INormalShareText) iShareModel, shareType);
                    shareArticle(act, share_media, umWeb, umShareListener);
                }else if(iShareModel instanceof WXAappletShareModel){
                    UMMin umMin = DecodUtil.decodeUMMinShare((WXAappletShareModel) iShareModel, shareType);
                    shareWXApplect(act, share_media, umMin, umShareListener);
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareState>() {
                    @Override
                    public void accept(ShareState shareState) throws Exception {
                        // Hands off to sendShareEndEvent with a 50 ms delay instead of posting at
                        // once.
                        if(wAct.get() != null && !wAct.get().isFinishing()){
                            sendShareEndEvent(shareState, 50);
                        }
                    }
                });
    }

    /**
     * Posts a ShareEndEvent after ms milliseconds. Observable.timer runs on RxJava's computation
     * scheduler by default, so the EventBus post happens on that thread, not on the caller's.
     */
    public static void sendShareEndEvent(ShareState shareState, int ms){
        Observable.timer(ms, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                EventBus.getDefault().post(new ShareEndEvent(shareState));
            }
        });
    }

    /**
     * Main entry. act, shareType, shareMode and iShareModel must all be non-null; otherwise the
     * failure is only printed and no event is posted. Once the checks pass, a ShareStartEvent
     * precedes every path.
     */
    public static void share(Activity act, ShareType shareType, IShareBaseModel iShareModel, ShareMode shareMode) {
        try {
            Util.check(act);
            Util.check(shareType);
            Util.check(shareMode);
            Util.check(iShareModel);

            SHARE_MEDIA share_media = change(shareType);

            EventBus.getDefault().post(new ShareStartEvent(shareType));
            if(share_media != null){
                shareByUM(act, shareType, share_media, iShareModel, shareMode);
            }else{

                // Non-UM path: the end event is posted synchronously. The state is SUCCESS, tagged
                // with shareType, whenever the model is an ISysExplorerShare, whatever shareOther
                // did; otherwise it is FAILE.
                ShareState shareState = ShareState.FAILE;
                if(iShareModel instanceof ISysExplorerShare){
                    ISysExplorerShare iSysExplorerShare = (ISysExplorerShare) iShareModel;
                    shareOther(shareType, iSysExplorerShare);
                    shareState = ShareState.SUCCESS;
                    shareState.setSharePlateform(shareType);
                }

                EventBus.getDefault().post(new ShareEndEvent(shareState));
            }

        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the UMShareAPI instance bound to the application context.
     */
    public static void release(){
        UMShareAPI.get(MAppliction.getInstance()).release();
    }

    /**
     * Removes the stored UM authorization for WeChat, QQ and Sina Weibo. The null listener means
     * completion is not reported.
     */
    public static void deleteOauth(Activity act){
        UMShareAPI.get(act).deleteOauth(act, SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.get(act).deleteOauth(act, SHARE_MEDIA.QQ, null);
        UMShareAPI.get(act).deleteOauth(act, SHARE_MEDIA.SINA, null);
    }




    /**
     * Callback contract through which MyUMShareListener hands a ShareState to
     * UMSentResultListener.
     */
    private interface IUMListener<T extends ShareState>{
        void todo(T shareState);
    }

    /**
     * Adapter that pushes each ShareState into the emitter created in shareByUM, from where it
     * reaches the main-thread subscriber. A null emitter is only printed.
     */
    private static final class UMSentResultListener<E extends Emitter<ShareState>> implements IUMListener{
        private E emitter;

        public UMSentResultListener(E emitter) {
            this.emitter = emitter;
        }

        @Override
        public void todo(ShareState shareState) {
            try {
                Util.check(emitter);
                emitter.onNext(shareState);
            } catch (CheckParamsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * UMShareListener that turns UM outcomes into SUCCESS, FAILE or CANCEL, each tagged with the
     * ShareType given at construction; onStart reports nothing.
     */
    private static final class MyUMShareListener<CallBack extends IUMListener> implements UMShareListener{
        private CallBack callback;
        private ShareType shareType = ShareType.NONE;

        public MyUMShareListener(CallBack callback, ShareType shareType) {
            this.callback = callback;
            this.shareType = shareType;
        }

        private void send(ShareState shareState){
            try {
                Util.check(shareState);
                Util.check(callback);
                callback.todo(shareState);
            } catch (CheckParamsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The platform tag is set on the state right before it is sent, so ShowUtil and
            // shareStateCallback can read which ShareType produced it.
            ShareState shareState = ShareState.SUCCESS;
            shareState.setSharePlateform(shareType);
            send(shareState);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ShareState shareState = ShareState.FAILE;
            shareState.setSharePlateform(shareType);
            send(shareState);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ShareState shareState = ShareState.CANCEL;
            shareState.setSharePlateform(shareType);
            send(shareState);
        }

    }




    /**
     * Same mapping as change(), exposed under a second name.
     */
    public static SHARE_MEDIA getSharePlateform(ShareType shareType){
        return change(shareType);
    }

    /**
     * Uses QQ SSO login support as the installed test. A null Tencent instance or any exception
     * from the SDK yields false.
     */
    public static boolean isQQInstalled(Activity act){
        boolean flag = false;
        try {
            Tencent mTencent = Tencent.createInstance(ShareConstant.QQ_ID, act);
            if(mTencent != null){
                flag = mTencent.isSupportSSOLogin(act);
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Returns true only when the model is non-null and all seven string fields are non-empty. That
     * includes getQrCodeUrl, which createShareWXApplect does not read.
     */
    public static boolean checkWXApplectShare(WXAappletShareModel wxAappletShareModel){
        boolean flag = true;
        if(wxAappletShareModel == null){
            return false;
        }
        if(TextUtils.isEmpty(wxAappletShareModel.getWebUrl())){
            flag = false;
        }
        if(TextUtils.isEmpty(wxAappletShareModel.getTitle())){
            flag = false;
        }
        if(TextUtils.isEmpty(wxAappletShareModel.getDescribe())){
            flag = false;
        }

        if(TextUtils.isEmpty(wxAappletShareModel.getImgUrl())){
            flag = false;
        }
        if(TextUtils.isEmpty(wxAappletShareModel.getPagePath())){
            flag = false;
        }
        if(TextUtils.isEmpty(wxAappletShareModel.getQrCodeUrl())){
            flag = false;
        }
        if(TextUtils.isEmpty(wxAappletShareModel.getOriginalID())){
            flag = false;
        }

        return flag;
    }
    /**
     * Asks UM whether WeChat is installed; if UM throws, the answer is true.
     */
    public static boolean isWeiXinInstalled(Activity act){
        boolean flag = true;
        try {
            flag = UMShareAPI.get(MAppliction.getInstance()).isInstall(act, SHARE_MEDIA.WEIXIN);
        } catch (Exception e) {
            flag = true;
        }
        return flag;
    }


    /**
     * Reports a share to the server only for SUCCESS; any other state sends nothing. The ShareType
     * picks the platform name in the URL, and WEICHAT and any type not listed, such as COPY_URL,
     * send "weixin". Exceptions while building the request are swallowed.
     */
    public static void shareStateCallback(String url_id, String uid, ShareState shareState){
        try {

            if(shareState == ShareState.SUCCESS){
                String platform = "weixin";
                ShareType shareType = shareState.getSharePlateform();
                if(shareType != ShareType.WEICHAT){
                    if(shareType == ShareType.WEICHAT_CYCLE){
                        platform = "pengyou";
                    }else if(shareType == ShareType.QQ){
                        platform = "qq";
                    }else if(shareType == ShareType.QQ_ZONE){
                        platform = "qzone";
                    }else if(shareType == ShareType.SINA_WEIBO){
                        platform = "weibo";
                    }
                }
                String url = CommonApi.getShareCallbackUrl(url_id, uid, platform);
                Parameter parameter = new Parameter();
                // Parses the body into a map holding "status" and "message" only when present. An
                // empty body, "[]" or unparsable JSON gives an empty map, and network errors end
                // in the empty error consumer.
                NetContent.httpGetRX(url, parameter).map(new Function<String, HashMap>() {
                    @Override
                    public HashMap apply(String json) throws Exception {
                        HashMap map = new HashMap();
                        if(json != null && !TextUtils.isEmpty(json) && !json.equals("[]")){
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if(jsonObject.has("status")){
                                    map.put("status", jsonObject.optInt("status"));
                                }

                                if(jsonObject.has("message")){
                                    map.put("message", jsonObject.optString("message"));
                                }

                            } catch (Exception e) {
                            }
                        }
                        return map;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<HashMap>() {
                            @Override
                            public void accept(HashMap map) throws Exception {
                                if(map != null && map.size() > 0 && map.containsKey("status")){
                                    int status = (int) map.get("status");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
            }

        } catch (Exception e) {
        }
    }



}
