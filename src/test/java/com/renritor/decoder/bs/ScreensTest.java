/*
 * Builds each of the three screens with default preferences and checks their initial state. The
 * main screen shows continuous mode, keeps its open button hidden and fills a six-item options
 * menu. The file screen has a reader and a visible pick button, with its open button hidden. The
 * settings screen has sound and continuous scanning checked.
 */
package com.renritor.decoder.bs;

import static org.junit.Assert.*;

import android.preference.CheckBoxPreference;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void threeScreensOpenWithTheirLayouts() {
        PreviewDecodeActivity main = Robolectric.buildActivity(PreviewDecodeActivity.class).setup().get();
        // With no stored preferences, continuous scanning is the default, which the settings check
        // below confirms from the other side.
        assertEquals("Continuous scan", main.scanModeText.getText().toString());
        assertEquals(View.GONE, main.openButton.getVisibility());
        Menu menu = new RoboMenu(main);
        assertTrue(main.onCreateOptionsMenu(menu));
        // Six is the full count of menu items, so adding or removing one breaks this test.
        assertEquals(6, menu.size());
        assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());

        ReadFileActivity file = Robolectric.buildActivity(ReadFileActivity.class).setup().get();
        assertNotNull(file.reader);
        assertEquals(View.VISIBLE, file.findViewById(R.id.btnPickFile).getVisibility());
        assertEquals(View.GONE, file.openButton.getVisibility());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((CheckBoxPreference) settings.findPreference("pref_sound_open")).isChecked());
        assertTrue(((CheckBoxPreference) settings.findPreference("pref_continue_scan")).isChecked());
    }
}
