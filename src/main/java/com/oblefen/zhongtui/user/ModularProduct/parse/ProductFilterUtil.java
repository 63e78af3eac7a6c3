/*
 * Helpers for the filter UI: they style a quick-filter chip, size a pop-up RecyclerView by its
 * item count, and manage BrandItem selection. getSelectParamList collects the selected items,
 * restSelectParam clears every flag, and setSelectParam marks again the items whose names match a
 * saved list. getSelectParam joins names into a comma-separated string. The selection helpers set
 * flags on the BrandItem objects passed in, and the list from getSelectParamList holds those same
 * objects.
 */
package com.oblefen.zhongtui.user.ModularProduct.parse;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularProduct.model.BrandItem;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductFilterUtil {

    /**
     * @param view  布局主布局
     * @param imgBg 文字控件
     * @param str
     * @param isPop 是否是弹窗模式 true：灰色字体背景 ，false：深棕色字体背景
     */
    public static void setSearchQuickText(RelativeLayout view, TextView imgBg, String str, boolean isPop) {
        int resId = -1;
        int selectColorInt = Color.parseColor("#666666");
        int resdId_select = R.drawable.product_price_filter_btn_xml;
        int selectColorInt_normal = Color.parseColor("#74381E");
        int resdId_normal = R.drawable.product_list_fifter_back_image_select;
        imgBg.setText(str);
        //根据是否有弹窗，动态判断
        imgBg.setTextColor(isPop ? selectColorInt : selectColorInt_normal);
        resId = isPop ? resdId_select : resdId_normal;
        view.setBackgroundResource(resId);
    }

    public static void setPopListViewHeight(RecyclerView popListView, int size) {
        if (popListView == null) return;
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. For example, size 8 gives 245dp, size 2 gives
        // 200dp, and size 4 keeps the wrap height.
        int height = -2;
        if (size > 6) {
            height = DensityUtil.dp2px(245);
        } else if (size < 3) {
            height = DensityUtil.dp2px(200);
        }
        setPopListHeight(popListView, height);
    }

    public static void setPopListHeight(RecyclerView popListView, int height) {
        if (popListView == null) return;
        // The cast requires the list's parent to be a LinearLayout; any other parent type makes
        // this throw ClassCastException. setLayoutParams is called again so that the view lays
        // itself out with the new height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popListView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            popListView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Joins the names in list order. For example, ["A","B","C"] gives "A,B,C", and a null list
     * gives "".
     */
    public static String getSelectParam(List<BrandItem> list_a) {
        StringBuilder stringBuilder = new StringBuilder();
        //1.拼接名称，逗号分隔
        if (list_a == null) return stringBuilder.toString();
        for (int i = 0; i < list_a.size(); i++) {
            BrandItem item = list_a.get(i);
            if (item == null) continue;
            if (i == 0)
                stringBuilder.append(item.getName());
            else
                stringBuilder.append("," + item.getName());
        }
        return stringBuilder.toString();
    }

    /**
     * Matches by exact name and only ever sets the flag to true, so items that were already
     * selected stay selected. Every item with a matching name is marked. The given list is changed
     * in place and returned; it is returned untouched when either list is null or empty.
     */
    public static List<BrandItem> setSelectParam(List<BrandItem> youxiuItemList, List<BrandItem> list_a) {
        //1.如果记录值为空
        if (list_a == null || list_a.size() == 0 || youxiuItemList == null || youxiuItemList.size() == 0)
            return youxiuItemList;
        //2.开始填充记录值
        for (int i = 0; i < list_a.size(); i++) {
            BrandItem item_record = list_a.get(i);
            if (item_record == null) continue;
            String str = item_record.getName();
            if (TextUtils.isEmpty(str)) continue;
            for (int j = 0; j < youxiuItemList.size(); j++) {
                BrandItem item_select = youxiuItemList.get(j);
                if (item_select != null && str.equals(item_select.getName()))
                    item_select.setSelected(true);
            }
        }
        return youxiuItemList;
    }

    /*恢复BrandItem选择*/
    public static void restSelectParam(List<BrandItem> list_a) {
        if (list_a == null) return;
        for (int i = 0; i < list_a.size(); i++) {
            BrandItem item = list_a.get(i);
            if (item == null) continue;
            item.setSelected(false);
        }

    }

    /*BrandItem获取记录记录值*/
    public static List<BrandItem> getSelectParamList(List<BrandItem> youxiuItemList) {
        if (youxiuItemList == null || youxiuItemList.size() == 0)
            return null;
        List<BrandItem> list = new ArrayList<>();
        for (int i = 0; i < youxiuItemList.size(); i++) {
            BrandItem brandItem = youxiuItemList.get(i);
            if (brandItem != null && brandItem.isSelected())
                list.add(brandItem);
        }
        return list;
    }
}
