/*
 * Drives the find tab of MainActivity and the parser behind its list. Each UI test selects tab 2
 * and taps a class title in FindMainFragment's class scroll view. It waits for priced rows in the
 * matching child list fragment, then taps a goods row and checks that GoodsContentActivity was
 * started with that goods code. A separate test feeds ParseFindUtil hand-written JSON to show
 * which inputs give a filled map, an empty map or null.
 */
package com.oblefen.zhongtui.user.ModularFind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.ModularFind.fragment.FindAllListFragment;
import com.oblefen.zhongtui.user.ModularFind.parse.ParseFindUtil;
import com.oblefen.zhongtui.user.ModularHome.fragment.GoodsListFragment;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.TabTest;
import com.oblefen.zhongtui.user.common.GoodsItem;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

public class FindTabTest extends TabTest {

    private View openFind(Class<? extends androidx.fragment.app.Fragment> list, String title) {
        MainActivity main = launch(MainActivity.class);
        // Tab index 2 is the one whose FindMainFragment is looked up next.
        tab(main, 2);
        FindMainFragment find = fragment(main.getSupportFragmentManager(), FindMainFragment.class);
        tap(find.getView().findViewById(R.id.classScrollView), title);
        // The list fragment is a child of FindMainFragment, so it is looked up in that fragment's
        // child manager, not the activity's.
        final View view = fragment(find.getChildFragmentManager(), list).getView();
        // The check is on the price sign because only bound goods rows carry it, so callers get a
        // list with rows in it.
        until(() -> texts(view).contains("￥"));
        return view;
    }

    private static void assertGoods(String code) {
        Intent intent = started();
        assertEquals(GoodsContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getStringExtra("goodCode"));
    }

    @Test
    public void goodThingsListOpensDetail() {
        View list = openFind(FindAllListFragment.class, "好物");
        assertTrue(texts(list).contains("东北五常大米"));
        tap(list, "东北五常大米");
        assertGoods("g1005");
    }

    @Test
    public void selectedListOpensDetail() {
        View list = openFind(GoodsListFragment.class, "特选");
        assertTrue(texts(list).contains("新鲜番茄"));
        tap(list, "新鲜番茄");
        assertGoods("g1004");
    }

    @Test
    public void findListParserBranches() {
        HashMap<String, Object> map = ParseFindUtil.parseFindAllListData(
                "{\"status\":200,\"totalPage\":2,\"list\":[{\"goodCode\":\"g1\",\"cu\":\"特价\",\"lable\":\"自营\",\"lableinfo\":\"次日达\",\"aitui\":\"yes\"}]}");
        assertEquals(2, map.get("totalPage"));
        GoodsItem item = ((List<GoodsItem>) map.get("list")).get(0);
        assertEquals("g1|特价|自营|次日达|yes", item.getGoodsCode() + "|" + item.getCu() + "|" + item.getLable() + "|" + item.getLableinfo() + "|" + item.getAitui());
        // A top-level JSON array gives an empty map. A list entry that is not an object gives
        // null, and so does text that does not parse.
        assertTrue(ParseFindUtil.parseFindAllListData("[]").isEmpty());
        assertNull(ParseFindUtil.parseFindAllListData("{\"list\":[1]}"));
        assertNull(ParseFindUtil.parseFindAllListData("{oops"));
    }
}
