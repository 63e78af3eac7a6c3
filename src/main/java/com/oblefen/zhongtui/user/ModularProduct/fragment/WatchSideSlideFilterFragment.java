/*
 * Runs a side panel for filtering watches by brand tags. The fragment's arguments carry the brand
 * items already chosen and a source code. prepare unpacks them, and initLoad joins the items' url
 * fields into a path that the presenter sends off. showWatchSideSlipEntity then receives the brand
 * logo and the tag groups and rebuilds the selection from the items flagged as selected. The tag
 * grid is driven by WatchSideSlipFilterListAdapter, and its selected flags are the state that the
 * reset and confirm buttons work on. Confirming clears and refills brandItemList from those flags
 * and posts it, with a per-group index summary, on the default EventBus.
 */
package com.oblefen.zhongtui.user.ModularProduct.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularProduct.adapter.SectionedSpanSizeLookup;
import com.oblefen.zhongtui.user.ModularProduct.adapter.WatchSideSlipFilterListAdapter;
import com.oblefen.zhongtui.user.ModularProduct.control.WatchSideSlipControl;
import com.oblefen.zhongtui.user.ModularProduct.model.BrandItem;
import com.oblefen.zhongtui.user.ModularProduct.model.WatchBrandItem;
import com.oblefen.zhongtui.user.ModularProduct.model.WatchSideSlipModel;
import com.oblefen.zhongtui.user.ModularProduct.model.eventbus.WatchBrandFilterEventBus;
import com.oblefen.zhongtui.user.ModularProduct.presenter.WatchSideSlipPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the presenter's view callback so that showWatchSideSlipEntity receives the response,
 * and serves as the single click listener for both bottom buttons.
 */
public class WatchSideSlideFilterFragment extends ProductBaseFragment<WatchSideSlipPresenter, WatchSideSlipModel> implements View.OnClickListener, WatchSideSlipControl.View {

    private LinearLayout brandLayout;
    private ImageView brandLogo;
    private RecyclerView mRecyclerView;
    private TextView watchFilterFindNum, watchFilterReset;

    /**
     * Created in initView. onClick and the response callback both read their groups through it, so
     * those paths depend on initView having run.
     */
    private WatchSideSlipFilterListAdapter mAdapter;
    /**
     * Source code read from the arguments and passed unchanged to the presenter on load.
     */
    private int comeFrom = 0;
    private String paramVal = "";
    private String urlParams = "";
    /**
     * Brand items currently chosen. The list is seeded from the arguments and replaced by the
     * selected items after each response. Child clicks toggle entries in it by url, and confirm
     * clears and refills it before posting it.
     */
    private ArrayList<BrandItem> brandItemList = new ArrayList<>();
    /**
     * Last "brand" entry from the response; only its image is used, for the logo.
     */
    private BrandItem currentBrandItem = new BrandItem();
    /**
     * Groups from the last response. Child clicks index into it with the adapter's group and child
     * positions, so it has to match what the adapter shows.
     */
    private ArrayList<WatchBrandItem> watchBrandItemList = new ArrayList<>();
    private String urlWatchProductNumParams = "";

