/*
 * Lets the user choose how an order should be invoiced, checks the entered invoice details and
 * hands them back as JSON. The five selection buttons share one String field, fapiao: each tap
 * restyles its row of buttons, shows or hides a block of input fields and overwrites the field.
 * Tapping the confirm button reads fapiao, checks the inputs that value requires, builds a
 * JSONObject and posts it wrapped in an AddInvoiceEventBus. Other screens open it through
 * startGoodsConfirmInvoiceActivity. The screen returns no activity result, so any receiver must be
 * subscribed to the default EventBus.
 */
package com.oblefen.zhongtui.user.ModularMall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.AddInvoiceEventBus;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.utils.ToastUtils;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity handles all of its clicks itself through onClick, switching on the view id.
 */
public class GoodsConfirmInvoiceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private TextView function;
    /**
     * These three buttons act as a single-choice row. The chosen one gets white text on the
     * default_corner_solid_shape background, and the other two get color_999999 text on the gray
     * shape.
     */
    private TextView fapiao_no, fapiao_geren, fapiao_danwei;
    /**
     * 1.不开发票(默认)
     * 2.个人
     * 3.单位
     * 4.增值税
     */
    private String fapiao = "1";
    /**
     * Holds the name and tax number inputs. Only the fapiao_danwei tap makes it visible, and both
     * of the other buttons in that row hide it.
     */
    private LinearLayout fapiao_geren_danwei_layout;
    private EditText fapiao_name;
    private EditText fapiao_shuihao;
    /**
     * A second single-choice row, separate from the first. The fapiao_zengzhishui tap sets fapiao
     * to "4".
     */
    private TextView fapiao_putong, fapiao_zengzhishui;
    /**
     * Holds the address, phone, bank and account inputs. Only the fapiao_zengzhishui tap makes it
     * visible.
     */
    private LinearLayout fapiao_putong_zengzhishui_layout;
    private EditText fapiao_dizhi, fapiao_dianhua, fapiao_yinhang, fapiao_zhanghao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_confirm_invoice_layout);
        // Order matters here. The status bar is set up first, and initView must find
        // the views before setListener attaches click handlers to them.
        prePare();
        initView();
        requestData();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check lets onDestroy run even when no subscription was made, because unregistering
        // an object that was never registered is avoided.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void requestData() {
    }

    private void prePare() {
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);
        getIntent();
    }

    /**
     * Each button's text and background come from the layout until its first tap. fapiao starts as
     * "1" whether or not the layout marks fapiao_no as selected.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("确认订单");
        function = (TextView) findViewById(R.id.function);
        function.setText("确定");

        fapiao_no = (TextView) findViewById(R.id.fapiao_no);
        fapiao_geren = (TextView) findViewById(R.id.fapiao_geren);
        fapiao_danwei = (TextView) findViewById(R.id.fapiao_danwei);

        fapiao_putong = (TextView) findViewById(R.id.fapiao_putong);
        fapiao_zengzhishui = (TextView) findViewById(R.id.fapiao_zengzhishui);

        fapiao_geren_danwei_layout = (LinearLayout) findViewById(R.id.fapiao_geren_danwei_layout);
        fapiao_name = (EditText) findViewById(R.id.fapiao_name);
        fapiao_shuihao = (EditText) findViewById(R.id.fapiao_shuihao);

        fapiao_putong_zengzhishui_layout = (LinearLayout) findViewById(R.id.fapiao_putong_zengzhishui_layout);
        fapiao_dizhi = (EditText) findViewById(R.id.fapiao_dizhi);
        fapiao_dianhua = (EditText) findViewById(R.id.fapiao_dianhua);
        fapiao_yinhang = (EditText) findViewById(R.id.fapiao_yinhang);
        fapiao_zhanghao = (EditText) findViewById(R.id.fapiao_zhanghao);
    }

    /**
     * The back button closes the screen. The function button, labelled in initView, submits. The
     * other five change fapiao.
     */
    private void setListener() {
        back.setOnClickListener(this);
        function.setOnClickListener(this);
        fapiao_no.setOnClickListener(this);
        fapiao_geren.setOnClickListener(this);
        fapiao_danwei.setOnClickListener(this);
        fapiao_putong.setOnClickListener(this);
        fapiao_zengzhishui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Selects "1". Only the first row is restyled, so the second row keeps whatever look
            // it had before.
            case R.id.fapiao_no:
                fapiao = "1";
                //明细
                fapiao_geren_danwei_layout.setVisibility(View.GONE);
                fapiao_no.setTextColor(getResources().getColor(R.color.white));
                fapiao_no.setBackgroundResource(R.drawable.default_corner_solid_shape);
                //个人
                fapiao_geren.setTextColor(getResources().getColor(R.color.color_999999));
                fapiao_geren.setBackgroundResource(R.drawable.gray_solid_corner_shape);
                //单位
                fapiao_danwei.setTextColor(getResources().getColor(R.color.color_999999));
                fapiao_danwei.setBackgroundResource(R.drawable.gray_solid_corner_shape);
                break;
            case R.id.fapiao_geren:
                fapiao = "2";
                // Personal needs no extra input here, so the name and tax block is hidden just as
                // it is for "1".
                fapiao_geren_danwei_layout.setVisibility(View.GONE);
                //明细
                fapiao_no.setTextColor(getResources().getColor(R.color.color_999999));
                fapiao_no.setBackgroundResource(R.drawable.gray_solid_corner_shape);
                //个人
                fapiao_geren.setTextColor(getResources().getColor(R.color.white));
                fapiao_geren.setBackgroundResource(R.drawable.default_corner_solid_shape);
                //单位
                fapiao_danwei.setTextColor(getResources().getColor(R.color.color_999999));
                fapiao_danwei.setBackgroundResource(R.drawable.gray_solid_corner_shape);
                break;
            // Company is the only case that needs the name and tax inputs, so it is the only one
            // that shows them.
            case R.id.fapiao_danwei:
                fapiao = "3";
                fapiao_geren_danwei_layout.setVisibility(View.VISIBLE);
                //明细
                fapiao_no.setTextColor(getResources().getColor(R.color.color_999999));
                fapiao_no.setBackgroundResource(R.drawable.gray_solid_corner_shape);
                //个人
                fapiao_geren.setTextColor(getResources().getColor(R.color.color_999999));
                fapiao_geren.setBackgroundResource(R.drawable.gray_solid_corner_shape);
                //单位
                fapiao_danwei.setTextColor(getResources().getColor(R.color.white));
                fapiao_danwei.setBackgroundResource(R.drawable.default_corner_solid_shape);
                break;
            // This tap also writes "3", the same value the company button writes. It hides the
            // address and bank block and restyles only the second row.
            case R.id.fapiao_putong:
                fapiao = "3";
                fapiao_putong_zengzhishui_layout.setVisibility(View.GONE);
                //普通
                fapiao_putong.setTextColor(getResources().getColor(R.color.white));
                fapiao_putong.setBackgroundResource(R.drawable.default_corner_solid_shape);
                fapiao_zengzhishui.setTextColor(getResources().getColor(R.color.color_999999));
                fapiao_zengzhishui.setBackgroundResource(R.drawable.gray_solid_corner_shape);
                break;
            // Selects "4". The name and tax inputs keep their current visibility, but the submit
            // branch for "4" reads them anyway.
            case R.id.fapiao_zengzhishui:
                fapiao = "4";
                fapiao_putong_zengzhishui_layout.setVisibility(View.VISIBLE);
                //普通
                fapiao_putong.setTextColor(getResources().getColor(R.color.color_999999));
                fapiao_putong.setBackgroundResource(R.drawable.gray_solid_corner_shape);
                fapiao_zengzhishui.setTextColor(getResources().getColor(R.color.white));
                fapiao_zengzhishui.setBackgroundResource(R.drawable.default_corner_solid_shape);
                break;
            // Only the last value written to fapiao decides which inputs are checked and which
            // keys are sent.
            case R.id.function:
                // fapiao starts as "1" and every branch above writes a non-empty value, so with
                // the shown code this check always passes.
                if (!TextUtils.isEmpty(fapiao)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("fapiao", fapiao);//发票
                        // For "1" or "2" neither branch runs, so the posted JSON is only
                        // {"fapiao":"1"} or {"fapiao":"2"}.
                        if (fapiao.equals("3")) {
                            jsonObject.put("fptype", "1");//单位
                            jsonObject.put("ztype", "2");//发票类型
                            String name = fapiao_name.getText().toString();//抬头名称
                            // Each empty input shows a centered toast and returns before the post.
                            // The partly built object is then dropped, and nothing is sent until
                            // the user fixes the field and taps again.
                            if (TextUtils.isEmpty(name)) {
                                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入名称");
                                return;
                            }
                            jsonObject.put("topname", name);
                            String shuihao = fapiao_shuihao.getText().toString();//税号
                            if (TextUtils.isEmpty(shuihao)) {
                                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入税号");
                                return;
                            }
                            // Example: with name "A" and tax number "B", the posted string holds
                            // fapiao "3", fptype "1", ztype "2", topname "A" and topnum "B".
                            jsonObject.put("topnum", shuihao);
                        } else if (fapiao.equals("4")) {
                            jsonObject.put("fptype", "2");
                            jsonObject.put("ztype", "2");
                            String name = fapiao_name.getText().toString();//抬头名称
                            if (TextUtils.isEmpty(name)) {
                                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入名称");
                                return;
                            }
                            jsonObject.put("topname", name);
                            String shuihao = fapiao_shuihao.getText().toString();//税号
                            if (TextUtils.isEmpty(shuihao)) {
                                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入税号");
                                return;
                            }
                            jsonObject.put("topnum", shuihao);

                            // Each value is put into the JSON right after its check passes. The
                            // keys are therefore added in the same order as the checks.
                            String dizhi = fapiao_dizhi.getText().toString();//注册地址
                            if (TextUtils.isEmpty(dizhi)) {
                                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入注册地址");
                                return;
                            }
                            jsonObject.put("address", dizhi);

                            String dianhua = fapiao_dianhua.getText().toString();//注册电话
                            if (TextUtils.isEmpty(dianhua)) {
                                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入注册电话");
                                return;
                            }
                            jsonObject.put("rephone", dianhua);

                            String yinhang = fapiao_yinhang.getText().toString();//开户银行
                            if (TextUtils.isEmpty(yinhang)) {
                                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入开户银行");
                                return;
                            }
                            jsonObject.put("rebank", yinhang);

                            String zhanghao = fapiao_zhanghao.getText().toString();//银行账号
                            if (TextUtils.isEmpty(zhanghao)) {
                                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入银行账号");
                                return;
                            }
                            jsonObject.put("reaccount", zhanghao);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The JSON travels as a single string inside the event. The screen stays open
                    // after posting, and only the back button calls finish here.
                    EventBus.getDefault().post(new AddInvoiceEventBus(jsonObject.toString()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null context returns without starting anything. Apart from that, every call starts a new
     * screen with no extras.
     */
    public static void startGoodsConfirmInvoiceActivity(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, GoodsConfirmInvoiceActivity.class);
        context.startActivity(intent);
    }
}
