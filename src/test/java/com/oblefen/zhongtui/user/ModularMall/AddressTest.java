/*
 * Covers the receive-address list and its add and edit screen against the server's address store.
 * Addresses are either seeded through OrderConfirmTest.address or entered in the form. Each result
 * is checked both in the list rows and in the JSON the server gives for the address list. The
 * Contacts provider answers the contact picker with a single person, so the form can be filled
 * from a picked contact. Save attempts are checked one step at a time through the toast each
 * missing field produces.
 */
package com.oblefen.zhongtui.user.ModularMall;

import static com.oblefen.zhongtui.user.ModularMall.CartTest.*;
import static com.oblefen.zhongtui.user.ModularMall.OrderConfirmTest.address;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import androidx.test.platform.app.InstrumentationRegistry;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.ModularMall.activity.AddOrEditReceiveAddressActivity;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsReceiveAddressListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends StandInTest {

    private GoodsReceiveAddressListActivity list;

    private View openList() {
        list = launch(GoodsReceiveAddressListActivity.class);
        View rows = list.findViewById(R.id.mSlideRecyclerView);
        // Returns once the list has rows or, for a user with no addresses, once the add-address
        // layout is shown.
        waitFor(() -> ((ViewGroup) rows).getChildCount() > 0 || list.findViewById(R.id.add_goods_receiver_address_layout).isShown());
        return rows;
    }

    private static JSONObject saved(int i) {
        // Fetches the stored address list from the server and returns entry i, or null when there
        // is no entry at that index, as optJSONObject does past the end.
        return post("address", "action", "list").optJSONArray("data").optJSONObject(i);
    }

    private static String save(Activity edit) {
        edit.findViewById(R.id.function).performClick();
        // Clicks save and returns the latest toast, which is how each missing field is reported.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The phone book the contact picker reads: one person. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * The URI, selection and order are ignored, and one row is always returned. The caller
         * must ask for exactly two columns, because MatrixCursor.addRow throws when the number of
         * values differs from the number of columns.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{"+86 139-1234-5678", "王 五"});
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void listAddresses() {
        login();
        openList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.add_goods_receiver_address_layout).getVisibility());
        address("张三", "1");
        address("李四", "2");
        // The addresses were added behind the screen, so onResume is called by hand to make the
        // list load them.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        View rows = list.findViewById(R.id.mSlideRecyclerView);
        waitFor(() -> findText(rows, "李四  13900000000") != null);
        // Only the first address carries the default mark, and once addresses exist the add layout
        // is hidden.
        assertEquals("张三  13900000000 | 默认 | 广东省 广州市 越秀区 天河路1号 | 删除 | ", texts(row(rows, "张三  13900000000")));
        assertEquals("李四  13900000000 | 广东省 广州市 越秀区 天河路1号 | 删除 | ", texts(row(rows, "李四  13900000000")));
        assertEquals(View.GONE, list.findViewById(R.id.add_goods_receiver_address_layout).getVisibility());
    }

    @Test
    public void addAndEditAnAddress() {
        login();
        openList();
        list.findViewById(R.id.function).performClick();
        AddOrEditReceiveAddressActivity add = next(list, AddOrEditReceiveAddressActivity.class);
        assertEquals("请输入收货人姓名", save(add));
        ((EditText) add.findViewById(R.id.receive_real_name)).setText("赵六");
        assertEquals("请输入收货人手机号", save(add));
        // The provider is registered under the contacts authority before the picker is opened, so
        // the data URI returned below resolves to it.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        add.findViewById(R.id.add_address_name_book).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        // Filling the form from the picked contact strips the country code, dashes and spaces from
        // the number and the space inside the name.
        assertEquals("王五 13912345678", ((EditText) add.findViewById(R.id.receive_real_name)).getText() + " " + ((EditText) add.findViewById(R.id.receive_phone)).getText());
        assertEquals("请选择收货人地址", save(add));
        add.findViewById(R.id.receive_address_pct).performClick();
        clickText(add.getWindow().getDecorView(), "确定");
        assertEquals("请输入收货人详细地址", save(add));
        ((EditText) add.findViewById(R.id.receive_address_detail)).setText("天河路1号");
        // Picking the row with this label is what sets lav to 3 in the saved JSON.
        row(add.findViewById(R.id.mRecycleView), "单位").performClick();
        ((Switch) add.findViewById(R.id.receive_is_default)).setChecked(true);
        save(add);
        waitFor(add::isFinishing);
        JSONObject a = saved(0);
        // The fields are joined with spaces so that one comparison checks the name, phone, region
        // parts, city code, combined region text, detail, label 3 and default flag 1.
        assertEquals("王五 13912345678 广东省 广州市 越秀区 440104 广东省 广州市 越秀区 天河路1号 3 1", a.optString("name") + " " + a.optString("phone") + " "
                + a.optString("province") + " " + a.optString("city") + " " + a.optString("district") + " " + a.optString("citycode") + " "
                + a.optString("pct") + " " + a.optString("address") + " " + a.optString("lav") + " " + a.optString("moren"));

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitFor(() -> findText(list.findViewById(R.id.mSlideRecyclerView), "王五  13912345678 (单位)") != null);
        row(list.findViewById(R.id.mSlideRecyclerView), "王五  13912345678 (单位)").findViewById(R.id.address_edit).performClick();
        AddOrEditReceiveAddressActivity edit = next(list, AddOrEditReceiveAddressActivity.class);
        assertTrue(texts(edit.getWindow().getDecorView()).contains("编辑收货地址 | 保存 | 收货人 | 王五 | +86 | 13912345678 | 所在地区 | 广东省 广州市 越秀区 | 详细地址 | 天河路1号"));
        ((EditText) edit.findViewById(R.id.receive_address_detail)).setText("");
        // Clearing the detail shows that the edit form runs the same check as the add form.
        assertEquals("请输入收货人详细地址", save(edit));
        ((EditText) edit.findViewById(R.id.receive_address_detail)).setText("体育西路2号");
        save(edit);
        waitFor(edit::isFinishing);
        // The pid is unchanged, so saving from the edit screen updates the stored address rather
        // than adding a new one.
        assertEquals(a.optString("pid") + " 体育西路2号 3 1", saved(0).optString("pid") + " " + saved(0).optString("address") + " " + saved(0).optString("lav") + " " + saved(0).optString("moren"));
    }

    @Test
    public void deleteAnAddress() {
        login();
        address("张三", "1");
        address("李四", "2");
        View rows = openList();
        row(rows, "张三  13900000000").findViewById(R.id.tv_delete).performClick();
        waitFor(() -> findText(rows, "张三  13900000000") == null);
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // After the default address is deleted, the remaining one reads moren 1 and there is no
        // second entry.
        assertEquals("李四 1", saved(0).optString("name") + " " + saved(0).optString("moren"));
        assertNull(saved(1));
    }
}
