/*
 * Tests the order confirmation screen as the cart's checkout opens it. openOrder builds the
 * orderinfo JSON from cart line codes, launches GoodsConfirmOrderActivity and waits until the
 * total price is filled in. Addresses and cart lines are first created on the server through
 * address and addLine. After a submit, lastOrder reads the newest order back so that its address,
 * invoice, notes and totals can be checked. The tests cover the per-shop breakdown, changing the
 * address, the invoice form's required fields and submitting through to the pay screen.
 */
package com.oblefen.zhongtui.user.ModularMall;

import static com.oblefen.zhongtui.user.ModularMall.CartTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsConfirmInvoiceActivity;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsConfirmOrderActivity;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsReceiveAddressListActivity;
import com.oblefen.zhongtui.user.common.pay.OrderEnsurePayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The extra screen height lets the order page lay out all its rows at once, so the text checks see
 * every shop and line.
 */
@Config(qualifiers = "h1600dp")
public class OrderConfirmTest extends StandInTest {

    private GoodsConfirmOrderActivity order;

    /** Adds an address through the server; its pid. */
    public static String address(String name, String moren) {
        post("address", "action", "add", "name", name, "phone", "13900000000", "home", "广东省 广州市 越秀区", "address", "天河路1号", "moren", moren);
        org.json.JSONArray all = post("address", "action", "list").optJSONArray("data");
        // Returns the pid of the last address in the list, which is the one just added when the
        // server appends to the list.
        return all.optJSONObject(all.length() - 1).optString("pid");
    }

    /** The order screen as the cart's 结算 opens it for these cart lines. */
    private View openOrder(String... codes) {
        StringBuilder info = new StringBuilder();
        for (String c : codes) {
            // Each code becomes one object with nums "1". The first is prefixed with "[" and later
            // ones with a comma, so codes a and b give
            // [{"shopcartcode":"a","nums":"1"},{"shopcartcode":"b","nums":"1"}] once the bracket
            // is closed.
            info.append(info.length() == 0 ? "[" : ",").append("{\"shopcartcode\":\"").append(c).append("\",\"nums\":\"1\"}");
        }
        order = launch(GoodsConfirmOrderActivity.class, new Intent().putExtra("action", "gouwuche").putExtra("orderinfo", info + "]").putExtra("areapid", ""));
        waitFor(() -> ((TextView) order.findViewById(R.id.goods_total_price)).length() > 0);
        return order.getWindow().getDecorView();
    }

    /** The last order the server holds, with its detail. */
    private static JSONObject lastOrder() {
        // The first entry of the order list is taken as the latest order.
        String code = post("u_order", "action", "allorder").optJSONArray("data").optJSONObject(0).optString("ordercode");
        return post("u_order", "action", "orderinfo", "ordercode", code);
    }

    @Test
    public void reviewOrder() {
        login();
        address("张三", "1");
        String shown = texts(openOrder(addLine("g1001", "5kg", 1), addLine("g1004", "1kg", 1), addLine("g1008", "1kg", 3)));
        // First shop: 49.90 + 9.90 + 8.00 freight − 0 = 67.80. Second shop: 3 × 35.90 = 107.70 −
        // 5.00 = 102.70 with no freight. Together that is 170.50. The x3 comes from the cart line,
        // not from the nums of 1 in orderinfo.
        assertTrue(shown, shown.contains("张三  13900000000 | 广东省 广州市 越秀区 天河路1号 | 鲜果园旗舰店 | 烟台红富士苹果 | 5kg | ¥49.90 | x1 | "
                + "新鲜番茄 | 1kg | ¥9.90 | x1 | 运费 | 8.00 | 优惠 | 0.00 | 备注 | 67.80 | 零食百货店 | 纸皮核桃 | 1kg | ¥35.90 | x3 | "
                + "运费 | 0.00 | 优惠 | 5.00 | 备注 | 102.70 | 优惠 | ¥5.00 | 运费 | ¥8.00 | 发票 | 不开发票 | 实付款： | ¥170.50 | 提交订单"));
    }

