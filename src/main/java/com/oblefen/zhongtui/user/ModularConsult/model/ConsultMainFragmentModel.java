/*
 * Concrete model for the consult main fragment, inheriting all behaviour from
 * ConsultMainFragmentControl.Model.
 */
package com.oblefen.zhongtui.user.ModularConsult.model;

import com.oblefen.zhongtui.user.ModularConsult.control.ConsultMainFragmentControl;

public class ConsultMainFragmentModel extends ConsultMainFragmentControl.Model {
}
