/*
 * Exercises the home tab of MainActivity against StandInServer. Opening the tab waits for goods
 * text and a three-page banner. The tests then cover the category tabs, the purchase ticker and
 * the banner and menu targets, each picked by type. They also cover paging and refreshing of the
 * goods list, the search entry, the settings switch and a themed list's empty state. The answer
 * cached in allnode.txt lets a second launch show categories and banners after the server stops,
 * and homeParserBranches pins how ParseHomeUtil treats odd JSON.
 */
package com.oblefen.zhongtui.user.ModularHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.ModularHome.activity.GoodsListActivity;
import com.oblefen.zhongtui.user.ModularHome.fragment.HomeGoodsListFragment;
import com.oblefen.zhongtui.user.ModularHome.parse.ParseHomeUtil;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.SettingActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.TabTest;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.common.NewsItem;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.common.channel.ClassTabItem;
import com.oblefen.zhongtui.user.search.activity.SearchMainActivity;
import com.oblefen.zhongtui.user.utils.FileUtils;
import com.tellera.lib.view.DataStatusView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import server.StandInServer;

public class HomeTabTest extends TabTest {

    private MainActivity main;
    private View home;

    @Before
    public void mountStorage() {
        // Marks external storage as mounted before each test so that the cache file checked below
        // can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void openHome() {
        main = launch(MainActivity.class);
        home = fragment(main.getSupportFragmentManager(), HomeMainFragment.class).getView();
        // Both parts are required: bannerPage and the cache checks rely on a complete answer, and
        // the banner adapter must report exactly three pages.
        until(() -> texts(home).contains("烟台红富士苹果") && banner(home).getAdapter().getCount() == 3);
    }

    private static ViewPager banner(View home) {
        return (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
    }

    /** Shows banner page i and returns its view. */
    private View bannerPage(int i) {
        // The page is switched without animation. The child whose left edge equals i times the
        // pager width is then picked, because a pager's child order need not match page order. For
        // i = 2 and a 320-pixel-wide pager, that is the child at left 640.
        ViewPager pager = banner(home);
        pager.setCurrentItem(i, false);
        idle(100);
        for (int c = 0; c < pager.getChildCount(); c++) {
            if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) {
                return pager.getChildAt(c);
            }
        }
        throw new AssertionError("no banner page " + i);
    }

    private static void assertGoods(String code) {
        Intent intent = started();
        assertEquals(GoodsContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getStringExtra("goodCode"));
    }

    private static File cache() {
        // The home answer is cached in allnode.txt, so deleting or finding this file shows whether
        // a fresh load happened.
        return FileUtils.makeFilePath("/allnode.txt");
    }

    @Test
    public void browseHomeAndStartFromTheCachedAnswer() {
        openHome();
        assertTrue(texts(home.findViewById(R.id.mFunctionLRecyclerView)).contains("今日推荐"));
        assertTrue(texts(home.findViewById(R.id.mRecommendRecyclerView)).contains("纸皮核桃"));
        assertTrue(texts(home.findViewById(R.id.classScrollView)).contains("全部 | 水果生鲜 | 粮油副食 | 休闲零食 | 日用百货"));
        assertTrue(cache().exists());

        // With the server stopped, the second launch can only get its categories and three banners
        // from the file the first launch wrote.
        StandInServer.stop();
        View again = fragment(launch(MainActivity.class).getSupportFragmentManager(), HomeMainFragment.class).getView();
        assertTrue(texts(again.findViewById(R.id.classScrollView)).contains("日用百货"));
        assertEquals(3, banner(again).getAdapter().getCount());
    }

    @Test
    public void tickerShowsSomeoneJustBought() {
        openHome();
        final TextView tips = home.findViewById(R.id.home_tips);
        until(() -> tips.getText().length() > 0);
        // The ticker text must be one character, two literal asterisks, the fixed phrase, and at
        // least one more character.
        assertTrue(tips.getText().toString(), tips.getText().toString().matches(".\\*\\*刚刚购买了.+"));
    }

