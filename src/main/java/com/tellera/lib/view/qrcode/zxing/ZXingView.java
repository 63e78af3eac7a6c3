/*
 * Implements both decode hooks of QRCodeView with ZXing. Camera planes are wrapped as a planar
 * luminance source and pictures as RGB pixels, and both go through decode, which searches one
 * image for several codes. Results become ScanResult objects with points in that image's pixel
 * coordinates; a text found twice is kept once, in the order first found.
 */
package com.tellera.lib.view.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.tellera.lib.view.qrcode.core.QRCodeView;
import com.tellera.lib.view.qrcode.core.ScanResult;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * QRCodeView that decodes with ZXing; one frame or picture may give several codes.
 */
public class ZXingView extends QRCodeView {

    /**
     * Hints used by every decode, set once in the constructor.
     */
    private final Map<DecodeHintType, Object> mHints = new EnumMap<>(DecodeHintType.class);

    public ZXingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER makes ZXing search more thoroughly at the cost of time, spent on QRCodeView's
        // worker thread.
        mHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    @Override
    protected ScanResult[] processData(byte[] luminance, int width, int height) {
        // The plane from QRCodeView is already turned and exactly width*height bytes, so the crop
        // is the whole plane with no flip.
        return decode(new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false));
    }

    @Override
    protected ScanResult[] processBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Reads the picture as ARGB ints, which RGBLuminanceSource turns into luminance.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private ScanResult[] decode(LuminanceSource source) {
        GenericMultipleBarcodeReader reader = new GenericMultipleBarcodeReader(new MultiFormatReader());
        Result[] results;
        try {
            // HybridBinarizer is tried first. When it finds nothing, GlobalHistogramBinarizer on
            // the same source gets a second try, and if both fail an empty array means nothing
            // found.
            results = reader.decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), mHints);
        } catch (ReaderException e) {
            try {
                results = reader.decodeMultiple(new BinaryBitmap(new GlobalHistogramBinarizer(source)), mHints);
            } catch (ReaderException e2) {
                return new ScanResult[0];
            }
        }
        // The same code found twice (e.g. by both halves of the search) is kept once.
        Map<String, ScanResult> found = new LinkedHashMap<>();
        for (Result result : results) {
            String text = result.getText();
            // Results without text, and any text already seen, are skipped; LinkedHashMap keeps
            // the order in which texts were first found.
            if (text == null || found.containsKey(text)) {
                continue;
            }
            List<PointF> points = new ArrayList<>();
            if (result.getResultPoints() != null) {
                for (ResultPoint point : result.getResultPoints()) {
                    // Null points are left out, so a result may end with no points.
                    // ScanResult.getCenter then returns null, and ScanResultPointView draws no
                    // mark for it.
                    if (point != null) {
                        points.add(new PointF(point.getX(), point.getY()));
                    }
                }
            }
            found.put(text, new ScanResult(text, points.toArray(new PointF[0])));
        }
        return found.values().toArray(new ScanResult[0]);
    }
}
