/*
 * Lists home goods in a two-column staggered grid that grows page by page through
 * HomeGoodsListPresenter, always under the "index" category. onRefresh sets currentPage back to 1
 * and onLoadMore advances it, and each request goes through requestData. showHomeCoachListEntity
 * stops both spinners, sets or appends the page's items, and uses totalPage to decide whether
 * load-more stays on. initView binds the views and initLoad sends the first request.
 */
package com.oblefen.zhongtui.user.ModularHome.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.oblefen.zhongtui.user.ModularHome.adapter.HomeGoodsListAdapter;
import com.oblefen.zhongtui.user.ModularHome.control.HomeGoodsListControl;
import com.oblefen.zhongtui.user.ModularHome.model.HomeGoodsListModel;
import com.oblefen.zhongtui.user.ModularHome.presenter.HomeGoodsListPresenter;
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

public class HomeGoodsListFragment extends HomeBaseFragment<HomeGoodsListPresenter, HomeGoodsListModel>
        implements View.OnClickListener,
        HomeGoodsListControl.View,OnRefreshLoadMoreListener {
    private WrapRecyclerView mRecyclerView;
    private HomeGoodsListAdapter mHomeCoachListAdapter;
    protected ArrayList<GoodsItem> mList = new ArrayList<>();
    /**
     * Page counter, starting at 1; it is compared with totalPage after each answer and lowered
     * again after a failed load-more.
     */
    private int currentPage = 1;
    private SmartRefreshLayout mRefreshLayout;

    public static HomeGoodsListFragment newInstance(String type) {
        HomeGoodsListFragment fragment = new HomeGoodsListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_goods_list_view_layout);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void initView() {
        View view = getContentView();
        if (view == null) {
            return;
        }
        mDataStatusView = (DataStatusView) view.findViewById(R.id.mDataStatusView);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.rl_status_refresh);
        // Refresh and load-more gestures both call back into this fragment.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);


        mRecyclerView = (WrapRecyclerView) view.findViewById(R.id.mRecyclerView);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Items stay in the column they were first placed in when more pages arrive, because the
        // manager does not close gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mHomeCoachListAdapter = new HomeGoodsListAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mHomeCoachListAdapter);
    }

    @Override
    public void initListener() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Skipped before initView has created the adapter.
        if (mHomeCoachListAdapter != null) {
            mHomeCoachListAdapter.notifyDataSetChanged();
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
        // No request is sent when HomeBaseFragment could not build a presenter.
        if (mPresenter != null) {


            // The category is fixed at "index"; the page goes out as text, e.g. "2".
            mPresenter.getHomeCoachListData("index",
                    AppInfoManager.getInstance().idCode,
                    currentPage + "");
        }
    }

    @Override
    public void onRequestError() {
        super.onRequestError();
        // After the ERROR status from the base class, both spinners are stopped, since either
        // gesture may have sent the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A refresh always asks for page 1, so a later page here came from load-more; step back to retry it.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void showHomeCoachListEntity(HashMap json) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        boolean showEmptyNoContent = false;
        // Hidden up front, and shown again only for an empty first page.
        mDataStatusView.setVisibility(View.GONE);
        if (json != null && json.size() > 0) {

            if (json.containsKey("list")) {
                ArrayList result = (ArrayList) json.get("list");
                if (result != null && result.size() > 0) {
                    // The first page replaces the adapter contents; each later page is added after
                    // them.
                    if (currentPage == 1) {

                        mHomeCoachListAdapter.setData(result);
                    } else {
                        mHomeCoachListAdapter.addData(result);
                    }
                } else {
                    showEmptyNoContent = true;
                }
            } else {
                showEmptyNoContent = true;
            }
            // With no totalPage in the answer, the default of 1 treats the current page as the
            // last.
            int totalPage = 1;

            if (json.containsKey("totalPage")) {
                // This cast works only when the value is stored as an Integer.
                totalPage = (int) json.get("totalPage");
            }
            // E.g. currentPage 2 with totalPage 5 keeps load-more on; 5 with 5 shows the TheEnd
            // footer and stops further loads.
            if (currentPage >= totalPage) {
                setHasMoreDate(false);

                mRefreshLayout.setNoMoreData(true);
            } else {
                setHasMoreDate(true);

                mRefreshLayout.setNoMoreData(false);
            }
        } else {
            // An empty or null answer resets the footer to Normal, counts as empty, and leaves the
            // no-more state untouched.
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
            showEmptyNoContent = true;
        }


        // The NOCONTENT status is shown only when page 1 is empty; later empty pages leave the
        // grid as it is.
        if (currentPage == 1 && showEmptyNoContent) {
            mDataStatusView.setVisibility(View.VISIBLE);
            mDataStatusView.setStatus(DataStatusView.Status.NOCONTENT);
        }
    }

    /**
     * Chooses the footer: Normal while pages remain, TheEnd after the last one.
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

        // Going back to page 1 makes the answer replace the grid contents.
        currentPage = 1;
        requestData();


    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Advanced before the request so that it names the next page; onRequestError undoes this
        // on failure.
        currentPage++;
        requestData();


    }
}
