/*
 * Shows two sections of local browsing history: recently viewed categories in a three-column grid
 * and recently viewed products in a list. Two chained AsyncTasks read the rows from
 * ProductAccessor. HistoryClassifyTask runs first, and its onPostExecute starts HistoryDataTask,
 * so the product step always sees the category section's final visibility when it decides whether
 * to show the empty view. Each task's doInBackground fills a fragment field rather than returning
 * a value, and onPostExecute reads that field on the main thread. Clearing opens
 * CleanHistoryDailog with a type extra, and EventBus events either clear one section by type or
 * reload both.
 */
package com.oblefen.zhongtui.user.ModularProduct.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularProduct.activity.CleanHistoryDailog;
import com.oblefen.zhongtui.user.ModularProduct.adapter.ProductHistoryListAdapter;
import com.oblefen.zhongtui.user.ModularProduct.adapter.ProductMainChildMenuAdapter;
import com.oblefen.zhongtui.user.ModularProduct.api.ProductAccessor;
import com.oblefen.zhongtui.user.ModularProduct.callback.OnItemMainMenuClickListener;
import com.oblefen.zhongtui.user.ModularProduct.model.PriceMainChildMenuItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductHistoryItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductPlain;
import com.oblefen.zhongtui.user.ModularProduct.model.eventbus.ProductHistoryItemEventBus;
import com.oblefen.zhongtui.user.ModularProduct.view.DividerLine;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.widget.recyleview.interfaces.OnItemClickListener;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.FullyGridLayoutManager;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.FullyLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 访问历史
 */
public class ProductHistoryFragment extends Fragment implements OnItemMainMenuClickListener {
    private RelativeLayout historyProductLayout;
    private RelativeLayout historyClassifyLayout;
    /**
     * Rebuilt by getHistoryData on a background thread for each load; stays null until a cursor
     * has been read once.
     */
    private List<ProductPlain> historyProductList;
    /**
     * The list last passed to updateView; product clicks index into it.
     */
    private List<ProductPlain> shownProductList;
    /**
     * Rebuilt by getHistoryClassifyData; the same object is passed to the category adapter's
     * constructor, and clear(type 0) empties it in place.
     */
    private ArrayList<PriceMainChildMenuItem> historyClassifyProductList;
    /**
     * Task handles let loadHistoryData and loadHistoryClassifyData refuse to start a second run of
     * the same kind while one is RUNNING.
     */
    private HistoryDataTask historyDataTask;
    private HistoryClassifyTask historyClassifyDataTask;
    private long time;
    private ProductHistoryListAdapter productHistoryListAdapter;
    private ProductMainChildMenuAdapter productHistoryClassifyListAdapter;
    private RecyclerView historyProductView;
    private RecyclerView historyClassifyView;
    private RelativeLayout historyProductClear;
    private RelativeLayout historyClassifyClear;
    private LinearLayout noHistoryView;

    private boolean isCompare;
    private int Classifyposition;

