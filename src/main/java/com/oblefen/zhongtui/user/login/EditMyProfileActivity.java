/*
 * Lets a logged-in user edit their profile (nickname, sex, avatar), see the bound phone, and log
 * out or request account cancellation. onCreate runs prepare, initView and setListener in that
 * order: the avatar file path is set, the views are filled from UserInfoManager, and only then are
 * click listeners attached. An avatar comes from the gallery or the camera, then goes through
 * onActivityResult, beginCrop and handleCrop. GetBitmap writes the cropped image to filePath and
 * sets isAmend, which postEditProfileData checks before attaching the file to the presenter
 * request. The logout button and the cancellation dialog both call postLoginOutMessage, which
 * shares the isLogoutFailed flag with the dialog's delayed notice.
 */
package com.oblefen.zhongtui.user.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.common.BBSDialog;
import com.oblefen.zhongtui.user.login.api.LoginAccessor;
import com.oblefen.zhongtui.user.login.control.EditProfileControl;
import com.oblefen.zhongtui.user.login.model.EditProfileModel;
import com.oblefen.zhongtui.user.login.model.eventbus.BindPhoneEventBus;
import com.oblefen.zhongtui.user.login.model.eventbus.LoginStateEventBus;
import com.oblefen.zhongtui.user.login.parse.ParseLoginUtil;
import com.oblefen.zhongtui.user.login.presenter.EditProfilePresenter;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.utils.FileUtils;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.widget.CircleImageView;
import com.oblefen.zhongtui.user.widget.dialog.BaseDialog;
import com.oblefen.zhongtui.user.widget.dialog.InputDialog;
import com.oblefen.zhongtui.user.widget.dialog.MessageDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.kongzue.baseokhttp.util.Parameter;
import com.obtavel.image.crop.Crop;
import com.obtavel.image.crop.CropUtil;
import com.obtavel.permissions.PermissionsStatusListener;
import com.obtavel.permissions.util.PermissionsUtil;

