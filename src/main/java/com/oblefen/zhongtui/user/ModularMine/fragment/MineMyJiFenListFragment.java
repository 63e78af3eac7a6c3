/*
 * Shows a paged list of records that the presenter fetches with the action "user_integral_record",
 * in a pull-to-refresh recycler with a loading footer. initView builds the adapter chain and
 * initListener ties pull-to-refresh, reaching the bottom and tapping the status view to
 * requestData. showMineMyJiFenListEntity takes the response map, replacing the rows for page 1 and
 * appending them for later pages. currentPage is the shared state: it goes up before a next-page
 * request, resets to 1 on refresh or retry, and steps back when a request fails or returns
 * nothing.
 */
package com.oblefen.zhongtui.user.ModularMine.fragment;

import android.os.Bundle;
import android.view.View;

import com.oblefen.zhongtui.user.ModularMine.adapter.MineMyJiFenListRecyclerAdapter;
import com.oblefen.zhongtui.user.ModularMine.control.MineMyJiFenListControl;
import com.oblefen.zhongtui.user.ModularMine.model.MineMyJiFenListModel;
import com.oblefen.zhongtui.user.ModularMine.model.RedEnvelopeItem;
import com.oblefen.zhongtui.user.ModularMine.presenter.MineMyJiFenListPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.widget.recyleview.NewsRecycleView;
import com.oblefen.zhongtui.user.widget.recyleview.animator.DeleteItemAnimator;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.WrapContentLinearLayoutManager;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewStateUtils;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewUtils;
import com.oblefen.zhongtui.user.widget.recyleview.view.LoadingFooter;

import java.util.ArrayList;
import java.util.HashMap;

public class MineMyJiFenListFragment extends MineBaseFragment<MineMyJiFenListPresenter, MineMyJiFenListModel> implements View.OnClickListener, MineMyJiFenListControl.View {

    private NewsRecycleView mNewsRecycleView;
    protected LRecyclerViewAdapter recyclerViewAdapter;
    private MineMyJiFenListRecyclerAdapter mMineMyJiFenListRecyclerAdapter;
    /**
     * One-based page number, sent to the presenter as a string.
     */
    private int currentPage = 1;
    /**
     * Action name passed with every list request.
     */
    private String action = "user_integral_record";
    /**
     * Handed to the item adapter's constructor in initView.
     */
    protected ArrayList<RedEnvelopeItem> mRedEnvelopeItemList;

    /**
     * The fragment gets an empty argument Bundle; param1 is not stored.
     */
    public static MineMyJiFenListFragment newInstance(String param1) {
        MineMyJiFenListFragment fragment = new MineMyJiFenListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine_my_order_list_view_layout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void initView() {
        View contentView = getContentView();
        // Returns before any view or adapter is set up when there is no content view.
        if (contentView == null) return;
        mDataStatusView = contentView.findViewById(R.id.mDataStatusView);
        mNewsRecycleView = contentView.findViewById(R.id.mNewsRecycleView);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mNewsRecycleView.setLayoutManager(wrapContentLinearLayoutManager);
        mMineMyJiFenListRecyclerAdapter = new MineMyJiFenListRecyclerAdapter(getActivity(), mRedEnvelopeItemList);
        // The item adapter is wrapped before it is set on the recycler, and the footer below is
        // attached through RecyclerViewUtils.
        recyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), mMineMyJiFenListRecyclerAdapter);
        mNewsRecycleView.setAdapter(recyclerViewAdapter);
        mNewsRecycleView.setItemAnimator(new DeleteItemAnimator());
        LoadingFooter mFooter = new LoadingFooter(getActivity());
        RecyclerViewUtils.setFooterView(mNewsRecycleView, mFooter);
    }


    @Override
    public void initListener() {
        mDataStatusView.setOnClickListener(this);
        mMineMyJiFenListRecyclerAdapter.setOnItemPayClick(new MineMyJiFenListRecyclerAdapter.ItemPayClickListener() {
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
            public void onScrolled(int x, int y) {

            }

            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response handler replace the rows instead of
                // appending them.
                currentPage = 1;
                requestData();
            }

            @Override
            public void onBottom() {
                // The footer shows Loading while the next page is fetched, and the page number is
                // raised first so the handler sees the page that was asked for.
                RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Loading);
                currentPage++;
                requestData();
            }

            @Override
            public boolean onHeaderStartPullDown() {
                return false;
            }

        });
    }

    @Override
    public void initLoad() {
        requestData();
    }

    private void requestData() {
        // With no presenter, the request is skipped.
        if (mPresenter != null) {
            mPresenter.getMineMyJiFenListData(action, "" + currentPage);
        }
    }

    @Override
    public void onRequestError() {
        super.onRequestError();
        // Undoes the onBottom increment so the next scroll asks for the same page again, and page
        // 1 never drops below 1.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void showMineMyJiFenListEntity(HashMap data) {
        // The refresh indicator is stopped whatever the response holds.
        mNewsRecycleView.refreshComplete();
        mDataStatusView.setVisibility(View.GONE);
        if (data != null && data.size() > 0) {
            if (data.containsKey("list")) {
                // Unchecked cast; the "list" value must be an ArrayList of RedEnvelopeItem.
                ArrayList<RedEnvelopeItem> tempArry = (ArrayList<RedEnvelopeItem>) data.get("list");
                if (tempArry != null && tempArry.size() > 0) {
                    // Page 1 replaces the adapter's contents and later pages add to them.
                    if (currentPage == 1) {
                        mMineMyJiFenListRecyclerAdapter.setData(tempArry);
                    } else {
                        mMineMyJiFenListRecyclerAdapter.addData(tempArry);
                    }
                } else {
                    showDataStatusViewTips();
                }
            } else {
                showDataStatusViewTips();
            }
            // With no "totalPage" key, the list counts as complete after this page. For example,
            // page 2 of 5 keeps the Normal footer, and page 5 of 5 sets TheEnd and
            // setNoMore(true).
            int totalPage = 1;
            if (data.containsKey("totalPage")) {
                // The cast to int needs an Integer value in the map.
                totalPage = (int) data.get("totalPage");
            }
            if (currentPage >= totalPage) {
                setHasMoreDate(false);
                mNewsRecycleView.setNoMore(true);
            } else {
                setHasMoreDate(true);
                mNewsRecycleView.setNoMore(false);
            }
        } else {
            showDataStatusViewTips();
            // A null or empty map rolls the page back the same way onRequestError does. The footer
            // returns to Normal so reaching the bottom can start another load.
            if (currentPage > 1) currentPage--;
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
        }
    }

    private void showDataStatusViewTips() {
        // The empty-state view shows only for the first page, so rows already loaded stay visible
        // when a later page is empty.
        if (currentPage == 1) {
            mDataStatusView.setVisibility(View.VISIBLE);
        }
    }

    private void setHasMoreDate(boolean status) {
        if (status) {
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
        } else {
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.TheEnd);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mDataStatusView:
                // Tapping the status view retries from the first page.
                currentPage = 1;
                requestData();
                break;

        }

    }

    @Override
    public void prepare() {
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
