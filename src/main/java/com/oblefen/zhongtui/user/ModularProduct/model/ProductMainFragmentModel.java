/*
 * Concrete form of ProductMainFragmentControl.Model that adds nothing and only calls the parent
 * constructor.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

import com.oblefen.zhongtui.user.ModularProduct.control.ProductMainFragmentControl;

public class ProductMainFragmentModel extends ProductMainFragmentControl.Model {
    public ProductMainFragmentModel() {
        super();
    }
}
