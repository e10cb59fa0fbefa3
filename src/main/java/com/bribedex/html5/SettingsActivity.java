/*
 * A preference screen built from R.xml.settings, with a custom navigation bar. Every way out of
 * the screen sets RESULT_OK with an empty Intent before finishing, so the caller receives the same
 * result however the screen closes.
 */
package com.bribedex.html5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bribedex.utils.NavigationBar;

public class SettingsActivity extends PreferenceActivity {
	NavigationBar navbar;

	/**
	 * Loads the preferences resource file, sets up the navigation bar and a
	 * click listener on the terms and conditions preference, which opens the
	 * terms page in a browser and closes this screen.
	 * 
	 * @param savedInstanceState
	 *            The saved instance state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_layout);
		addPreferencesFromResource(R.xml.settings);
		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		TextView header = (TextView) navbar.findViewById(R.id.headerText);
		header.setText("Settings");

		Button logoB = (Button) navbar.findViewById(R.id.logo);
		// Shows the navigation bar's logo button with the system close icon.
		logoB.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		Preference button = (Preference) getPreferenceManager().findPreference(
				"tandc_button");
		// The preference may be missing from the XML, so the listener is attached only if it
		// exists.
		if (button != null) {
			button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://media-portal.example/playstore/tnc.html"));
					startActivity(browserIntent);
					Intent returnIntent = new Intent();
					setResult(Activity.RESULT_OK, returnIntent);
					// The screen finishes right after the browser starts, so leaving the browser
					// returns to the screen that opened settings.
					finish();
					return true;
				}
			});
		}
	}

	/**
	 * Gives the caller the same RESULT_OK as the terms preference does.
	 */
	public void onClickMenuLogo(View v) {
		Intent returnIntent = new Intent();
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}

	void onClickBACK(View v) {
		Intent returnIntent = new Intent();
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}
}
