/*
 * Exercises the search screen against StandInServer. It is opened from Home's search bar or from
 * an intent. Searches run by typing, by hot word, by suggestion and from history, then through
 * result tabs, sort buttons, pull-to-page gestures and the offline case. Every test first sets s
 * and root through open, and the private helpers then read and click views inside root. shows
 * wraps a text check for waitFor, matching against the " | "-joined view text that texts returns.
 */
package com.oblefen.zhongtui.user.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.search.activity.SearchMainActivity;
import com.oblefen.zhongtui.user.search.api.SearchApi;
import com.oblefen.zhongtui.user.search.fragment.SearchResultFragment;
import com.oblefen.zhongtui.user.search.model.SearchItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StandInServer;

/** Search jobs 72-77, from Home's search bar against the stand-in server. */
public class SearchTest extends StandInTest {

    /**
     * Set by open and read by every helper below, so a test must open the screen before using
     * them.
     */
    private SearchMainActivity s;
    private View root;

    private void open(Intent intent) {
        s = launch(SearchMainActivity.class, intent);
        root = s.getWindow().getDecorView();
    }

    /** Home, tap its search bar, then the search screen it starts. */
    private void openFromHome() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.top_search_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Only the target class is checked. The same intent is then used to open the screen, so
        // any extras Home added carry over.
        assertEquals(SearchMainActivity.class.getName(), intent.getComponent().getClassName());
        open(intent);
        // The hot-word list arriving from the server marks the screen as ready.
        waitFor(shows("热门搜索 | 苹果 | 大米"));
    }

    private Callable<Boolean> shows(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return texts(root).contains(text);
            }
        };
    }

    /** Taps the row (or button) that holds this text. */
    private void tap(String text) {
        View view = findText(root, text);
        assertNotNull("no " + text + " in " + texts(root), view);
        ((View) view.getParent()).performClick();
    }

    private void search(String word) {
        s.searchContent.setText(word);
        s.findViewById(R.id.search_confirm).performClick();
    }

    private RecyclerView results() {
        return s.findViewById(R.id.mRecyclerView);
    }

    /** Drags the result list by dy (negative: up) and lets go. */
    private void pull(int dy) {
        View layout = s.findViewById(R.id.rl_status_refresh);
        // The list is first scrolled to its end: bottom for an upward drag, top for a downward
        // one. That way the drag starts at the edge the refresh layout acts on.
        results().scrollBy(0, dy < 0 ? 100000 : -100000);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // Twenty moves spread the drag evenly. For dy = -300 each step is 15 px, taking y from 185
        // down to -100, and the release lands at 200 + dy.
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 20, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    @Test
    public void emptySearchUsesDefaultHint() {
        openFromHome();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "红富士".equals(String.valueOf(s.searchContent.getHint()));
            }
        });
        // An empty box falls back to the hint word. The results are for "红富士", and that word is
        // written into the box.
        search("");
        waitFor(shows("烟台红富士苹果 | ￥29.90"));
        assertEquals("红富士", s.searchContent.getText().toString());
    }

    @Test
    public void hotKeywordSearches() {
        openFromHome();
        tap("大米");
        // Tapping a hot word searches it and copies it into the box.
        waitFor(shows("东北五常大米 | ￥59.00"));
        assertEquals("大米", s.searchContent.getText().toString());
    }

    // the typed part of each suggestion is marked
    @Test
    public void suggestionSearches() {
        openFromHome();
        s.searchContent.setText("核");
        waitFor(shows("纸皮核桃"));
        Spanned row = (Spanned) ((TextView) findText(root, "纸皮核桃")).getText();
        ForegroundColorSpan[] marks = row.getSpans(0, row.length(), ForegroundColorSpan.class);
        // There is exactly one coloured span, starting at index 2 where "核" sits in "纸皮核桃".
        assertEquals(1, marks.length);
        assertEquals(2, row.getSpanStart(marks[0]));
        tap("纸皮核桃");
        waitFor(shows("纸皮核桃 | ￥19.90"));
        assertEquals("纸皮核桃", s.searchContent.getText().toString());
    }

    @Test
    public void goodsSearchOpensGoodsAndShowsEmptyState() {
        openFromHome();
        search("店");
        waitFor(shows("烟台红富士苹果 | ￥29.90"));
        // The first result row opens the goods page with that item's goodCode.
        results().getChildAt(0).performClick();
        Intent goods = shadowOf(s).getNextStartedActivity();
        assertEquals(GoodsContentActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g1001", goods.getStringExtra("goodCode"));
        search("无此商品");
        // A word with no match shows the empty-state text and leaves zero items in the adapter.
        waitFor(shows("没有符合条件的内容"));
        assertEquals(0, results().getAdapter().getItemCount());
    }

    // the tabs follow the latest keyword
    @Test
    public void webTabsLoadStandInSearchPages() {
        openFromHome();
        search("苹果");
        waitFor(shows("烟台红富士苹果 | ￥29.90"));
        search("大米");
        waitFor(shows("东北五常大米 | ￥59.00"));
        ViewPager pager = s.findViewById(R.id.view_pager_layout);
        tap("资讯");
        // "资讯" is the third page of the pager.
        assertEquals(2, pager.getCurrentItem());
        String urls = "";
        // Collects, in fragment manager order, the last URL each web result fragment loaded. Both
        // must carry the latest keyword, not the first.
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment) {
                WebView web = f.getView().findViewById(R.id.webView);
                urls += shadowOf(web).getLastLoadedUrl() + " ";
                // Hands each fragment's WebViewClient a URL with a percent-encoded keyword. The
                // result is not checked, so the call only has to complete without throwing.
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StandInServer.BASE + "/search/search/?keywords=100%25");
            }
        }
        String page = StandInServer.BASE + "/search/search/?keywords=大米&searchType=";
        assertEquals(page + "p&page=1&sort=2 " + page + "n&page=1&sort=2 ", urls);
    }

    @Test
    public void historyKeepsSearchesUntilCleared() {
        openFromHome();
        search("苹果");
        waitFor(shows("烟台红富士苹果 | ￥29.90"));
        search("店");
        waitFor(shows("烟台红富士苹果 | ￥29.90 | 赣南脐橙"));
        s.findViewById(R.id.search_clear).performClick();
        // Clearing the box brings back the history, newest first: "店" then "苹果".
        waitFor(shows("历史搜索 | 清除 | 店 | 苹果 | 热门搜索"));
        tap("苹果");
        waitFor(shows("没有更多数据了 | 烟台红富士苹果"));
        s.findViewById(R.id.search_clear).performClick();
        // The re-run "苹果" now heads the list and appears only once.
        waitFor(shows("历史搜索 | 清除 | 苹果 | 店 | 热门搜索"));
        // "清除" wipes the history, and the whole history section disappears.
        clickText(root, "清除");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !texts(root).contains("历史搜索");
            }
        });
    }

    /** The newest five searches are kept, newest first; a repeated one moves up, not in twice. */
    @Test
    public void historyKeepsNewestFive() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Since Java 8, split("") yields one string per letter, so this adds a, b, c, d, e, f, g,
        // e, h in turn.
        for (String word : "abcdefgeh".split("")) {
            SearchApi.addHistory(c, new SearchItem(word, SearchApi.getTab()));
            // Keeps successive adds at least 2 ms apart.
            Thread.sleep(2);
        }
        String kept = "";
        for (SearchItem item : SearchApi.getHistoryDataFormDisk(c)) {
            kept += item.getKeywords();
        }
        // Trace: the second "e" moves up instead of being stored twice, giving h e g f d c b a
        // newest first. Keeping five leaves "hegfd".
        assertEquals("hegfd", kept);
    }

    // Product menu child: auto search on the name it hands over
    @Test
    public void productMenuChildSearchesAtOnce() {
        // These two extras make the screen search the carried keyword at once, with no tap.
        open(new Intent().putExtra(SearchMainActivity.DEFAULT_SEARCH_KEYWORD, "核桃").putExtra(SearchMainActivity.AUTO_SEARCH, true));
        waitFor(shows("纸皮核桃 | ￥19.90"));
        assertEquals("核桃", s.searchContent.getText().toString());
    }

    /** Each sort button flips its own digit of sortnum (composite, sales, price, shop). */
    @Test
    public void sortButtonsFlipTheirFlags() {
        openFromHome();
        search("店");
        waitFor(shows("烟台红富士苹果 | ￥29.90"));
        // A second tap on the same button flips it back, returning the first order seen for "店".
        tap("销量");
        waitFor(shows("徐香猕猴桃 | ￥26.90 | 压榨一级花生油"));
        tap("销量");
        waitFor(shows("烟台红富士苹果 | ￥29.90 | 赣南脐橙"));
        tap("价格");
        waitFor(shows("新鲜番茄 | ￥9.90 | 鸡蛋挂面"));
        tap("综合");
        waitFor(shows("海盐苏打饼干 | ￥15.80 | 鸡蛋挂面"));
    }

    /** Pulling up appends the next page until the last; a pull down or a new sort starts at page 1. */
    @Test
    public void pagingAppendsThenStops() {
        openFromHome();
        search("店");
        waitFor(shows("上拉加载更多 | 烟台红富士苹果"));
        // A page holds six results here, and one pull up adds the second and last page.
        assertEquals(6, results().getAdapter().getItemCount());
        pull(-300);
        waitFor(shows("没有更多数据了"));
        assertEquals(12, results().getAdapter().getItemCount());
        pull(-300);
        // A pull after the last page changes nothing, even after 500 ms of idling.
        idle(500);
        assertEquals(12, results().getAdapter().getItemCount());
        // A pull down reloads from page 1, back to six items.
        pull(300);
        waitFor(shows("上拉加载更多"));
        assertEquals(6, results().getAdapter().getItemCount());
        pull(-300);
        waitFor(shows("没有更多数据了"));
        // Picking a sort while on the last page also starts again from page 1.
        tap("店铺");
        waitFor(shows("上拉加载更多"));
        assertEquals(6, results().getAdapter().getItemCount());
    }

    /** Without the server there is no hint: an empty search is refused, a search shows the load error. */
    @Test
    public void searchWithoutServer() {
        StandInServer.stop();
        // A bare intent carries no keyword or auto-search extras.
        open(new Intent());
        search("");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        search("店");
        waitFor(shows("加载失败，点击重试"));
    }
}