import flyn.Eyes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditMyProfileActivity
        extends BaseMVPActivity<EditProfilePresenter, EditProfileModel>
        implements EditProfileControl.View,
        View.OnClickListener {

    private ImageView back;
    private TextView title;
    private CircleImageView edit_my_profile_avatar;
    private RelativeLayout edit_my_profile_avatar_layout;
    private TextView edit_my_profile_username;
    private ImageView mBoyIcon;
    private ImageView mGirlIcon;
    private TextView mBoyText;
    private TextView mGirlText;
    private TextView edit_my_profile_email;
    private TextView edit_my_profile_phone;
    private LinearLayout mBoyLayout;
    private LinearLayout mGirlLayout;
    private AppCompatButton save;
    private TextView function;
    private TextView tx_cancellation;
    private BBSDialog mDialog;
    /**
     * Request codes for the camera and gallery results; both differ from the crop library's own
     * code, so onActivityResult can tell all three apart.
     */
    private final int CAMERA = 1;
    private final int PICTURE = 2;
    /**
     * One file serves three steps: the camera writes here, the cropped result is rewritten here,
     * and postEditProfileData uploads it. The file is attached only once a crop has been saved
     * to it.
     */
    private String filePath;
    private PermissionsUtil permissionsUtils;
    /**
     * Time of the last camera launch in milliseconds; openCamera uses it to ignore repeated
     * launches within one second.
     */
    private long inSaveActTime;
    /**
     * True only after GetBitmap has written a cropped image to filePath. A new camera capture
     * resets it, because filePath then holds the raw photo rather than a crop.
     */
    private boolean isAmend;
    /**
     * Set when the last logout request failed, so the cancellation notice is not shown.
     */
    private boolean isLogoutFailed;
    /**
     * Current edit values; username and sex are what postEditProfileData sends, and sex is
     * overwritten by setSelect whenever a sex option is picked.
     */
    private String username = "";
    private String userid = "";
    private String sex = "男";
    private String email = "";
    private String phone = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_my_profile_layout);
        prepare();
        initView();
        setListener();
    }

    private void prepare() {
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_EE1C16));
        // Builds the avatar path inside a "userinfo" subfolder of the app folder; the next line
        // makes sure that folder exists before the camera or GetBitmap writes to it.
        filePath = FileUtils.getAppFloderString() + "userinfo" + File.separator + "avatar.jpg";
        FileUtils.isFolderExists(FileUtils.getAppFloderString() + "userinfo");
    }

    private void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        title.setText("个人信息");
        title.setVisibility(View.VISIBLE);
        function = findViewById(R.id.function);
        function.setVisibility(View.VISIBLE);
        function.setText("保存");

        edit_my_profile_avatar_layout = findViewById(R.id.edit_my_profile_avatar_layout);
        edit_my_profile_avatar = findViewById(R.id.edit_my_profile_avatar);
        String user_header = UserInfoManager.getUserHeader();
        if (!TextUtils.isEmpty(user_header)) {
            // The time-based signature gives each load a new Glide cache key, so the header image
            // is fetched again instead of reusing a cached copy stored under the same URL.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.mine_head_user_img)
                    .error(R.drawable.mine_head_user_img)
                    .dontAnimate()
                    .override(DensityUtil.dp2px(60), DensityUtil.dp2px(60))
                    .signature(new ObjectKey(System.currentTimeMillis()));
            Glide.with(this).load(user_header).apply(options).into(edit_my_profile_avatar);
        }

        edit_my_profile_username = findViewById(R.id.edit_my_profile_username);
        username = UserInfoManager.getLoginUsername();
        if (!TextUtils.isEmpty(username)) {
            edit_my_profile_username.setText(username);
        }

        mBoyIcon = findViewById(R.id.edit_my_profile_sex_boy_img);
        mGirlIcon = findViewById(R.id.edit_my_profile_sex_girl_img);
        mBoyText = findViewById(R.id.edit_my_profile_sex_boy_text);
        mGirlText = findViewById(R.id.edit_my_profile_sex_girl_text);

        mBoyLayout = findViewById(R.id.edit_my_profile_sex_boy);
        mBoyLayout.setOnClickListener(this);
        mGirlLayout = findViewById(R.id.edit_my_profile_sex_girl);
        mGirlLayout.setOnClickListener(this);
        // Any stored value other than "女" selects the first option; an empty value leaves both
        // options unhighlighted and keeps sex as it was returned.
        sex = UserInfoManager.getUserSex();
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("女")) {
                setSelect(false);
            } else {
                setSelect(true);
            }
        }
        edit_my_profile_email = findViewById(R.id.edit_my_profile_email);
        edit_my_profile_phone = findViewById(R.id.edit_my_profile_phone);
        phone = UserInfoManager.getUserBind_phone();
        // The literal text "null" counts as no bound phone, so the placeholder text and colour
        // stay.
        if (!TextUtils.isEmpty(phone) && !TextUtils.equals(phone, "null")) {
            edit_my_profile_phone.setText(phone);
            edit_my_profile_phone.setTextColor(getResources().getColor(R.color.color_6C6C6C));
        }

        save = findViewById(R.id.save);
        tx_cancellation = findViewById(R.id.tx_cancellation);
    }

    private void setListener() {
        back.setOnClickListener(this);
        function.setOnClickListener(this);
        save.setOnClickListener(this);
        tx_cancellation.setOnClickListener(this);
        edit_my_profile_avatar_layout.setOnClickListener(this);
        edit_my_profile_username.setOnClickListener(this);
        edit_my_profile_email.setOnClickListener(this);
        edit_my_profile_phone.setOnClickListener(this);
    }

    /**
     * Does nothing without a presenter. The nickname is read from the view, so a name confirmed in
     * setUsername is what gets sent. Example: after a gallery pick is cropped and saved, isAmend
     * is true and the file exists, so photos holds one file; with no crop the list is empty and
     * only the text fields go out.
     */
    private void postEditProfileData() {
        if (mPresenter != null) {
            List<File> photos = new ArrayList<File>();
            File file = new File(filePath);
            if (isAmend && file.exists()) photos.add(file);
            username = edit_my_profile_username.getText().toString().trim();
            mPresenter.getEditProfileData(username, sex, "", "", "", "upimg", photos);
        }
    }

    /**
     * Handles the presenter's parsed reply: any "msg" is shown whatever the status, status 200
     * closes the screen, and 400 makes AppInfoManager reinitialise its host URL.
     */
    @Override
    public void showEditProfileEntity(HashMap result) {
        if (result != null && result.size() > 0) {
            if (result.containsKey("msg")) {
                String msg = (String) result.get("msg");
                ToastUtils.showInCenter(this, msg);
            }
            if (result.containsKey("status")) {
                int status = (int) result.get("status");
                if (status == 200) {
                    finish();
                } else if (status == 400) {
                    AppInfoManager.getInstance().initHostUrl();
                }
            }
        }
    }

    /**
     * These request and progress callbacks from the view interface are left empty, so no loading
     * state is shown while the profile request runs.
     */
    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestError() {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onClick(View view) {
        // Routes every click registered in initView and setListener; ids not listed here fall
        // through and do nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.function:
                postEditProfileData();
                break;
            case R.id.edit_my_profile_avatar_layout:
                // A confirmation dialog comes first; only its positive button opens the
                // picture-source dialog.
                new AlertDialog.Builder(this).setTitle("编辑头像").setMessage("是否允许用户获取相册内的图片作为头像？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                View view = getLayoutInflater().inflate(R.layout.bbs_post_pic_dialog, null);
                                view.setBackgroundColor(getResources().getColor(R.color.color_F7F7F7));
                                mDialog = new BBSDialog(EditMyProfileActivity.this, view, 2, false);
                                mDialog.setDialogOnclickListener(new BBSDialog.DialogOnclickListener() {
                                    @Override
                                    public void onClick(int viewId) {
                                        switch (viewId) {
                                            // the "cancel" button of this dialog picks a picture from the gallery
                                            case R.id.bbs_post_dialog_cancel:
                                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                startActivityForResult(intent, PICTURE);
                                                break;
                                            // The camera path goes through the permission chain in
                                            // checkCarmeraPermisson instead of launching directly.
                                            case R.id.bbs_post_dialog_ok:
                                                checkCarmeraPermisson();
                                                break;
                                        }

                                        // Whichever button was pressed, the picture-source dialog
                                        // is closed afterwards.
                                        if (mDialog != null && mDialog.isShowing())
                                            mDialog.dismiss();
                                    }
                                });
                                mDialog.show();
                            }
                        }).setNegativeButton("取消", null).create().show();
                break;
            case R.id.edit_my_profile_username:
                setUsername();
                break;
            case R.id.edit_my_profile_sex_boy:
                setSelect(true);
                break;
            case R.id.edit_my_profile_sex_girl:
                setSelect(false);
                break;
            case R.id.edit_my_profile_email:
                setEmail();
                break;
            case R.id.tx_cancellation:
                showCancellationDialog();
                break;
            case R.id.save:
                postLoginOutMessage();
                break;
        }
    }

    /**
     * Sends the logout request and reacts on the main thread. isLogoutFailed is cleared first so a
     * failure from an earlier attempt does not suppress the cancellation notice.
     */
    @SuppressLint("CheckResult")
    private void postLoginOutMessage() {
        isLogoutFailed = false;
        try {
            Parameter parameter = new Parameter();
            // The idcode is added only when one is set.
            String idcode = AppInfoManager.getInstance().idCode;
            if (!TextUtils.isEmpty(idcode)) {
                parameter.put("idcode", idcode);
            }
            if (!TextUtils.isEmpty("" + AppInfoManager.getInstance().URL_DYNAMIC)) {
                parameter.put("dynamic", AppInfoManager.getInstance().URL_DYNAMIC);
            }
            // A null response becomes an empty map, which the subscriber ignores. Network errors
            // reach the error consumer, which shows a notice.
            NetContent.httpPostRX(LoginAccessor.getLogoutUrl(""), parameter).map(new Function<String, HashMap>() {
                @Override
                public HashMap apply(String result) throws Exception {
                    HashMap logout_result = new HashMap();
                    if (result != null) {
                        logout_result = ParseLoginUtil.parseLogoutData(result);
                    }
                    return logout_result;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                @Override
                public void accept(HashMap result) throws Exception {
                    if (result != null && result.size() > 0) {
                        if (result.containsKey("status")) {
                            int status = (int) result.get("status");
                            // On status 200 the stored user data is cleared, the logged-out state
                            // is saved, and a LoginStateEventBus(false) is posted so subscribers
                            // elsewhere can react. A non-empty idcode returned by the server
                            // replaces the current one before the screen closes.
                            if (status == 200) {
                                UserInfoManager.clearUserInfo();
                                UserInfoManager.saveUserLogout(true);
                                EventBus.getDefault().post(new LoginStateEventBus(false));
                                if (result.containsKey("idcode")) {
                                    String new_idcode = (String) result.get("idcode");
                                    if (!TextUtils.isEmpty(new_idcode)) {
                                        AppInfoManager.getInstance().idCode = new_idcode;
                                    }
                                }
                                finish();
                            } else if (result.containsKey("msg")) {
                                String msg = (String) result.get("msg");
                                ToastUtils.showInCenter(EditMyProfileActivity.this, msg);
                            }
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Read by the delayed runnable in showCancellationDialog to skip its notice.
                    isLogoutFailed = true;
                    ToastUtils.showInCenter(EditMyProfileActivity.this, "网络异常，请稍后重试");
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Opens an input dialog prefilled with the current nickname. Confirm only checks that the
     * input is non-empty, then stores it in the field and the view.
     */
    private void setUsername() {
        new InputDialog.Builder(this)
                .setTitle("修改昵称")
                .setContent(username)
                .setHint("请输入2-12位昵称")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new InputDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String content) {
                        if (!TextUtils.isEmpty(content)) {
                            username = content;
                            edit_my_profile_username.setText(username);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }

    /**
     * Same pattern as setUsername for the email: non-empty input replaces the field and the shown
     * text, and cancel changes nothing.
     */
    private void setEmail() {
        new InputDialog.Builder(this)
                .setTitle("修改邮箱")
                .setContent(email)
                .setHint("请输入邮箱地址")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new InputDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String content) {
                        if (!TextUtils.isEmpty(content)) {
                            email = content;
                            edit_my_profile_email.setText(email);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }

    /**
     * True selects the first option and sets sex to "男"; false selects the second and sets "女".
     * Each branch sets the background, icon and text colour of both options, so exactly one looks
     * selected.
     */
    private void setSelect(boolean isSelect) {
        if (isSelect) {
            sex = "男";
            mBoyLayout.setBackgroundColor(getResources().getColor(R.color.boy_select));
            mBoyIcon.setBackgroundResource(R.drawable.boy_down);
            mBoyText.setTextColor(getResources().getColor(R.color.white));

            mGirlLayout.setBackgroundColor(getResources().getColor(R.color.color_F7F7F7));
            mGirlIcon.setBackgroundResource(R.drawable.girl);
            mGirlText.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            sex = "女";
            mBoyLayout.setBackgroundColor(getResources().getColor(R.color.color_F7F7F7));
            mBoyIcon.setBackgroundResource(R.drawable.boy);
            mBoyText.setTextColor(getResources().getColor(R.color.color_999999));

            mGirlLayout.setBackgroundColor(getResources().getColor(R.color.girl_select));
            mGirlIcon.setBackgroundResource(R.drawable.girl_down);
            mGirlText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Creates PermissionsUtil once and reuses it on later taps. Each call installs a new listener
     * and then starts the check with checkCameraPermissions.
     */
    private void checkCarmeraPermisson() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtil(this);
        }
        permissionsUtils.setPermissionsStatus(new PermissionsStatusListener() {
            @Override
            public void permissionSuccessful(String s) {
                if (!TextUtils.isEmpty(s)) {
                    // The grants chain: a camera grant triggers the storage check, and only a
                    // storage grant opens the camera. A refusal at either step does nothing, so
                    // the camera is not opened.
                    if (s.equals(Manifest.permission.CAMERA)) {
                        permissionsUtils.checkStrongPermissions();
                    } else if (s.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || s.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        openCamera();
                    }
                }
            }

            @Override
            public void permissionFail(String s) {

            }
        });
        permissionsUtils.checkCameraPermissions();
    }

    private void openCamera() {
        // Example: if the last launch was at t = 10 000 ms and this call comes at 10 600 ms, the
        // difference of 600 is under 1000 and the call returns without launching.
        if ((System.currentTimeMillis() - inSaveActTime) < 1000) {
            return;
        }
        inSaveActTime = System.currentTimeMillis();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to filePath through EXTRA_OUTPUT, so the result
        // intent carries no image and the CAMERA case reads the file instead.
        Uri imageUri = Uri.fromFile(new File(filePath));
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA:
                    isAmend = false;
                    // The raw photo in filePath becomes the crop source; isAmend is cleared first
                    // so that file is not uploaded before the crop replaces it.
                    beginCrop(Uri.fromFile(new File(filePath)));
                    break;
                // crop request code
                case 6709:
                    handleCrop(resultCode, data);
                    break;
                case PICTURE:
                    // The gallery returns a content Uri in the result intent, which is passed
                    // straight to the cropper.
                    beginCrop(data.getData());
                    break;
            }
        }
    }

    private void beginCrop(Uri source) {
        // The crop output goes to a "cropped" file in the cache directory, square, with the data
        // also returned in the result; start(this) brings the result back to onActivityResult.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, outputUri).asSquare().asReturnData().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            saveCutOutBitmap(result);
        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void saveCutOutBitmap(Intent data) {
        // With no result intent there is no output Uri, so nothing is saved and the preview stays.
        if (data == null) {
            return;
        }
        Uri mImageCaptureUri = Crop.getOutput(data);
        new GetBitmap().execute(mImageCaptureUri);
    }

    /**
     * Copies the cropped image into filePath off the main thread, then shows it in the avatar
     * view. doInBackground sets isAmend only when CropUtil reports the write succeeded, and
     * returns the decoded file for preview, or null.
     */
    class GetBitmap extends AsyncTask<Object, Object, Bitmap> {

        @Override
        protected Bitmap doInBackground(Object... uris) {
            Uri mImageCaptureUri = (Uri) uris[0];
            if (CropUtil.getBitmapFormUri(EditMyProfileActivity.this, mImageCaptureUri, filePath)) {
                isAmend = true;
                return BitmapFactory.decodeFile(filePath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The avatar view changes only when decoding produced a bitmap and the copy succeeded,
            // so a failed save leaves the previous picture shown.
            if (bitmap != null && isAmend) {
                edit_my_profile_avatar.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Runs on the main thread, per its subscribe mode. An event with an empty phone falls back to
     * the stored bound phone, and the same "null" check as initView decides whether the view
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneEventBus(BindPhoneEventBus event) {
        if (event != null) {
            phone = event.getPhone();
            if (TextUtils.isEmpty(phone)) {
                phone = UserInfoManager.getUserBind_phone();
            }
            if (!TextUtils.isEmpty(phone) && !TextUtils.equals(phone, "null")) {
                edit_my_profile_phone.setText(phone);
                edit_my_profile_phone.setTextColor(getResources().getColor(R.color.color_6C6C6C));
            }
        }
    }

    /**
     * Confirming sends the same logout request as the logout button, then waits 2000 ms before
     * showing the submitted notice. Example: if the error consumer runs after 1.5 s,
     * isLogoutFailed is already true at 2 s and no notice appears.
     */
    private void showCancellationDialog() {
        new MessageDialog.Builder(this)
                .setTitle("注销账号")
                .setMessage("请确认是否注销该账号？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        postLoginOutMessage();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isLogoutFailed) return;
                                // The application context is used because a successful logout
                                // calls finish() before the delay ends.
                                ToastUtils.showInCenter(getApplicationContext(), "已提交，等待工作人员审核通过后信息将会被彻底清除");
                            }
                        }, 2000);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }

    /**
     * Static entry point; a null context starts nothing.
     */
    public static void startEditMyProfileActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, EditMyProfileActivity.class);
            context.startActivity(intent);
        }
    }

}
