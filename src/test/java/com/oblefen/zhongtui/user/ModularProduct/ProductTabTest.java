/*
 * Tests the Product tab of MainActivity and the ParseProductUtil parsers. openProduct() launches a
 * fresh MainActivity, switches to tab index 1 and waits, with the clock moving, for the category
 * names; it sets main and product, which pane() and the tests then read. The UI tests tap
 * categories and their children, then check the right pane's texts, the stored last category and
 * the intents started for search and for the clear dialog. productParserBranches calls the parsers
 * directly on small JSON strings.
 */
package com.oblefen.zhongtui.user.ModularProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.ModularProduct.activity.CleanHistoryDailog;
import com.oblefen.zhongtui.user.ModularProduct.model.PriceMainChildMenuItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductMainCategoryItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductMainMenuItem;
import com.oblefen.zhongtui.user.ModularProduct.parse.ParseProductUtil;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.TabTest;
import com.oblefen.zhongtui.user.search.activity.SearchMainActivity;

import org.junit.Test;

import java.util.List;

import server.StandInServer;

public class ProductTabTest extends TabTest {

    /**
     * Set by every openProduct() call; a second call replaces both with a new activity and its
     * fragment view.
     */
    private MainActivity main;
    private View product;

    /** Opens the Product tab from the bottom bar and waits for the category list. */
    private void openProduct() {
        main = launch(MainActivity.class);
        tab(main, 1);
        product = fragment(main.getSupportFragmentManager(), ProductMainFragment.class).getView();
        // until lets the screen's timers fire while it waits, and fails after 10 s if the list
        // never shows.
        until(() -> texts(product).contains("浏览历史 | 水果生鲜 | 粮油副食 | 休闲零食 | 日用百货"));
    }

    private View pane() {
        return product.findViewById(R.id.fragment_container);
    }

    @Test
    public void browseCategoriesAndReopenTheLastOne() {
        openProduct();
        // With no history yet, the pane opens on the empty-history text.
        until(() -> texts(pane()).contains("暂无浏览记录"));
        tap(product, "粮油副食");
        until(() -> texts(pane()).contains("米面 | 大米 | 挂面 | 食用油 | 花生油"));
        // The chosen category is kept under "category_name" in the "Settings" preferences, which
        // outlive the activity.
        assertEquals("粮油副食", main.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("category_name", ""));

        // A second launch in the same test reopens on the stored category rather than on the empty
        // history.
        openProduct();
        until(() -> texts(pane()).contains("花生油"));
    }

    @Test
    public void failedAnswerShowsBundledCategories() {
        // The server is stopped before launch, yet openProduct waits for the same category names,
        // so the list must not depend on an answer.
        StandInServer.stop();
        openProduct();
    }

    @Test
    public void categoryChildSearchesIt() {
        openProduct();
        tap(product, "水果生鲜");
        until(() -> texts(pane()).contains("脐橙"));
        tap(pane(), "脐橙");
        Intent intent = started();
        assertEquals(SearchMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("脐橙", intent.getStringExtra(SearchMainActivity.DEFAULT_SEARCH_KEYWORD));
        // Tapping a child opens search with the child's name as the keyword and auto-search turned
        // on.
        assertTrue(intent.getBooleanExtra(SearchMainActivity.AUTO_SEARCH, false));
    }

    @Test
    public void historyShowsBrowsedCategoryAndClears() {
        openProduct();
        tap(product, "水果生鲜");
        until(() -> texts(pane()).contains("苹果"));
        tap(pane(), "苹果");
        // The search intent is taken and dropped; the child tap itself is what puts the child into
        // the history.
        started();
        tap(product, "浏览历史");
        until(() -> texts(pane()).contains("最近浏览的分类 | 清除 | 苹果"));

        product.findViewById(R.id.history_product_classify_clear).performClick();
        Intent confirm = started();
        // The clear button starts the confirm dialog activity with type 0; the test launches it by
        // hand from that intent because Robolectric does not start activities on its own.
        assertEquals(0, confirm.getIntExtra("type", -1));
        launch(CleanHistoryDailog.class, confirm).findViewById(R.id.bt_cleanhistory_ok).performClick();
        until(() -> texts(pane()).contains("暂无浏览记录"));

        // After clearing, browsing a category alone adds nothing, so the history stays empty.
        tap(product, "日用百货");
        until(() -> texts(pane()).contains("抽纸"));
        tap(product, "浏览历史");
        until(() -> texts(pane()).contains("暂无浏览记录"));
        assertFalse(texts(pane()).contains("苹果"));
    }
    @Test
    public void productParserBranches() {
        // The "list" value is cast unchecked; the strings "a" and "" give two items, and the empty
        // one gets a null name.
        List<ProductMainCategoryItem> cats = (List<ProductMainCategoryItem>) ParseProductUtil.parsePriceCategoryList("{\"data\":[\"a\",\"\"]}").get("list");
        assertEquals(2, cats.size());
        assertNull(cats.get(1).getName());
        // A status of 400 leaves "list" out of the map, an empty input gives an empty map, and a
        // JSON array gives null.
        assertFalse(ParseProductUtil.parsePriceCategoryList("{\"status\":400,\"data\":[]}").containsKey("list"));
        assertTrue(ParseProductUtil.parsePriceCategoryList("").isEmpty());
        assertNull(ParseProductUtil.parsePriceCategoryList("[]"));

        // The number 1 in "data" yields no item, so only the object with menuName becomes a menu
        // entry; its one child's four fields are read back below.
        List<ProductMainMenuItem> menu = (List<ProductMainMenuItem>) ParseProductUtil.parseMainMenuProduct("{\"data\":[1,{\"menuName\":\"水果\","
                + "\"child\":[{\"subcateId\":\"c1_0_0\",\"menuName\":\"苹果\",\"imgUrl\":\"u\",\"paramVal\":\"p\"}]}]}", "").get("list");
        assertEquals(1, menu.size());
        PriceMainChildMenuItem child = menu.get(0).getArrayList().get(0);
        assertEquals("水果|c1_0_0|苹果|u|p", menu.get(0).getTitle() + "|" + child.getSubcateId() + "|" + child.getName() + "|" + child.getPicUrl() + "|" + child.getParamVal());
        // Malformed JSON gives null rather than a map.
        assertNull(ParseProductUtil.parseMainMenuProduct("{oops", ""));
    }
}
