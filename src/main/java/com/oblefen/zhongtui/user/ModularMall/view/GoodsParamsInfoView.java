/*
 * Callback through which goods parameter info reaches the view as a map.
 */
package com.oblefen.zhongtui.user.ModularMall.view;

import java.util.Map;

public interface GoodsParamsInfoView {
    void showGoodsParamsInfo(Map ParamsInfoMap);
}
