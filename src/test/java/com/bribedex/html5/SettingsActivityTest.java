package com.bribedex.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Settings: the terms preference opens the terms page in the browser and closes the screen with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void termsPreferenceOpensTheTermsPageAndReturnsOk() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = c.get();
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        assertEquals("tandc_button", settings.getPreferenceScreen().getPreference(0).getKey());

        shadowOf(list).performItemClick(0);
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://media-portal.example/playstore/tnc.html", browser.getDataString());
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        c.destroy();
    }
}
