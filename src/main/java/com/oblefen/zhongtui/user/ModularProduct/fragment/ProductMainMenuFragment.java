/*
 * Shows the category menu for one top-level ID, taken from the arguments, in an LRecyclerView with
 * pull-to-refresh turned off. ProductBaseFragment drives it through the prepare, initView,
 * initListener and initLoad hooks, and initLoad asks the presenter for the menu. Results come back
 * through the ProductMenuViewControl.View callbacks showEntityData and showHeaderView, which fill
 * the adapter and attach a header inflated for the user's member type. Tapping a child category
 * records it in the stored category history and opens search with its name, and repeated taps
 * within one second are ignored.
 */
package com.oblefen.zhongtui.user.ModularProduct.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.oblefen.zhongtui.user.ModularProduct.adapter.ProductMainMenuAdapter;
import com.oblefen.zhongtui.user.ModularProduct.api.ProductAccessor;
import com.oblefen.zhongtui.user.ModularProduct.callback.OnItemMainMenuClickListener;
import com.oblefen.zhongtui.user.ModularProduct.control.ProductMenuViewControl;
import com.oblefen.zhongtui.user.ModularProduct.model.PriceMainChildMenuItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductMainMenuItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductMenuViewModel;
import com.oblefen.zhongtui.user.ModularProduct.presenter.ProductMenuViewPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.search.activity.SearchMainActivity;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewUtils;
import com.tellera.lib.view.DataStatusView;

import java.util.ArrayList;

/**
 * 产品分类菜单列表
 */
public class ProductMainMenuFragment extends ProductBaseFragment<ProductMenuViewPresenter, ProductMenuViewModel> implements View.OnClickListener, ProductMenuViewControl.View {
    /**
     * Argument keys used by both newInstance and prepare.
     */
    private static final String ARG_TOP_ID = "topId";
    private static final String ARG_NAME = "name";
    private LRecyclerView mRecyclerView;
    private ProductMainMenuAdapter productMainMenuAdapter;
    private ArrayList<ProductMainMenuItem> arrayList;
    private View headView;
    private String topId;
    private String name;
    private int parPosition;
    private int childPosition;
    private final int clickTime = 1000; //两次点击间隔不能少于1000ms
    /**
     * True when a tap may be handled; cleared on a tap and set again after clickTime milliseconds.
     */
    private boolean mClickSign = true;
    /**
     * Makes sure the header is attached to the list only once.
     */
    private boolean isAddHeader;

    public ProductMainMenuFragment() {
        isAddHeader = false;
    }