    @Test
    public void pickAnotherAddress() {
        login();
        address("张三", "1");
        String other = address("李四", "2");
        openOrder(addLine("g1001", "5kg", 1));
        order.findViewById(R.id.goods_receiver_msg_layout).performClick();
        GoodsReceiveAddressListActivity list = next(order, GoodsReceiveAddressListActivity.class);
        waitFor(() -> findText(list.getWindow().getDecorView(), "李四  13900000000") != null);
        // Tapping a row picks that address and closes the list, and the order screen then shows
        // it.
        row(list.findViewById(R.id.mSlideRecyclerView), "李四  13900000000").performClick();
        assertTrue(list.isFinishing());
        assertNotNull(findText(order.getWindow().getDecorView(), "李四  13900000000"));
        order.findViewById(R.id.goods_order_confirm).performClick();
        waitFor(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李四", lastOrder().optJSONObject("address").optString("name"));
        // The stored order keeps the pid of the chosen address.
        assertEquals(other, lastOrder().optJSONObject("address").optString("pid"));
    }

    @Test
    public void chooseInvoiceWithItsChecks() {
        login();
        address("张三", "1");
        openOrder(addLine("g1001", "5kg", 1));
        order.findViewById(R.id.goods_fapiao_tips).performClick();
        GoodsConfirmInvoiceActivity invoice = next(order, GoodsConfirmInvoiceActivity.class);
        View screen = invoice.getWindow().getDecorView();
        // A company buyer with the special VAT invoice must fill all six fields.
        clickText(screen, "单位");
        String[] toasts = {"请输入名称", "请输入税号", "请输入注册地址", "请输入注册电话", "请输入开户银行", "请输入银行账号"};
        int[] fields = {R.id.fapiao_name, R.id.fapiao_shuihao, R.id.fapiao_dizhi, R.id.fapiao_dianhua, R.id.fapiao_yinhang, R.id.fapiao_zhanghao};
        clickText(screen, "增值税专用发票");
        // Each confirm tap is refused with the toast for the first empty field, in array order.
        // That field is then filled with x0 to x5, so the next tap reaches the next check.
        for (int i = 0; i < fields.length; i++) {
            invoice.findViewById(R.id.function).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((EditText) invoice.findViewById(fields[i])).setText("x" + i);
        }
        invoice.findViewById(R.id.function).performClick();
        // With all six fields filled, the invoice screen hands the order screen this JSON in its
        // fapiao field: fapiao 4, fptype 2 and ztype 2.
        assertEquals("{\"fapiao\":\"4\",\"fptype\":\"2\",\"ztype\":\"2\",\"topname\":\"x0\",\"topnum\":\"x1\",\"address\":\"x2\",\"rephone\":\"x3\","
                + "\"rebank\":\"x4\",\"reaccount\":\"x5\"}", ReflectionHelpers.getField(order, "fapiao"));
        // Switching to 个人 and back to 单位 keeps the typed values. The plain invoice then sends only
        // the name and tax number, with fapiao 3 and fptype 1.
        clickText(screen, "个人");
        clickText(screen, "单位");
        clickText(screen, "普通发票");
        invoice.findViewById(R.id.function).performClick();
        order.findViewById(R.id.goods_order_confirm).performClick();
        waitFor(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"fapiao\":\"3\",\"fptype\":\"1\",\"ztype\":\"2\",\"topname\":\"x0\",\"topnum\":\"x1\"}", lastOrder().optJSONObject("data").optString("fapiao"));
    }

    @Test
    public void submitOrderAndReachThePayScreen() {
        login();
        String line = addLine("g1008", "1kg", 3);
        openOrder(line);
        order.findViewById(R.id.goods_order_confirm).performClick();
        // With no address yet, submitting is refused with a toast asking for one.
        waitFor(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        // The address is added only on the server, and the next submit succeeds with it.
        address("张三", "1");
        EditText notes = order.findViewById(R.id.orderNotes);
        notes.requestFocus();
        notes.setText("请工作日送达");
        order.findViewById(R.id.goods_order_confirm).performClick();
        waitFor(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
        OrderEnsurePayActivity pay = next(order, OrderEnsurePayActivity.class);
        // 3 × 35.90 = 107.70, less the shop's 5.00 discount, is 102.70.
        assertEquals("确认付款 | 纸皮核桃等3件商品 | ¥102.70 | 去支付 | ", texts(pay.getWindow().getDecorView()));
        JSONObject placed = lastOrder().optJSONObject("data");
        // A new order has s_status 1, three goods and the typed note as ordertxt.
        assertEquals("1 102.70 3 请工作日送达", placed.optString("s_status") + " " + placed.optString("payall") + " " + placed.optString("goodsnum")
                + " " + placed.optString("ordertxt"));
        // Placing the order removes the cart line it used.
        assertNull(line(line));
    }
}
