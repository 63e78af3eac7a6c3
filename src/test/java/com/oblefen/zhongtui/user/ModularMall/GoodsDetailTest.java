/*
 * Drives the goods detail screen under Robolectric. Each test opens GoodsContentActivity for a
 * goods code, waits for its title to load, then taps its buttons and follows the activities those
 * taps start. The spec popup that spec returns is worked through tag, which clicks one spec value.
 * Assertions then read prices, stock tips, counters and toasts after each tap. A test that needs a
 * signed-in user or a prefilled cart calls login or addLine before opening the screen. The detail
 * field holds the screen that openDetail opened last, and spec and the tests read it.
 */
package com.oblefen.zhongtui.user.ModularMall;

import static com.oblefen.zhongtui.user.ModularMall.CartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsConfirmOrderActivity;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsMyCartListActivity;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsParamsListPopuleActivity;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsDetailTest extends StandInTest {

    /**
     * Set by openDetail; spec clicks buttons on it, so openDetail must run before spec.
     */
    private GoodsContentActivity detail;

    private View openDetail(String code) {
        detail = launch(GoodsContentActivity.class, new Intent().putExtra("goodCode", code));
        // A non-empty title shows that the goods data has arrived, so the tests read other fields
        // only after this wait.
        waitFor(() -> ((TextView) detail.findViewById(R.id.goods_title)).length() > 0);
        return detail.getWindow().getDecorView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the spec tag with this value. */
    private static void tag(Activity popup, String value) {
        View v = findText(popup.getWindow().getDecorView(), value);
        // Climbs from the matched text view to the direct child of the TagFlowLayout, since the
        // flow layout treats each direct child as one tag and listens for clicks on it.
        while (!(v.getParent() instanceof TagFlowLayout)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private GoodsParamsListPopuleActivity spec(int button) {
        detail.findViewById(button).performClick();
        // The popup is taken from the activity that this tap on the detail screen started.
        return next(detail, GoodsParamsListPopuleActivity.class);
    }

    @Test
    public void viewGoodsDetail() {
        login();
        // The cart holds two of a different goods, yet the badge on g1001 shows 2, so the count
        // covers the whole cart.
        addLine("g1009", "原味250g", 2);
        String shown = texts(openDetail("g1001"));
        assertTrue(shown, shown.contains("1/3 | ¥29.90 | 销量：86 | 140 | 烟台红富士苹果 | 产地直发 | 脆甜多汁 果径80mm+ | 鲜果园旗舰店 | 山东烟台 | 规格 | 规格  "));
        assertEquals("2", text(detail, R.id.goods_detail_cart_num));
    }

    @Test
    public void detailWebPage() {
        openDetail("g1002");
        WebView web = (WebView) find(detail.getWindow().getDecorView(), WebView.class);
        // The page URL is a fixed path with the goods code appended.
        assertEquals("https://www.mall-site.example/weixin/goodapp?useid/g1002", shadowOf(web).getLastLoadedUrl());
        // Handing the client a link of this scheme opens another detail screen for the id the link
        // names, g1005 here.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tellera://action:eq:goods:and:id:eq:g1005");
        assertEquals("g1005", next(detail, GoodsContentActivity.class).getIntent().getStringExtra("goodCode"));
    }

    private static View find(View v, Class<?> type) {
        // Depth-first and pre-order: the view itself is checked before its children, so the first
        // match in layout order is returned, and null comes back when nothing matches.
        if (type.isInstance(v)) {
            return v;
        }
        // The instanceof check in the loop condition ends the loop at once for a view that has no
        // children.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void chooseSpecAndQuantity() {
        login();
        openDetail("g1009");
        GoodsParamsListPopuleActivity p = spec(R.id.good_param_more_layout);
        // The popup starts on the first spec, 原味 and 250g, priced 22.90.
        assertEquals("22.90 原味,250g", text(p, R.id.goodsChoosePrice) + " " + text(p, R.id.goodsChooseMsg));
        tag(p, "盐焗");
        assertEquals("24.90 盐焗,250g", text(p, R.id.goodsChoosePrice) + " " + text(p, R.id.goodsChooseMsg));
        // The 500g size of 盐焗 has no stock, so the tip shows and the next increase is refused with
        // the out-of-stock toast.
        tag(p, "500g");
        assertEquals(View.VISIBLE, p.findViewById(R.id.noGoodsTips).getVisibility());
        p.findViewById(R.id.goods_num_increase).performClick();
        assertEquals("非常抱歉，暂时无货~", ShadowToast.getTextOfLatestToast());
        tag(p, "原味");
        assertEquals(View.GONE, p.findViewById(R.id.noGoodsTips).getVisibility());
        assertEquals("39.90 原味,500g", text(p, R.id.goodsChoosePrice) + " " + text(p, R.id.goodsChooseMsg));
        // The count starts at 1, so nineteen taps reach 20; the twentieth is refused and shows the
        // upper-limit toast.
        for (int i = 0; i < 20; i++) {
            p.findViewById(R.id.goods_num_increase).performClick();
        }
        assertEquals("20 商品不能再多啦~", text(p, R.id.goods_num) + " " + ShadowToast.getTextOfLatestToast());
        // Switching spec resets the count to 1, and decreasing from 1 is refused with its own
        // toast.
        tag(p, "250g");
        assertEquals("1", text(p, R.id.goods_num));
        p.findViewById(R.id.goods_num_decrease).performClick();
        assertEquals("商品不能再少啦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCart() {
        openDetail("g1001");
        // While signed out, this tap opens the phone login screen rather than the spec popup.
        detail.findViewById(R.id.goods_detail_add_cart).performClick();
        next(detail, PhoneLoginActivity.class);
        login();
        // The main screen is launched here so that its cart list can be checked for the new line
        // later.
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.goods_settlement_layout) != null);
        GoodsParamsListPopuleActivity p = spec(R.id.goods_detail_add_cart);
        tag(p, "5kg");
        // One increase makes the count 2, which the badge shows after cartAdd.
        p.findViewById(R.id.goods_num_increase).performClick();
        p.findViewById(R.id.cartAdd).performClick();
        waitFor(() -> "2".equals(text(detail, R.id.goods_detail_cart_num)));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        waitFor(() -> findText(main.findViewById(R.id.mSlideRecyclerView), "烟台红富士苹果") != null);
        // The spec stored for the new cart line is read back from the server through line and its
        // index field.
        assertEquals("5kg", line(post("cartlist").optJSONArray("list").optJSONObject(0).optString("shopcartcode")).optString("index"));
    }

    @Test
    public void buyNow() {
        login();
        openDetail("g1008");
        GoodsParamsListPopuleActivity p = spec(R.id.goods_detail_buy_cart);
        tag(p, "1kg");
        // Two increases take the count from 1 to 3, which becomes the nums sent in orderinfo.
        p.findViewById(R.id.goods_num_increase).performClick();
        p.findViewById(R.id.goods_num_increase).performClick();
        p.findViewById(R.id.orderAdd).performClick();
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        GoodsConfirmOrderActivity order = next(p, GoodsConfirmOrderActivity.class);
        // The buy-now line is the first in the server's cart list, and its code must match the one
        // handed to the order screen.
        String code = post("cartlist").optJSONArray("list").optJSONObject(0).optString("shopcartcode");
        assertEquals("[{\"shopcartcode\":\"" + code + "\",\"nums\":\"3\"}]", order.getIntent().getStringExtra("orderinfo"));
        // 1kg at ¥35.90, three of them.
        waitFor(() -> texts(order.getWindow().getDecorView()).contains("纸皮核桃 | 1kg | ¥35.90 | x3"));
    }

    @Test
    public void openCartFromDetail() {
        login();
        addLine("g1008", "1kg", 3);
        openDetail("g1001");
        // The title-bar function button and the cart button both open the cart list.
        detail.findViewById(R.id.function).performClick();
        GoodsMyCartListActivity cart = next(detail, GoodsMyCartListActivity.class);
        waitFor(() -> texts(cart.findViewById(R.id.mSlideRecyclerView)).contains("纸皮核桃 | 1kg | ¥35.90 | 3"));
        detail.findViewById(R.id.goods_detail_cart).performClick();
        next(detail, GoodsMyCartListActivity.class);
    }

    @Test
    public void callCustomerService() {
        login();
        openDetail("g1001");
        detail.findViewById(R.id.goods_detail_kefu).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定拨打电话:000-00000000"));
        clickInDialog("确定");
        // A short idle lets the dialog's button handling run before the started intent is read.
        idle(50);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:000-00000000", dial.getAction() + " " + dial.getData());
    }
}
