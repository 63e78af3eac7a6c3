/*
 * Tests the shopping cart both as a tab of MainActivity and as GoodsMyCartListActivity, with the
 * server's cart as the reference. Public static helpers post forms straight to StandInServer as
 * the logged-in user to seed cart lines and read them back, and row finds the list row around a
 * given text; AddressTest reuses them. Each test seeds lines, opens the cart and acts on a row or
 * the footer. It then checks the footer's total and count against what the server stores
 * afterwards.
 */
package com.oblefen.zhongtui.user.ModularMall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsConfirmOrderActivity;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsMyCartListActivity;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.manager.UserInfoManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import server.StandInServer;

public class CartTest extends StandInTest {

    /** POSTs a form to the stand-in server as the logged-in user; the JSON answer. */
    public static JSONObject post(String path, String... kv) {
        try {
            // Every request starts with the user's mcode. The rest of kv is read as name and value
            // pairs, and only the values are URL-encoded. An odd-length kv runs past the array and
            // ends as an AssertionError.
            StringBuilder body = new StringBuilder("mcode=" + UserInfoManager.getUserMCode());
            for (int i = 0; i < kv.length; i += 2) {
                body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            // Path p is sent to BASE/p/ with a trailing slash, and setDoOutput makes the request a
            // POST.
            HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + "/" + path + "/").openConnection();
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.toString().getBytes("UTF-8"));
            }
            // The \A delimiter makes Scanner return the whole body as one token, which is parsed
            // as a JSON object. Any I/O or parse failure fails the test.
            return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Puts nums of the goods' SKU with these values in the cart; its shopcartcode. */
    public static String addLine(String code, String values, int nums) {
        // jdkuninfo carries the SKU values and jdnums the count. The result is an empty string
        // when the answer has no shopcartcode.
        return post("cartdata", "goodcode", code, "jdkuninfo", values, "jdnums", "" + nums).optString("shopcartcode");
    }

    /** The server's cart line with this shopcartcode, or null. */
    public static JSONObject line(String shopcartcode) {
        // Fetches the whole cart list on each call and scans it for the code.
        JSONArray lines = post("cartlist").optJSONArray("list");
        for (int i = 0; i < lines.length(); i++) {
            if (lines.optJSONObject(i).optString("shopcartcode").equals(shopcartcode)) {
                return lines.optJSONObject(i);
            }
        }
        return null;
    }

