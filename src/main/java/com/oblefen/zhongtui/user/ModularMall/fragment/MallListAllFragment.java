/*
 * Shows a paged list of ConsultMsgItem entries that is only loaded for a logged-in user. Without a
 * login, requestData puts a login prompt in the status view instead of asking MallAllListPresenter
 * for the page in currentPage. The result returns through showMallAllListEntity, which replaces
 * the list on page 1 and appends on later pages. When page 1 is empty it shows an empty or login
 * state, and it compares currentPage with "totalPage" to set the footer and the no-more-data flag.
 * The fragment registers with the default EventBus in prepare and unregisters in onDestroyView so
 * it receives FragmentUserVisibleHint events.
 */
package com.oblefen.zhongtui.user.ModularMall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.oblefen.zhongtui.user.ModularConsult.model.ConsultMsgItem;
import com.oblefen.zhongtui.user.ModularFind.FindMainFragment;
import com.oblefen.zhongtui.user.ModularMall.adapter.MallAllListAdapter;
import com.oblefen.zhongtui.user.ModularMall.control.MallAllListControl;
import com.oblefen.zhongtui.user.ModularMall.model.MallAllListModel;
import com.oblefen.zhongtui.user.ModularMall.presenter.MallAllListPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.eventbus.FragmentUserVisibleHint;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.WrapContentLinearLayoutManager;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewStateUtils;
import com.oblefen.zhongtui.user.widget.recyleview.view.LoadingFooter;
import com.tellera.lib.view.DataStatusView;
import com.tellera.lib.view.WrapRecyclerView;
import com.tellera.lib.view.smartrefreshlayout.SmartRefreshLayout;
import com.tellera.lib.view.smartrefreshlayout.layout.api.RefreshLayout;
import com.tellera.lib.view.smartrefreshlayout.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallListAllFragment extends MallBaseFragment<MallAllListPresenter, MallAllListModel>
        implements View.OnClickListener, MallAllListControl.View, OnRefreshLoadMoreListener {

    private WrapRecyclerView mNewsRecycleView;
    private MallAllListAdapter mMallAllListAdapter;
    private SmartRefreshLayout mRefreshLayout;
    protected ArrayList<ConsultMsgItem> mConsultMsgItemList;

    /**
     * 1-based; onRefresh resets it and onLoadMore advances it before each request, and
     * showMallAllListEntity reads it to choose between replacing and appending.
     */
    private int currentPage = 1;

    public MallListAllFragment() {
    }

    public static MallListAllFragment newInstance(String classCode) {
        MallListAllFragment fragment = new MallListAllFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mall_all_list_view_layout);
    }


    @Override
    public void prepare() {
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // prepare from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view so events stop arriving once the list views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initView() {
        View topView = getContentView();
        if (topView == null) {
            return;
        }
        mDataStatusView = (DataStatusView) topView.findViewById(R.id.mDataStatusView);
        mRefreshLayout = (SmartRefreshLayout) topView.findViewById(R.id.rl_status_refresh);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The load-more gesture starts disabled; pull-to-refresh keeps the layout's own setting.
        mRefreshLayout.setEnableLoadMore(false);
        mNewsRecycleView = (WrapRecyclerView) topView.findViewById(R.id.mNewsRecycleView);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mNewsRecycleView.setLayoutManager(wrapContentLinearLayoutManager);
        mMallAllListAdapter = new MallAllListAdapter(getActivity(), mConsultMsgItemList);
        mNewsRecycleView.setAdapter(mMallAllListAdapter);

    }

    @Override
    public void initListener() {
        // Makes the status view a retry or login button; needs initView to have found it first.
        mDataStatusView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initLoad() {
        requestData();
    }

    //请求数据接口
    private void requestData() {
        if (mPresenter != null) {
            if (UserInfoManager.isUserLogin()) {
                // The first two arguments are sent empty and only the page number varies, e.g. "2"
                // after one load-more.
                mPresenter.getMallAllListData("", "", "" + currentPage);
            } else {
                mDataStatusView.setVisibility(View.VISIBLE);//显示加载动画数据
                mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "登录后查看咨询信息", R.drawable.no_data_login_tips);
                // No request is made here, so no response will arrive to stop the refresh
                // animation; it is stopped directly.
                mRefreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void onRequestError() {
        super.onRequestError();
        // Also stops the pull indicator, because the base only updates the status view.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showMallAllListEntity(HashMap mapData) {
        mRefreshLayout.finishRefresh();
        mDataStatusView.setVisibility(View.GONE);//隐藏加载动画数据
        // Preloads the login-prompt content while the view is hidden; each branch below that shows
        // the view sets its own status again.
        mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "登录后查看咨询信息", R.drawable.no_data_login_tips);
        if (mapData != null && mapData.size() > 0) {
            if (mapData.containsKey("data_list")) {
                ArrayList<ConsultMsgItem> dataList = (ArrayList<ConsultMsgItem>) mapData.get("data_list");
                if (dataList != null && dataList.size() > 0) {
                    // Page 1 replaces the adapter's data and later pages append, so a refresh
                    // discards earlier pages.
                    if (currentPage == 1) {
                        mMallAllListAdapter.setData(dataList);
                    } else {
                        mMallAllListAdapter.addData(dataList);
                    }
                } else {
                    // An empty result only changes the screen on page 1; on a later page the items
                    // already shown stay and no state is displayed.
                    if (currentPage == 1) {
                        mDataStatusView.setVisibility(View.VISIBLE);//显示加载动画数据
                        // Logged-in users see the no-content state; others see the login prompt.
                        if (UserInfoManager.isUserLogin()) {
                            mDataStatusView.setStatus(DataStatusView.Status.NOCONTENT);
                        } else {
                            mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "登录后查看咨询信息", R.drawable.no_data_login_tips);
                        }
                    }
                }
            } else {
                if (currentPage == 1) {
                    mDataStatusView.setVisibility(View.VISIBLE);//显示加载动画数据
                    if (UserInfoManager.isUserLogin()) {
                        mDataStatusView.setStatus(DataStatusView.Status.NOCONTENT);
                    } else {
                        mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "登录后查看咨询信息", R.drawable.no_data_login_tips);
                    }
                }
            }
            //判断是否还有更多
            int totalPage = 1;
            // Without a "totalPage" key the total counts as 1, so every page is treated as the
            // last.
            if (mapData.containsKey("totalPage")) {
                // The value must be an Integer; the cast unboxes it, so another type throws
                // ClassCastException and a null value throws NullPointerException.
                totalPage = (int) mapData.get("totalPage");
            }
            // Example: with totalPage 3, currentPage 2 keeps the normal footer and allows more,
            // while currentPage 3 shows the end footer and marks the layout as having no more
            // data.
            if (currentPage >= totalPage) {
                setHasMoreDate(false);
                mRefreshLayout.setNoMoreData(true);
            } else {
                setHasMoreDate(true);
                mRefreshLayout.setNoMoreData(false);
            }
        } else {
            // A null or empty map resets the footer and leaves the no-more-data flag as it was.
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
            if (currentPage == 1) {
                mDataStatusView.setVisibility(View.VISIBLE);//显示加载动画数据
                if (UserInfoManager.isUserLogin()) {
                    mDataStatusView.setStatus(DataStatusView.Status.NOCONTENT);
                } else {
                    mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "登录后查看咨询信息", R.drawable.no_data_login_tips);
                }
            }

        }
    }

    /**
     * 设置是否还有更多
     */
    private void setHasMoreDate(boolean hasMoreDate) {
        // Normal is the footer's idle state; TheEnd marks the last page, as chosen by the
        // totalPage check.
        if (hasMoreDate) {
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
        } else {
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.TheEnd);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mDataStatusView) {
            // Logged in: retries with the current page unchanged; otherwise opens the phone login
            // screen.
            if (UserInfoManager.isUserLogin()) {
                requestData();
            } else {
                PhoneLoginActivity.startPhoneLoginActivity(getActivity());
            }

        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Back to page 1 so the answer replaces the list.
        currentPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advanced before requesting so the answer is appended after the items already shown.
        currentPage++;
        requestData();
    }

    //判断是不是当前Fragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentUserVisibleHint(FragmentUserVisibleHint msgEvent) {
        // Delivered on the main thread because of ThreadMode.MAIN. Only events that name
        // FindMainFragment's class and report it visible pass these checks, and only after the
        // adapter and content view exist; TextUtils.isEmpty guards against a null name.
        if (msgEvent != null) {
            String fragmentName = msgEvent.getFragmentName();
            if (!TextUtils.isEmpty(fragmentName) && fragmentName.equals(FindMainFragment.class.getName())) {
                if (msgEvent.isVisibleToUser()) {
                    if (mMallAllListAdapter != null && getContentView() != null) {

                    }
                }
            }
        }
    }

}
