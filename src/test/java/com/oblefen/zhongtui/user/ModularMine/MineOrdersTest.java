/*
 * Checks the Mine tab's order screens against orders made directly on the server. post sends form
 * requests as the signed-in user. order chains those requests to add an address, a cart line and
 * an order, then sets the order's status. orders opens MineMyOrderActivity from a Mine row through
 * MineTest.mineTab. page picks one status tab's fragment, and card climbs from a shown text to the
 * card that holds it. Together these let the tests assert on single cards, paging, the detail
 * screen, shipment tracking and after-sale screens.
 */
package com.oblefen.zhongtui.user.ModularMine;

import static org.junit.Assert.*;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.ModularMall.activity.GoodsOrderDetailActivity;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsOrderShipActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.MineApplyReturnActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.MineMyApplyReturnActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.MineMyOrderActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.manager.UserInfoManager;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import server.StandInServer;

public class MineOrdersTest extends StandInTest {

    /** Posts a form to the stand-in server as the signed-in user; the answer as JSON. */
    public static JSONObject post(String path, String... kv) throws Exception {
        // Every request carries the signed-in user's mcode first, so login must run before post.
        StringBuilder body = new StringBuilder("mcode=" + UserInfoManager.getUserMCode());
        // kv holds name and value pairs and so needs an even length. Only values are URL-encoded;
        // keys are appended as written.
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + path).openConnection();
        // Turning on output makes the connection send the body as a POST.
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes next return the whole response body as one string.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Buys n of a goods through the server, the shop then setting the order's status; its code. */
    static String order(String goods, int n, String status) throws Exception {
        // Each call adds another address with moren 1, so the order always has an address to ship
        // to.
        post("/address/", "action", "add", "name", "张三", "phone", "13800138000", "home", "北京", "address", "长安街1号", "moren", "1");
        // jdnums is the quantity of the new cart line.
        String line = post("/cartdata/", "goodcode", goods, "jdnums", "" + n).getString("shopcartcode");
        post("/order.do/", "shopcartcode", "[{\"shopcartcode\":\"" + line + "\"}]");
        // The first entry of the order list is taken as the order just placed.
        String code = post("/u_order/", "action", "allorder").getJSONArray("data").getJSONObject(0).getString("ordercode");
        // The status is set on the server's side, so a test can place orders in any state.
        StandInServer.setOrderStatus(code, status);
        return code;
    }

    /** Taps the Mine tab's row and opens the order list it starts. */
    static MineMyOrderActivity orders(int row) {
        MineTest.mineTab().findViewById(row).performClick();
        // mineTab sets MineTest.main, and the started order list is read from that activity.
        return next(MineTest.main, MineMyOrderActivity.class);
    }