    public static ProductMainMenuFragment newInstance(String id, String name) {
        ProductMainMenuFragment productMainMenuFragment = new ProductMainMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TOP_ID, id);
        bundle.putString(ARG_NAME, name);
        productMainMenuFragment.setArguments(bundle);
        return productMainMenuFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the base class's content view, which initView later gets back through
        // getContentView.
        setContentView(R.layout.product_main_menu_fragment);
    }

    @Override
    public void prepare() {
        super.prepare();
        if (getArguments() != null) {
            topId = getArguments().getString(ARG_TOP_ID);
            name = getArguments().getString(ARG_NAME);
        }
    }

    @Override
    public void initView() {
        View view = getContentView();
        // Nothing is set up when the base class has no content view.
        if (view == null)
            return;
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.recyclerview_view);
        mDataStatusView = (DataStatusView) view.findViewById(R.id.mDataStatusView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Needs topId, so prepare must already have read the arguments. The adapter is wrapped in
        // an LRecyclerViewAdapter, through which RecyclerViewUtils.setHeaderView attaches the
        // header later.
        productMainMenuAdapter = new ProductMainMenuAdapter(topId);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), productMainMenuAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public void initListener() {
        mDataStatusView.setOnClickListener(this);
        productMainMenuAdapter.setOnItemClickListener(new OnItemMainMenuClickListener() {
            @Override
            public void onItemClick(View view, PriceMainChildMenuItem childMenuItem) {
                // Debounce example: a tap at 0 ms is handled, a tap at 400 ms is ignored, and a
                // tap after 1000 ms is handled again. The Handler belongs to the main thread
                // because click callbacks run there.
                if (!mClickSign)
                    return;
                mClickSign = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mClickSign = true;
                    }
                }, clickTime);
                String name = childMenuItem.getName();
                // An empty name skips both recording and search, but the tap still uses up the
                // debounce window.
                if (!TextUtils.isEmpty(name)) {
                    // The same stored category history that ProductHistoryFragment shows; unlike
                    // that fragment's onItemClick, no ProductHistoryItemEventBus is posted here.
                    ProductAccessor.insertProductClassify(getActivity(), childMenuItem.getSubcateId(), name, childMenuItem.getPicUrl(), childMenuItem.getParamVal());
                    SearchMainActivity.startSearchMainActivity(getActivity(), name, true);
                }
            }

            @Override
            public void OnItemPosition(int parPosition, int childPosition) {
                ProductMainMenuFragment.this.parPosition = parPosition;
                ProductMainMenuFragment.this.childPosition = childPosition;
            }
        });
        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is disabled in initView, so this only resets the refresh state.
                mRecyclerView.refreshComplete();
            }

            @Override
            public boolean onHeaderStartPullDown() {
                return false;
            }

            @Override
            public void onBottom() {

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }
        });
    }

    @Override
    public void initLoad() {
        // mPresenter comes from the base class; nothing is loaded while it is null.
        if (mPresenter != null) {
            mPresenter.getMainMenuProduct(topId, name);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mDataStatusView:
                // A tap retries the load only in the ERROR state; taps in any other state are
                // ignored.
                if (mDataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
                    initLoad();
                }
                break;
        }
    }


    @Override
    public void showEntityData(ArrayList<ProductMainMenuItem> menuArrayList) {
        // A null or empty menu sets the ERROR state, and tapping the status view in that state
        // calls initLoad again.
        if (menuArrayList == null || menuArrayList.size() == 0) {
            setDataStatusView(true, DataStatusView.Status.ERROR);
            return;
        }
        if (productMainMenuAdapter == null) {
            productMainMenuAdapter = new ProductMainMenuAdapter(topId);
        }
        this.arrayList = menuArrayList;
        // The header is attached only if showHeaderView has already built it. If showHeaderView
        // runs later, the header appears on the next showEntityData call.
        if (!isAddHeader && headView != null) {
            isAddHeader = true;
            RecyclerViewUtils.setHeaderView(mRecyclerView, headView);
        }
        productMainMenuAdapter.setData(menuArrayList);
    }

    private void jumpBrowser(String url, String name) {
        // Opens XBWebViewActivity with the page address in the "url" extra.
        Intent intent = new Intent(getActivity(), XBWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Builds the header view without attaching it; showEntityData attaches it. memberType 0 leaves
     * the layout's default visibility. 1 shows the rank header and product rank, 2 also shows the
     * mouth rank, and any other value, for example 3 or -1, shows all four views including the
     * high ladder.
     */
    @Override
    public void showHeaderView(int memberType) {
        if (getActivity() == null)
            return;
        // Inflated with no parent, so layout params are set by hand: full width, and height
        // wrapping the content.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.product_main_menu_header, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);
        if (memberType == 0) {

        } else if (memberType == 1) {
            headView.findViewById(R.id.header_rank_view).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.product_rank_view).setVisibility(View.VISIBLE);
        } else if (memberType == 2) {
            headView.findViewById(R.id.header_rank_view).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.product_rank_view).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.product_mouth_rank_view).setVisibility(View.VISIBLE);
        } else {
            headView.findViewById(R.id.header_rank_view).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.product_rank_view).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.product_mouth_rank_view).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.product_high_ladder_view).setVisibility(View.VISIBLE);
        }
        headView.findViewById(R.id.product_mouth_rank_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
            }
        });
        headView.findViewById(R.id.product_rank_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
            }
        });
        headView.findViewById(R.id.product_high_ladder_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
