/*
 * Declares a class with no fields, constructors or methods, so an instance carries nothing but its
 * type.
 */
package com.oblefen.zhongtui.user.ModularProduct.model.eventbus;

public class ProductHistoryItemEventBus {
}