    /** The row view (a direct child of the list) that shows this text. */
    public static View row(View list, String text) {
        View v = findText(list, text);
        assertNotNull("no row " + text, v);
        // The text must lie inside list, so that climbing parents stops at a direct child of it.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private MainActivity main;
    private View cart;

    /** The cart tab of the main screen. */
    private View openCart() {
        main = launch(MainActivity.class);
        tab("购物车");
        // The cart layout is reached two levels up from the footer's settle button.
        cart = (View) main.findViewById(R.id.goods_settlement_layout).getParent().getParent();
        waitFor(() -> ((ViewGroup) cart.findViewById(R.id.mSlideRecyclerView)).getChildCount() > 0 || cart.findViewById(R.id.mDataStatusView).isShown());
        idle(500); // the tab's first load and the one its showing asks for
        return cart;
    }

    private void tab(String name) {
        row(main.findViewById(R.id.bottom_bar), name).performClick();
    }

    /** The footer's total and its 结算(count). */
    private String footer() {
        String total = ((TextView) cart.findViewById(R.id.goods_total_price)).getText().toString();
        assertTrue(total, total.startsWith("¥ "));
        // Drops the two-character prefix from the total and appends the count text. For example, ¥
        // 135.70 with 结算(3) becomes 135.70 结算(3).
        return total.substring(2) + " " + ((TextView) cart.findViewById(R.id.goods_total_num)).getText();
    }

    private View cartRow(String title) {
        return row(cart.findViewById(R.id.mSlideRecyclerView), title);
    }

    @Test
    public void viewCart() {
        login();
        assertTrue(texts(openCart()).contains("您的购物车空空如也，快来填满吧！"));
        addLine("g1001", "5kg", 2);
        addLine("g1008", "1kg", 1);
        tab("首页");
        // Switching away and back makes the tab reload, so the lines added on the server appear.
        tab("购物车");
        waitFor(() -> findText(cart.findViewById(R.id.mSlideRecyclerView), "纸皮核桃") != null);
        assertTrue(texts(cartRow("烟台红富士苹果")).contains("鲜果园旗舰店 | 烟台红富士苹果 | 5kg | ¥49.90 | 2"));
        assertTrue(texts(cartRow("纸皮核桃")).contains("1kg | ¥35.90 | 1"));
        // Two apple units at 49.90 and one walnut unit at 35.90 give 99.80 + 35.90 = 135.70 over
        // three items.
        assertEquals("135.70 结算(3)", footer());
        assertNull(findText(cart, "您的购物车空空如也，快来填满吧！"));
    }

    @Test
    public void recommendedGoodsAndLoginGate() {
        openCart();
        waitFor(() -> texts(cart.findViewById(R.id.mNewsRecycleView)).length() > 0);
        String hot = texts(cart.findViewById(R.id.mNewsRecycleView));
        assertTrue(hot, hot.startsWith("烟台红富士苹果 | ￥29.90 | 徐香猕猴桃 | ￥26.90 | 东北五常大米 | ￥59.00 | 纸皮核桃 | ￥19.90 | 盐焗腰果 | ￥22.90"));
        row(cart.findViewById(R.id.mNewsRecycleView), "徐香猕猴桃").performClick();
        assertEquals("g1003", next(main, GoodsContentActivity.class).getIntent().getStringExtra("goodCode"));
        assertNotNull(findText(cart, "登录后查看购物车信息"));
        // Without a login the status view shows the login prompt, and tapping it must open
        // PhoneLoginActivity.
        cart.findViewById(R.id.mDataStatusView).performClick();
        next(main, PhoneLoginActivity.class);
    }

    @Test
    public void changeQuantityWithinOneAndStockAndRollBackARefusal() {
        login();
        // Nineteen cashew units allow exactly one increase, to 20. The tomato line starts at one
        // unit, so a decrease on it is refused.
        String code = addLine("g1009", "原味500g", 19);
        String tomato = addLine("g1004", "1kg", 1);
        openCart();
        View row = cartRow("盐焗腰果");
        row.findViewById(R.id.goods_num_increase).performClick();
        // The totals imply 39.90 a cashew and 9.90 a tomato: 20 × 39.90 + 9.90 = 807.90 over 21
        // items, and later 19 × 39.90 + 9.90 = 768.00 over 20.
        waitFor(() -> footer().equals("807.90 结算(21)"));
        assertEquals(20, line(code).optInt("nums"));
        row.findViewById(R.id.goods_num_increase).performClick();
        // The limit refusals are asserted without waiting, since each is shown as a toast
        // directly.
        assertEquals("商品不能再多啦~", ShadowToast.getTextOfLatestToast());
        cartRow("新鲜番茄").findViewById(R.id.goods_num_decrease).performClick();
        assertEquals("商品不能再少啦~", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.goods_num_decrease).performClick();
        waitFor(() -> line(code).optInt("nums") == 19);
        // Deleting the cashew line on the server behind the screen makes the next changes fail.
        // The row must then keep showing 19, the total must stay as it was, and the tomato line
        // must be left alone.
        post("cartdata", "ucode", code);
        row.findViewById(R.id.goods_num_increase).performClick();
        waitFor(() -> "购物车里没有这件商品".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset so that the second wait can only pass on a new toast from the
        // decrease.
        ShadowToast.reset();
        row.findViewById(R.id.goods_num_decrease).performClick();
        waitFor(() -> "购物车里没有这件商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("19", ((TextView) row.findViewById(R.id.goods_num)).getText().toString());
        assertEquals("768.00 结算(20)", footer());
        assertEquals(1, line(tomato).optInt("nums"));
    }

    @Test
    public void selectOneLine() {
        login();
        String apples = addLine("g1001", "5kg", 2);
        addLine("g1008", "1kg", 1);
        openCart();
        cartRow("烟台红富士苹果").findViewById(R.id.goods_check_status).performClick();
        // Unchecking the apples at once leaves only the walnut line, 35.90 for one item. The
        // server's isselected then becomes 2, and returns to 1 when the line is checked again.
        assertEquals("35.90 结算(1)", footer());
        waitFor(() -> "2".equals(line(apples).optString("isselected")));
        cartRow("烟台红富士苹果").findViewById(R.id.goods_check_status).performClick();
        assertEquals("135.70 结算(3)", footer());
        waitFor(() -> "1".equals(line(apples).optString("isselected")));
    }

    @Test
    public void selectAllOrNone() {
        login();
        addLine("g1001", "5kg", 2);
        addLine("g1008", "1kg", 1);
        openCart();
        cart.findViewById(R.id.goods_check_all_status).performClick();
        // All lines start selected, so the first select-all press clears every line. Pressing it
        // after one line is checked selects all lines again.
        assertEquals("0.00 结算(0)", footer());
        cartRow("纸皮核桃").findViewById(R.id.goods_check_status).performClick();
        assertEquals("35.90 结算(1)", footer());
        cart.findViewById(R.id.goods_check_all_status).performClick();
        assertEquals("135.70 结算(3)", footer());
    }

    @Test
    public void deleteLine() {
        login();
        String apples = addLine("g1001", "5kg", 2);
        addLine("g1008", "1kg", 1);
        openCart();
        cartRow("烟台红富士苹果").findViewById(R.id.tv_delete).performClick();
        waitFor(() -> findText(cart.findViewById(R.id.mSlideRecyclerView), "烟台红富士苹果") == null);
        assertNull(line(apples));
        assertEquals("35.90 结算(1)", footer());
    }

    @Test
    public void checkOutSelectedLines() throws Exception {
        login();
        addLine("g1001", "5kg", 2);
        String nuts = addLine("g1008", "1kg", 1);
        openCart();
        cartRow("烟台红富士苹果").findViewById(R.id.goods_check_status).performClick();
        cart.findViewById(R.id.goods_settlement_layout).performClick();
        GoodsConfirmOrderActivity order = next(main, GoodsConfirmOrderActivity.class);
        // Only selected lines go into orderinfo, each as a shopcartcode and a nums string.
        assertEquals("[{\"shopcartcode\":\"" + nuts + "\",\"nums\":\"1\"}]", order.getIntent().getStringExtra("orderinfo"));
        cartRow("纸皮核桃").findViewById(R.id.goods_check_status).performClick();
        cart.findViewById(R.id.goods_settlement_layout).performClick();
        // With nothing selected, the settle button shows a toast and starts no activity.
        assertEquals("您还没有选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theSameJobsOnTheCartScreen() {
        login();
        String apples = addLine("g1001", "5kg", 2);
        String nuts = addLine("g1008", "1kg", 1);
        GoodsMyCartListActivity screen = launch(GoodsMyCartListActivity.class);
        // main is cleared because this screen is a standalone activity, and footer and cartRow
        // only read cart.
        main = null;
        cart = screen.getWindow().getDecorView();
        waitFor(() -> findText(cart.findViewById(R.id.mSlideRecyclerView), "纸皮核桃") != null);
        assertEquals("135.70 结算(3)", footer());
        cartRow("纸皮核桃").findViewById(R.id.goods_num_increase).performClick();
        waitFor(() -> line(nuts).optInt("nums") == 2);
        cartRow("烟台红富士苹果").findViewById(R.id.goods_check_status).performClick();
        // After the walnut count rises to 2, unchecking the apples leaves 2 × 35.90 = 71.80.
        // Selecting all then gives 99.80 + 71.80 = 171.60 over four items.
        assertEquals("71.80 结算(2)", footer());
        waitFor(() -> "2".equals(line(apples).optString("isselected")));
        cart.findViewById(R.id.goods_check_all_status).performClick();
        assertEquals("171.60 结算(4)", footer());
        cart.findViewById(R.id.goods_check_all_status).performClick();
        cart.findViewById(R.id.goods_settlement_layout).performClick();
        assertEquals("您还没有选择商品", ShadowToast.getTextOfLatestToast());
        cartRow("纸皮核桃").findViewById(R.id.goods_check_status).performClick();
        cart.findViewById(R.id.goods_settlement_layout).performClick();
        assertEquals("[{\"shopcartcode\":\"" + nuts + "\",\"nums\":\"2\"}]", next(screen, GoodsConfirmOrderActivity.class).getIntent().getStringExtra("orderinfo"));
        cartRow("烟台红富士苹果").findViewById(R.id.tv_delete).performClick();
        waitFor(() -> line(apples) == null && findText(cart.findViewById(R.id.mSlideRecyclerView), "烟台红富士苹果") == null);
    }
}
