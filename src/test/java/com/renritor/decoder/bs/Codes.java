package com.renritor.decoder.bs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Barcodes made with ZXing's writers, shown to the two screens as the user would. */
final class Codes {

    /** The barcode as ARGB pixels, [width, height] first: a module is 4 pixels wide, 2 if linear. */
    static int[] picture(String text, BarcodeFormat format) throws Exception {
        int module = format == BarcodeFormat.QR_CODE ? 4 : 2;
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, 0, 50);
        int width = matrix.getWidth() * module, height = matrix.getHeight() * module;
        int[] argb = new int[2 + width * height];
        argb[0] = width;
        argb[1] = height;
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                argb[2 + y * width + x] = matrix.get(x / module, y / module) ? 0xff000000 : 0xffffffff;
        return argb;
    }

    /** A camera frame holding the barcode, decoded and shown on the main screen. */
    static void scan(PreviewDecodeActivity activity, String text, BarcodeFormat format) throws Exception {
        int[] p = picture(text, format);
        int[] argb = java.util.Arrays.copyOfRange(p, 2, p.length);
        Start.showFrame(activity, Start.sensorFrame(argb, p[0], p[1], activity));
    }

    /** A PNG of the barcode (or of nothing, with a null text) picked on the file screen. */
    static void pick(ReadFileActivity activity, String text, BarcodeFormat format) throws Exception {
        int[] p = text == null ? new int[] {1, 1, 0xffffffff} : picture(text, format);
        BufferedImage image = new BufferedImage(p[0], p[1], BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, p[0], p[1], p, 2, p[0]);
        File file = File.createTempFile("code", ".png");
        ImageIO.write(image, "png", file);
        Intent picker = click(activity, R.id.btnPickFile);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Shows the barcode on either screen: a camera frame on the main screen, a picture on the other. */
    static void show(Activity activity, String text, BarcodeFormat format) throws Exception {
        if (activity instanceof PreviewDecodeActivity) scan((PreviewDecodeActivity) activity, text, format);
        else pick((ReadFileActivity) activity, text, format);
    }

    /** Clicks the view and returns the activity that the click started, if any. */
    static Intent click(Activity activity, int id) {
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
