/*
 * Renders a list of Contact followers as rows with an avatar, a name and a mention button, each
 * wired to a listener class that calls back into the adapter. getView inflates a row once, caches
 * its widgets in a FollowerViewHolder tag, then rebinds every field and listener for the current
 * position, since recycled rows still carry the previous follower's state. The name and avatar
 * listeners both open profiles through openProfile.
 */
package com.syvelor.icouchapp.timeline;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvelor.icouchapp.ProfilePage;
import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.bean.Contact;
import com.syvelor.icouchapp.model.RoundedImageView;
import com.syvelor.icouchapp.model.UrlImageViewHelper;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.util.List;

public class FollowerAdapter extends ArrayAdapter {

	private final String logTag = "FollowerAdapter::";
	private Context context;
	private List followers;
	private int avatarWidth;
	private String avatarUrlSuffix;
	private int otherBgColor;
	private String currentUserId = "";

	public FollowerAdapter(Context context, List followers, int avatarWidth) {
		super(context, R.layout.likes_list_item_icouchapp, followers);
		this.context = context;
		this.followers = followers;

		this.avatarWidth = avatarWidth;
		// Appended to each avatar URL; an avatarWidth of 96 gives "?width=96".
		this.avatarUrlSuffix = "?width=" + avatarWidth;
		this.otherBgColor = context.getResources().getColor(
				R.color.chat_box_other);
		// Compared with each follower's getPhone() value to decide whether the mention button
		// shows.
		currentUserId = Util.getUserToken(context);
	}

	/**
	 * Starts ProfilePage with the id under the "userToken" extra; any launch failure is only
	 * logged.
	 */
	final void openProfile(String userId) {
		try {
			Intent intent = new Intent(context, ProfilePage.class);
			intent.putExtra("userToken", userId);
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			try {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.likes_list_item_icouchapp,
						parent, false);

				FollowerViewHolder holder = new FollowerViewHolder();
				holder.nameText = (TextView) view
						.findViewById(R.id.txt_other_follower_name);
				holder.avatar = (RoundedImageView) view
						.findViewById(R.id.img_other_user);
				// Avatar width is fixed once per inflated row, so it matches the width requested
				// in the URL suffix.
				holder.avatar.getLayoutParams().width = avatarWidth;
				holder.mentionButton = (Button) view
						.findViewById(R.id.btn_other_mention);
				holder.rowLayout = (RelativeLayout) view
						.findViewById(R.id.rl_other);
				view.setTag(holder);
			} catch (Exception e) {
				Logger.error(logTag, e);
				return view;
			}
		}
		try {
			final FollowerViewHolder holder = (FollowerViewHolder) view
					.getTag();
			// Even rows drop any background and odd rows get the other-chat colour, so position 3
			// is tinted and position 4 is not.
			if ((position % 2) == 0) {
				holder.rowLayout.setBackgroundDrawable(null);
			} else {
				holder.rowLayout
						.setBackgroundColor(this.otherBgColor);
			}
			
			final Contact follower = (Contact) this.followers.get(position);
			
			try {
				// A blank email shows the default icon without any network request.
				if (Util.isBlank(follower.getEmail()))
					holder.avatar
							.setImageResource(R.drawable.default_user_icouchapp);
				else
					try {
						UrlImageViewHelper.setUrlDrawable(
								holder.avatar,
								"http://media.example/img/profile/"
										+ follower.getEmail() + avatarUrlSuffix,
								R.drawable.default_user_icouchapp);
					} catch (Exception e) {
						holder.avatar
								.setImageResource(R.drawable.default_user_icouchapp);
						Logger.error(logTag, e);
					}
			} catch (Exception e) {
				Logger.error(logTag, e);
				return view;
			}
			

			// New listeners on every bind, so a recycled row opens the current follower and not an
			// earlier one.
			holder.avatar.setOnClickListener(new FollowerProfileClickListener(
					this, follower));

			holder.nameText.setText(follower.getLastName());

			holder.nameText.setOnClickListener(new FollowerNameClickListener(
					this, follower));

			// The mention button stays visible unless the current id is known and equals the
			// follower's getPhone() ignoring case; only that matching follower's row hides it.
			if (Util.isBlank(this.currentUserId)
					|| !this.currentUserId.equalsIgnoreCase(follower
							.getPhone())) {
				holder.mentionButton.setVisibility(View.VISIBLE);
				holder.mentionButton
						.setOnClickListener(new MentionClickListener(this, follower));
			} else {
				holder.mentionButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
		return view;

	}
}
