/*
 * Builds the screen that shows search history and hot keywords before a search. The view is
 * inflated once in onCreate and returned from every onCreateView, so it survives view recreation.
 * History is read from disk off the main thread by GetHistroyTask. The task runs again on every
 * SearchAction, including the one posted after the history is cleared. Hot keywords go through
 * SearchHistoryOrHotPresent, which reports back through showData. A tap on a history row posts a
 * SearchItem, and a touch on either list posts SoftInput(true).
 */
package com.oblefen.zhongtui.user.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.search.adapter.SearchHistoryAdapter;
import com.oblefen.zhongtui.user.search.adapter.SearchHotAdapter;
import com.oblefen.zhongtui.user.search.api.SearchAccessor;
import com.oblefen.zhongtui.user.search.api.SearchApi;
import com.oblefen.zhongtui.user.search.control.SearchOperationArrayView;
import com.oblefen.zhongtui.user.search.model.SearchItem;
import com.oblefen.zhongtui.user.search.model.eventbus.SearchAction;
import com.oblefen.zhongtui.user.search.model.eventbus.SoftInput;
import com.oblefen.zhongtui.user.search.presenter.SearchHistoryOrHotPresent;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.FullyGridLayoutManager;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchHistoryOrHotFragment extends Fragment implements SearchOperationArrayView {

    public static SearchHistoryOrHotFragment newInstance() {
        SearchHistoryOrHotFragment searchHistoryOrHotFragment = new SearchHistoryOrHotFragment();
        return searchHistoryOrHotFragment;
    }

    private RecyclerView historyView;
    private RecyclerView hotView;
    private RelativeLayout searchHistoryLayout;
    private SearchHistoryAdapter searchHistoryAdapter;
    private SearchHotAdapter searchHotAdapter;
    /**
     * Set only when a load returns entries, so it stays null until the first non-empty history.
     * After that it keeps the last non-empty list.
     */
    private List<SearchItem> mHistoryData;
    private SearchHistoryOrHotPresent searchHotPresent;
    /**
     * Captured in onAttach, which runs before onCreate, so it is set before initView starts the
     * background task.
     */
    private Context context;
    private View mRootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity.getBaseContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is attached by onCreate, so getActivity() is non-null here.
        mRootView = getActivity().getLayoutInflater().inflate(R.layout.search_history_hot_layout, null, false);
        initView(mRootView);
        setListener();
        // The bus is registered only after initView and setListener, so the views and adapters
        // exist when an event arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View baseView) {
        historyView = (RecyclerView) baseView.findViewById(R.id.search_history_view);
        hotView = (RecyclerView) baseView.findViewById(R.id.search_hot_view);
        searchHistoryLayout = (RelativeLayout) baseView.findViewById(R.id.search_history_layout);
        baseView.findViewById(R.id.history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The posted SearchAction comes back to updateListView, which reloads the
                // now-empty history and hides the section. Any registered SearchDetailFragment
                // also receives it and rebuilds its pages.
                SearchApi.clearHistory(MAppliction.getInstance());
                EventBus.getDefault().post(new SearchAction());
            }
        });
        searchHotPresent = new SearchHistoryOrHotPresent(this);
        // The task starts before the adapter is created. This works because onPostExecute runs
        // later on the main thread, after initView has returned.
        new GetHistroyTask().execute();
        searchHistoryAdapter = new SearchHistoryAdapter(getActivity());
        historyView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        historyView.setAdapter(searchHistoryAdapter);
        searchHotAdapter = new SearchHotAdapter();
        // Hot keywords are laid out in a grid of 2 columns.
        hotView.setLayoutManager(new FullyGridLayoutManager(getActivity(), 2));
        hotView.setAdapter(searchHotAdapter);
        loadData();
    }

    private void setListener() {
        historyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EventBus.getDefault().post(new SoftInput(true));
                // Returning false leaves the touch for the RecyclerView to scroll.
                return false;
            }
        });
        hotView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EventBus.getDefault().post(new SoftInput(true));
                return false;
            }
        });
        searchHistoryAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                hstoryListItemClickListener(position);
            }
        });
    }

    public void loadData() {
        // The presenter receives the SearchAccessor value, and its results come back through
        // showData.
        searchHotPresent.loadData(SearchAccessor.getHotAndCarouselKeyWord());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListView(SearchAction searchAction) {
        // The event's contents are ignored. Every SearchAction simply rereads the history.
        new GetHistroyTask().execute();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the bus unregistration.
        searchHotPresent.onDestory();
        // Unregistered here, paired with onCreate, as the view is kept for the next onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showData(final ArrayList results) {
        // For null or empty results, showLoadFail is called; it does nothing, so the hot section
        // keeps its laid-out state.
        if (results == null || results.size() == 0) {
            showLoadFail();
        } else {
            // Shows hot_key_search and hides hot_space_line before the list is filled.
            hideProgress();
            searchHotAdapter.setList(results);
        }

    }

    @Override
    public void showLoadFail() {
    }

    @Override
    public void hideProgress() {
        mRootView.findViewById(R.id.hot_key_search).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.hot_space_line).setVisibility(View.GONE);
    }

    private void hstoryListItemClickListener(int position) {
        // Positions at or beyond the list size, and null items, post nothing. Otherwise the item's
        // keywords and attribute go out together.
        if (position < mHistoryData.size() && mHistoryData.get(position) != null)
            EventBus.getDefault().post(new SearchItem(mHistoryData.get(position).getKeywords(), mHistoryData.get(position).getAttribute()));
    }

    // Loads the search history from disk, keeping at most the first 10 entries
    private class GetHistroyTask extends AsyncTask<Void, Void, List<SearchItem>> {

        @Override
        protected List<SearchItem> doInBackground(Void... voids) {
            // Runs on a worker thread with the context captured at attach.
            return SearchApi.getHistoryDataFormDisk(context);
        }

        @Override
        protected void onPostExecute(List<SearchItem> searchItems) {
            super.onPostExecute(searchItems);
            // For null or empty history, both the header layout and the list are hidden.
            if (searchItems == null || searchItems.size() < 1) {
                searchHistoryLayout.setVisibility(View.GONE);
                historyView.setVisibility(View.GONE);
            } else {
                historyView.setVisibility(View.VISIBLE);
                searchHistoryLayout.setVisibility(View.VISIBLE);
                // For example, 15 entries become a subList view of entries 0 to 9, while 7 entries
                // are kept whole.
                if (searchItems.size() >= 10)
                    searchItems = searchItems.subList(0, 10);
                // Stored so that click positions map onto the same list the adapter shows.
                mHistoryData = searchItems;
                searchHistoryAdapter.setList(mHistoryData);
            }
        }
    }
}
