/*
 * Shows one page of the find list: a pull-to-refresh list of goods loaded page by page through
 * FindAllListPresenter. prepare reads the "type" argument set by newInstance and registers with
 * EventBus. initView wires the refresh layout to a HomeGoodsListHorizontalAdapter, and initLoad
 * sends the first request. Refresh resets currentPage to 1 and load-more increments it, and both
 * then call requestData. showFindAllListEntity replaces or appends items depending on currentPage
 * and uses totalPage to decide whether more pages exist.
 */
package com.oblefen.zhongtui.user.ModularFind.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.oblefen.zhongtui.user.ModularFind.FindMainFragment;
import com.oblefen.zhongtui.user.ModularFind.control.FindAllListControl;
import com.oblefen.zhongtui.user.ModularFind.model.FindAllListModel;
import com.oblefen.zhongtui.user.ModularFind.presenter.FindAllListPresenter;
import com.oblefen.zhongtui.user.ModularHome.adapter.HomeGoodsListHorizontalAdapter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.common.eventbus.FragmentUserVisibleHint;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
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

public class FindAllListFragment extends FindBaseFragment<FindAllListPresenter, FindAllListModel>
        implements View.OnClickListener, FindAllListControl.View, OnRefreshLoadMoreListener {

    /**
     * Page number sent with each request, starting at 1; on page 1 the response replaces the list
     * instead of being appended.
     */
    private int currentPage = 1;
    /**
     * Tag taken from the "type" argument; when it is empty, requests use "index".
     */
    private String type = "";
    /**
     * initView passes this field to the adapter's constructor; the local variable with the same
     * name in showFindAllListEntity hides it there.
     */
    protected ArrayList<GoodsItem> mList;
    private WrapRecyclerView mNewsRecycleView;
    private HomeGoodsListHorizontalAdapter mFindAllListAdapter;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Puts the type into the fragment arguments, so it survives re-creation and is read back in
     * prepare.
     */
    public static FindAllListFragment newInstance(String type) {
        FindAllListFragment fragment = new FindAllListFragment();
        Bundle bundleParams = new Bundle();
        bundleParams.putString("type", type);
        fragment.setArguments(bundleParams);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_find_all_list_view_layout);
    }

    @Override
    public void prepare() {
        //对界面的一些初始化操作放在这里
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Bundle.get returns Object, hence the cast; a missing key leaves type null, which
        // requestData treats the same as empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = (String) bundle.get("type");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //注销EventBus订阅者
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void initView() {
        View contentView = getContentView();
        if (contentView == null)
            return;
        mDataStatusView = contentView.findViewById(R.id.mDataStatusView);
        mRefreshLayout = contentView.findViewById(R.id.rl_status_refresh);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more starts disabled, and nothing in this class enables it, so only pull-to-refresh
        // triggers requests here.
        mRefreshLayout.setEnableLoadMore(false);
        mNewsRecycleView = contentView.findViewById(R.id.mNewsRecycleView);

        //RecyclerView添加管理器
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mNewsRecycleView.setLayoutManager(linearLayoutManager);
        mFindAllListAdapter = new HomeGoodsListHorizontalAdapter(getActivity(), mList);
        mNewsRecycleView.setAdapter(mFindAllListAdapter);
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

    private void requestData() {
        if (mPresenter != null) {
            // A null or empty type falls back to "index", and the page goes out as a string, e.g.
            // page 2 as "2".
            String findTag = TextUtils.isEmpty(type) ? "index" : type;
            String remote_addr = AppInfoManager.getInstance().idCode;
            mPresenter.getFindAllListData(findTag, remote_addr, currentPage + "");
        }

        // After the request is sent, the status view shows the no-content state;
        // showFindAllListEntity hides it when a response arrives.
        mDataStatusView.setVisibility(View.VISIBLE);
        mDataStatusView.setStatus(DataStatusView.Status.NOCONTENT);
    }


    @Override
    public void onRequestError() {
        super.onRequestError();
        mRefreshLayout.finishRefresh();
    }


    @Override
    public void showFindAllListEntity(HashMap map) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mDataStatusView.setVisibility(View.GONE);

        boolean isEmpty = true;
        if (map != null && map.size() > 0) {
            if (map.containsKey("list")) {
                // This local hides the field; the map's "list" value must be an ArrayList, or the
                // cast throws.
                ArrayList<GoodsItem> mList = (ArrayList<GoodsItem>) map.get("list");
                if (mList != null && mList.size() > 0) {
                    isEmpty = false;
                    if (currentPage == 1) {
                        mFindAllListAdapter.setData(mList);
                    } else {
                        mFindAllListAdapter.addData(mList);
                    }
                }
            }

            // Without a "totalPage" key the response counts as the last page; when the key is
            // present its value must be an Integer for the cast.
            int totalPage = 1;
            if (map.containsKey("totalPage")) {
                totalPage = (int) map.get("totalPage");
            }
            if (currentPage >= totalPage) {
                setHasMoreDate(false);
                mRefreshLayout.setNoMoreData(true);
            } else {
                setHasMoreDate(true);
                mRefreshLayout.setNoMoreData(false);
            }
        } else {
            // A null or empty map only puts the footer back to its normal state and leaves the
            // no-more-data flag as it was.
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
        }

        // An empty first page clears the old items and shows the no-content status; an empty later
        // page keeps the items already listed.
        if (currentPage == 1 && isEmpty) {
            mFindAllListAdapter.setData(new ArrayList<GoodsItem>());
            mDataStatusView.setVisibility(View.VISIBLE);
            mDataStatusView.setStatus(DataStatusView.Status.NOCONTENT);
        }
    }

    private void setHasMoreDate(boolean hasMore) {
        if (hasMore)
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
        else
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.TheEnd);
    }


    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Going back to page 1 makes the next response replace the whole list.
        currentPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 上拉加载触发
        currentPage++;
        requestData();
    }


    /**
     * Runs on the main thread and reacts only to events that name FindMainFragment and report it
     * as visible to the user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentUserVisibleHint(FragmentUserVisibleHint visibleHint) {
        if (visibleHint != null) {
            String fragmentName = visibleHint.getFragmentName();
            if (!TextUtils.isEmpty(fragmentName) && fragmentName.equals(FindMainFragment.class.getName())) {
                if (visibleHint.isVisibleToUser()) {
                    if (mFindAllListAdapter != null) {
                        getContentView();
                    }
                }
            }
        }
    }


}
