/*
 * Adds to the base view one callback that receives search content as a string.
 */
package com.oblefen.zhongtui.user.ModularConsult.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

public interface SearchRecommentView extends BaseView {
    void showSearchContent(String data);
    
}
