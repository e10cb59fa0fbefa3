/*
 * Opens the URL stored under "termsUrl" in the register page's shared preferences, using an
 * ACTION_VIEW intent. Any exception from parsing or starting the activity, such as no app handling
 * the URI, is logged and the click has no effect.
 */
package com.syvelor.icouchapp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syvelor.icouchapp.util.Logger;

class OpenTermsListener implements View.OnClickListener {

	final Register registerPage;
	
	OpenTermsListener(Register registerPage) {
		this.registerPage = registerPage;
	}
	@Override
	public void onClick(View v) {
		try {
			Intent opentermspage_intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(registerPage.sharedPref.getString(
							"termsUrl", "").trim()));
			registerPage.startActivity(opentermspage_intent);
		} catch (Exception e) {
			Logger.error("Register::", e);
		}
	}

}
