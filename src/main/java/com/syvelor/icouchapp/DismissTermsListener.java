/*
 * Click handler that closes the register page's terms dialog. It does nothing when the dialog was
 * never created or is already hidden.
 */
package com.syvelor.icouchapp;

import android.view.View;

class DismissTermsListener implements View.OnClickListener {

	final Register registerPage;
	
	DismissTermsListener(Register registerPage) {
		this.registerPage = registerPage;
	}
	
	@Override
	public void onClick(View v) {
		if (registerPage.dialogTC != null) {
			if (registerPage.dialogTC.isShowing())
				registerPage.dialogTC.dismiss();
		}
	}

}
