/*
 * Shows the user's red envelopes (我的红包) as a paged list with pull-to-refresh and a load-more
 * footer. The first load, a pull-down refresh, reaching the bottom and a tap on the status view
 * each set currentPage and then call requestData, which asks the presenter for that page. The
 * answer arrives in showMineMyRedEnvelopeListEntity. It replaces the list for page 1 and appends
 * for later pages, then compares currentPage with totalPage to set the footer. A failed or empty
 * answer moves currentPage back, so the next scroll asks for the same page again.
 */
package com.oblefen.zhongtui.user.ModularMine.fragment;

import android.os.Bundle;
import android.view.View;

import com.oblefen.zhongtui.user.ModularMine.adapter.MineMyRedEnvelopeListRecyclerAdapter;
import com.oblefen.zhongtui.user.ModularMine.control.MineMyRedEnvelopeListControl;
import com.oblefen.zhongtui.user.ModularMine.model.MineMyRedEnvelopeListModel;
import com.oblefen.zhongtui.user.ModularMine.model.RedEnvelopeItem;
import com.oblefen.zhongtui.user.ModularMine.presenter.MineMyRedEnvelopeListPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.widget.recyleview.NewsRecycleView;
import com.oblefen.zhongtui.user.widget.recyleview.animator.DeleteItemAnimator;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.WrapContentLinearLayoutManager;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewStateUtils;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewUtils;
import com.oblefen.zhongtui.user.widget.recyleview.view.LoadingFooter;
import com.tellera.lib.view.DataStatusView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的红包
 */
public class MineMyRedEnvelopeListFragment extends MineBaseFragment<MineMyRedEnvelopeListPresenter, MineMyRedEnvelopeListModel> implements View.OnClickListener, MineMyRedEnvelopeListControl.View {
    /**
     * One-based page counter shared by every request path. It is raised before a load-more request
     * and reset to 1 on refresh or retry. It is lowered again on error or an empty answer, so it
     * always names the last page actually shown.
     */
    private int currentPage = 1;
    /**
     * Sent as the first argument of every presenter call for this list.
     */
    private String action = "user_bonus";

    private MineMyRedEnvelopeListRecyclerAdapter mMineMyRedEnvelopeListRecyclerAdapter;

    private NewsRecycleView mNewsRecycleView;

    /**
     * Not assigned in this class, so initView gives the adapter whatever this field holds at that
     * moment.
     */
    protected ArrayList<RedEnvelopeItem> mRedEnvelopeItemList;

    /**
     * Wraps the item adapter so the recycler can attach the loading footer around the real items.
     */
    protected LRecyclerViewAdapter recyclerViewAdapter;//包装后

    @Override
    public void prepare() {

    }

    public static MineMyRedEnvelopeListFragment newInstance(String param1) {
        MineMyRedEnvelopeListFragment fragment = new MineMyRedEnvelopeListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads this layout through getContentView and does nothing if it is missing.
        setContentView(R.layout.fragment_mine_my_order_list_view_layout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initView() {
        View mView = getContentView();
        // Without a content view no fields are set, and initListener would then fail on the null
        // status view and adapter.
        if (mView == null) return;
        mDataStatusView = (DataStatusView) mView.findViewById(R.id.mDataStatusView);
        mNewsRecycleView = (NewsRecycleView) mView.findViewById(R.id.mNewsRecycleView);

        WrapContentLinearLayoutManager mManager = new WrapContentLinearLayoutManager(getActivity());
        mNewsRecycleView.setLayoutManager(mManager);

        mMineMyRedEnvelopeListRecyclerAdapter = new MineMyRedEnvelopeListRecyclerAdapter(getActivity(), mRedEnvelopeItemList);
        recyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), mMineMyRedEnvelopeListRecyclerAdapter);

        mNewsRecycleView.setAdapter(recyclerViewAdapter);
        mNewsRecycleView.setItemAnimator(new DeleteItemAnimator());

        LoadingFooter mLoadingFooter = new LoadingFooter(getActivity());
        // The footer's state is later switched between Loading, Normal and TheEnd by onBottom,
        // setHasMoreDate and the empty-answer branch.
        RecyclerViewUtils.setFooterView(mNewsRecycleView, mLoadingFooter);//底部加载更多
    }

