/*
 * Handles a dialog button click on the registration page by dismissing the dialog, whichever
 * button was pressed.
 */
package com.syvelor.icouchapp;

import android.content.DialogInterface;

class RegisterDismissDialogListener implements DialogInterface.OnClickListener {

	final Register registerPage;
	
	RegisterDismissDialogListener(Register registerPage) {
		this.registerPage = registerPage;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
