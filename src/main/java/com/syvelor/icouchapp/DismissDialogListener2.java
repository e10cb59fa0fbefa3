package com.syvelor.icouchapp;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

	final Register registerPage;
	
	DismissDialogListener2(Register registerPage) {
		this.registerPage = registerPage;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
