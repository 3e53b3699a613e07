package com.renritor.decoder.bs;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: the tone and continuous-scan switches of R.xml.preferences, stored in the
 * default shared preferences that PreviewDecodeActivity reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
