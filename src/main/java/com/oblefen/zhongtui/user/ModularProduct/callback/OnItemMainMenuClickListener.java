/*
 * Callback for a grouped main menu, reporting either the clicked child item with its view or a
 * group index with a position inside that group.
 */
package com.oblefen.zhongtui.user.ModularProduct.callback;

import android.view.View;

import com.oblefen.zhongtui.user.ModularProduct.model.PriceMainChildMenuItem;

public interface OnItemMainMenuClickListener {

    void onItemClick(View view, PriceMainChildMenuItem item);
    void OnItemPosition(int groupPosition,int position);
}
