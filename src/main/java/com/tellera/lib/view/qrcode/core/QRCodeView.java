/*
 * Runs a back-camera preview on an inner SurfaceView and, while spotting is on, asks the camera
 * for one frame at a time. onPreviewFrame hands each frame to the single worker thread, which
 * turns its luminance plane to match the display, measures brightness and calls the subclass's
 * processData. The main thread then either reports the codes or asks for the next frame. mDecoding
 * keeps at most one frame in work, and mSpotAble is cleared on the main thread when codes are
 * reported. decodeQRCode uses the same worker for picture files through processBitmap. startCamera
 * and the surface callbacks may come in either order, and preview starts once both the camera and
 * the surface exist.
 */
package com.tellera.lib.view.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera preview that decodes its frames while spotting is on. Frames and pictures are decoded on
 * a worker thread; results reach the Delegate on the main thread. A found code stops spotting
 * until startSpot is called again.
 */
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Average luminance, on a 0 to 255 scale, below which a frame counts as dark.
     */
    private static final int DARK_LUMINANCE = 60;

    private final SurfaceView mSurfaceView;
    /**
     * Worker results are posted here, so Delegate calls and state changes from decodes run on the
     * main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread runs frame and picture decodes in order, one after another.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private Camera mCamera;
    private Delegate mDelegate;
    private boolean mSurfaceReady;
    private boolean mSpotAble;
    private boolean mShowRect;
    private boolean mDecoding;
    /**
     * Null until the first frame is measured, so the first brightness is always reported.
     */
    private Boolean mIsDark;
    /**
     * Degrees the preview is turned clockwise for display; each luminance plane gets the same
     * turn.
     */
    private int mDisplayOrientation;
    /**
     * Size of the preview frames, read back from the camera after setParameters so it matches what
     * frames hold.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        // The surface callbacks start and stop the preview.
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Opens the back camera; the preview runs while the surface exists.
     */
    public void startCamera() {
        // Calling again while a camera is open does nothing.
        if (mCamera != null) {
            return;
        }
        try {
            // Stays -1 when no back camera is listed. Camera.open() then picks the default, and
            // the display orientation stays 0.
            int cameraId = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            mCamera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
            if (mCamera == null) {
                throw new IllegalStateException("no camera");
            }
            // Sensor orientation minus display rotation, kept in 0..359; the +360 keeps it
            // non-negative before %. Example: sensor 90 with the display at 0 gives 90, and with
            // the display turned 90 it gives 0.
            mDisplayOrientation = cameraId >= 0 ? (info.orientation - displayRotation() + 360) % 360 : 0;
            mCamera.setDisplayOrientation(mDisplayOrientation);
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            // When no size fits the limit, the camera's default preview size stays.
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(parameters);
            // Read back from the camera rather than taken from the chosen size, so the frame size
            // matches what the camera will deliver.
            Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
            if (previewSize != null) {
                mPreviewWidth = previewSize.width;
                mPreviewHeight = previewSize.height;
            }
            // If the surface is not ready yet, surfaceCreated starts the preview later.
            if (mSurfaceReady) {
                startPreview();
            }
            // Spotting may have been switched on before the camera opened; this asks for the first
            // frame in that case.
            requestFrame();
        } catch (Exception e) {
            // Any exception while opening or configuring releases the camera, leaving mCamera
            // null, and is reported through the delegate.
            releaseCamera();
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    /**
     * Maps the display's rotation constant to degrees; without a window manager the rotation is
     * taken as 0.
     */
    private int displayRotation() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The largest supported size of at most 1920x1080 pixels.
     */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Pixels are counted in long. The limit is 2,073,600 pixels: 1920x1080 is taken
                // over 1280x720, and 2560x1440 is skipped. A null list gives null.
                long pixels = (long) size.width * size.height;
                if (pixels <= 1920 * 1080 && (best == null || pixels > (long) best.width * best.height)) {
                    best = size;
                }
            }
        }
        return best;
    }

    private void startPreview() {
        try {
            // Errors here are reported, but the camera stays open.
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        // Spotting goes off first, so a frame still being decoded finds mSpotAble false and
        // reports nothing.
        stopSpot();
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                // The one-shot callback is cleared before release. Stop errors are ignored because
                // release must still run.
                mCamera.setOneShotPreviewCallback(null);
                mCamera.stopPreview();
            } catch (Exception ignored) {
            }
            mCamera.release();
            mCamera = null;
        }
    }

    public void startSpot() {
        // requestFrame does nothing without a camera or while a frame is decoding. The next frame
        // is then asked for by startCamera, or when the running decode finishes.
        mSpotAble = true;
        requestFrame();
    }

    public void stopSpot() {
        mSpotAble = false;
    }

    /**
     * mShowRect only affects the overlay drawn in dispatchDraw.
     */
    public void startSpotAndShowRect() {
        mShowRect = true;
        invalidate();
        startSpot();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        mShowRect = false;
        invalidate();
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        // Without an open camera the call does nothing, and the mode is not kept for a camera
        // opened later.
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
        // shutdownNow interrupts a running decode and drops queued ones. Results already posted
        // still run but find no delegate.
        mExecutor.shutdownNow();
    }

    private void requestFrame() {
        // A one-shot callback delivers a single frame per request. Together with mDecoding, this
        // keeps at most one frame on the worker.
        if (mCamera != null && mSpotAble && !mDecoding) {
            try {
                // The request is dropped if the camera refuses it.
                mCamera.setOneShotPreviewCallback(this);
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Copied into locals so the worker uses the sizes that were valid for this frame.
        final int width = mPreviewWidth;
        final int height = mPreviewHeight;
        // A frame is skipped when spotting is off, a decode is running, it comes from a camera
        // that is no longer current, or its buffer is shorter than the Y plane of width*height
        // bytes.
        if (!mSpotAble || mDecoding || camera != mCamera || data == null || width * height <= 0
                || data.length < width * height) {
            return;
        }
        // Cleared only in the posted main-thread runnable, so the next frame is asked for after
        // this one is fully handled.
        mDecoding = true;
        final int degrees = mDisplayOrientation;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The luminance plane is turned as the preview is shown, so the found points
                // match what the user sees.
                boolean turned = degrees == 90 || degrees == 270;
                final int w = turned ? height : width;
                final int h = turned ? width : height;
                // Only the Y bytes are turned. w and h are the turned sizes, so a 1920x1080 frame
                // at 90 degrees gives a 1080x1920 plane.
                byte[] luminance = rotate(data, width, height, degrees);
                // Brightness is measured on every decoded frame, whether or not a code is found.
                final boolean dark = averageLuminance(luminance) < DARK_LUMINANCE;
                ScanResult[] results = null;
                Bitmap bitmap = null;
                // Decoding errors count as nothing found. The grey bitmap is built only when there
                // are results to show on it.
                try {
                    results = processData(luminance, w, h);
                    if (results != null && results.length > 0) {
                        bitmap = grayBitmap(luminance, w, h);
                    }
                } catch (Exception ignored) {
                }
                final ScanResult[] found = results;
                final Bitmap picture = bitmap;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDecoding = false;
                        // The delegate hears about brightness only when it differs from the last
                        // reported value.
                        if (mDelegate != null && (mIsDark == null || mIsDark != dark)) {
                            mIsDark = dark;
                            mDelegate.onCameraAmbientBrightnessChanged(dark);
                        }
                        // mSpotAble is checked again because stopSpot may have run while the
                        // worker decoded; codes found then are dropped. After a report, spotting
                        // stays off until startSpot.
                        if (found != null && found.length > 0 && mSpotAble) {
                            mSpotAble = false;
                            if (mDelegate != null) {
                                mDelegate.onScanQRCodeSuccessList(found, picture);
                            }
                        } else {
                            // Nothing found, so the next frame is asked for. requestFrame does
                            // nothing if the camera is gone or spotting was stopped.
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes the picture file on the worker thread and reports what it holds, an empty array
     * when no code was found.
     */
    public void decodeQRCode(final String picturePath) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                ScanResult[] results = null;
                try {
                    // The longer side is limited to 1600 pixels to bound memory.
                    bitmap = decodePicture(picturePath, 1600);
                    if (bitmap != null) {
                        results = processBitmap(bitmap);
                    }
                } catch (Exception ignored) {
                }
                // Unlike the camera path, a picture with no codes is still reported, as an empty
                // array. The bitmap is null when the file could not be read.
                final ScanResult[] found = results == null ? new ScanResult[0] : results;
                final Bitmap picture = bitmap;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegate != null) {
                            mDelegate.onScanQRCodeSuccessList(found, picture);
                        }
                    }
                });
            }
        });
    }

    /**
     * The first pass reads only the size. inSampleSize then halves the picture until its longer
     * side is at most maxSide. Example: 4000x3000 gives 4000, then 2000, then 1000 at sample 4, so
     * the result is about 1000x750.
     */
    private static Bitmap decodePicture(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The first width*height bytes (the Y plane of an NV21 frame) turned clockwise by degrees.
     */
    private static byte[] rotate(byte[] data, int width, int height, int degrees) {
        // Each source pixel (x, y) is written to its turned place. At 90 the output is height
        // wide, and (x, y) goes to row x, column height-1-y: in a 4x2 plane, (0, 0) lands at index
        // 0*2+1 = 1. At 180 both axes flip, and at 270 (x, y) goes to row width-1-x, column y. Any
        // other value copies the plane as it is.
        byte[] out = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index;
                if (degrees == 90) {
                    index = x * height + (height - 1 - y);
                } else if (degrees == 180) {
                    index = (height - 1 - y) * width + (width - 1 - x);
                } else if (degrees == 270) {
                    index = (width - 1 - x) * height + y;
                } else {
                    index = y * width + x;
                }
                out[index] = data[y * width + x];
            }
        }
        return out;
    }

    private static int averageLuminance(byte[] luminance) {
        long sum = 0;
        int count = 0;
        // Samples every 16th byte to keep this cheap; & 0xFF reads the signed byte as 0..255.
        for (int i = 0; i < luminance.length; i += 16) {
            sum += luminance[i] & 0xFF;
            count++;
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    private static Bitmap grayBitmap(byte[] luminance, int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Multiplying by 0x010101 repeats the byte in red, green and blue, and 0xFF000000
            // makes the pixel opaque.
            pixels[i] = 0xFF000000 | (luminance[i] & 0xFF) * 0x010101;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Decodes a luminance plane; null or empty when nothing was found.
     */
    protected abstract ScanResult[] processData(byte[] luminance, int width, int height);

    /**
     * Decodes a picture; null or empty when nothing was found.
     */
    protected abstract ScanResult[] processBitmap(Bitmap bitmap);

    /**
     * The square that the user should aim at, centred a little above the middle.
     */
    private RectF scanBox() {
        // The side is 65% of the shorter view side, and the box moves up by an eighth of its side.
        // Example: a 1080x1920 view gives side 702, left 189 and top 609 - 87.75 = 521.25.
        float side = Math.min(getWidth(), getHeight()) * 0.65f;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2 - side / 8;
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the overlay lies on top of the preview.
        super.dispatchDraw(canvas);
        if (!mShowRect || getWidth() == 0) {
            return;
        }
        RectF box = scanBox();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x66000000);
        // Four translucent rectangles darken everything outside the box and leave the box itself
        // clear.
        canvas.drawRect(0, 0, getWidth(), box.top, mPaint);
        canvas.drawRect(0, box.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, mPaint);
        canvas.drawRect(box.right, box.top, getWidth(), box.bottom, mPaint);
        // Each corner mark is a tenth of the box side long. Each moveTo starts a separate L, going
        // clockwise from the top left.
        float corner = box.width() / 10;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        mPaint.setColor(0xFF22C55E);
        mPath.reset();
        mPath.moveTo(box.left, box.top + corner);
        mPath.lineTo(box.left, box.top);
        mPath.lineTo(box.left + corner, box.top);
        mPath.moveTo(box.right - corner, box.top);
        mPath.lineTo(box.right, box.top);
        mPath.lineTo(box.right, box.top + corner);
        mPath.moveTo(box.right, box.bottom - corner);
        mPath.lineTo(box.right, box.bottom);
        mPath.lineTo(box.right - corner, box.bottom);
        mPath.moveTo(box.left + corner, box.bottom);
        mPath.lineTo(box.left, box.bottom);
        mPath.lineTo(box.left, box.bottom - corner);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Preview starts only when both the surface and the camera exist; whichever comes second
        // starts it.
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Preview stops with the surface, but the camera stays open, so a new surface restarts the
        // preview.
        mSurfaceReady = false;
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * onScanQRCodeSuccessList and onCameraAmbientBrightnessChanged arrive through the main-thread
     * handler. onScanQRCodeOpenCameraError comes on the thread that called startCamera or the
     * surface callback.
     */
    public interface Delegate {

        /**
         * The codes found in a camera frame or picture, with that frame or picture (null when
         * it could not be read). Empty when a picture held no code.
         */
        void onScanQRCodeSuccessList(ScanResult[] result, Bitmap bitmap);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
