package com.renritor.decoder.bs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app with Robolectric as its Android host and Robolectric's camera stand-in as the
 * device: mvn -q test -Dtest=Start [-Dimage=picture.png]. The picture, if given, is shown to the
 * camera as a preview frame; then it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        addNotificationTone();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renritor.decoder.bs");
        PreviewDecodeActivity activity =
                Robolectric.buildActivity(PreviewDecodeActivity.class, launch).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();

        String image = System.getProperty("image");
        if (image != null) {
            Bitmap picture = BitmapFactory.decodeFile(image);
            int[] argb = new int[picture.getWidth() * picture.getHeight()];
            picture.getPixels(argb, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
            showFrame(activity, sensorFrame(argb, picture.getWidth(), picture.getHeight(), activity));
        }
        System.out.println("Mode:   " + activity.scanModeText.getText());
        System.out.println("Type:   " + activity.typeText.getText());
        System.out.println("Result: " + activity.resultText.getText());
        StringBuilder buttons = new StringBuilder();
        listButtons(activity.findViewById(android.R.id.content), buttons);
        System.out.println("Buttons:" + buttons);
    }

    /** The device's notification tone, which the result tone plays. */
    static void addNotificationTone() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    private static void listButtons(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Button) out.append(" [").append(((Button) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                listButtons(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * An upright picture as an NV21 preview frame of the camera's preview size, turned into the
     * sensor's orientation (the display shows it turned by 90 degrees in portrait).
     */
    static byte[] sensorFrame(int[] argb, int width, int height, PreviewDecodeActivity activity) {
        Camera.Size size = activity.decodeView.camera.getParameters().getPreviewSize();
        int uprightWidth = size.height;
        int uprightHeight = size.width;
        float scale = Math.min(uprightWidth / (float) width, uprightHeight / (float) height);
        if (scale >= 1) scale = (float) Math.floor(scale);
        int left = (int) (uprightWidth - width * scale) / 2;
        int top = (int) (uprightHeight - height * scale) / 2;
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        for (int row = 0; row < uprightHeight; row++) {
            for (int col = 0; col < uprightWidth; col++) {
                int x = (int) Math.floor((col - left) / scale);
                int y = (int) Math.floor((row - top) / scale);
                if (x < 0 || y < 0 || x >= width || y >= height) continue;
                int pixel = argb[y * width + x];
                int luma = (((pixel >> 16) & 255) * 299 + ((pixel >> 8) & 255) * 587 + (pixel & 255) * 114) / 1000;
                frame[(uprightWidth - 1 - col) * size.width + row] = (byte) luma;
            }
        }
        return frame;
    }

    /** Hands the frame to the camera stand-in and waits until it is decoded and shown. */
    static void showFrame(PreviewDecodeActivity activity, byte[] frame) throws Exception {
        shadowOf(activity.decodeView.camera).invokePreviewCallback(frame);
        activity.decodeView.decoder.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