    /**
     * The flag is stored under "isCompare" and read back by initData, which leaves it false when
     * there are no arguments.
     */
    public static ProductHistoryFragment newInstance(boolean isCompare1) {
        ProductHistoryFragment historyFragment = new ProductHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCompare", isCompare1);
        historyFragment.setArguments(bundle);
        return historyFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_history_view, container, false);
        // Order matters: initView creates the views and productHistoryListAdapter that
        // initListener attaches listeners to, and the load must come after both because its
        // onPostExecute touches the layouts.
        initData();
        initView(view);
        initListener();
        loadHistoryClassifyData();
        // Paired with unregister in onDestroyView, so EventBus events are handled only while this
        // view exists.
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(getActivity(), "chanpinku_catalog_liulan", "chanpin");
        time = System.currentTimeMillis();
        return view;
    }

    private void initData() {
        if (getArguments() != null) {
            isCompare = getArguments().getBoolean("isCompare", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        time = System.currentTimeMillis();
    }

    /**
     * Type 0 clears the category section, type 1 the product section, and any other type does
     * nothing. Each branch empties the list, hides its section, wipes the stored rows, and shows
     * noHistoryView only if the other section is already hidden. Example: type 1 while categories
     * are visible hides only the products, and noHistoryView stays hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clear(ProductHistoryItem historyItem) {
        if (historyItem.getType() == 0) {
            historyClassifyProductList.clear();
            if (productHistoryClassifyListAdapter != null)
                productHistoryClassifyListAdapter.notifyDataSetChanged();
            historyClassifyLayout.setVisibility(View.GONE);
            // Uses the application context, so wiping the stored rows does not depend on the
            // hosting activity.
            ProductAccessor.clearClassifyHistory(MAppliction.getInstance());
            if (historyProductLayout.getVisibility() == View.GONE)
                noHistoryView.setVisibility(View.VISIBLE);
        } else if (historyItem.getType() == 1) {
            historyProductList.clear();
            if (productHistoryListAdapter != null)
                productHistoryListAdapter.notifyDataSetChanged();
            historyProductLayout.setVisibility(View.GONE);
            ProductAccessor.clearHistory(MAppliction.getInstance());
            if (historyClassifyLayout.getVisibility() == View.GONE)
                noHistoryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloading the category history is enough to refresh both sections, because its task chains
     * into the product task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clear(ProductHistoryItemEventBus eventBus) {
        loadHistoryClassifyData();
    }

    @Override
    public void onDestroyView() {

        EventBus.getDefault().unregister(this);
        // Only the product task is cancelled here; cancelling it stops onPostExecute from touching
        // views after they are gone.
        cancelTask();
        super.onDestroyView();
    }

    private void cancelTask() {
        // Acts only on a task that is still RUNNING and not already cancelled; a finished task is
        // left as it is.
        if (historyDataTask != null
                && !historyDataTask.isCancelled()
                && historyDataTask.getStatus() == AsyncTask.Status.RUNNING) {
            historyDataTask.cancel(true);
            historyDataTask = null;
        }
    }

    private void loadHistoryClassifyData() {
        // An AsyncTask instance can execute only once, so a finished task is replaced by a new
        // one. A request made while a load is running is dropped, not queued.
        if (historyClassifyDataTask == null || historyClassifyDataTask.getStatus() != AsyncTask.Status.RUNNING) {
            historyClassifyDataTask = new HistoryClassifyTask();
            historyClassifyDataTask.execute();
        }
    }

    private void loadHistoryData() {
        // Called only from HistoryClassifyTask.onPostExecute, after the category section's
        // visibility has been set.
        if (historyDataTask == null || historyDataTask.getStatus() != AsyncTask.Status.RUNNING) {
            historyDataTask = new HistoryDataTask();
            historyDataTask.execute();
        }
    }

    /**
     * 添加监听
     */
    private void initListener() {
        historyProductClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isAdded guard keeps getActivity from being null when building the intent.
                // Type 1 matches the product branch of clear(ProductHistoryItem).
                if (isAdded()) {
                    Intent intent = new Intent(getActivity(), CleanHistoryDailog.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    MobclickAgent.onEvent(getActivity(), "chanpinku_catalog_liulan_clean", "chanpin");
                }
            }
        });
        historyClassifyClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    Intent intent = new Intent(getActivity(), CleanHistoryDailog.class);
                    // Type 0 matches the category branch of clear(ProductHistoryItem).
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    MobclickAgent.onEvent(getActivity(), "chanpinku_catalog_liulan_clean", "fenlei");

                }
            }
        });
        productHistoryListAdapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobclickAgent.onEvent(getActivity(), "chanpinku_catalog_liulan_chanpin");

                // position indexes shownProductList, the same list in the same order that
                // updateView last received.
                ProductPlain productPlain = shownProductList.get(position);
                startActivity(shownProductList.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        // The category adapter is not created here; HistoryClassifyTask makes a new one after each
        // load.
        historyClassifyLayout = (RelativeLayout) view.findViewById(R.id.history_product_classify_layout);
        historyClassifyClear = (RelativeLayout) view.findViewById(R.id.history_product_classify_clear);
        historyClassifyView = (RecyclerView) view.findViewById(R.id.history_product_classify);
        historyClassifyView.setLayoutManager(new FullyGridLayoutManager(getActivity(), 3));
        // Nested scrolling is off for both lists, so they scroll together with their parent.
        historyClassifyView.setNestedScrollingEnabled(false);


        historyProductLayout = (RelativeLayout) view.findViewById(R.id.history_product_layout);
        historyProductView = (RecyclerView) view.findViewById(R.id.history_product);
        historyProductClear = (RelativeLayout) view.findViewById(R.id.history_product_clear);
        // Created here, not after loading, so initListener can attach the click listener before
        // any data arrives.
        productHistoryListAdapter = new ProductHistoryListAdapter();;
        historyProductView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setColor(Color.parseColor("#F2F2F2"));
        dividerLine.setSize(1);
        historyProductView.addItemDecoration(dividerLine);
        historyProductView.setAdapter(productHistoryListAdapter);
        historyProductView.setNestedScrollingEnabled(false);
        noHistoryView = (LinearLayout) view.findViewById(R.id.no_history_view);
    }

    /**
     * 获取类别本地数据
     */
    private void getHistoryClassifyData() {
        // Runs on the background thread. If there is no activity or no cursor, it returns before
        // replacing the list, so the previous list, or null, stays in place.
        if (getActivity() == null)
            return;
        Cursor cursor = ProductAccessor.getProductClassifyHistory(MAppliction.getInstance());
        if (cursor == null)
            return;
        historyClassifyProductList = new ArrayList<>();
        while (cursor.moveToNext()) {
            PriceMainChildMenuItem productPlain = new PriceMainChildMenuItem();
            // Reads columns 0, 1, 2 and 4 of each row; column 3 is not read.
            productPlain.setSubcateId(cursor.getString(0));
            productPlain.setName(cursor.getString(1));
            productPlain.setPicUrl(cursor.getString(2));
            productPlain.setParamVal(cursor.getString(4));
            historyClassifyProductList.add(productPlain);
        }
        // The cursor is closed only after the loop finishes; there is no finally block.
        if (!cursor.isClosed())
            cursor.close();
    }

    /**
     * 获取历史数据
     */
    private void getHistoryData() {
        // Runs on the background thread. Any exception is swallowed, so the list keeps whatever
        // rows were read before the failure, and the cursor is left open in that case.
        if (getActivity() == null)
            return;
        // The second argument is passed as given.
        Cursor cursor = ProductAccessor.getLastHistory(getActivity(), 0);
        if (cursor == null)
            return;
        historyProductList = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ProductPlain productPlain = new ProductPlain();
                productPlain.setProID(cursor.getString(0));
                productPlain.setSubcateID(cursor.getString(2));
                productPlain.setManuID(cursor.getString(3));
                productPlain.setName(cursor.getString(5));
                productPlain.setPic(cursor.getString(6));
                productPlain.setSeriesID(cursor.getString(7));
                // A series ID marks the product as having more products, unless it is empty or
                // "0". Example: "0" and "" leave the flag unset, and "12" sets it.
                if (!TextUtils.isEmpty(productPlain.getSeriesID()) && !productPlain.getSeriesID().equals("0"))
                    productPlain.setMoreProduct(true);
                historyProductList.add(productPlain);
            }
            if (!cursor.isClosed())
                cursor.close();
        } catch (Exception ex) {

        }
    }

    /**
     * Records the tapped category in the stored history, then posts ProductHistoryItemEventBus.
     * This fragment receives that event itself and reloads, so the tapped item shows up in the
     * grid.
     */
    @Override
    public void onItemClick(View view, PriceMainChildMenuItem childMenuItem) {
        String id = childMenuItem.getSubcateId();
        ProductAccessor.insertProductClassify(MAppliction.getInstance(), id, childMenuItem.getName(), childMenuItem.getPicUrl(), childMenuItem.getParamVal());
        EventBus.getDefault().post(new ProductHistoryItemEventBus());
    }

    @Override
    public void OnItemPosition(int parentPosition, int childPosition) {
        Classifyposition = parentPosition;
    }

    /**
     * 加载类别历史
     */
    class HistoryClassifyTask extends AsyncTask<Void, Void, List<PriceMainChildMenuItem>> {

        /**
         * Returns null because the result is passed through historyClassifyProductList instead.
         */
        @Override
        protected List<PriceMainChildMenuItem> doInBackground(Void... voids) {
            getHistoryClassifyData();
            return null;
        }

        @Override
        protected void onPostExecute(List<PriceMainChildMenuItem> priceMainChildMenuItems) {
            // A null list, left when no cursor was returned, is treated the same as an empty one:
            // the section is hidden.
            if (historyClassifyProductList != null && historyClassifyProductList.size() != 0) {
                historyClassifyLayout.setVisibility(View.VISIBLE);
                productHistoryClassifyListAdapter = new ProductMainChildMenuAdapter(historyClassifyProductList, ProductHistoryFragment.this);
                historyClassifyView.setAdapter(productHistoryClassifyListAdapter);
            } else {
                historyClassifyLayout.setVisibility(View.GONE);
            }
            // Starts the product load only after the category section's visibility is settled,
            // because HistoryDataTask reads that visibility.
            loadHistoryData();
            super.onPostExecute(priceMainChildMenuItems);
        }
    }

    /**
     * 加载型号历史
     */
    class HistoryDataTask extends AsyncTask<Void, Void, List<ProductPlain>> {
        List<ProductPlain> productPlains = null;

        @Override
        protected List<ProductPlain> doInBackground(Void... voids) {
            getHistoryData();
            return null;
        }

        @Override
        protected void onPostExecute(List<ProductPlain> productPlainList) {
            // noHistoryView is shown only when both sections are empty. When products exist, the
            // product section is shown and the empty view is hidden.
            if (historyProductList == null || historyProductList.size() == 0) {
                historyProductLayout.setVisibility(View.GONE);
                if (historyClassifyLayout.getVisibility() == View.GONE)
                    noHistoryView.setVisibility(View.VISIBLE);
            } else {
                noHistoryView.setVisibility(View.GONE);
                historyProductLayout.setVisibility(View.VISIBLE);
                // Assigned together with updateView, so click positions always index the list the
                // adapter is showing.
                shownProductList = historyProductList;
                productHistoryListAdapter.updateView(historyProductList);
            }
            super.onPostExecute(productPlainList);
        }
    }

    private void startActivity(ProductPlain productPlain) {
    }


}
