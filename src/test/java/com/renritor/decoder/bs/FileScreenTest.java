/*
 * Checks the file screen from end to end. The pick button asks for an openable image document, and
 * a picked QR picture fills the format and text views, shows Open and vibrates. A blank picture
 * shows FAIL instead.
 */
package com.renritor.decoder.bs;

import static com.google.zxing.BarcodeFormat.QR_CODE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FileScreenTest {

    @Test
    public void pickedPictureIsDecodedOrShowsFail() throws Exception {
        Start.addNotificationTone();
        ReadFileActivity activity = Robolectric.buildActivity(ReadFileActivity.class).setup().get();
        activity.findViewById(R.id.btnPickFile).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertTrue(picker.intent.hasCategory(Intent.CATEGORY_OPENABLE));
        assertEquals(1, picker.requestCode);

        // Codes.pick clicks the pick button again and answers the new request with a PNG of the
        // code.
        Codes.pick(activity, "https://example.com", QR_CODE);
        assertEquals("QR Code", activity.formatView.getText().toString());
        assertEquals("https://example.com", activity.resultView.getText().toString());
        assertEquals(View.VISIBLE, activity.openButton.getVisibility());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(80, shadowOf(vibrator).getMilliseconds());

        // A null text makes a picture of a single white pixel, so no barcode is found. The FAIL
        // result must also hide the format and clear the previous result's buttons.
        Codes.pick(activity, null, null);
        assertEquals("FAIL", activity.resultView.getText().toString());
        assertEquals(View.VISIBLE, activity.resultView.getVisibility());
        assertEquals(View.INVISIBLE, activity.formatView.getVisibility());
        assertEquals("the last result's buttons go", View.GONE, activity.openButton.getVisibility());
    }
}
