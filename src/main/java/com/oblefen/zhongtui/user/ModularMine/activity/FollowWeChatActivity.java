/*
 * Shows the screen that explains how to follow the WeChat official account. onCreate inflates the
 * layout, prepare colours the status bar, initView builds the two instruction lines from styled
 * text pieces, and setListener routes the back and save buttons to onClick. The activity is typed
 * on PhoneLoginPresenter and PhoneLoginModel through BaseMVPActivity, and it implements that
 * contract's View plus a permission listener. Every one of those callbacks here has an empty body,
 * so presenter or permission results change nothing on screen.
 */
package com.oblefen.zhongtui.user.ModularMine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.login.control.PhoneLoginControl;
import com.oblefen.zhongtui.user.login.model.PhoneLoginModel;
import com.oblefen.zhongtui.user.login.presenter.PhoneLoginPresenter;
import com.obtavel.permissions.PermissionsStatusListener;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import java.util.HashMap;

/**
 * 关注微信公众号界面
 **/
public class FollowWeChatActivity extends BaseMVPActivity<PhoneLoginPresenter, PhoneLoginModel>
        implements PhoneLoginControl.View, View.OnClickListener, PermissionsStatusListener {
    private ImageView back;
    private TextView title;
    private AppCompatButton save_qr_code;// 保存二维码按钮
    private TextView function; //功能按钮
    private TextView save_qr_tip_1; //提示语1
    private TextView save_qr_tip_2; //提示语2

    /**
     * 功能: 准备显示界面
     */
    private void prepare() {
        //设置状态栏
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_EE1C16));
        //设置状态栏的字体颜色(黑色图标)，修改状态栏的字体颜色 true：为亮色，状态栏是黑色字体，false：暗色，状态栏白色的字体
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads its views from this layout, and setListener uses the fields initView set,
        // so the order inflate, prepare, initView, setListener must hold.
        setContentView(R.layout.activity_follow_wechat_layout);

        //准备显示界面
        prepare();
        //初始化界面
        initView();
        //设置监听
        setListener();
    }

    /**
     * 功能: 初始化控件
     */
    private void initView() {
        //返回
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("关注微信公众号");
        //功能
        function = findViewById(R.id.function);
        save_qr_code = findViewById(R.id.save_qr_code);
        save_qr_tip_1 = findViewById(R.id.save_qr_tip_1);
        save_qr_tip_2 = findViewById(R.id.save_qr_tip_2);
        //设置提示语1,突出显示"保存二维码"
        SpannableString ss = new SpannableString("点击下方“");
        save_qr_tip_1.append(ss);
        SpannableString clickSpan = new SpannableString("保存二维码");
        // The span covers the whole phrase, from 0 to its length. Its draw override turns off the
        // underline a ClickableSpan normally gets and paints the phrase in the highlight colour,
        // so it stands out from the rest of the tip.
        clickSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setUnderlineText(false);
                //设置字体颜色
                ds.setColor(Color.parseColor("#FD575B"));
            }

            @Override
            public void onClick(@NonNull View widget) {
            }
        }, 0, clickSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        save_qr_tip_1.append(clickSpan);
        SpannableString ass = new SpannableString("”按钮，系统将自动保存二维码到相册并跳转到微信。");
        save_qr_tip_1.append(ass);

        //设置提示语2,突出显示"扫一扫"
        SpannableString ss1 = new SpannableString("在微信中点击右上角“");
        save_qr_tip_2.append(ss1);
        SpannableString clickSpanSaoOne = new SpannableString("扫一扫");
        clickSpanSaoOne.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setUnderlineText(false);
                //设置字体颜色
                ds.setColor(Color.parseColor("#FD575B"));
            }

            @Override
            public void onClick(@NonNull View widget) {
            }
        }, 0, clickSpanSaoOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        save_qr_tip_2.append(clickSpanSaoOne);
        SpannableString ass1 = new SpannableString("”，点击相册，选取二维码后进行识别，即可关注公众号。");
        save_qr_tip_2.append(ass1);
    }

    /**
     * 功能: 设置监听
     */
    private void setListener() {
        back.setOnClickListener(this);
        save_qr_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id chooses the action: the back id closes the screen, and ids without a case
        // fall to default and do nothing.
        switch (v.getId()) {
            case R.id.back: //返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 功能: 开启关注微信公众号界面
     */
    public static void startFollowWeChatActivity(Context context) {
        // A null context returns without starting the screen.
        if (context != null) {
            Intent intent = new Intent(context, FollowWeChatActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onRequestError() {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void showLoginEntity(HashMap map) {

    }

    @Override
    public void permissionSuccessful(String fetchCode) {

    }

    @Override
    public void permissionFail(String fetchCode) {

    }
}
