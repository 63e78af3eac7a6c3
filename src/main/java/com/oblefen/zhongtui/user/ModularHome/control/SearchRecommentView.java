/*
 * Contract for a view that receives search content as one raw string.
 */
package com.oblefen.zhongtui.user.ModularHome.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

public interface SearchRecommentView extends BaseView {
    void showSearchContent(String res);
}
