/*
 * Shows goods in a two-column staggered grid, loaded page by page through GoodsListPresenter.
 * Pull-to-refresh sets currentPage to 1 and load-more increments it, then requestData asks the
 * presenter for that page. The answer arrives in showGoodsListEntity, which replaces the adapter
 * data on page 1 and appends it on later pages, then compares the page with totalPage to switch
 * the footer and refresh layout between more and no-more states. prepare reads the type argument,
 * initView binds the views, and initLoad sends the first request.
 */
package com.oblefen.zhongtui.user.ModularHome.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.oblefen.zhongtui.user.ModularHome.adapter.GoodsListAdapter;
import com.oblefen.zhongtui.user.ModularHome.control.GoodsListControl;
import com.oblefen.zhongtui.user.ModularHome.model.GoodsListModel;
import com.oblefen.zhongtui.user.ModularHome.presenter.GoodsListPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewStateUtils;
import com.oblefen.zhongtui.user.widget.recyleview.view.LoadingFooter;
import com.tellera.lib.view.DataStatusView;
import com.tellera.lib.view.WrapRecyclerView;
import com.tellera.lib.view.smartrefreshlayout.SmartRefreshLayout;
import com.tellera.lib.view.smartrefreshlayout.layout.api.RefreshLayout;
import com.tellera.lib.view.smartrefreshlayout.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsListFragment extends HomeBaseFragment<GoodsListPresenter, GoodsListModel>
        implements View.OnClickListener,
        GoodsListControl.View,OnRefreshLoadMoreListener {
    private WrapRecyclerView mRecyclerView;
    private GoodsListAdapter mGoodsListAdapter;
    protected ArrayList<GoodsItem> mList = new ArrayList<>();
    /**
     * Last requested page, counted from 1; requestData sends it and showGoodsListEntity compares
     * it with totalPage.
     */
    private int currentPage = 1;
    private String type = "";
    private SmartRefreshLayout mRefreshLayout;

    /**
     * The type travels in the arguments bundle under "type", which prepare reads back; arguments
     * are restored when the system recreates the fragment, unlike constructor fields.
     */
    public static GoodsListFragment newInstance(String type) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_goods_list_view_layout);
    }

    @Override
    public void prepare() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves type null, and requestData's isEmpty check still turns it into
            // "index".
            type = (String) bundle.get("type");
        }
    }

    @Override
    public void initView() {
        View view = getContentView();
        if (view == null) {
            return;
        }
        mDataStatusView = (DataStatusView) view.findViewById(R.id.mDataStatusView);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.rl_status_refresh);
        // This fragment handles both gestures itself, through onRefresh and onLoadMore.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mRecyclerView = (WrapRecyclerView) view.findViewById(R.id.mRecyclerView);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not move items between columns to close
        // gaps, so appended pages do not reshuffle the items already shown.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mGoodsListAdapter = new GoodsListAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mGoodsListAdapter);
    }

    @Override
    public void initListener() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until initView has run, so no redraw happens on a resume before
        // that.
        if (mGoodsListAdapter != null) {
            mGoodsListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initLoad() {
        requestData();
    }

    @Override
    public void onClick(View view) {

    }


    private void requestData() {
        // mPresenter is built in HomeBaseFragment.onCreate; without it no request goes out, and
        // the refresh spinner is not finished here.
        if (mPresenter != null) {

            // An empty or null type falls back to "index"; the page goes out as text, e.g. 3
            // becomes "3".
            mPresenter.getGoodsListData((TextUtils.isEmpty(type)) ? "index" : type,
                    AppInfoManager.getInstance().idCode,
                    currentPage + "");
        }
    }

    @Override
    public void onRequestError() {
        // The base method shows the ERROR status, then both spinners are stopped, because the
        // failed call may have come from either gesture.
        super.onRequestError();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Only load-more raises the page above 1, so stepping back here makes the next load-more
        // ask again for the page that failed, e.g. 3 back to 2.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void showGoodsListEntity(HashMap json) {
        // Both spinners are finished whatever started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        boolean showEmptyNoContent = false;
        // The status view is hidden first and shown again below only when page 1 turns out empty.
        mDataStatusView.setVisibility(View.GONE);
        if (json != null && json.size() > 0) {

            if (json.containsKey("list")) {
                ArrayList result = (ArrayList) json.get("list");
                if (result != null && result.size() > 0) {
                    // Page 1 replaces the list, as refresh starts over, and later pages are
                    // appended.
                    if (currentPage == 1) {

                        mGoodsListAdapter.setData(result);
                    } else {
                        mGoodsListAdapter.addData(result);
                    }
                } else {
                    showEmptyNoContent = true;
                }
            } else {
                showEmptyNoContent = true;
            }
            // If the map has no totalPage, the default of 1 makes every page count as the last
            // one.
            int totalPage = 1;

            if (json.containsKey("totalPage")) {
                // The cast needs the stored value to be an Integer; another number type such as
                // Double would throw.
                totalPage = (int) json.get("totalPage");
            }
            // E.g. page 3 of 3 sets the TheEnd footer and disables load-more, while page 2 of 3
            // keeps it on.
            if (currentPage >= totalPage) {
                setHasMoreDate(false);

                mRefreshLayout.setNoMoreData(true);
            } else {
                setHasMoreDate(true);

                mRefreshLayout.setNoMoreData(false);
            }
        } else {
            // With a null or empty map the footer is reset to Normal, and the no-more state is
            // left as it was.
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
            showEmptyNoContent = true;
        }


        // The NOCONTENT placeholder appears only on page 1, so an empty later page keeps the items
        // already shown.
        if (currentPage == 1 && showEmptyNoContent) {
            mDataStatusView.setVisibility(View.VISIBLE);
            mDataStatusView.setStatus(DataStatusView.Status.NOCONTENT);
        }
    }

    /**
     * Normal footer while more pages exist, TheEnd footer once the last page is reached.
     */
    private void setHasMoreDate(boolean hasMore) {
        if (hasMore) {
            /**
             * 正常状态
             */
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        } else {
            /**
             * 隐藏加载更多
             */
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        // Refresh always restarts at page 1, so the answer replaces the list instead of appending.
        currentPage = 1;
        requestData();


    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // The counter is raised before the request; onRequestError lowers it again if the request
        // fails.
        currentPage++;
        requestData();


    }
}
