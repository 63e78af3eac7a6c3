/*
 * Exercises ScanCodeActivity's two ways of reading QR codes: camera preview frames and pictures
 * picked from the album, plus the torch button. Codes are drawn with ZXing's QRCodeWriter into
 * luminance rows by codes, which both paths reuse: scanFromCamera writes them into an NV21 frame
 * and feeds it to the shadow camera, while picked turns them into a PNG wrapped in a
 * PictureSelector result that choose hands back through the album request. The camera is reached
 * by reflection on QRCodeView so the test can push frames and read the flash mode. Each test
 * grants camera and storage permissions first.
 */
package com.oblefen.zhongtui.user.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.tellera.lib.view.qrcode.core.QRCodeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

public class ScanTest extends StandInTest {

    /**
     * The text encoded into test codes; decoding it from the camera must open XBWebViewActivity
     * with exactly this url.
     */
    static final String LINK = "http://127.0.0.1:18080/v1/search/search/?keywords=a";

    /**
     * Runs before each test so the screen's permission checks for the camera and the album pass.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Black modules of each text's QR code, side by side on white, as luminance rows. */
    static int[][] codes(int height, String... texts) throws Exception {
        // Each code takes one height-wide square, side by side; with no texts the single square
        // keeps its default 0, so the picture is all black and still at least one pixel wide.
        int[][] lum = new int[height][height * Math.max(1, texts.length)];
        for (int i = 0; i < texts.length; i++) {
            // QRCodeWriter scales the code to a height×height matrix; a set module is black and
            // becomes luminance 0, an unset one 255.
            BitMatrix m = new QRCodeWriter().encode(texts[i], BarcodeFormat.QR_CODE, height, height);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < height; x++) {
                    // Code i starts at column i*height: with height 300 the second code's x = 0
                    // lands at column 300.
                    lum[y][i * height + x] = m.get(x, y) ? 0 : 255;
                }
            }
        }
        return lum;
    }

    /** A PNG picture of the codes, as the album would hand it over. */
    static Intent picked(String... texts) throws Exception {
        // Codes of 300 px each; two texts give a 600×300 picture.
        int[][] lum = codes(300, texts);
        Bitmap bitmap = Bitmap.createBitmap(lum[0].length, lum.length, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < lum.length; y++) {
            for (int x = 0; x < lum[0].length; x++) {
                // Copies luminance into all three colour channels with full alpha: 255 gives
                // 0xFFFFFFFF (white), 0 gives 0xFF000000 (black).
                bitmap.setPixel(x, y, 0xFF000000 | lum[y][x] * 0x010101);
            }
        }
        // PNG is lossless and ignores the quality value, so the saved pixels match the luminance
        // rows.
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        // Wraps the one-item media list the way PictureSelector returns a pick, for use as the
        // activity result.
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
    }

    /**
     * Reads QRCodeView's private mCamera from the scanner view, so the test can push preview
     * frames and read the flash mode of the camera the view opened.
     */
    static Camera camera(ScanCodeActivity scan) throws Exception {
        Field field = QRCodeView.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(scan.findViewById(R.id.zxingview));
    }

    @Test
    public void scanFromCamera() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // The search bar's scan button is expected to start ScanCodeActivity; the test then
        // launches it from that intent.
        main.findViewById(R.id.search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanCodeActivity.class.getName(), intent.getComponent().getClassName());
        final ScanCodeActivity scan = launch(ScanCodeActivity.class, intent);
        Camera camera = camera(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // one NV21 frame with the code in its luminance plane
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // NV21 holds width×height luminance bytes followed by half as many interleaved chroma
        // bytes, e.g. 640×480 gives 307200 + 153600 = 460800; 128 is neutral chroma, so only the
        // luminance plane carries the picture.
        java.util.Arrays.fill(frame, (byte) 128);
        int side = Math.min(size.width, size.height);
        int[][] lum = codes(side, LINK);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // The code fills the top-left side×side square of the luminance plane; every other
                // pixel is white (255, stored as byte -1).
                frame[y * size.width + x] = (byte) (y < side && x < side ? lum[y][x] : 255);
            }
        }
        // Delivers the frame to the preview callback as if the camera had produced it; decoding
        // then finishes the scanner in the background, hence the wait.
        shadowOf(camera).invokePreviewCallback(frame);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return scan.isFinishing();
            }
        });
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertEquals(XBWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(LINK, web.getStringExtra("url"));
        assertFalse(web.getBooleanExtra("showShare", true));
    }

    /** Picks a picture in the album, as PictureSelector hands it back. */
    static void choose(ScanCodeActivity scan, Intent result) {
        idle(1500); // results closer than 1.5 s to the last are dropped as double taps
        // Opening the album first shows a dialog that must be confirmed, then the album is started
        // for a result.
        scan.findViewById(R.id.scan_code_select_pic).performClick();
        clickInDialog("确定");
        idle(50);
        // The album request is answered with the given result as if PictureSelector returned it.
        Intent album = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(album, Activity.RESULT_OK, result);
    }

    @Test
    public void scanPictureAndTorch() throws Exception {
        final ScanCodeActivity scan = launch(ScanCodeActivity.class);
        Camera camera = camera(scan);
        ImageView torch = scan.findViewById(R.id.scan_code_flashlight_icon);
        // The first tap switches the camera to torch mode and the icon to its open image; the
        // second tap turns the flash off.
        torch.performClick();
        assertEquals("torch", camera.getParameters().getFlashMode());
        assertEquals(R.drawable.scan_code_flashlight_open, shadowOf(torch.getDrawable()).getCreatedFromResId());
        torch.performClick();
        assertEquals("off", camera.getParameters().getFlashMode());
        // a picture without a code
        choose(scan, picked());
        // A picture without a code ends in a dialog whose text starts with "未识别到二维码" (no QR code
        // found); it is confirmed before the next pick.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("未识别到二维码");
            }
        });
        clickInDialog("确定");
        // two codes: the user taps one of the marks
        choose(scan, picked("hello", LINK));
        final FrameLayout marks = scan.findViewById(R.id.mScanResultPointView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // With two codes the screen shows the marks frame holding one child view that
                // draws a mark per code.
                return marks.getVisibility() == View.VISIBLE && marks.getChildCount() == 1;
            }
        });
        View chooser = marks.getChildAt(0);
        // The back button is hidden while the user chooses between codes.
        assertEquals(View.GONE, scan.findViewById(R.id.scan_code_back).getVisibility());
        // Taps the chooser on an 8-pixel grid, stopping as soon as the screen finishes, because
        // the test does not compute where the marks are drawn.
        for (int y = 0; y < chooser.getHeight() && !scan.isFinishing(); y += 8) {
            for (int x = 0; x < chooser.getWidth() && !scan.isFinishing(); x += 8) {
                chooser.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // The first mark hit is the "hello" code; its text is shown in a toast and the scanner
        // closes.
        assertEquals("识别到内容为：hello", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());
    }
}
