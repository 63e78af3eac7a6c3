/*
 * Shows the signed-in user's consult message list with pull-to-refresh, asking the presenter for
 * one page at a time. Resume, refresh, load-more, a status-view click and a visibility event for
 * the main consult fragment all lead into requestData. That method requests currentPage when the
 * user is logged in, and shows a login prompt otherwise. Results arrive in
 * showConsultMsgListEntity as a map holding data_list and totalPage. That map fills the adapter
 * and sets the footer and no-more-data state.
 */
package com.oblefen.zhongtui.user.ModularConsult.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.oblefen.zhongtui.user.ModularConsult.ConsultMainFragment;
import com.oblefen.zhongtui.user.ModularConsult.adapter.ConsultMsgListAdapter;
import com.oblefen.zhongtui.user.ModularConsult.control.ConsultMsgListControl;
import com.oblefen.zhongtui.user.ModularConsult.model.ConsultMsgItem;
import com.oblefen.zhongtui.user.ModularConsult.model.ConsultMsgListModel;
import com.oblefen.zhongtui.user.ModularConsult.presenter.ConsultMsgListPresenter;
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

public class ConsultMsgListFragment extends ConsultBaseFragment<ConsultMsgListPresenter, ConsultMsgListModel> implements View.OnClickListener,
        ConsultMsgListControl.View, OnRefreshLoadMoreListener {

    protected ArrayList<ConsultMsgItem> mConsultMsgItemList;

    private WrapRecyclerView mNewsRecycleView;//消息列表

    private SmartRefreshLayout mRefreshLayout;
    //adapter
    private ConsultMsgListAdapter mConsultMsgListAdapter;

    /**
     * 1-based page number. onRefresh resets it to 1 and onLoadMore adds 1. The value decides
     * whether results replace the list or are appended to it.
     */
    private int currentPage = 1;

    public ConsultMsgListFragment() {
    }

    /**
     * The param argument is not stored; the fragment gets an empty arguments bundle.
     */
    public static ConsultMsgListFragment newInstance(String param) {
        ConsultMsgListFragment fragment = new ConsultMsgListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consult_msg_list_view_layout);

    }


    @Override
    public void prepare() {
        // The isRegistered check avoids registering twice when prepare runs again. onDestroyView
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initView() {
        View view = getContentView();
        // Without a content view there is nothing to bind, so none of the views or the adapter are
        // created.
        if (view == null) {
            return;
        }
        mDataStatusView = view.findViewById(R.id.mDataStatusView);

        mRefreshLayout = view.findViewById(R.id.rl_status_refresh);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more is switched off, so only pull-to-refresh triggers a reload from the layout.
        mRefreshLayout.setEnableLoadMore(false);

        mNewsRecycleView = view.findViewById(R.id.mNewsRecycleView);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mNewsRecycleView.setLayoutManager(layoutManager);

        mConsultMsgListAdapter = new ConsultMsgListAdapter(getActivity(), mConsultMsgItemList);
        mNewsRecycleView.setAdapter(mConsultMsgListAdapter);

    }


    @Override
    public void initListener() {
        // A tap on the status overlay either retries the request or opens login; see onClick.
        mDataStatusView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is fetched again on every resume, so it reflects changes made elsewhere, such
        // as logging in.
        requestData();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void requestData() {
        if (mPresenter != null) {
            if(UserInfoManager.isUserLogin()) {
                // The page goes to the presenter as a string; for example, page 2 becomes "2".
                mPresenter.getConsultMsgListData("" + currentPage);
            } else {
                // Logged out: the login prompt is shown, and the refresh spinner is stopped
                // because no request will finish it.
                mDataStatusView.setVisibility(View.VISIBLE);
                mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "登录后查看咨询信息",
                        com.oblefen.zhongtui.user.R.drawable.no_data_login_tips);
                mRefreshLayout.finishRefresh();
            }

        }
    }

    /**
     * The base method shows the ERROR status. The refresh spinner must also be ended here, or it
     * keeps spinning.
     */
    @Override
    public void onRequestError() {
        super.onRequestError();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void initLoad() {

    }

    @Override
    public void showConsultMsgListEntity(HashMap data) {
        mRefreshLayout.finishRefresh();
        // The overlay is hidden first and preloaded with the login prompt; the branches below show
        // it again only when page 1 is empty.
        mDataStatusView.setVisibility(View.GONE);
        mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "登录后查看咨询信息",
                com.oblefen.zhongtui.user.R.drawable.no_data_login_tips);

        if(null != data && data.size() > 0) {


            if(data.containsKey("data_list")) {
                ArrayList<ConsultMsgItem> dataList = (ArrayList<ConsultMsgItem>)data.get("data_list");
                if(null != dataList && dataList.size() > 0) {
                    // On page 1 the new items replace the list, and on later pages they are
                    // appended.
                    if(currentPage == 1) {
                        mConsultMsgListAdapter.setData(dataList);
                    } else {
                        mConsultMsgListAdapter.addData(dataList);
                    }
                } else {
                    // An empty later page leaves the items already shown untouched; only an empty
                    // first page shows the empty or login state.
                    if(currentPage == 1) {

                        //没有数据的情况下，显示状态
                        mDataStatusView.setVisibility(View.VISIBLE);
                        if(UserInfoManager.isUserLogin()) {
                            mDataStatusView.setStatus(DataStatusView.Status.NOCONTENT);
                        } else {
                            mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "登录后查看咨询信息",
                                    com.oblefen.zhongtui.user.R.drawable.no_data_login_tips);
                        }
                    }
                }
            } else {
                if(currentPage == 1) {

                    //没有数据的情况下，显示状态
                    mDataStatusView.setVisibility(View.VISIBLE);
                    if(UserInfoManager.isUserLogin()) {
                        mDataStatusView.setStatus(DataStatusView.Status.NOCONTENT);
                    } else {
                        mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "登录后查看咨询信息",
                                com.oblefen.zhongtui.user.R.drawable.no_data_login_tips);
                    }
                }
            }


            // Defaults to 1 when the map has no totalPage. The cast needs the stored value to be
            // an Integer.
            int totalPage = 1;
            if (data != null&&data.containsKey("totalPage")) {
                totalPage = (int) data.get("totalPage");
                ///设置分页
            }
            // With currentPage 2 and totalPage 3, more pages remain and the footer stays Normal.
            // With currentPage 3, the footer shows TheEnd and no more data is marked.
            if (currentPage>=totalPage) {
                //没有更多数据了
                setHasMoreDate(false);
                mRefreshLayout.setNoMoreData(true);
            } else {
                setHasMoreDate(true);
                mRefreshLayout.setNoMoreData(false);
            }
        } else {
            // A null or empty map resets the footer, and on page 1 it shows the same empty or
            // login state as an empty data_list.
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
            if(currentPage == 1) {

                //没有数据的情况下，显示状态
                mDataStatusView.setVisibility(View.VISIBLE);
                if(UserInfoManager.isUserLogin()) {
                    mDataStatusView.setStatus(DataStatusView.Status.NOCONTENT);
                } else {
                    mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "登录后查看咨询信息",
                            com.oblefen.zhongtui.user.R.drawable.no_data_login_tips);
                }
            }
        }

    }

    /**
     * Switches the list footer between Normal, when more pages remain, and TheEnd.
     */
    private void setHasMoreDate(boolean isHasMoreDate) {
        if(isHasMoreDate) {
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
        } else {
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.TheEnd);
        }
    }


    @Override
    public void onClick(View v) {
        if(v.getId() ==R.id.mDataStatusView) {
            // A logged-in user retries the request; anyone else is sent to phone login.
            if(UserInfoManager.isUserLogin()) {
                requestData();
            } else {
                PhoneLoginActivity.startPhoneLoginActivity(getActivity());
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        currentPage += 1;
        requestData();
    }

    /**
     * Delivered on the main thread, so requestData can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentUserVisibleHint(FragmentUserVisibleHint fragmentUserVisibleHint) {
        if (null != fragmentUserVisibleHint) {
            String fragmentStrName = fragmentUserVisibleHint.getFragmentName();
            if (!TextUtils.isEmpty(fragmentStrName)) {
                // Only a visibility event naming ConsultMainFragment triggers a reload. It also
                // needs the tab to be visible and initView to have created the adapter and content
                // view.
                if (fragmentStrName.equals(ConsultMainFragment.class.getName())) {
                    //判断当前的情况
                    if (fragmentUserVisibleHint.isVisibleToUser() && mConsultMsgListAdapter != null && getContentView() != null) {
                        // 处理相关请求
                        requestData();
                    }
                }

            }
        }
    }

}
