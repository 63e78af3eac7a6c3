/*
 * Shows the About screen: onCreate inflates the layout, prepare styles the status bar, initView
 * looks up the views and fills in the title and version text, and setListener wires the back and
 * follow buttons to this activity's onClick. That onClick either closes the screen or opens
 * FollowWeChatActivity through its static starter. Other code opens this screen through
 * startAboutUsActivity.
 */
package com.oblefen.zhongtui.user.ModularMine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

/**
 * 关于界面，显示应用版本信息，关注微信公众号入口
 **/
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private TextView version_code;
    private AppCompatButton follow_wechat_ok; //关注微信公众号按钮

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because findViewById looks views up in it.
        // setListener uses the fields initView filled, so the three calls must keep this order.
        setContentView(R.layout.activity_about_us_layout);

        //准备显示
        prepare();
        //初始化界面控件
        initView();
        //设置监听
        setListener();
    }

    /**
     * 功能: 准备显示界面
     */
    private void prepare() {
        //设置状态栏状态
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_F7F7F7));
        //设置状态栏的字体颜色(黑色图标)，修改状态栏的字体颜色 true：为亮色，状态栏是黑色字体，false：暗色，状态栏白色的字体
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);
    }


    /**
     * 功能: 初始化控件
     */
    private void initView() {
        //返回按钮
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        title.setText("关于");
        title.setVisibility(View.VISIBLE);
        version_code = findViewById(R.id.version_code);
        // Java concatenates left to right: "V" + 1.1 gives "V1.1", then "." and 1 are appended, so
        // the label reads "V1.1.1".
        version_code.setText("V" + 1.1 + "." + 1);
        follow_wechat_ok = findViewById(R.id.follow_wechat_ok);
    }

    /**
     * 功能: 设置监听
     */
    private void setListener() {
        back.setOnClickListener(this);
        follow_wechat_ok.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id picks the action, and any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.follow_wechat_ok: //关注微信公众号按钮,跳转关注微信界面
                FollowWeChatActivity.startFollowWeChatActivity(AboutUsActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * 功能: 开启显示关于界面
     *
     * @param context 上下文实例
     */
    public static void startAboutUsActivity(Context context) {
        // A null context returns without starting anything and without throwing.
        if (context != null) {
            Intent intent = new Intent(context, AboutUsActivity.class);
            context.startActivity(intent);
        }
    }
}
