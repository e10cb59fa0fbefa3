/*
 * Click handler that closes the service's shared dialog, then opens the response screen for the
 * stored label and id.
 */
package com.zalvino.services;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{

	private final String	label;
	private final long		id;

	ActionClickListener(String label, long id)
	{
		this.label = label;
		this.id = id;
	}

	@Override
	public void onClick(View v)
	{
		EywaService.dialog.dismiss();
		EywaService.startResponseActivity(label, id);
	}

}
