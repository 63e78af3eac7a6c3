/*
 * Marker interface with no methods, bounding the model type of the MVP bases.
 */
package com.oblefen.zhongtui.user.base.mvpframe;

public interface BaseModel {
}