    @Test
    public void bannerOpensByType() {
        openHome();
        // The three banner pages carry different types: a goods detail, a tab switch to position 1
        // and a web page. Each is checked by the intent it starts.
        bannerPage(0).performClick();
        assertGoods("g1001");

        bannerPage(1).performClick();
        Intent tab = started();
        assertEquals(1, tab.getIntExtra("position", -1));
        // The tab intent is handed back to MainActivity by hand as a new intent, which must move
        // the content pager to page 1.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, tab);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem());

        bannerPage(2).performClick();
        Intent web = started();
        assertEquals(XBWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL carries the keyword percent-encoded, with search type p, page 1 and
        // sort 2, and sharing turned off.
        assertEquals(StandInServer.BASE + "/search/search/?keywords=%E5%A4%A7%E7%B1%B3&searchType=p&page=1&sort=2", web.getStringExtra("url"));
        assertFalse(web.getBooleanExtra("showShare", true));
    }

    @Test
    public void menuEntryOpensByType() {
        openHome();
        View grid = home.findViewById(R.id.mFunctionLRecyclerView);
        tap(grid, "特选");
        Intent list = started();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("3|特选|cuxiao", list.getStringExtra("type") + "|" + list.getStringExtra("name") + "|" + list.getStringExtra("con"));
        tap(grid, "今日推荐");
        assertGoods("g1009");
        tap(grid, "分类");
        // The category entry asks for tab position 1, the same position the second banner page
        // uses.
        assertEquals(1, started().getIntExtra("position", -1));
    }

    @Test
    public void goodsListPagesRefreshesAndOpensDetail() {
        openHome();
        View list = fragment(fragment(main.getSupportFragmentManager(), HomeMainFragment.class).getChildFragmentManager(),
                HomeGoodsListFragment.class).getView();
        final RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        View refresh = list.findViewById(R.id.rl_status_refresh);
        // The first page of the home goods list holds six rows.
        until(() -> rows.getAdapter().getItemCount() == 6);
        tap(list, "赣南脐橙");
        assertGoods("g1002");

        rows.scrollToPosition(5);
        idle(100);
        // An upward drag of 400 pixels from the last row asks for page two. Twelve rows plus the
        // end-of-data text show that it was the last page.
        drag(refresh, -400);
        until(() -> rows.getAdapter().getItemCount() == 12 && texts(list).contains("没有更多数据了"));

        rows.scrollToPosition(0);
        idle(100);
        drag(refresh, 400);
        // A downward drag at the top refreshes the list, which drops it back to the first page's
        // six rows.
        until(() -> rows.getAdapter().getItemCount() == 6);
    }

    @Test
    public void themedGoodsListOpensDetail() {
        // Launches the themed list with the same type, name and con extras the menu entry sends.
        // The screen title must show the name extra.
        Intent intent = new Intent().putExtra("type", "3").putExtra("name", "特选").putExtra("con", "cuxiao");
        GoodsListActivity screen = launch(GoodsListActivity.class, intent);
        final View root = screen.getWindow().getDecorView();
        until(() -> texts(root).contains("赣南脐橙"));
        assertEquals("特选", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        tap(root, "赣南脐橙");
        assertGoods("g1002");
    }

    @Test
    public void searchBarOpensSearch() {
        openHome();
        home.findViewById(R.id.top_search_layout).performClick();
        Intent intent = started();
        assertEquals(SearchMainActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra(SearchMainActivity.DEFAULT_SEARCH_KEYWORD));
    }

    @Test
    public void recommendSwitchInSettingsReloadsHome() {
        openHome();
        // The cache is deleted first, so its return proves that toggling the switch fetched the
        // home data again.
        assertTrue(cache().delete());
        drag(launch(SettingActivity.class).findViewById(R.id.recommend_switch_button), 0); // a tap
        until(() -> cache().exists());
    }

    @Test
    public void themedListWithoutGoodsShowsEmptyState() {
        // c9: a category no goods belong to
        GoodsListActivity screen = launch(GoodsListActivity.class, new Intent().putExtra("type", "99").putExtra("con", "c9"));
        final DataStatusView status = screen.findViewById(R.id.mDataStatusView);
        // Both the no-content status and the view's visibility are required, because the status
        // alone would not show the empty state on screen.
        until(() -> status.getCurrentStatus() == DataStatusView.Status.NOCONTENT && status.getVisibility() == View.VISIBLE);
    }

    @Test
    public void homeParserBranches() {
        // Checks four things: HTML entities in titles are unescaped, categories with a blank or
        // null name are dropped (leaving one), and no menu or list key appears when those arrays
        // are absent. It also checks that a top-level array gives an empty map and that a category
        // object where an array is expected gives null.
        HashMap<String, Object> map = ParseHomeUtil.parseMainNewsFragmentData("{\"data\":[{\"id\":\"1\",\"type\":\"4\",\"title\":\"a&amp;b\","
                + "\"con\":\"g1\"}],\"category\":[{\"name\":\"全部\",\"type\":\"all\",\"list\":[\"x\",{\"name\":\"n\",\"value\":\"v\"}]},"
                + "{\"name\":\" \"},{\"name\":null}]}");
        NewsItem focus = ((List<NewsItem>) map.get("focus")).get(0);
        assertEquals("4|g1|a&b", focus.getType() + "|" + focus.getCon() + "|" + focus.getTitle());
        List<ClassTabItem> tabs = (List<ClassTabItem>) map.get("category");
        assertEquals(1, tabs.size());
        assertFalse(map.containsKey("menu") || map.containsKey("list"));
        assertTrue(ParseHomeUtil.parseMainNewsFragmentData("[]").isEmpty());
        assertNull(ParseHomeUtil.parseMainNewsFragmentData("{\"category\":{}}"));

        HashMap<String, Object> page = ParseHomeUtil.parseHomeGoodsListData("{\"totalPage\":\"x\",\"list\":[{\"goodCode\":\"g1\",\"minpri\":\"1.50\"}]}");
        // A totalPage that is not a number becomes 0. minpri keeps the string it was sent as, so
        // 1.50 keeps its trailing zero.
        assertEquals(0, page.get("totalPage"));
        assertEquals("1.50", ((List<GoodsItem>) page.get("list")).get(0).getMinPrice());
        // A list entry that is not an object makes parseGoodsListData return null.
        assertNull(ParseHomeUtil.parseGoodsListData("{\"list\":[1]}"));
    }
}
