/*
 * Shows a live camera preview in a SurfaceView with an OverlayView stacked above it, and decodes
 * preview frames with ZXing on one background thread. setListeners has to come first: it stores
 * both listeners, which startPreview and the decode task call without null checks, and it posts
 * the ready signal. startPreview opens or reuses the camera and registers this view as its frame
 * callback, and stopPreview detaches and releases the camera. onPreviewFrame lets one frame at a
 * time through to decodeFrame, which rotates the luminance plane in portrait and decodes it;
 * resultBundle then packs any barcode into the Bundle handed to the result listener.
 */
package com.renritor.decoder.bs;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import overlay.OverlayView;

/**
 * The live camera preview with the overlay over it. Preview frames are decoded with ZXing off
 * the UI thread, one at a time, and each barcode found is handed to the result listener.
 */
public class FunDecode extends FrameLayout implements Camera.PreviewCallback {

    public interface DecodeStatusListener {
        void onReady();

        void onError(String s);
    }

    public interface DecodeResultListener {
        void onResult(Bundle res);
    }

    public boolean ready;
    /**
     * Null while closed. startPreview reuses a non-null camera, and stopPreview releases it and
     * sets it back to null.
     */
    Camera camera;

    private final SurfaceView surfaceView;
    private final OverlayView overlayView;
    /**
     * A single worker thread, so decodeFrame and the shared reader are never used by two frames at
     * once.
     */
    final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * True from the moment a frame is accepted until its decode task ends; frames that arrive
     * meanwhile are dropped, not queued.
     */
    private final AtomicBoolean decoding = new AtomicBoolean();
    private final MultiFormatReader reader = new MultiFormatReader();
    private DecodeStatusListener statusListener;
    private DecodeResultListener resultListener;
    private int orientation;

    public FunDecode(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
        overlayView = new OverlayView(context, null);
        overlayView.setVisibility(INVISIBLE);
        addView(overlayView);
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }

    public void setListeners(DecodeStatusListener status, DecodeResultListener result) {
        statusListener = status;
        resultListener = result;
        reader.setHints(null);
        // Posted, so that it comes after the activity's onCreate and onResume.
        post(() -> {
            ready = true;
            statusListener.onReady();
        });
    }

    /** @param orientation 0 portrait, 1 landscape */
    public void startPreview(int orientation) {
        this.orientation = orientation;
        try {
            if (camera == null) camera = Camera.open();
            if (camera == null) throw new RuntimeException("No camera can be opened");
            // Portrait (0) turns the preview 90 degrees; any other value leaves it at 0, so
            // startPreview(0) gives 90.
            camera.setDisplayOrientation(orientation == 0 ? 90 : 0);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            statusListener.onError(e.getMessage());
        }
    }

    public void stopPreview() {
        if (camera == null) return;
        // The callback is removed before stopping and releasing. The field is then cleared so that
        // the next startPreview opens a fresh camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Only the caller that flips the flag from false to true schedules a decode; the finally
        // block below clears it again.
        if (!decoding.compareAndSet(false, true)) return;
        // Size and orientation are read now, on the callback thread, so a later startPreview with
        // another orientation cannot change a task that is already queued.
        Camera.Size size = cam.getParameters().getPreviewSize();
        boolean portrait = orientation == 0;
        decoder.execute(() -> {
            try {
                Bundle res = decodeFrame(data, size.width, size.height, portrait);
                // Null means no barcode was found. A hit reaches the listener on the decoder
                // thread, not the UI thread.
                if (res != null) resultListener.onResult(res);
            } finally {
                // Cleared even when decoding or the listener throws; otherwise every later frame
                // would be dropped.
                decoding.set(false);
            }
        });
    }

    /** The luminance plane of an NV21 frame, turned upright in portrait; null without a barcode. */
    private Bundle decodeFrame(byte[] data, int width, int height, boolean portrait) {
        byte[] luminance = data;
        if (portrait) {
            luminance = new byte[width * height];
            // Rotates the Y plane 90 degrees clockwise: source pixel (x, y) lands in row x, column
            // height-1-y, of an image that is height pixels wide. With width 4 and height 2, pixel
            // (3, 1) goes to index 3*2+2-1-1 = 6.
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    luminance[x * height + height - 1 - y] = data[y * width + x];
            int swap = width;
            width = height;
            height = swap;
        }
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // The rotated size goes out with the points, so both are in the same coordinates.
            return resultBundle(result, width, height);
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs after success and failure alike, so no reader state carries over to the next
            // frame.
            reader.reset();
        }
    }

    /** "Result", "MetaData" ([0] the type code, then x, y of each point) and the frame size. */
    static Bundle resultBundle(Result result, int frameWidth, int frameHeight) {
        ResultPoint[] points = result.getResultPoints() == null ? new ResultPoint[0] : result.getResultPoints();
        // One slot holds the type code, plus an x and a y for each point. Three points give [code,
        // x0, y0, x1, y1, x2, y2]; no points leave a single slot.
        int[] metaData = new int[1 + 2 * points.length];
        metaData[0] = typeCode(result.getBarcodeFormat());
        for (int i = 0; i < points.length; i++) {
            metaData[1 + 2 * i] = Math.round(points[i].getX());
            metaData[2 + 2 * i] = Math.round(points[i].getY());
        }
        Bundle bundle = new Bundle();
        bundle.putString("Result", result.getText());
        bundle.putIntArray("MetaData", metaData);
        bundle.putInt("frame_width", frameWidth);
        bundle.putInt("frame_height", frameHeight);
        return bundle;
    }

    /** The type codes that the activities' barcodeTypeName and barcodeFormatName map. */
    private static int typeCode(BarcodeFormat format) {
        // Formats not listed here get 0.
        switch (format) {
            case QR_CODE: return 2;
            case EAN_13: return 3;
            case CODE_39: return 5;
            case CODE_128: return 6;
            case CODE_93: return 7;
            case DATA_MATRIX: return 8;
            case ITF: return 9;
            case EAN_8: return 11;
            case CODABAR: return 14;
            case MAXICODE: return 16;
            case UPC_E: return 18;
            case PDF_417: return 96;
            case AZTEC: return 256;
            default: return 0;
        }
    }
}
