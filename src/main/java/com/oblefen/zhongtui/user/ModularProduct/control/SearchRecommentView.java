/*
 * View callback that receives a search text string to display.
 */
package com.oblefen.zhongtui.user.ModularProduct.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

public interface SearchRecommentView extends BaseView {

    void showSearchContent(String content);

}
