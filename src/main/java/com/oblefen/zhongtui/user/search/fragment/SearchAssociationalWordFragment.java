/*
 * Shows a list of autocomplete suggestions that arrive over the default EventBus. Each
 * SearchAssociationalWord event sets the adapter's search string and list, and the fragment keeps
 * the same list so that a tapped row position can be mapped back to its keywords. A tap on a
 * suggestion is posted as a SearchItem that carries the current tab from SearchApi. Touches on the
 * list post SoftInput(true). The fragment is registered on the bus only between onCreateView and
 * onDestroyView.
 */
package com.oblefen.zhongtui.user.search.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularProduct.view.DividerLine;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.search.adapter.SearchAutoListAdapter;
import com.oblefen.zhongtui.user.search.api.SearchApi;
import com.oblefen.zhongtui.user.search.model.SearchAutoItem;
import com.oblefen.zhongtui.user.search.model.SearchItem;
import com.oblefen.zhongtui.user.search.model.eventbus.SearchAssociationalWord;
import com.oblefen.zhongtui.user.search.model.eventbus.SoftInput;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAssociationalWordFragment extends Fragment {

    private RecyclerView searchAssociationalWordView;
    private SearchAutoListAdapter searchAutoAdapter;

    public static SearchAssociationalWordFragment newInstance() {
        return new SearchAssociationalWordFragment();
    }

    /**
     * The same list is shared by updateData and the click handler. It is null until the first
     * event arrives, so taps before then are ignored.
     */
    private List<SearchAutoItem> mAutoComoleteData = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the container does not resolve the root's layout_* attributes.
        View mRootView = inflater.inflate(R.layout.search_assiciationl_word, null, false);
        initView(mRootView);
        // Registration comes after initView, so searchAutoAdapter already exists when the first
        // event is delivered.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops updateData from reaching the adapter once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(SearchAssociationalWord searchAssociationalWord) {
        // A null event is ignored, and the previous list stays on screen.
        if (searchAssociationalWord != null) {
            String key = searchAssociationalWord.getSearchString();
            searchAutoAdapter.setSearchString(key);
            mAutoComoleteData = searchAssociationalWord.getList();
            searchAutoAdapter.setListData(mAutoComoleteData);
        }
    }

    private void initView(View mRootView) {
        searchAssociationalWordView = (RecyclerView) mRootView.findViewById(R.id.search_associational_word_view);
        searchAssociationalWordView.setOnTouchListener(new HidSoftInput());
        searchAutoAdapter = new SearchAutoListAdapter();
        searchAutoAdapter.setOnItemClickListener(new SearchAutoListAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // A tap is used only when the data exists, the position is below the list size,
                // the item is non-null and its keywords are non-empty. For example, with 3 items a
                // tap at position 3 is dropped.
                if (mAutoComoleteData != null && position < mAutoComoleteData.size() && mAutoComoleteData.get(position) != null && !TextUtils.isEmpty(mAutoComoleteData.get(position).getKeywords())) {
                    EventBus.getDefault().post(new SearchItem(mAutoComoleteData.get(position).getKeywords(), SearchApi.getTab()));
                }
            }
        });
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setColor(android.graphics.Color.parseColor("#e9e9e9"));
        dividerLine.setSize(1);
        searchAssociationalWordView.addItemDecoration(dividerLine);
        searchAssociationalWordView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchAssociationalWordView.setAdapter(searchAutoAdapter);
    }

    // Hides the soft keyboard as soon as the list is touched
    class HidSoftInput implements View.OnTouchListener {


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            EventBus.getDefault().post(new SoftInput(true));
            // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls and
            // delivers item clicks.
            return false;
        }
    }
}
