/*
 * Edits the logged-in user's profile through EditMyProfileActivity, opened from the Mine tab
 * header, and checks the result on the server. editProfile renames the user, picks a sex and an
 * avatar through the album pick and crop screens before saving; emptyFieldsKeptAndRefusedSave
 * saves an empty name and then tries saving after StandInServer.start(); logoutFromProfile signs
 * out. Results are read back from "/u_getuserinfo/", so each change must reach the server before
 * the screen finishes.
 */
package com.oblefen.zhongtui.user.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtavel.image.crop.CropImageActivity;
import com.oblefen.zhongtui.user.ModularMine.MineOrdersTest;
import com.oblefen.zhongtui.user.ModularMine.MineTest;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import server.StandInServer;

public class EditProfileTest extends StandInTest {

    /**
     * Depth-first search for the first EditText under root, root included; null when there is
     * none.
     */
    private static EditText input(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = input(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditMyProfileActivity open() {
        login();
        View mine = MineTest.mineTab();
        MineTest.waitText(mine, "用户1001");
        idle(300); // the tab asks twice (resume and visibility): both answers in before a logout
        mine.findViewById(R.id.mine_head_user_info).performClick();
        // Tapping the header opens the profile screen from MainActivity, which the test takes from
        // its started intents.
        return next(MineTest.main, EditMyProfileActivity.class);
    }

    private static void rename(Activity screen, String name) {
        screen.findViewById(R.id.edit_my_profile_username).performClick();
        // Types the name into the first text field of the dialog the username row opened, then
        // confirms with "确定".
        input(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(name);
        clickInDialog("确定");
    }

    @Test
    public void editProfile() throws Exception {
        EditMyProfileActivity screen = open();
        rename(screen, "小明");
        screen.findViewById(R.id.edit_my_profile_sex_girl).performClick();
        screen.findViewById(R.id.edit_my_profile_avatar_layout).performClick();
        // The avatar row first asks for confirmation, then offers "从相册选择" (choose from album),
        // which starts an ACTION_PICK.
        clickInDialog("确定");
        idle(100);
        clickInDialog("从相册选择");
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("album", ".png");
        // A 120×80 PNG written with ImageIO stands as the album picture; its Uri comes back as the
        // pick result.
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropIntent = shadowOf(screen).getNextStartedActivity();
        // The crop screen is built from the intent the profile screen started; its result is
        // handed back to the profile screen by hand.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        clickText(crop.getWindow().getDecorView(), "完成");
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The cropped avatar is written in the background to userinfo/avatar.jpg under the app
        // folder; saving waits for the file to have content.
        waitFor(() -> new File(FileUtils.getAppFloderString() + "userinfo/avatar.jpg").length() > 0);
        idle(500);
        clickText(screen.getWindow().getDecorView(), "保存");
        waitFor(screen::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject me = MineOrdersTest.post("/u_getuserinfo/").getJSONObject("cookinfo");
        assertEquals("小明", me.getString("name"));
        assertEquals("女", me.getString("sex"));
        BufferedImage face = ImageIO.read(new URL(me.getString("faceimg")));
        // The served face image is square although the picked picture was 120×80, so the crop step
        // shaped it.
        assertEquals(face.getWidth(), face.getHeight());
    }

    @Test
    public void emptyFieldsKeptAndRefusedSave() throws Exception {
        EditMyProfileActivity screen = open();
        rename(screen, "");
        // Saving an empty name still finishes the screen, but the server keeps the old name, the
        // empty sex and the default face.
        clickText(screen.getWindow().getDecorView(), "保存");
        waitFor(screen::isFinishing);
        JSONObject me = MineOrdersTest.post("/u_getuserinfo/").getJSONObject("cookinfo");
        assertEquals("用户1001", me.getString("name"));
        assertEquals("", me.getString("sex"));
        assertEquals(StandInServer.BASE + "/img/face_M1001.png", me.getString("faceimg"));
        // After StandInServer.start() the session is no longer accepted: saving logs the user out
        // with the "登录已失效，请重新登录" (login expired) toast and the screen stays open.
        StandInServer.start();
        EditMyProfileActivity again = launch(EditMyProfileActivity.class);
        clickText(again.getWindow().getDecorView(), "保存");
        waitFor(() -> !UserInfoManager.isUserLogin());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void logoutFromProfile() {
        EditMyProfileActivity screen = open();
        // "退出登录" (log out) closes the screen and leaves the user both not logged in and marked as
        // logged out.
        clickText(screen.getWindow().getDecorView(), "退出登录");
        waitFor(screen::isFinishing);
        assertFalse(UserInfoManager.isUserLogin());
        assertTrue(UserInfoManager.isUserLogout());
    }
}
