/*
 * Concrete model for the main find fragment; it adds nothing to FindMainFragmentControl.Model.
 */
package com.oblefen.zhongtui.user.ModularFind.model;

import com.oblefen.zhongtui.user.ModularFind.control.FindMainFragmentControl;

public class FindMainFragmentModel extends FindMainFragmentControl.Model {
}
