package com.syvelor.icouchapp.timeline2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the name being edited on the own profile: any change hides the "name already taken"
 * notice left by the last update.
 */
class NameTextWatcher implements TextWatcher
{
	final ProfileFragment fragment;

	NameTextWatcher(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (fragment.usernameExistLayout != null)
		{
			fragment.usernameExistLayout.setVisibility(View.GONE);
		}
	}
}
