/*
 * Robolectric tests of the camera screen. A scanned frame fills the type and text views, vibrates
 * and draws the overlay; single-scan mode holds its first result until Back; the camera follows
 * pause and resume; and a camera that cannot open ends in an error toast. Frames come from
 * Codes.scan, which turns a ZXing-made barcode into a camera frame.
 */
package com.renritor.decoder.bs;

import static com.google.zxing.BarcodeFormat.QR_CODE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveScanTest {

    @Before
    public void tone() {
        Start.addNotificationTone();
    }

    /**
     * Idles the main looper so that whatever the screen posted during setup has run before any
     * frame arrives.
     */
    private static PreviewDecodeActivity open() {
        PreviewDecodeActivity activity = Robolectric.buildActivity(PreviewDecodeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void qrFrameShowsTypeTextOverlayAndVibrates() throws Exception {
        PreviewDecodeActivity activity = open();
        Codes.scan(activity, "https://example.com", QR_CODE);
        assertEquals("QR Code", activity.typeText.getText().toString());
        assertEquals("https://example.com", activity.resultText.getText().toString());
        assertEquals(View.VISIBLE, activity.openButton.getVisibility());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(80, shadowOf(vibrator).getMilliseconds());

        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
        Canvas canvas = new Canvas();
        activity.overlayView.draw(canvas);
        // A QR result carries at least three points, and the overlay draws one circle per point.
        assertTrue(shadowOf(canvas).getCirclePaintHistoryCount() >= 3);

        // Without the single-scan preference, a later code replaces the earlier result.
        Codes.scan(activity, "second", QR_CODE);
        assertEquals("second", activity.resultText.getText().toString());
        // a frame with no barcode changes nothing
        Start.showFrame(activity, new byte[640 * 480 * 3 / 2]);
        assertEquals("second", activity.resultText.getText().toString());
    }

    @Test
    public void singleModeKeepsTheFirstResultUntilBack() throws Exception {
        // Turning pref_continue_scan off before the screen opens selects single-scan mode.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("pref_continue_scan", false).commit();
        PreviewDecodeActivity activity = open();
        assertEquals("Single scan", activity.scanModeText.getText().toString());
        Codes.scan(activity, "first", QR_CODE);
        Codes.scan(activity, "second", QR_CODE);
        assertEquals("first", activity.resultText.getText().toString());

        // Back is consumed: it clears the text, hides the result buttons and lets the next scan
        // through.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("", activity.resultText.getText().toString());
        assertEquals(View.GONE, activity.copyButton.getVisibility());
        Codes.scan(activity, "second", QR_CODE);
        assertEquals("second", activity.resultText.getText().toString());
    }

    @Test
    public void startAsksPermissionAndPreviewFollowsPauseAndResume() {
        org.robolectric.android.controller.ActivityController<PreviewDecodeActivity> controller =
                Robolectric.buildActivity(PreviewDecodeActivity.class).setup();
        PreviewDecodeActivity activity = controller.get();
        assertArrayEquals(activity.permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper has run, the preview is live in portrait, turned 90 degrees.
        Camera camera = activity.decodeView.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());

        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.resume();
        // Read again because stopPreview nulled the field and resuming opened a new camera.
        assertTrue(shadowOf(activity.decodeView.camera).isPreviewing());
    }

    /**
     * A shadow whose Camera.open throws. FunDecode.startPreview catches the exception and passes
     * its message to onError, which the screen shows as an "Error: " toast.
     */
    @Implements(Camera.class)
    public static class BrokenCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BrokenCamera.class)
    public void cameraThatCannotOpenShowsErrorToast() {
        open();
        assertEquals("Error: Fail to connect to camera service", ShadowToast.getTextOfLatestToast());
    }
}
