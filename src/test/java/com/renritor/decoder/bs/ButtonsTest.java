/*
 * Robolectric tests of the result buttons on the camera screen (PreviewDecodeActivity) and on the
 * file screen (ReadFileActivity). Each case makes a real barcode with ZXing's writer and feeds it
 * in through Codes.show: as a camera frame on the camera screen, and as a picked picture on the
 * file screen. That way both screens' own decoding and routing run. route and assertVisible check
 * which buttons a result shows, while press clicks one button and returns the intent it started,
 * which is compared against the expected action, data and extras. id picks the right screen's
 * button id, and a 0 in a table means that screen lacks the button.
 */
package com.renritor.decoder.bs;

import static com.google.zxing.BarcodeFormat.CODE_128;
import static com.google.zxing.BarcodeFormat.CODE_39;
import static com.google.zxing.BarcodeFormat.QR_CODE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.ContactsContract.Intents.Insert;
import android.view.View;

import com.google.zxing.BarcodeFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** The result buttons of both screens, with results decoded from barcodes made here. */
@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {

    /**
     * The data expected from both the rate button and the store button, whatever the result is.
     */
    private static final String STORE = "market://details?id=com.renritor.decoder.bs";
    /**
     * Holds three phones (cell, work, untyped) and two emails (work, untyped), enough to fill the
     * primary, secondary and tertiary contact fields.
     */
    private static final String VCARD = "BEGIN:VCARD\nN:Doe;John\nORG:Acme\nTITLE:Engineer\n"
            + "TEL;TYPE=CELL:+15550100\nTEL;TYPE=WORK:+15550101\nTEL:+15550102\nEMAIL;TYPE=WORK:john@example.com\n"
            + "EMAIL:jane@example.com\n"
            + "URL:http://example.com\nEND:VCARD";
    /**
     * Start and end carry a trailing Z, so they are read as UTC whatever the default zone is.
     */
    private static final String VEVENT = "BEGIN:VEVENT\nSUMMARY:Launch\nLOCATION:Hall\n"
            + "DTSTART:20261224T180000Z\nDTEND:20261224T200000Z\nEND:VEVENT";

    private PreviewDecodeActivity main;
    private ReadFileActivity file;

    @Before
    public void openBothScreens() {
        Start.addNotificationTone();
        main = Robolectric.buildActivity(PreviewDecodeActivity.class).setup().get();
        // Runs the tasks the camera screen posted during setup before any frame is shown.
        shadowOf(Looper.getMainLooper()).idle();
        file = Robolectric.buildActivity(ReadFileActivity.class).setup().get();
    }

    /** The id of a button on the given screen. */
    private static int id(Activity activity, int onMain, int onFile) {
        return activity instanceof PreviewDecodeActivity ? onMain : onFile;
    }

    /**
     * Shows the barcode, then clicks the button. Returns null when the click started no activity.
     */
    private static Intent press(Activity activity, String text, BarcodeFormat format, int onMain, int onFile)
            throws Exception {
        Codes.show(activity, text, format);
        return Codes.click(activity, id(activity, onMain, onFile));
    }

    /**
     * Each id must be VISIBLE exactly when it appears in expected. The failure message is the
     * resource name, so it says which button was wrong. With expected {open} and ups_btn among the
     * ids, ups_btn must not be visible.
     */
    private static void assertVisible(Activity activity, int[] expected, int... ids) {
        for (int id : ids) {
            boolean shown = Arrays.stream(expected).anyMatch(e -> e == id);
            assertEquals(activity.getResources().getResourceEntryName(id), shown,
                    activity.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Every listed button is checked after each row. Each row therefore asserts both which buttons
     * show and that all the other listed buttons are hidden.
     */
    private static void route(Activity activity, Object[][] table, int... buttons) throws Exception {
        for (Object[] row : table) {
            Codes.show(activity, (String) row[0], (BarcodeFormat) row[1]);
            assertVisible(activity, (int[]) row[2], buttons);
        }
    }

    /**
     * The same text can route differently by format: tel: in a CODE_128 barcode gets only Open,
     * while in a QR code it gets Dial. Tracking-like numbers add a carrier button beside Open, a
     * vCard shows only Contact, and placeholder_btn stays hidden for every row.
     */
    @Test
    public void updateActionButtonsRouting() throws Exception {
        int open = R.id.open_button, always[] = {R.id.copy_button, R.id.share_button, R.id.rate_button};
        route(main, new Object[][] {
                {"https://example.com", QR_CODE, new int[] {open}},
                {"www.example.com", QR_CODE, new int[] {open}},
                {"1Z999AA10123456784", CODE_128, new int[] {R.id.ups_btn, open}},
                {"tel:+15550100", CODE_128, new int[] {open}},
                {"JD01234567", CODE_39, new int[] {R.id.dhl_btn, open}},
                {"BEGIN:VCARD\nTEL;CELL:+15550100\nEND:VCARD", QR_CODE, new int[] {R.id.contact_btn}},
                {"market://details?id=x", QR_CODE, new int[] {open}},
                {"fb://profile/123", QR_CODE, new int[] {open}},
                {"twitter://user?screen_name=abc", QR_CODE, new int[] {open}},
                {"wtai://wp/mc;+15550100", QR_CODE, new int[] {R.id.dial_btn}},
                {"tel:+15550100", QR_CODE, new int[] {R.id.dial_btn}},
                {"geo:52.37,4.89", QR_CODE, new int[] {R.id.map_button}},
                {VEVENT, QR_CODE, new int[] {R.id.event_btn}},
                {"SMSTO:+15550100:Hi", QR_CODE, new int[] {R.id.sms_btn}},
                {"mailto:john@example.com", QR_CODE, new int[] {R.id.email_btn}},
                {"hello", QR_CODE, new int[] {open}},
        }, open, R.id.ups_btn, R.id.dhl_btn, R.id.contact_btn, R.id.dial_btn, R.id.map_button,
                R.id.event_btn, R.id.sms_btn, R.id.email_btn, R.id.placeholder_btn);
        // Copy, share and rate stay visible after the last result; here the expected list and the
        // checked ids are the same.
        assertVisible(main, always, always);
        Codes.scan(main, "fb://profile/123", QR_CODE);
        // The open button's label follows the result: an app link names the app, and plain text
        // brings it back to "Open".
        assertEquals("Open in Facebook", main.openButton.getText().toString());
        Codes.scan(main, "hello", QR_CODE);
        assertEquals("Open", main.openButton.getText().toString());
    }

    /**
     * The file screen adds Wi-Fi and MATMSG routes. An SMSTO message that holds an email address
     * still routes only to SMS.
     */
    @Test
    public void updateButtonsRouting() throws Exception {
        int open = R.id.btnOpen, always[] = {R.id.btnCopy, R.id.btnShare, R.id.btnMarket};
        route(file, new Object[][] {
                {"https://example.com", QR_CODE, new int[] {open}},
                {"www.example.com", QR_CODE, new int[] {open}},
                {"1Z999AA10123456784", CODE_128, new int[] {R.id.btnUPS, open}},
                {"tel:+15550100", CODE_128, new int[] {open}},
                {"JD01234567", CODE_39, new int[] {R.id.btnDHL, open}},
                {"BEGIN:VCARD\nTEL;CELL:+15550100\nEND:VCARD", QR_CODE, new int[] {R.id.btnContact}},
                {"market://details?id=x", QR_CODE, new int[] {open}},
                {"fb://profile/123", QR_CODE, new int[] {open}},
                {"twitter://user?screen_name=abc", QR_CODE, new int[] {open}},
                {"WIFI:S:home;T:WPA;P:secret;;", QR_CODE, new int[] {R.id.btnWifi}},
                {"MATMSG:TO:john@example.com;;", QR_CODE, new int[] {R.id.btnEmail}},
                {"wtai://wp/mc;+15550100", QR_CODE, new int[] {R.id.btnDial}},
                {"tel:+15550100", QR_CODE, new int[] {R.id.btnDial}},
                {"geo:52.37,4.89", QR_CODE, new int[] {R.id.btnMap}},
                {VEVENT, QR_CODE, new int[] {R.id.btnCalendar}},
                {"SMSTO:+15550100:Hi", QR_CODE, new int[] {R.id.btnSMS}},
                {"SMSTO:+15550100:Mail me at a@example.com", QR_CODE, new int[] {R.id.btnSMS}},
                {"hello", QR_CODE, new int[] {open}},
        }, open, R.id.btnUPS, R.id.btnDHL, R.id.btnContact, R.id.btnWifi, R.id.btnEmail, R.id.btnDial,
                R.id.btnMap, R.id.btnCalendar, R.id.btnSMS);
        assertVisible(file, always, always);
    }

    /** {text, format, main screen's button, file screen's button (0: none there), action, data}. */
    private static final Object[][] INTENTS = {
            {"https://example.com", QR_CODE, R.id.open_button, R.id.btnOpen, Intent.ACTION_VIEW, "https://example.com"},
            {"www.example.com", QR_CODE, R.id.open_button, R.id.btnOpen, Intent.ACTION_VIEW, "http://www.example.com"},
            {"fb://profile/123", QR_CODE, R.id.open_button, R.id.btnOpen, Intent.ACTION_VIEW,
                    "http://www.facebook.com/profile.php?id=123"},
            {"twitter://user?screen_name=abc", QR_CODE, R.id.open_button, R.id.btnOpen, Intent.ACTION_VIEW,
                    "https://twitter.com/abc"},
            {"market://details?id=x", QR_CODE, R.id.open_button, 0, Intent.ACTION_VIEW, "market://details?id=x"},
            {"hello", QR_CODE, R.id.open_button, R.id.btnOpen, Intent.ACTION_VIEW, "https://www.google.com/search?q=hello"},
            {"1Z999AA10123456784", CODE_128, R.id.ups_btn, R.id.btnUPS, Intent.ACTION_VIEW,
                    "http://wwwapps.ups.com/WebTracking/track?track=yes&trackNums=1Z999AA10123456784"},
            {"JD01234567", CODE_39, R.id.dhl_btn, R.id.btnDHL, Intent.ACTION_VIEW,
                    "http://www.dhl.com/en/express/tracking.html?AWB=JD01234567"},
            {"tel:+15550100", QR_CODE, R.id.dial_btn, R.id.btnDial, Intent.ACTION_DIAL, "tel:+15550100"},
            {"wtai://wp/mc;+15550100", QR_CODE, R.id.dial_btn, R.id.btnDial, Intent.ACTION_DIAL, "tel:+15550100"},
            {"Tel:+15550100", QR_CODE, R.id.dial_btn, R.id.btnDial, Intent.ACTION_DIAL, "tel:+15550100"},
            {"WTAI://wp/mc;+15550100", QR_CODE, R.id.dial_btn, R.id.btnDial, Intent.ACTION_DIAL, "tel:+15550100"},
            {"SMSTO:+15550100:Hi", QR_CODE, R.id.sms_btn, R.id.btnSMS, Intent.ACTION_SENDTO, "smsto:+15550100"},
            {"SMSTO:+15550100", QR_CODE, R.id.sms_btn, R.id.btnSMS, Intent.ACTION_SENDTO, "smsto:+15550100"},
            {"WIFI:S:home;;", QR_CODE, 0, R.id.btnWifi, android.provider.Settings.ACTION_WIFI_SETTINGS, null},
            {"hello", QR_CODE, R.id.rate_button, R.id.btnMarket, Intent.ACTION_VIEW, STORE},
            {"hello", QR_CODE, R.id.store_button, R.id.btnRenew, Intent.ACTION_VIEW, STORE},
    };

    private static void assertIntents(Activity activity) throws Exception {
        for (Object[] row : INTENTS) {
            int button = id(activity, (int) row[2], (int) row[3]);
            if (button == 0) continue;
            // id has already chosen the button, so it is passed for both screens.
            Intent intent = press(activity, (String) row[0], (BarcodeFormat) row[1], button, button);
            assertEquals((String) row[0], row[4], intent.getAction());
            assertEquals((String) row[0], row[5], intent.getDataString());
            // SMS intents carry the message as sms_body, or an empty string when SMSTO has no
            // message part.
            if (button == R.id.sms_btn || button == R.id.btnSMS)
                assertEquals(((String) row[0]).endsWith("Hi") ? "Hi" : "", intent.getStringExtra("sms_body"));
        }
    }

    @Test
    public void mainScreenButtonsStartTheirIntents() throws Exception {
        assertIntents(main);
    }

    @Test
    public void fileScreenButtonsStartTheirIntents() throws Exception {
        assertIntents(file);
    }

    /**
     * Without the apps installed, as in INTENTS, social links become web links. Once their
     * packages are present, both profile forms turn into the app's page link, and the other app
     * link is kept as it is. The map button starts nothing until some activity handles VIEW on
     * geo: data; after that, the intent targets that package.
     */
    @Test
    public void appsOpenTheirOwnLinksWhenInstalled() throws Exception {
        for (String app : new String[] {"com.facebook.katana", "com.twitter.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(main.getPackageManager()).installPackage(info);
        }
        // Created here but registered only after the first loop, which checks the map button while
        // no handler exists.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Maps");
        for (Activity activity : new Activity[] {main, file}) {
            int open = id(activity, R.id.open_button, R.id.btnOpen), map = id(activity, R.id.map_button, R.id.btnMap);
            assertEquals("fb://page/123", press(activity, "fb://profile/123", QR_CODE, open, open).getDataString());
            assertEquals("fb://page/123", press(activity, "fb://profile?id=123", QR_CODE, open, open).getDataString());
            assertEquals("twitter://user?screen_name=abc",
                    press(activity, "twitter://user?screen_name=abc", QR_CODE, open, open).getDataString());
            assertNull("no Maps app, no map", press(activity, "geo:52.37,4.89", QR_CODE, map, map));
        }
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(maps);
        // Matches a VIEW intent on geo: data in the default category.
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(maps, geo);
        for (Activity activity : new Activity[] {main, file}) {
            int map = id(activity, R.id.map_button, R.id.btnMap);
            Intent intent = press(activity, "geo:52.37,4.89", QR_CODE, map, map);
            assertEquals("geo:52.37,4.89", intent.getDataString());
            assertEquals("com.google.android.apps.maps", intent.getPackage());
        }
    }

    /**
     * Each vCard line maps to its contact-insert extra. TYPE=CELL and TYPE=WORK become the phone
     * type codes 2 and 3, the untyped third TEL fills the tertiary slot, and the first email keeps
     * its TYPE as a string.
     */
    @Test
    public void contactEventAndEmailCarryTheParsedFields() throws Exception {
        for (Activity activity : new Activity[] {main, file}) {
            Intent contact = press(activity, VCARD, QR_CODE, R.id.contact_btn, R.id.btnContact);
            assertEquals(Intent.ACTION_INSERT, contact.getAction());
            assertEquals("Doe John", contact.getStringExtra(Insert.NAME));
            assertEquals("Acme", contact.getStringExtra(Insert.COMPANY));
            assertEquals("Engineer", contact.getStringExtra(Insert.JOB_TITLE));
            assertEquals("+15550100", contact.getStringExtra(Insert.PHONE));
            assertEquals(2, contact.getIntExtra(Insert.PHONE_TYPE, -1));
            assertEquals("+15550101", contact.getStringExtra(Insert.SECONDARY_PHONE));
            assertEquals(3, contact.getIntExtra(Insert.SECONDARY_PHONE_TYPE, -1));
            assertEquals("+15550102", contact.getStringExtra(Insert.TERTIARY_PHONE));
            assertEquals("john@example.com", contact.getStringExtra(Insert.EMAIL));
            assertEquals("WORK", contact.getStringExtra(Insert.EMAIL_TYPE));
            assertEquals("jane@example.com", contact.getStringExtra(Insert.SECONDARY_EMAIL));

            // The UTC start and end become epoch milliseconds in beginTime and endTime.
            Intent event = press(activity, VEVENT, QR_CODE, R.id.event_btn, R.id.btnCalendar);
            assertEquals(Intent.ACTION_EDIT, event.getAction());
            assertEquals("vnd.android.cursor.item/event", event.getType());
            assertEquals("Launch", event.getStringExtra("title"));
            assertEquals("Hall", event.getStringExtra("eventLocation"));
            assertEquals(Instant.parse("2026-12-24T18:00:00Z").toEpochMilli(), event.getLongExtra("beginTime", 0));
            assertEquals(Instant.parse("2026-12-24T20:00:00Z").toEpochMilli(), event.getLongExtra("endTime", 0));
            // Local times and all-day dates are read in the device's zone; an event may have no end.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            for (String start : new String[] {"DTSTART:20261224T180000", "DTSTART;VALUE=DATE:20261224"}) {
                event = press(activity, "BEGIN:VEVENT\nSUMMARY:Launch\n" + start + "\nEND:VEVENT", QR_CODE,
                        R.id.event_btn, R.id.btnCalendar);
                // The date-only row expects local midnight and the other row 18:00 local, both
                // converted with the zone just set.
                LocalDateTime local = LocalDateTime.parse(start.contains("T18") ? "2026-12-24T18:00" : "2026-12-24T00:00");
                assertEquals(local.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), event.getLongExtra("beginTime", 0));
                assertFalse(event.hasExtra("endTime"));
            }
            // Null restores the JVM's own default zone for the tests that follow.
            TimeZone.setDefault(null);

            // The MATMSG and SMTP forms must yield the same chooser, wrapping a message/rfc822
            // intent with recipient, subject and body.
            for (String mail : new String[] {"MATMSG:TO:john@example.com;SUB:Hello;BODY:See you;;",
                    "SMTP:john@example.com:Hello:See you"}) {
                Intent chooser = press(activity, mail, QR_CODE, R.id.email_btn, R.id.btnEmail);
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("message/rfc822", send.getType());
                assertArrayEquals(new String[] {"john@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
                assertEquals("Hello", send.getStringExtra(Intent.EXTRA_SUBJECT));
                assertEquals("See you", send.getStringExtra(Intent.EXTRA_TEXT));
            }
            // A mailto: link fills only the recipient.
            Intent mailto = press(activity, "mailto:john@example.com", QR_CODE, R.id.email_btn, R.id.btnEmail);
            assertArrayEquals(new String[] {"john@example.com"},
                    mailto.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringArrayExtra(Intent.EXTRA_EMAIL));
        }
        // Only the camera screen is checked for the vCard's URL landing in notes and for exactly
        // one extra data row.
        Intent contact = press(main, VCARD, QR_CODE, R.id.contact_btn, 0);
        assertEquals("http://example.com", contact.getStringExtra(Insert.NOTES));
        List<?> rows = contact.getParcelableArrayListExtra(Insert.DATA);
        assertEquals(1, rows.size());
    }

    /**
     * Share wraps ACTION_SEND in a chooser. Copy starts nothing, so the intent it returns is
     * ignored, and the two screens confirm the copy with different toast texts.
     */
    @Test
    public void shareAndCopyTheResult() throws Exception {
        for (Activity activity : new Activity[] {main, file}) {
            Intent chooser = press(activity, "hello", QR_CODE, R.id.share_button, R.id.btnShare);
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));

            Codes.click(activity, id(activity, R.id.copy_button, R.id.btnCopy));
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(activity == main ? "Result copied" : "Text copied", ShadowToast.getTextOfLatestToast());
        }
    }
}
