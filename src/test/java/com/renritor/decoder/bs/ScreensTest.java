package com.renritor.decoder.bs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void screensOpen() {
        PreviewDecodeActivity main = Robolectric.buildActivity(PreviewDecodeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.decodeView.camera);
        assertTrue(shadowOf(main.decodeView.camera).isPreviewing());
        assertEquals("Continuous scan", main.scanModeText.getText().toString());
        assertNotNull(Robolectric.buildActivity(ReadFileActivity.class).setup().get().reader);
        assertNotNull(Robolectric.buildActivity(SettingsActivity.class).setup().get().findPreference("pref_sound_open"));
    }
}