    /** The view of the list page for this tab status. */
    static View page(MineMyOrderActivity screen, String status) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Each page fragment carries its status in the orderStatus argument; page 0 lists all
            // orders.
            if (status.equals(f.getArguments().getString("orderStatus"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + status);
    }

    /** The order card showing this text. */
    static View card(View root, String text) {
        View v = findText(root, text);
        // Walks up from the text to the view with id rootLayout, which the tests treat as one
        // order card.
        while (v.getId() != R.id.rootLayout) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void ordersByStatus() throws Exception {
        login();
        // Statuses 1, 2 and 5 appear on the cards below as 未支付, 待发货 and 待收货.
        String unpaid = order("g1004", 2, "1"), paid = order("g1006", 1, "2"), sent = order("g1010", 1, "5");
        MineMyOrderActivity screen = orders(R.id.mine_my_order_need_receive_layout);
        // The to-be-received row opens the pager on its fourth page, index 3.
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        View all = page(screen, "0");
        MineTest.waitText(all, sent);
        assertTrue(texts(card(all, sent)).contains("待收货 | 海盐苏打饼干 | 400g | ¥15.80 | x1 | 共1件商品 | 21.80 | 查看物流 | 联系客服 | 申请售后"));
        assertTrue(texts(card(all, paid)).endsWith("待发货 | 鸡蛋挂面 | 1kg | ¥12.50 | x1 | 共1件商品 | 22.50 | 联系客服 | 申请售后 | 再次购买 | "));
        // The unpaid order is the oldest and sits at the end of the all-orders list, so the list
        // is scrolled to the bottom first.
        all.findViewById(R.id.mNewsRecycleView).scrollBy(0, 100000);
        // 2 × 9.90 + 8.00 freight = 27.80, matching the freight the detail screen shows.
        assertTrue(texts(card(all, unpaid)).endsWith("未支付 | 新鲜番茄 | 1kg | ¥9.90 | x2 | 共2件商品 | 27.80 | 联系客服 | 去支付 | "));
        String[] tabs = {unpaid, paid, sent};
        for (int i = 0; i < 3; i++) {
            View tab = page(screen, "" + (i + 1));
            MineTest.waitText(tab, tabs[i]);
            // Each status page holds one order; the adapter counts two rows besides the orders,
            // hence the minus 2.
            assertEquals(1, ((RecyclerView) tab.findViewById(R.id.mNewsRecycleView)).getAdapter().getItemCount() - 2);
        }
        // No order was given status 4, so that page shows the empty message.
        MineTest.waitText(page(screen, "4"), "暂无订单！");
    }

    @Test
    public void ordersArePaged() throws Exception {
        login();
        // Seven orders in all, while the first page shows six, so the oldest arrives only with the
        // second load.
        String oldest = order("g1006", 1, "1");
        for (int i = 0; i < 6; i++) {
            order("g1006", 1, "1");
        }
        View all = page(orders(R.id.mine_my_all_order_layout), "0");
        final RecyclerView list = all.findViewById(R.id.mNewsRecycleView);
        // Six orders plus the two extra adapter rows.
        waitFor(() -> list.getAdapter().getItemCount() == 6 + 2);
        assertFalse(texts(all).contains("没有更多了"));
        list.scrollToPosition(7);
        idle(100);
        // The idle scroll state is handed to the list directly after the scroll, and the next page
        // is loaded then.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The seventh order arrives; with nothing left, the footer then shows 没有更多了.
        waitFor(() -> list.getAdapter().getItemCount() == 7 + 2);
        list.scrollToPosition(8);
        MineTest.waitText(all, oldest + " | 未支付");
        assertTrue(texts(all).endsWith("没有更多了 | "));
    }

    @Test
    public void orderDetail() throws Exception {
        login();
        String unpaid = order("g1004", 2, "1");
        MineMyOrderActivity screen = orders(R.id.mine_my_all_order_layout);
        View all = page(screen, "0");
        MineTest.waitText(all, unpaid);
        card(all, unpaid).performClick();
        GoodsOrderDetailActivity detail = next(screen, GoodsOrderDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        MineTest.waitText(root, "鲜果园旗舰店 | 新鲜番茄 | 1kg | ¥9.90 | x2 | 申请售后 | 运费 | 8.00 | 优惠 | 0.00 | 备注 | 27.80");
        // An unpaid order shows the bottom action bar.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottomLayout).getVisibility());
        StandInServer.setOrderStatus(unpaid, "2");
        // Relaunching with the same intent reloads the order after its status became 2, and the
        // bar is then hidden.
        GoodsOrderDetailActivity again = launch(GoodsOrderDetailActivity.class, detail.getIntent());
        MineTest.waitText(again.getWindow().getDecorView(), "新鲜番茄");
        assertEquals(View.GONE, again.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void trackShipment() throws Exception {
        login();
        String sent = order("g1010", 1, "5");
        MineMyOrderActivity screen = orders(R.id.mine_my_all_order_layout);
        View all = page(screen, "0");
        MineTest.waitText(all, sent);
        // The shipped order's card offers 查看物流, which opens the tracking screen.
        clickText(card(all, sent), "查看物流");
        GoodsOrderShipActivity ship = next(screen, GoodsOrderShipActivity.class);
        MineTest.waitText(ship.getWindow().getDecorView(), "已发货");
        assertTrue(texts(ship.getWindow().getDecorView()).contains("商家已发货"));
    }

    @Test
    public void afterSaleOrders() throws Exception {
        login();
        String paid = order("g1006", 1, "2");
        MineTest.mineTab().findViewById(R.id.mine_my_order_need_service_layout).performClick();
        MineMyApplyReturnActivity screen = next(MineTest.main, MineMyApplyReturnActivity.class);
        View root = screen.getWindow().getDecorView();
        // The after-sale screen has four stage tabs, one fragment for each.
        assertTrue(texts(root).startsWith("我的售后 | 提交售后 | 商家处理中 | 平台处理中 | 售后完成"));
        MineTest.waitText(root, paid);
        assertEquals(4, screen.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void applyForReturn() throws Exception {
        login();
        String paid = order("g1006", 1, "2");
        MineMyOrderActivity screen = orders(R.id.mine_my_all_order_layout);
        View all = page(screen, "0");
        MineTest.waitText(all, paid);
        card(all, paid).performClick();
        GoodsOrderDetailActivity detail = next(screen, GoodsOrderDetailActivity.class);
        MineTest.waitText(detail.getWindow().getDecorView(), "申请售后");
        clickText(detail.getWindow().getDecorView(), "申请售后");
        MineApplyReturnActivity apply = next(detail, MineApplyReturnActivity.class);
        View submit = apply.findViewById(R.id.function);
        // The submit button has a listener, yet tapping it on an empty form leaves the screen
        // open.
        assertTrue(submit.hasOnClickListeners());
        submit.performClick();
        idle(300);
        assertFalse(apply.isFinishing());
    }
}
