/*
 * Adds delivery of a result list to the progress and failure callbacks.
 */
package com.oblefen.zhongtui.user.search.control;

import java.util.ArrayList;

public interface SearchOperationArrayView extends SearchOperationView {
    void showData(ArrayList result);
}
