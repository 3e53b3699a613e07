/*
 * Drives the main scanning screen through its options menu, the settings screen and the back key,
 * and checks which screens and intents each one starts. Before each test a fresh main screen is
 * built and its main looper drained, and the record of started activities is cleared. That way
 * each menu selection reads back only the intent that the selection itself started. The settings
 * helper makes a full round trip: it opens settings from the menu, changes the continuous-scan
 * preference there and delivers a result back, after which the main screen must reread its mode.
 */
package com.renritor.decoder.bs;

import static com.google.zxing.BarcodeFormat.QR_CODE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuAndBackTest {

    private PreviewDecodeActivity main;

    @Before
    public void openMainScreen() {
        // Registers media info for the default notification tone, which the result tone plays, so
        // the media player can prepare it when a scan succeeds.
        Start.addNotificationTone();
        main = Robolectric.buildActivity(PreviewDecodeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Startup may start activities of its own, so clearing them here keeps each select call
        // from returning one of those instead.
        shadowOf(main).clearNextStartedActivities();
    }

    /**
     * Returns the intent the item started, or null if the item started none.
     */
    private Intent select(int item) {
        main.onOptionsItemSelected(new RoboMenuItem(item));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuItemsStartTheirScreens() {
        assertEquals("market://details?id=com.renritor.decoder.bs", select(R.id.menu_upgrade).getDataString());
        // Share is wrapped in a chooser, so the actual share intent sits in its EXTRA_INTENT
        // extra.
        Intent share = select(R.id.menu_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try this barcode scanner", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.renritor.decoder.bs",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(ReadFileActivity.class.getName(), select(R.id.menu_read_file).getComponent().getClassName());
        // The tag item opens the same file-reading screen as the read-file item.
        assertEquals(ReadFileActivity.class.getName(), select(R.id.menu_tag).getComponent().getClassName());
        Intent contact = select(R.id.menu_contact);
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto:support@mail.example", contact.getDataString());
    }

    /** Opens settings from the menu, sets continuous scanning there and comes back. */
    private void settings(boolean continuous) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The main screen matches the returning result by this request code, so a different code
        // would not trigger the mode reload.
        assertEquals(1, started.requestCode);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        ((CheckBoxPreference) settings.findPreference("pref_continue_scan")).setChecked(continuous);
        settings.finish();
        // The result is cancelled and carries no data, so the main screen must take the new mode
        // from the stored preference and not from the result.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void settingsReturnRereadsModeAndResumesScanning() throws Exception {
        settings(false);
        assertEquals("Single scan", main.scanModeText.getText().toString());
        // In single-scan mode decoding stops after the first code, so the second scan is ignored
        // and the text stays "first".
        Codes.scan(main, "first", QR_CODE);
        Codes.scan(main, "second", QR_CODE);
        assertEquals("first", main.resultText.getText().toString());

        // Coming back from settings must resume scanning even though the mode is still single,
        // which lets "second" replace the earlier result.
        settings(false);
        Codes.scan(main, "second", QR_CODE);
        assertEquals("second", main.resultText.getText().toString());
        settings(true);
        assertEquals("Continuous scan", main.scanModeText.getText().toString());
    }

    @Test
    public void backShowsTheRateDialogOncePerVersion() {
        // Back does not close the screen at once but shows the rate dialog.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Send feedback", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's work is posted to the main looper, so it must be drained before the started
        // intent and the finishing state can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.renritor.decoder.bs",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back press creates no new dialog, so the latest dialog is still the same
        // object.
        assertSame("shown once per version", dialog, ShadowAlertDialog.getLatestDialog());
    }
}
