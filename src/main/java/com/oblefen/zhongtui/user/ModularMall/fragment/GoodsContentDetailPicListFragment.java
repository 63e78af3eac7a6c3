/*
 * Shows the picture items of one goods entry in a paged list. The goods code is written to the
 * arguments bundle by newInstance and read back in prepare. requestData sends that code and the
 * current page number to the presenter that MallBaseFragment creates and attaches in onCreate. The
 * presenter's answer arrives in showGoodsDetailEntity, where currentPage decides whether it
 * replaces the adapter's items or is appended, so onRefresh and onLoadMore set the page before
 * asking for data. The status view also serves as a retry button, wired in initListener after
 * initView has looked it up.
 */
package com.oblefen.zhongtui.user.ModularMall.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.oblefen.zhongtui.user.ModularMall.adapter.GoodsContentDetailPicListAdapter;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsDetailControl;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsDetailModel;
import com.oblefen.zhongtui.user.ModularMall.presenter.GoodsDetailPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.widget.picture.PicListItem;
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

public class GoodsContentDetailPicListFragment extends MallBaseFragment<GoodsDetailPresenter, GoodsDetailModel>
        implements View.OnClickListener, GoodsDetailControl.View, OnRefreshLoadMoreListener {

    private WrapRecyclerView mNewsRecycleView;
    private GoodsContentDetailPicListAdapter mGoodsContentDetailPicListAdapter;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Stays null when the fragment was created without arguments; requestData passes it on
     * unchanged.
     */
    private String goodsCode;
    protected ArrayList<PicListItem> mPicListItemList;

    /**
     * 1-based page number sent with every request; page 1 means the response replaces the list,
     * any other value means it is appended.
     */
    private int currentPage = 1;

    public GoodsContentDetailPicListFragment() {
    }

    /**
     * Stores the code under the key "goodsCode", the same key prepare reads, so the value survives
     * the framework recreating the fragment from its arguments.
     */
    public static GoodsContentDetailPicListFragment newInstance(String goodsCode) {
        GoodsContentDetailPicListFragment fragment = new GoodsContentDetailPicListFragment();
        Bundle args = new Bundle();
        args.putString("goodsCode", goodsCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the presenter and model are already resolved and attached
        // when the layout is set.
        setContentView(R.layout.fragment_mall_goods_content_detail_pic_list_view_layout);
    }


    @Override
    public void prepare() {
        if (getArguments() != null) {
            goodsCode = getArguments().getString("goodsCode");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        // Both pull gestures are switched off here, so onRefresh and onLoadMore only run if
        // something enables them again.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mNewsRecycleView = (WrapRecyclerView) topView.findViewById(R.id.mNewsRecycleView);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mNewsRecycleView.setLayoutManager(wrapContentLinearLayoutManager);
        mGoodsContentDetailPicListAdapter = new GoodsContentDetailPicListAdapter(getActivity(), mPicListItemList);
        mNewsRecycleView.setAdapter(mGoodsContentDetailPicListAdapter);

    }

    @Override
    public void initListener() {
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
            // The page number travels as a string, e.g. currentPage 3 is sent as "3"; with no
            // presenter nothing is requested and the status view keeps its state.
            mPresenter.getGoodsDetailData(goodsCode, "" + currentPage);
        }
    }

    @Override
    public void onRequestError() {
        super.onRequestError();
    }

    @Override
    public void showGoodsDetailEntity(HashMap mapData) {
        // Stops any running refresh animation first, whatever the payload turns out to be.
        mRefreshLayout.finishRefresh();
        mDataStatusView.setVisibility(View.GONE);//隐藏加载动画数据
        if (mapData != null && mapData.size() > 0) {
            if (mapData.containsKey("contents")) {
                // A value under "contents" that is not an ArrayList throws ClassCastException
                // here; the element type is not checked by the cast.
                ArrayList<PicListItem> dataList = (ArrayList<PicListItem>) mapData.get("contents");
                if (dataList != null && dataList.size() > 0) {
                    // Example: after onLoadMore moves currentPage from 1 to 2, the new items go
                    // through addData and follow the first page; after onRefresh they replace
                    // everything.
                    if (currentPage == 1) {
                        mGoodsContentDetailPicListAdapter.setData(dataList);
                    } else {
                        mGoodsContentDetailPicListAdapter.addData(dataList);
                    }
                } else {
                    // An empty list, like a missing "contents" key below, brings the status view
                    // back so the user can tap it to retry.
                    mDataStatusView.setVisibility(View.VISIBLE);//显示加载动画数据
                }
            } else {
                mDataStatusView.setVisibility(View.VISIBLE);//显示加载动画数据
            }
        } else {
            // A null or empty map only resets the list footer to its normal state; the status view
            // stays hidden.
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mDataStatusView) {
            // Retrying needs a logged-in user; otherwise the tap opens the phone login screen
            // instead of requesting.
            if (UserInfoManager.isUserLogin()) {
                requestData();
            } else {
                PhoneLoginActivity.startPhoneLoginActivity(getActivity());
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page 1 makes the next response replace the list rather than append.
        currentPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request, so the response is treated as a following page and
        // appended.
        currentPage++;
        requestData();
    }
}
