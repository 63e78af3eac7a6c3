/*
 * Pays for an order from two screens, the order list and the order detail, and checks that a
 * failed Alipay attempt leaves the order in place. placeOrder sets an address and a cart line
 * through CartTest and OrderConfirmTest helpers, orders it on the server and reads back the order
 * code; both tests then open the pay-method popup, choose Alipay, expect the "支付失败" (payment
 * failed) toast, and read the order status again.
 */
package com.oblefen.zhongtui.user.common.pay;

import static com.oblefen.zhongtui.user.ModularMall.CartTest.*;
import static com.oblefen.zhongtui.user.ModularMall.OrderConfirmTest.address;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsOrderDetailActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.MineMyOrderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PayTest extends StandInTest {

    /** Places an unpaid order for one cart line; its order code. */
    private static String placeOrder() {
        // Sets a delivery address and adds 3 of g1008 in its 1kg spec; the order request refers to
        // that cart line by code.
        address("张三", "1");
        String line = addLine("g1008", "1kg", 3);
        post("order.do", "shopcartcode", "[{\"shopcartcode\":\"" + line + "\"}]", "areapid", "");
        return order().optString("ordercode");
    }

    private static JSONObject order() {
        // The first entry of the user's full order list; the tests read it both for the new code
        // and for its status.
        return post("u_order", "action", "allorder").optJSONArray("data").optJSONObject(0);
    }

    /** Picks the method in the pay-method popup the screen opened and confirms it. */
    private static void payWith(android.app.Activity from, String method) {
        // Waits for the pay-method popup the screen started, picks the row showing the method's
        // text, then confirms.
        PayPlateListPopuleActivity plate = next(from, PayPlateListPopuleActivity.class);
        row(plate.findViewById(R.id.mRecyclerView), method).findViewById(R.id.rootView).performClick();
        plate.findViewById(R.id.ok).performClick();
    }

    @Test
    public void payFromTheOrderList() {
        login();
        String code = placeOrder();
        MineMyOrderActivity orders = launch(MineMyOrderActivity.class, new Intent().putExtra("selectedPosition", 1));
        View page = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Keeps the last fragment that reports itself visible; its view holds the list of
            // orders for the selected position 1.
            page = f.getUserVisibleHint() ? f.getView() : page;
        }
        View list = page.findViewById(R.id.mNewsRecycleView);
        waitFor(() -> findText(list, "去支付") != null);
        findText(list, "去支付").performClick();
        payWith(orders, "支付宝支付");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed payment the same order is still listed first with s_status "1".
        assertEquals(code + " 1", order().optString("ordercode") + " " + order().optString("s_status"));
    }

    @Test
    public void payFromTheOrderDetail() {
        login();
        String code = placeOrder();
        GoodsOrderDetailActivity detail = launch(GoodsOrderDetailActivity.class, new Intent().putExtra("orderCode", code));
        // The detail's pay button shows only once the order has loaded.
        waitFor(() -> detail.findViewById(R.id.goods_order_confirm).isShown());
        detail.findViewById(R.id.goods_order_confirm).performClick();
        OrderEnsurePayActivity pay = next(detail, OrderEnsurePayActivity.class);
        // The pay screen lists its title, a link to my orders, the amount and the pay button.
        assertEquals("确认付款 | 我的订单 | ¥102.70 | 去支付 | ", texts(pay.getWindow().getDecorView()));
        pay.findViewById(R.id.pay_confirm).performClick();
        payWith(pay, "支付宝支付");
        waitFor(pay::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order().optString("s_status"));
    }
}
