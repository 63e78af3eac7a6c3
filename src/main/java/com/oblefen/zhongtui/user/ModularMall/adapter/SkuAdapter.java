/*
 * Shows one row per GoodsParams group, each holding a TagFlowLayout of that group's value tags
 * that allows one pick per group. The shared map holds, for each group name, the string name +
 * ":eq:" + chosen value; getView colours tags against it and the select listener updates it.
 * selectedParamsPositionList keeps the chosen tag index for each group, in group order. After each
 * selection, and once in the constructor when a full starting selection is given, the chosen
 * values are joined in group order. The result is posted on the default EventBus as a
 * ChooseGoodsParamsEventBus together with the index list.
 */
package com.oblefen.zhongtui.user.ModularMall.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsParams;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsParamsItem;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.ChooseGoodsParamsEventBus;
import com.oblefen.zhongtui.user.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SkuAdapter extends BaseQuickAdapter<GoodsParams, BaseViewHolder> {

    /**
     * The key is the group name and the value is name + ":eq:" + chosen value. A group has no
     * entry until a value is picked, and groups with the same name share one entry.
     */
    private HashMap<Object, Object> map = new HashMap<>();//标签名 +  标签值 （用来判断是否选中）

    private List<GoodsParams> mGoodsParamsList = new ArrayList<>();
    private ArrayList<Integer> selectedParamsPositionList = new ArrayList<>();

    private ArrayList<String> strings = new ArrayList<>();

    /**
     * data is also kept as mGoodsParamsList by reference, and the given index list is used and
     * changed in place.
     */
    public SkuAdapter(int layoutResId, @Nullable List<GoodsParams> data,ArrayList<Integer> selectedParamsPositionList) {
        super(layoutResId, data);

        this.mGoodsParamsList = data;//多规格列表
        // A starting selection is applied only when there is one index per group. For each group
        // with values, the value at its index is written to the map and appended to the summary,
        // and a non-empty summary is posted right away. For example, indexes [1, 0] over groups
        // with values [a, b] and [c] give the summary "bc".
        this.selectedParamsPositionList = selectedParamsPositionList;

        // 是否需要初始化默认选择
        if (selectedParamsPositionList != null && selectedParamsPositionList.size() == mGoodsParamsList.size()) {
            // 拼接选中的值
            StringBuffer paramsBuffer = new StringBuffer();

            // 遍历规格列表
            for (int i = 0; i < mGoodsParamsList.size(); i++) {
                GoodsParams mGoodsParams = mGoodsParamsList.get(i);

                if (mGoodsParams != null) {
                    // 标签名
                    String paramsName = mGoodsParams.getParamsName();

                    ArrayList<GoodsParamsItem> goodsParamsItemList = mGoodsParams.getGoodsParamsItemList();
                    if (goodsParamsItemList != null && goodsParamsItemList.size() > 0) {
                        // Each starting index must lie within its group's values list.
                        GoodsParamsItem goodsParamsItem = goodsParamsItemList.get(selectedParamsPositionList.get(i));
                        // 获取选中的标签值
                        if (goodsParamsItem != null) {
                            // 当前选中标签值
                            String value_name = goodsParamsItem.getValue_name();

                            if (!TextUtils.isEmpty(value_name)) {
                                // Values are joined with no separator, in group order.
                                paramsBuffer.append(value_name);//多规格集合
                                //--------标签名 + 当前选中标签
                                map.put(paramsName, paramsName + ":eq:" + value_name);

                            }
                        }
                    }


                }
            }

            // 发送选中的规格
            if (paramsBuffer.length() > 0) {
                EventBus.getDefault().post(new ChooseGoodsParamsEventBus(paramsBuffer.toString(),selectedParamsPositionList));
            }
        }
    }

    /**
     * Replaces mGoodsParamsList, which the select listener walks to rebuild the indexes and the
     * summary, then redraws.
     */
    public void setGoodsParamsList(List<GoodsParams> data) {
        mGoodsParamsList =data;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsParams item) {

        final TagFlowLayout rlShopColor = (TagFlowLayout) helper.getView(R.id.rl_shop_section);

        final TextView tv_Xueduan = (TextView) helper.getView(R.id.tv_xueduan);

        // Allows one tag per group to be selected at a time.
        rlShopColor.setMaxSelectCount(1);


        //标签名称
        String paramsName = item.getParamsName();
        tv_Xueduan.setText(paramsName);

        //标签值
        final ArrayList<GoodsParamsItem> goodsParamsItemList = item.getGoodsParamsItemList();


        //绑定数据，与布局
        rlShopColor.setAdapter(new TagAdapter<GoodsParamsItem>(goodsParamsItemList) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsParamsItem s) {

                LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.mall_goods_params_detail_list_item, rlShopColor, false);

                RelativeLayout rootView = (RelativeLayout) view.findViewById(R.id.rootView);
                TextView shop_color = (TextView) view.findViewById(R.id.params_detail_name);

                //标签值
                String paramsValue = s.getValue_name();

                // Tags are coloured only once their group has an entry in the map, and until then
                // they keep the layout's own look. The tag whose name + ":eq:" + value equals the
                // entry is drawn selected, and every other tag in that group is drawn unselected.
                if (!TextUtils.isEmpty(paramsName) && !TextUtils.isEmpty(paramsValue)) {

                    shop_color.setText(paramsValue);


                    // -----------------------------刷新标签判断--------------------------
                    if (map.containsKey(paramsName)) {
                        String addString = (String) map.get(paramsName);
                        //当前标签
                        String strCur = paramsName + ":eq:" + paramsValue;
                        if (strCur.equals(addString)) {//当前标签与map中对应的标签一样
                            rootView.setBackgroundResource(R.drawable.default_corner_solid_shape);
                            shop_color.setTextColor(MAppliction.getInstance().getResources().getColor(R.color.white));
                        } else {
                            rootView.setBackgroundResource(R.drawable.gray_light_solid_corner_shape);
                            shop_color.setTextColor(MAppliction.getInstance().getResources().getColor(R.color.black));
                        }
                    }
                }

                return view;
            }

        });

        rlShopColor.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // An empty set posts nothing and leaves the map unchanged, but the rows are still
                // redrawn below.
                if (!selectPosSet.isEmpty()) {
                    Iterator<Integer> iterator = selectPosSet.iterator();
                    while (iterator.hasNext()) {
                        Integer currentClickPosition = iterator.next();

                        //标签名
                        String paramsName = item.getParamsName();
                        //标签值
                        String paramsValue = goodsParamsItemList.get(currentClickPosition).getValue_name();

                        // Overwrites the group's entry, so the map keeps only the latest pick for
                        // each group.
                        map.put(paramsName, paramsName + ":eq:" + paramsValue);

                        // Pads the index list with 0 until it has one entry per group, so the set
                        // call below stays in range. Groups never picked read as index 0.
                        if (selectedParamsPositionList == null) {
                            selectedParamsPositionList = new ArrayList<>();
                        }
                        while (selectedParamsPositionList.size() < mGoodsParamsList.size()) {
                            selectedParamsPositionList.add(0);
                        }

                        // 遍历大列表  paramsName
                        for (int i = 0; i < mGoodsParamsList.size(); i++) {
                            // Every group whose name equals the picked group's name gets the new
                            // index, so groups sharing a name move together.
                            GoodsParams goodsParams = mGoodsParamsList.get(i);
                            String tag = goodsParams.getParamsName();
                            if (tag.equals(paramsName)) {
                                selectedParamsPositionList.set(i,currentClickPosition);
                            }
                        }


                    }

                    //当前整体规格
                    StringBuffer paramsBuffer = new StringBuffer();
                    // 遍历  取值
                    for (int i = 0; i < mGoodsParamsList.size(); i++) {
                        // The summary is rebuilt from the map in group order, not click order, and
                        // groups with no pick are skipped. For example, groups size then color
                        // with picks "L" and "red" give "Lred", whichever was tapped first.
                        GoodsParams goodsParams = mGoodsParamsList.get(i);
                        String key = goodsParams.getParamsName();


                        if (!TextUtils.isEmpty(key) && map.containsKey(key)) {
                            String paramsValue = (String) map.get(key);
                            if (!TextUtils.isEmpty(paramsValue)) {
                                // arr[1] is the chosen value; arr[0], the group name, is read but
                                // not used.
                                String[] arr = paramsValue.split(":eq:");
                                if (arr != null && arr.length > 1) {
                                    String paramsName = arr[0];
                                    String param = arr[1];
                                    if (!TextUtils.isEmpty(param)) {
                                        // 多规格集合
                                        paramsBuffer.append(param);
                                    }
                                }
                            }
                        }


                    }


                    Log.i("skutrace", "最后参数："+ paramsBuffer.toString() +" ,map:"+map.size()+" ,selectPosSet:"+selectPosSet.size());

                    // 发送选中的规格及位置
                    if (paramsBuffer.length() > 0) {
                        EventBus.getDefault().post(new ChooseGoodsParamsEventBus(paramsBuffer.toString(),selectedParamsPositionList));
                    }

                } else {
                    Log.i("skutrace", "------没选----");
                }

                // Redrawing every row rebuilds each TagFlowLayout adapter, which recolours the
                // tags from the updated map.
                notifyDataSetChanged();

            }
        });


    }


    private void attributeView(int position, GoodsParams item) {
    }
}
