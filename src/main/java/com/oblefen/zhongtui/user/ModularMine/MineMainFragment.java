/*
 * Renders the "mine" tab: a profile header, counters, a promotion card and a menu of rows that
 * open other screens. loadData asks the presenter for user data on resume or when the tab becomes
 * visible, unless the user is logged out. showUserInfo receives the result as a map, stores a
 * successful LoginUserInfo through UserInfoManager and draws it with setUserMessage. A
 * LoginStateEventBus logout event resets the same views to signed-out defaults; prepare registers
 * the fragment with EventBus and onDestroyView unregisters it. One onClick switch handles every
 * row, and most rows open the phone login screen instead when no user is logged in.
 */
package com.oblefen.zhongtui.user.ModularMine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularMine.activity.AboutUsActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.FollowWeChatActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.MineMyApplyReturnActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.MineMyJiFenActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.MineMyOrderActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.MineMyRedEnvelopeActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.SettingActivity;
import com.oblefen.zhongtui.user.ModularMine.api.MineAccessor;
import com.oblefen.zhongtui.user.ModularMine.control.MineMainFragmentControl;
import com.oblefen.zhongtui.user.ModularMine.fragment.MineBaseFragment;
import com.oblefen.zhongtui.user.ModularMine.model.MineMainFragmentModel;
import com.oblefen.zhongtui.user.ModularMine.presenter.MineMainFragmentPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.login.EditMyProfileActivity;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.login.model.LoginUserInfo;
import com.oblefen.zhongtui.user.login.model.eventbus.LoginStateEventBus;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.PicShowUtil;
import com.oblefen.zhongtui.user.utils.glide_image.CircleTransform;
import com.oblefen.zhongtui.user.widget.dialog.BaseDialog;
import com.oblefen.zhongtui.user.widget.dialog.MessageDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的Fragment
 */
public class MineMainFragment extends MineBaseFragment<MineMainFragmentPresenter, MineMainFragmentModel> implements View.OnClickListener, MineMainFragmentControl.View {

    /**
     * Holds the last LoginUserInfo accepted by showUserInfo with status 200; a logout event sets
     * it back to null.
     */
    private LoginUserInfo mLoginUserInfo;
    private ImageView mine_head_bg;
    private RelativeLayout mine_head_user_info;
    private ImageView mine_head_user_img;
    private ImageView mine_head_user_mcodeerimg;
    private TextView mine_head_user_name;
    private TextView mine_main_setting;
    //我的推广
    private CardView promotion_layout;
    /**
     * setUserMessage shows at most one of these two layouts, chosen by the ck_tui value in the
     * user's tui JSON; if ck_tui is missing or empty, neither visibility is changed.
     */
    private RelativeLayout promotion_unjoin_layout;
    private RelativeLayout promotion_join_layout;
    private TextView promotion_user_txt;
    private TextView promotion_money_txt;
    /**
     * Gets text from the promotion_info_num format string, or fixed text when info_num is empty,
     * and opens the saleurl page when tapped.
     */
    private TextView promotion_info_num;
    private TextView mine_my_like_shop_num;
    private TextView mine_my_foot_history_num;
    private LinearLayout mine_my_score_layout;
    private TextView mine_my_score_num;
    private LinearLayout mine_my_red_envelope_layout;
    private TextView mine_my_red_envelope_num;
    private LinearLayout mine_my_coupon_layout;
    private TextView mine_my_coupon_num;
    private RelativeLayout mine_everyday_sign_layout;
    private RelativeLayout mine_my_wechat_subscription_layout;
    private RelativeLayout mine_recommend_friends_layout;

    private LinearLayout mine_more_setting_layout;
    private RelativeLayout mine_privacy_agreement_layout;
    private RelativeLayout mine_about_us_layout;
    private RelativeLayout mine_my_all_order_layout;
    private LinearLayout mine_my_order_need_pay_layout;
    private LinearLayout mine_my_order_need_delivery_layout;
    private LinearLayout mine_my_order_need_receive_layout;
    private LinearLayout mine_my_order_need_evaluate_layout;
    private LinearLayout mine_my_order_need_service_layout;
    private LinearLayout mine_my_commission_layout;
    private LinearLayout mine_my_withdraw_layout;
    private LinearLayout mine_my_customer_layout;