    /**
     * Stores the three values under WatchProductListFragment's keys; prepare reads them back with
     * the same keys and types.
     */
    public static WatchSideSlideFilterFragment newInstance(ArrayList<BrandItem> brandItems, String paramVal, int comeFrom) {
        WatchSideSlideFilterFragment fragment = new WatchSideSlideFilterFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(WatchProductListFragment.BRANDITEMLIST, brandItems);
        args.putString(WatchProductListFragment.PARAMVAL, paramVal);
        args.putInt(WatchProductListFragment.COME_FOROM, comeFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.watch_side_slip_filter_list_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void prepare() {
        // Without arguments the field defaults stay in place: an empty list, empty text and zero.
        if (getArguments() != null) {
            brandItemList = getArguments().getParcelableArrayList(WatchProductListFragment.BRANDITEMLIST);
            paramVal = getArguments().getString(WatchProductListFragment.PARAMVAL);
            comeFrom = getArguments().getInt(WatchProductListFragment.COME_FOROM);
        }
    }

    @Override
    public void initView() {
        View view = getContentView();
        // With no content view, no views are looked up, bound or given an adapter.
        if (view == null) {
            return;
        }

        brandLayout = view.findViewById(R.id.brand_layout);
        brandLogo = view.findViewById(R.id.brand_logo);

        watchFilterReset = view.findViewById(R.id.watch_filter_reset);
        watchFilterFindNum = view.findViewById(R.id.watch_filter_num);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mAdapter = new WatchSideSlipFilterListAdapter(MAppliction.getInstance());
        // Three columns per row; the sectioned lookup is given the adapter and the manager to
        // decide each position's span.
        GridLayoutManager manager = new GridLayoutManager(MAppliction.getInstance(), 3);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, manager));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.listenChildClick(new WatchSideSlipFilterListAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
                // Positions are resolved against watchBrandItemList, the groups from the last
                // response.
                WatchBrandItem parentBrandItem = watchBrandItemList.get(groupPosition);
                ArrayList<BrandItem> childBrandItemList = parentBrandItem.getBrandItemList();
                BrandItem brandItem = childBrandItemList.get(childPosition);
                String url = brandItem.getUrl();
                // A child with an empty url is ignored. Otherwise the loop toggles it: the first
                // entry in brandItemList with an equal url is removed, and if none matches, the
                // clicked item is added. Entries with a null url never match. Example: with urls x
                // and y in the list, clicking y leaves only x, and clicking z next gives x and z.
                if (!TextUtils.isEmpty(url)) {
                    boolean isNotCheck = true;
                    for (int i = 0; i < brandItemList.size(); i++) {
                        BrandItem item = brandItemList.get(i);
                        String itemUrl = item.getUrl();
                        if (itemUrl != null) {
                            if (url.equals(itemUrl)) {
                                isNotCheck = false;
                                brandItemList.remove(i);
                                break;
                            }
                        }
                    }
                    if (isNotCheck) {
                        brandItemList.add(brandItem);
                    }

                }
            }

        });

    }

    @Override
    public void initLoad() {
        // Loads with the items taken from the arguments, or with an empty list when none were
        // passed.
        loadWatchFilterData(brandItemList);
    }

    private void loadWatchFilterData(ArrayList<BrandItem> brandItemList) {
        // Nothing is requested while mPresenter is null.
        if (mPresenter != null) {
            // Cleared first so paths from earlier loads don't pile up. Example: urls "a" and "b"
            // give "/a/b", and an empty list gives an empty path.
            urlParams = "";
            for (int i = 0; i < brandItemList.size(); i++) {
                BrandItem item = brandItemList.get(i);
                String url = item.getUrl();
                urlParams = urlParams + "/" + url;
            }
            mPresenter.getWatchSideSlipData(comeFrom, urlParams);
        }
    }

    @Override
    public void initListener() {
        watchFilterReset.setOnClickListener(this);
        watchFilterFindNum.setOnClickListener(this);
    }

    @Override
    public void onRequestError() {
        super.onRequestError();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.watch_filter_reset:
                // Reset only clears the flags in the adapter's groups and redraws. brandItemList
                // stays as it is until confirm or the next response.
                ArrayList<WatchBrandItem> allTagList = mAdapter.getAllTagList();
                if (allTagList != null && allTagList.size() > 0) {
                    for (int i = 0; i < allTagList.size(); i++) {
                        WatchBrandItem parentBrandItem = allTagList.get(i);
                        if (parentBrandItem != null) {
                            ArrayList<BrandItem> childBrandItemList = parentBrandItem.getBrandItemList();
                            if (childBrandItemList != null && childBrandItemList.size() > 0) {
                                for (int j = 0; j < childBrandItemList.size(); j++) {
                                    BrandItem brandItem = childBrandItemList.get(j);
                                    brandItem.setSelected(false);
                                }
                            }
                        }
                    }
                }

                // Redraws every tag so the cleared flags show; it runs even when there are no
                // groups.
                mAdapter.notifyDataSetChanged();
                break;

            case R.id.watch_filter_num:
                if (brandItemList != null) {
                    // The list is emptied first, so after confirm it holds exactly the items
                    // flagged as selected in the adapter, in group order and then child order.
                    brandItemList.clear();
                    ArrayList<WatchBrandItem> tempWatchBrandItemList = mAdapter.getAllTagList();
                    if (tempWatchBrandItemList != null && tempWatchBrandItemList.size() > 0) {
                        JSONArray dataName = new JSONArray();
                        for (int i = 0; i < tempWatchBrandItemList.size(); i++) {
                            // One index string is built per group, so the JSON array gets one
                            // entry for every group, in group order.
                            StringBuffer sbIds = new StringBuffer();
                            WatchBrandItem parentBrandItem = tempWatchBrandItemList.get(i);
                            if (parentBrandItem != null) {
                                ArrayList<BrandItem> childBrandItemList = parentBrandItem.getBrandItemList();
                                if (childBrandItemList != null && childBrandItemList.size() > 0) {
                                    for (int j = 0; j < childBrandItemList.size(); j++) {
                                        BrandItem brandItem = childBrandItemList.get(j);
                                        boolean isCheck = brandItem.isSelected();
                                        if (isCheck) {
                                            // Records the child's position within its own group,
                                            // each followed by a slash.
                                            sbIds.append(j);
                                            sbIds.append("/");
                                            brandItemList.add(brandItem);
                                        }
                                    }

                                }
                            }
                            try {
                                String ids = sbIds.toString();
                                // A group with nothing selected is stored as "-1". Example: if
                                // group 0 has children 0 and 2 selected and group 1 has none, the
                                // array holds "0/2/" at index 0 and "-1" at index 1.
                                if (TextUtils.isEmpty(ids)) {
                                    ids = "-1";
                                }
                                dataName.put(i, ids);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Posted only when the adapter holds at least one group; with no groups,
                        // nothing is sent.
                        EventBus.getDefault().post(new WatchBrandFilterEventBus(brandItemList, dataName.toString()));
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void showWatchSideSlipEntity(HashMap map) {
        // A null or empty map changes nothing, and the logo area is left as it was.
        if (map != null && map.size() > 0) {
            if (map.containsKey("brand")) {
                // The logo shows only when a "brand" entry exists and has a non-empty image; every
                // other case hides the logo area.
                currentBrandItem = (BrandItem) map.get("brand");
                if (currentBrandItem != null) {
                    String brandLogoUrl = currentBrandItem.getImage();
                    if (!TextUtils.isEmpty(brandLogoUrl)) {
                        brandLayout.setVisibility(View.VISIBLE);
                        // Loads at 80 by 40 dp without animation, showing the placeholder while
                        // loading and on failure.
                        RequestOptions options = new RequestOptions()
                                .dontAnimate()
                                .override(DensityUtil.dp2px(80), DensityUtil.dp2px(40))
                                .placeholder(R.drawable.ps_image_placeholder)
                                .error(R.drawable.ps_image_placeholder);
                        Glide.with(MAppliction.getInstance()).load(brandLogoUrl).apply(options).into(brandLogo);
                    } else {
                        brandLayout.setVisibility(View.GONE);
                    }
                } else {
                    brandLayout.setVisibility(View.GONE);
                }
            } else {
                brandLayout.setVisibility(View.GONE);
            }


            if (map.containsKey("data")) {
                // The field is replaced even when the entry is null or empty. The adapter and the
                // selection are updated only for a non-empty list.
                watchBrandItemList = (ArrayList<WatchBrandItem>) map.get("data");
                if (watchBrandItemList != null && watchBrandItemList.size() > 0) {
                    mAdapter.setData(watchBrandItemList);
                    // Rebuilds the selection from the selected flags in the new groups, so
                    // brandItemList matches what the adapter shows. Groups without children add
                    // nothing.
                    ArrayList<BrandItem> allTempItemList = new ArrayList<>();
                    for (int i = 0; i < watchBrandItemList.size(); i++) {
                        WatchBrandItem parentBrandItem = watchBrandItemList.get(i);
                        ArrayList<BrandItem> childBrandItemList = parentBrandItem.getBrandItemList();
                        if (childBrandItemList != null && childBrandItemList.size() > 0) {
                            for (int j = 0; j < childBrandItemList.size(); j++) {
                                BrandItem brandItem = childBrandItemList.get(j);
                                if (brandItem.isSelected()) {
                                    allTempItemList.add(brandItem);
                                }
                            }
                        }
                    }
                    brandItemList = allTempItemList;
                }
            }
        }

    }
}
