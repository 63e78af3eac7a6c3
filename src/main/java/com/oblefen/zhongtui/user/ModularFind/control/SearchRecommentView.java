/*
 * View callback that receives search recommendation text as one string.
 */
package com.oblefen.zhongtui.user.ModularFind.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

public interface SearchRecommentView extends BaseView {

    void showSearchContent(String content);
}