    /**
     * The content layout is set here so that initView can look up every widget from
     * getContentView().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine_main_view_layout);
    }

    @Override
    public void prepare() {
        super.prepare();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Each return to the fragment asks for fresh user data, so edits made on other screens, such
     * as the profile editor, show up when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Under pager-style hosts this fires when the tab is selected. It can fire along with
     * onResume, and each call starts its own request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadData();
        }
    }


    /**
     * Does nothing until the base class has provided mPresenter, and sends no request while
     * UserInfoManager reports the user as logged out. The empty string is passed on to
     * getMineMainFragmentData unchanged.
     */
    private void loadData() {
        if (null != mPresenter) {
            if (!UserInfoManager.isUserLogout()) {//用户未登出，走登陆流程
                mPresenter.getMineMainFragmentData("");
            }
        }
    }

    /**
     * Draws the header, counters and promotion card from loginUserInfo. A null argument, or no
     * logged-in user, takes the signed-out branch. Widgets from initView must exist before this
     * runs.
     */
    private void setUserMessage(LoginUserInfo loginUserInfo) {
        if (UserInfoManager.isUserLogin() && null != loginUserInfo) {
            promotion_layout.setVisibility(View.VISIBLE);
            String userName = loginUserInfo.getUsername();
            if (!TextUtils.isEmpty(userName)) {
                mine_head_user_name.setText(userName);
            }

            // In the logged-in branch, each counter is overwritten only when its value is
            // non-empty. For example, an empty shoucang_num leaves the "0" from an earlier
            // signed-out render on screen.
            String shoucang_num = loginUserInfo.getShoucang_num();
            if (!TextUtils.isEmpty(shoucang_num)) {
                mine_my_like_shop_num.setText(shoucang_num);
            }

            String zuji_num = loginUserInfo.getZuji_num();
            if (!TextUtils.isEmpty(zuji_num)) {
                mine_my_foot_history_num.setText(zuji_num);
            }

            String jifeng = loginUserInfo.getJifeng();
            if (!TextUtils.isEmpty(jifeng)) {
                mine_my_score_num.setText(jifeng);
            }

            String hongbao = loginUserInfo.getHongbao();
            if (!TextUtils.isEmpty(hongbao)) {
                mine_my_red_envelope_num.setText(hongbao);
            }

            // An empty faceImg falls back to the bundled default avatar, so an earlier user's
            // picture is not left on the header.
            String faceImg = loginUserInfo.getFaceImg();
            if (!TextUtils.isEmpty(faceImg)) {
                // Glide is bound to the application context, so the load is not tied to this
                // fragment's lifecycle. dontAnimate shows the image without a crossfade.
                RequestOptions options = new RequestOptions().transform(new CircleTransform(MAppliction.getInstance())).dontAnimate();
                Glide.with(MAppliction.getInstance()).load(faceImg).apply(options).into(mine_head_user_img);
            } else {
                mine_head_user_img.setImageResource(R.drawable.mine_head_user_img);
            }

            // The mcodeerimg image is shown only when its URL is non-empty, and tapping it offers
            // a download.
            String mcodeerimg = loginUserInfo.getMcodeerimg();
            if (!TextUtils.isEmpty(mcodeerimg)) {
                mine_head_user_mcodeerimg.setVisibility(View.VISIBLE);
                Glide.with(MAppliction.getInstance()).load(mcodeerimg).into(mine_head_user_mcodeerimg);

                // The listener captures this render's mcodeerimg. Each render replaces it, so a
                // tap always acts on the latest URL.
                mine_head_user_mcodeerimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageDialog.Builder builder = new MessageDialog.Builder(MineMainFragment.this.getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("是否下载二维码？");
                        builder.setMovementMethod(LinkMovementMethod.getInstance());
                        // 确定按钮文本
                        builder.setConfirm("下载");
                        builder.setCancel("取消");

                        // Only the confirm button acts: it passes the captured image URL and the
                        // host activity to PicShowUtil.downlaod. Cancel just closes the dialog.
                        builder.setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                PicShowUtil.downlaod(mcodeerimg, MineMainFragment.this.getActivity());
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        }).show();
                    }
                });

            } else {
                mine_head_user_mcodeerimg.setVisibility(View.GONE);
            }

            // tui is a JSON string inside the user info. The promotion card is filled only when it
            // is non-empty and parses; a JSONException is caught and leaves the card as it was.
            String tui = loginUserInfo.getTui();
            if (!TextUtils.isEmpty(tui)) {
                try {
                    // The click listeners below capture this jsonObject, so a later tap reads
                    // saleurl from the payload that was current at render time.
                    JSONObject jsonObject = new JSONObject(tui);
                    if (jsonObject.has("ck_tui")) {
                        String ck_tui = jsonObject.optString("ck_tui");
                        if (!TextUtils.isEmpty(ck_tui)) {
                            // Only the exact string "yes" counts as joined. For example,
                            // {"ck_tui":"yes","info_num":"3"} shows the joined layout, while "no"
                            // or "Yes" shows the unjoined layout.
                            if (ck_tui.equals("yes")) {
                                promotion_unjoin_layout.setVisibility(View.GONE);
                                promotion_join_layout.setVisibility(View.VISIBLE);

                                if (jsonObject.has("user_txt")) {
                                    promotion_user_txt.setText(jsonObject.optString("user_txt"));
                                }

                                if (jsonObject.has("money_txt")) {
                                    promotion_money_txt.setText(jsonObject.optString("money_txt"));
                                }

                                if (jsonObject.has("money_txt")) {
                                    promotion_money_txt.setText(jsonObject.optString("money_txt"));
                                }

                                // The click handler on promotion_info_num is attached only when
                                // the info_num key is present, even if its value is empty.
                                if (jsonObject.has("info_num")) {
                                    String info_num = jsonObject.optString("info_num");

                                    if (!TextUtils.isEmpty(info_num)) {
                                        // The number is joined to an empty string before it fills
                                        // the promotion_info_num format; with info_num "3", "3"
                                        // goes into the format's placeholder.
                                        String promotion_info_num_txt = String.format(MAppliction.getInstance().getResources().getString(R.string.promotion_info_num), "" + info_num);
                                        promotion_info_num.setText(promotion_info_num_txt);
                                    } else {
                                        promotion_info_num.setText("管理中心");
                                    }

                                    // The tap does nothing unless saleurl is present and
                                    // non-empty, in which case the URL is passed in the intent's
                                    // "url" extra to XBWebViewActivity.
                                    promotion_info_num.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (jsonObject.has("saleurl")) {
                                                String saleurl = jsonObject.optString("saleurl");
                                                if (!TextUtils.isEmpty(saleurl)) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("url", saleurl);
                                                    XBWebViewActivity.startXbWebView(MineMainFragment.this.getActivity(), intent);
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Any non-empty ck_tui other than "yes" reaches this branch, which
                                // makes the whole unjoined layout open the saleurl page in the
                                // same way.
                                promotion_unjoin_layout.setVisibility(View.VISIBLE);
                                promotion_join_layout.setVisibility(View.GONE);

                                promotion_unjoin_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (jsonObject.has("saleurl")) {
                                            String saleurl = jsonObject.optString("saleurl");
                                            if (!TextUtils.isEmpty(saleurl)) {
                                                Intent intent = new Intent();
                                                intent.putExtra("url", saleurl);
                                                XBWebViewActivity.startXbWebView(MineMainFragment.this.getActivity(), intent);
                                            }
                                        }

                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException e) {

                }
            }
        } else {
            // Signed-out defaults: the bundled avatar, the login-tip string as the name and "0"
            // for each counter. The coupon count is left untouched.
            mine_head_user_img.setImageResource(R.drawable.mine_head_user_img);
            mine_head_user_name.setText(getResources().getString(R.string.mine_main_login_tips));
            // promotion_layout is hidden here; the logged-in branch sets it visible
            // again.
            promotion_layout.setVisibility(View.GONE);
            mine_my_score_num.setText("0");
            mine_my_red_envelope_num.setText("0");
            mine_my_like_shop_num.setText("0");
            mine_my_foot_history_num.setText("0");
            mine_head_user_mcodeerimg.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up each widget used elsewhere in the fragment. If getContentView() returns null, the
     * method returns early and every widget field stays null.
     */
    @Override
    public void initView() {
        super.initView();

        View view = getContentView();
        if (null == view) {
            return;
        }

        mine_head_bg = (ImageView) view.findViewById(R.id.mine_head_bg);
        mine_head_user_info = (RelativeLayout) view.findViewById(R.id.mine_head_user_info);
        mine_head_user_img = (ImageView) view.findViewById(R.id.mine_head_user_img);
        mine_head_user_name = (TextView) view.findViewById(R.id.mine_head_user_name);
        mine_main_setting = (TextView) view.findViewById(R.id.mine_main_setting);
        mine_head_user_mcodeerimg = (ImageView) view.findViewById(R.id.mine_head_user_mcodeerimg);

        promotion_layout = (CardView) view.findViewById(R.id.promotion_layout);
        promotion_unjoin_layout = (RelativeLayout) view.findViewById(R.id.promotion_unjoin_layout);
        promotion_join_layout = (RelativeLayout) view.findViewById(R.id.promotion_join_layout);
        promotion_user_txt = (TextView) view.findViewById(R.id.promotion_user_txt);
        promotion_money_txt = (TextView) view.findViewById(R.id.promotion_money_txt);
        promotion_info_num = (TextView) view.findViewById(R.id.promotion_info_num);
        mine_my_like_shop_num = (TextView) view.findViewById(R.id.mine_my_like_shop_num);
        mine_my_foot_history_num = (TextView) view.findViewById(R.id.mine_my_foot_history_num);

        mine_my_score_layout = (LinearLayout) view.findViewById(R.id.mine_my_score_layout);
        mine_my_score_num = (TextView) view.findViewById(R.id.mine_my_score_num);
        mine_my_red_envelope_layout = (LinearLayout) view.findViewById(R.id.mine_my_red_envelope_layout);
        mine_my_red_envelope_num = (TextView) view.findViewById(R.id.mine_my_red_envelope_num);
        mine_my_coupon_layout = (LinearLayout) view.findViewById(R.id.mine_my_coupon_layout);
        mine_my_coupon_num = (TextView) view.findViewById(R.id.mine_my_coupon_num);
        mine_everyday_sign_layout = (RelativeLayout) view.findViewById(R.id.mine_everyday_sign_layout);
        mine_my_wechat_subscription_layout = (RelativeLayout) view.findViewById(R.id.mine_my_wechat_subscription_layout);
        mine_recommend_friends_layout = (RelativeLayout) view.findViewById(R.id.mine_recommend_friends_layout);

        mine_more_setting_layout = (LinearLayout) view.findViewById(R.id.mine_more_setting_layout);
        mine_privacy_agreement_layout = (RelativeLayout) view.findViewById(R.id.mine_privacy_agreement_layout);
        mine_about_us_layout = (RelativeLayout) view.findViewById(R.id.mine_about_us_layout);
        mine_my_all_order_layout = (RelativeLayout) view.findViewById(R.id.mine_my_all_order_layout);
        mine_my_order_need_pay_layout = (LinearLayout) view.findViewById(R.id.mine_my_order_need_pay_layout);

        mine_my_order_need_delivery_layout = (LinearLayout) view.findViewById(R.id.mine_my_order_need_delivery_layout);
        mine_my_order_need_receive_layout = (LinearLayout) view.findViewById(R.id.mine_my_order_need_receive_layout);
        mine_my_order_need_evaluate_layout = (LinearLayout) view.findViewById(R.id.mine_my_order_need_evaluate_layout);
        mine_my_order_need_service_layout = (LinearLayout) view.findViewById(R.id.mine_my_order_need_service_layout);
        mine_my_commission_layout = (LinearLayout) view.findViewById(R.id.mine_my_commission_layout);
        mine_my_withdraw_layout = (LinearLayout) view.findViewById(R.id.mine_my_withdraw_layout);
        mine_my_customer_layout = (LinearLayout) view.findViewById(R.id.mine_my_customer_layout);
    }

    /**
     * Sends all menu rows to this fragment's onClick. It needs initView to have filled the fields
     * first; a null field here would throw NullPointerException.
     */
    @Override
    public void initListener() {
        super.initListener();

        mine_head_user_info.setOnClickListener(this);
        mine_main_setting.setOnClickListener(this);

        mine_my_score_layout.setOnClickListener(this);
        mine_my_red_envelope_layout.setOnClickListener(this);
        mine_my_coupon_layout.setOnClickListener(this);
        mine_everyday_sign_layout.setOnClickListener(this);
        mine_my_wechat_subscription_layout.setOnClickListener(this);
        mine_recommend_friends_layout.setOnClickListener(this);

        mine_more_setting_layout.setOnClickListener(this);
        mine_privacy_agreement_layout.setOnClickListener(this);
        mine_about_us_layout.setOnClickListener(this);

        mine_my_all_order_layout.setOnClickListener(this);
        mine_my_order_need_pay_layout.setOnClickListener(this);
        mine_my_order_need_delivery_layout.setOnClickListener(this);
        mine_my_order_need_receive_layout.setOnClickListener(this);
        mine_my_order_need_evaluate_layout.setOnClickListener(this);
        mine_my_order_need_service_layout.setOnClickListener(this);
        mine_my_commission_layout.setOnClickListener(this);
        mine_my_withdraw_layout.setOnClickListener(this);
        mine_my_customer_layout.setOnClickListener(this);
    }


    /**
     * Pairs with the registration in prepare. Unregistering here stops logout events from reaching
     * a fragment whose views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Dispatches on the id of the tapped view. Most cases follow one pattern: open the target
     * screen if UserInfoManager reports a login, otherwise open PhoneLoginActivity.
     */
    @Override
    public void onClick(View v) {
        // The about, settings, WeChat follow and privacy rows skip the login check and open for
        // any user.
        switch (v.getId()) {
            case R.id.mine_about_us_layout://关于我们
                AboutUsActivity.startAboutUsActivity(getActivity());
                break;
            case R.id.mine_head_user_info://用户信息
                if (UserInfoManager.isUserLogin()) {
                    EditMyProfileActivity.startEditMyProfileActivity(getActivity());
                } else {//用户未登陆
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }

                break;
            case R.id.mine_more_setting_layout://更多设置
                SettingActivity.startSettingActivity(getActivity());
                break;
            // MineMyOrderActivity gets a tab number from each order row: 0 for all orders, 1 for
            // awaiting payment, 2 for awaiting delivery, 3 for awaiting receipt and 4 for awaiting
            // review.
            case R.id.mine_my_all_order_layout://我的全部订单
                if (UserInfoManager.isUserLogin()) {
                    MineMyOrderActivity.startMineMyOrderActivity(getActivity(), 0);
                } else {//用户未登陆
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            // The commission, customer and withdraw rows each open XBWebViewActivity with a
            // MineAccessor URL and the "showShare" extra set to false.
            case R.id.mine_my_commission_layout://佣金
                if (UserInfoManager.isUserLogin()) {
                    Intent intent = new Intent();
                    intent.putExtra("showShare", false);
                    intent.putExtra("url", MineAccessor.getMineCommissionUrl());
                    XBWebViewActivity.startXbWebView(getActivity(), intent);
                } else {//用户未登陆
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            case R.id.mine_my_coupon_layout://我的优惠券
                if (UserInfoManager.isUserLogin()) {
                } else {//用户未登陆
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            case R.id.mine_my_customer_layout://我的客户
                if (UserInfoManager.isUserLogin()) {
                    Intent intent = new Intent();
                    intent.putExtra("showShare", false);
                    intent.putExtra("url", MineAccessor.getMineCustomerUrl());
                    XBWebViewActivity.startXbWebView(getActivity(), intent);
                } else {//用户未登陆
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            case R.id.mine_my_order_need_delivery_layout://我的待发货订单
                if (UserInfoManager.isUserLogin()) {
                    MineMyOrderActivity.startMineMyOrderActivity(getActivity(), 2);
                } else {//用户未登陆
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            case R.id.mine_my_order_need_evaluate_layout://我的待点评订单
                if (UserInfoManager.isUserLogin()) {
                    MineMyOrderActivity.startMineMyOrderActivity(getActivity(), 4);
                } else {//用户未登陆
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            case R.id.mine_my_order_need_pay_layout://我的待支付订单
                if (UserInfoManager.isUserLogin()) {
                    MineMyOrderActivity.startMineMyOrderActivity(getActivity(), 1);
                } else {//用户未登陆
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            case R.id.mine_my_order_need_receive_layout://我的待收货订单
                if (UserInfoManager.isUserLogin()) {
                    MineMyOrderActivity.startMineMyOrderActivity(getActivity(), 3);
                } else {//用户未登陆
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            // The after-sales row opens a separate activity, MineMyApplyReturnActivity, with 0 as
            // its argument, not one of the order tabs.
            case R.id.mine_my_order_need_service_layout://我的申请售后订单
                if (UserInfoManager.isUserLogin()) {
                    MineMyApplyReturnActivity.startMineMyApplyReturnActivity(getActivity(), 0);//售后订单列表
                } else {//用户未登陆
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            case R.id.mine_my_red_envelope_layout://我的红包
                if (UserInfoManager.isUserLogin()) {
                    MineMyRedEnvelopeActivity.startMineMyRedEnvelopeActivity(getActivity(), 0);
                } else {//用户未登陆
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            case R.id.mine_my_score_layout://我的积分
                if (UserInfoManager.isUserLogin()) {
                    MineMyJiFenActivity.startMineMyJiFenActivity(getActivity(), 0);
                } else {//用户未登陆
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            // Opens FollowWeChatActivity with no login check.
            case R.id.mine_my_wechat_subscription_layout://关注微信公众号
                FollowWeChatActivity.startFollowWeChatActivity(getActivity());
                break;
            case R.id.mine_my_withdraw_layout://提现
                if (UserInfoManager.isUserLogin()) {
                    Intent intent = new Intent();
                    intent.putExtra("showShare", false);
                    intent.putExtra("url", MineAccessor.getMineWithdrawUrl());
                    XBWebViewActivity.startXbWebView(getActivity(), intent);
                } else {//用户未登陆
                    PhoneLoginActivity.startPhoneLoginActivity(getActivity());
                }
                break;
            // Shows the agreement dialog in place; no activity is started.
            case R.id.mine_privacy_agreement_layout://门口商城隐私协议
                privacyAgreementTips();
                break;
        }
    }

    /**
     * 隐私协议提示
     */
    private void privacyAgreementTips() {
        // The dialog text is built from five SpannableString pieces: lead-in text, a
        // user-agreement link, a joining character, a privacy-policy link and closing text.
        SpannableString privacy_agreement_user_protocol_start = new SpannableString("感谢您试用门口商城！我们非常重视您的个人信息和隐私保护。 为了更好地保障您的个人权益，在您试用我们的产品前，请认真阅读");
        SpannableString privacy_agreement_user_protocol_user = new SpannableString("《门口商城用户协议》");
        // The span covers the whole link text, from 0 to its length. A tap opens the
        // register-protocol URL in XBWebViewActivity with sharing turned off.
        privacy_agreement_user_protocol_user.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.putExtra("url", MineAccessor.getMineSettingRegisterProtocolUrl());
                intent.putExtra("showShare", false);
                XBWebViewActivity.startXbWebView(MineMainFragment.this.getActivity(), intent);
            }

            // Drawing is changed only for this span's text: the underline is removed and the text
            // takes the colour parsed from "#FD575B". The second link below uses the same styling.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FD575B"));
            }
        }, 0, privacy_agreement_user_protocol_user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString privacy_agreement_user_protocol_and = new SpannableString("与");
        SpannableString privacy_agreement_user_protocol_secret = new SpannableString("《隐私协议》");
        privacy_agreement_user_protocol_secret.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.putExtra("url", MineAccessor.getMineSettingPrivacyProtocolUrl());
                intent.putExtra("showShare", false);
                XBWebViewActivity.startXbWebView(MineMainFragment.this.getActivity(), intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FD575B"));
            }
        }, 0, privacy_agreement_user_protocol_secret.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString privacy_agreement_user_protocol_end = new SpannableString("，如果您同意以 上协议内容，请点击“同意并继续”，开始 使用我们的产品和服务！");
        MessageDialog.Builder builder = new MessageDialog.Builder(this.getActivity());
        builder.setTitle("用户协议与隐私政策");
        builder.setMessage("");
        // The pieces are appended in reading order, so both links fall mid-sentence between the
        // lead-in and closing text.
        builder.append(privacy_agreement_user_protocol_start)
                .append(privacy_agreement_user_protocol_user)
                .append(privacy_agreement_user_protocol_and)
                .append(privacy_agreement_user_protocol_secret)
                .append(privacy_agreement_user_protocol_end);
        // A ClickableSpan responds to taps only when the TextView uses LinkMovementMethod, so
        // without this line both links would be inert text.
        builder.setMovementMethod(LinkMovementMethod.getInstance());
        // 确定按钮文本
        builder.setConfirm("同意并继续");
        builder.setCancel("不同意");

        builder.setListener(new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
            }

            @Override
            public void onCancel(BaseDialog dialog) {
            }
        }).show();
    }

    /**
     * Delivered on the main thread, so the view updates in setUserMessage are safe to run here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEventBus(LoginStateEventBus loginStateEventBus) {
        if (null != loginStateEventBus) {
            // Only logout events are acted on here. After a login event, the data is reloaded on
            // the next onResume or when the tab becomes visible.
            if (!loginStateEventBus.isLogin()) {
                //用户已经退出
                mLoginUserInfo = null;
                // Passing null always takes the signed-out branch, whatever isUserLogin reports at
                // that moment. Stored info is cleared afterwards.
                setUserMessage(null);
                UserInfoManager.clearUserInfo();
            }
        }
    }

    /**
     * Expects the map to carry an Integer under "status" and, on 200, a LoginUserInfo under
     * "cookinfo". A null or empty map, or one with no "status" key, is ignored.
     */
    @Override
    public void showUserInfo(HashMap hashMap) {
        if (null != hashMap && hashMap.size() > 0) {
            if (hashMap.containsKey("status")) {
                // The cast and unboxing need an Integer here: a null value throws
                // NullPointerException and any other type throws ClassCastException.
                int status = (Integer) hashMap.get("status");
                // On 200, a non-null LoginUserInfo is cached, saved through UserInfoManager and
                // then drawn. Status codes other than 200 and 400 change nothing.
                if (status == 200) {
                    if (hashMap.containsKey("cookinfo")) {
                        LoginUserInfo loginUserInfo = (LoginUserInfo) hashMap.get("cookinfo");
                        if (null != loginUserInfo) {
                            mLoginUserInfo = loginUserInfo;
                            UserInfoManager.saveUserInfo(mLoginUserInfo);
                            setUserMessage(loginUserInfo);
                        }
                    }
                } else if (status == 400) {
                    // On 400, AppInfoManager re-initialises its host URL, and the screen keeps
                    // what it already shows.
                    AppInfoManager.getInstance().initHostUrl();
                }
            }
        }
    }
}
