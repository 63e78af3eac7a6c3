/*
 * Declares a public class with no fields or methods, so its instances carry no state.
 */
package com.oblefen.zhongtui.user.ModularMine.model.eventbus;

public class RecommendStatusEventBus {
}