    @Override
    public void initListener() {
        // A tap on the status view is handled in onClick, which reloads from page 1.
        mDataStatusView.setOnClickListener(this);
        mMineMyRedEnvelopeListRecyclerAdapter.setOnItemPayClick(new MineMyRedEnvelopeListRecyclerAdapter.ItemPayClickListener() {
            @Override
            public void onItemPayClick(View v, int position) {
            }
        });
        mNewsRecycleView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
            }

            @Override
            public boolean onHeaderStartPullDown() {
                return false;
            }

            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, so the answer replaces the list instead of
                // appending to it.
                currentPage = 1;
                requestData();
            }

            @Override
            public void onBottom() {
                // The footer shows Loading and the page moves forward before the request is sent.
                // A failure undoes this in onRequestError or in the empty-answer branch.
                RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Loading);
                currentPage++;
                requestData();
            }
        });

    }

    @Override
    public void initLoad() {
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            mPresenter.getMineMyRedEnvelopeListData(action, currentPage + "");
        }
    }

    @Override
    public void onRequestError() {
        super.onRequestError();
        // Undoes the increment from onBottom. For example, if loading page 3 fails, the counter
        // goes back to 2 and the next scroll asks for 3 again. Page 1 is never lowered.
        if (currentPage > 1) currentPage--;
    }

    @Override
    public void showMineMyRedEnvelopeListEntity(HashMap mHashMap) {
        // Ends the pull-down spinner and hides the status view on every answer.
        // showDataStatusViewTips may show the status view again when the answer is empty on page
        // 1.
        mNewsRecycleView.refreshComplete();
        mDataStatusView.setVisibility(View.GONE);
        if (mHashMap != null && mHashMap.size() > 0) {
            if (mHashMap.containsKey("list")) {
                ArrayList<RedEnvelopeItem> mDataList = (ArrayList<RedEnvelopeItem>) mHashMap.get("list");
                if (mDataList != null && mDataList.size() > 0) {
                    // Page 1 replaces the whole list; any later page is added after the items
                    // already shown.
                    if (currentPage == 1) {
                        mMineMyRedEnvelopeListRecyclerAdapter.setData(mDataList);
                    } else {
                        mMineMyRedEnvelopeListRecyclerAdapter.addData(mDataList);
                    }
                } else {
                    showDataStatusViewTips();
                }
            } else {
                showDataStatusViewTips();
            }

            // Defaults to one page when the key is absent, so a lone first page counts as the end.
            // A value that is present must be an Integer, because it is unboxed by the cast.
            int totalPage = 1;
            if (mHashMap.containsKey("totalPage")) {
                totalPage = (int) mHashMap.get("totalPage");
            }
            // Example: with totalPage 3, page 2 leaves the footer Normal and allows more loading.
            // Page 3 sets TheEnd and stops further loading.
            if (currentPage >= totalPage) {
                setHasMoreDate(false);
                mNewsRecycleView.setNoMore(true);
            } else {
                setHasMoreDate(true);
                mNewsRecycleView.setNoMore(false);
            }
        } else {
            // With no data at all, the page is rolled back and the footer is set to Normal, so
            // scrolling to the bottom again retries the same page.
            showDataStatusViewTips();
            if (currentPage > 1) currentPage--;
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
        }
    }

    /**
     * 空界面
     */
    private void showDataStatusViewTips() {
        // The empty view appears only on the first page, so an empty later page leaves the items
        // already loaded on screen.
        if (currentPage == 1) {
            mDataStatusView.setVisibility(View.VISIBLE);
        }
    }

    private void setHasMoreDate(boolean isShow) {
        if (isShow) {
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
        } else {
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.TheEnd);
        }
    }


    @Override
    public void onClick(View v) {
        int mID = v.getId();
        if (mID == R.id.mDataStatusView) {
            currentPage = 1;
            requestData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
