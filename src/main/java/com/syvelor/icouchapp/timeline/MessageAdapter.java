/*
 * Binds Message objects to chat rows and routes row actions either to a MessageActionListener or
 * to activities and network calls of its own. getView inflates each row once, caches its widgets
 * in a MessageViewHolder tag, and on every bind resets backgrounds, visibility, text, images and
 * click listeners, since a recycled row keeps whatever the previous message set.
 * MessageNameClickListener, MessageProfileClickListener and ZoomImageClickListener receive the
 * adapter and forward taps to its listener field. Thumbnails load through Volley's ImageLoader
 * from the iCouchApp singleton, and avatars load through UrlImageViewHelper.
 */
package com.syvelor.icouchapp.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syvelor.icouchapp.ChatPage;
import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.callback.MessageActionListener;
import com.syvelor.icouchapp.model.RoundedImageView;
import com.syvelor.icouchapp.model.TextViewEmoji;
import com.syvelor.icouchapp.model.UrlImageViewHelper;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;
import com.syvelor.icouchapp.volley.NetworkImageViewFadeIn;

import java.util.List;

public class MessageAdapter extends ArrayAdapter {

	private final String logTag = "MessageAdapter::";
	Activity activity;
	MessageActionListener listener = null;
	/**
	 * Row style chosen by the caller; a value of 2 hides the reply section in getView.
	 */
	private int viewType;
	private List messages;
	private int thumbWidth;
	private int avatarWidth;
	private String avatarUrlSuffix;
	private int otherBgColor;
	private String chatImageUrlSuffix;
	private int chatImageWidth;
	private String shareTitle;
	private int currentUserId;
	private SharedPreferences prefs;
	/**
	 * Forwarded as the "ProgId" extra when ChatPage is opened.
	 */
	String progId = "";

	/**
	 * Taken from the app singleton at construction; getView skips thumbnail loading when it is
	 * null.
	 */
	private ImageLoader imageLoader = iCouchApp.getInstance().getImageLoader();

	public MessageAdapter(Activity activity, MessageActionListener listener,
			List messages, int type, int chatImageWidth, int thumbWidth,
			int avatarWidth, String progId) {
		super(activity, R.layout.chat_list_item_icouchapp, messages);
		this.activity = activity;
		this.listener = listener;

		this.messages = messages;
		this.viewType = type;
		this.chatImageWidth = chatImageWidth;
		this.thumbWidth = thumbWidth;
		this.avatarWidth = avatarWidth;
		this.progId = progId;
		// Width suffixes for chat images and avatars, so a chatImageWidth of 480 gives
		// "?width=480".
		this.chatImageUrlSuffix = "?width=" + chatImageWidth;
		this.avatarUrlSuffix = "?width=" + avatarWidth;
		this.otherBgColor = activity.getResources().getColor(
				R.color.chat_box_other);
		this.shareTitle = activity.getResources().getString(
				R.string.title_share_dialog);
		this.currentUserId = Util.getScreenWidth(activity);
		// Private preferences store, read in sendVideoEvent for the "spAppKey" value.
		this.prefs = this.activity.getSharedPreferences(
				"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
	}

	/**
	 * Reports a video event as a fire-and-forget GET through the Volley queue. Replies go to the
	 * event listeners, and any Exception or Error raised while building or queueing the request is
	 * only logged.
	 */
	final void sendVideoEvent(int position, String id) {
		try {
			// Token fallback order is the old user token, then the old dummy token, then the
			// literal "-1", so the token sent is never blank as Util.isBlank judges it.
			String userId = Util.getOldUserToken(this.activity);
			if (Util.isBlank(userId)) {
				userId = Util.getDummyTokenOld(this.activity);
				if (Util.isBlank(userId)) {
					userId = "-1";
				}
			}

			Uri.Builder builder = Uri.parse(
					"http://media.example/apps/activity.aspx")
					.buildUpon();
			builder.appendQueryParameter("key",
					this.prefs.getString("spAppKey", ""));
			builder.appendQueryParameter("actid", "8");
			builder.appendQueryParameter("token", userId);
			// The position argument travels as the "type" parameter and the id as "updateid";
			// Uri.Builder encodes each value.
			builder.appendQueryParameter("type", String.valueOf(position));
			builder.appendQueryParameter("updateid", id);

			Logger.debug(this.logTag, "Set View Video Event Url: " + position
					+ "- " + builder.toString());

			JsonObjectRequest request = new JsonObjectRequest(
					Request.Method.GET, builder.toString(), null,
					new VideoEventResponseListener(this, position),
					new VideoEventErrorListener(this, position));
			iCouchApp.getInstance().addToRequestQueue(request);
		} catch (Exception e) {
			Logger.error(this.logTag, e);
		} catch (Error e) {
			Logger.error(this.logTag, e);
		}
	}

	/**
	 * Opens ChatPage for the message, passing its sender as "ScheduleId", the program id, the
	 * Message itself and whether the reply section asked for it.
	 */
	final void openChatPage(Message message, boolean fromReplySection) {
		try {
			Intent intent = new Intent(this.activity, ChatPage.class);
			intent.putExtra("ScheduleId", message.getSender());
			intent.putExtra("ProgId", this.progId);
			intent.putExtra("com.syvelor.icouchapp.Message", message);

			intent.putExtra("isChatReply", fromReplySection);

			this.activity.startActivity(intent);
			// Adjusts this activity's window after the launch; a failure anywhere in this method
			// is logged and ignored.
			this.activity.getWindow().setSoftInputMode(3);
		} catch (Exception e) {
			Logger.error(this.logTag, e);
		}
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Inflation and widget lookup run only for a new row; if they throw, the method returns
		// early without binding.
		if (view == null) {
			try {
				LayoutInflater inflater = (LayoutInflater) this.activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.chat_list_item_icouchapp,
						parent, false);

				MessageViewHolder holder = new MessageViewHolder();
				holder.optionsContainer = (RelativeLayout) view
						.findViewById(R.id.rl_other);
				holder.bubble = (RelativeLayout) view
						.findViewById(R.id.rl_other_content);
				holder.nameText = (TextView) view
						.findViewById(R.id.txt_other_user);
				holder.timeText = (TextView) view
						.findViewById(R.id.txt_other_time);
				holder.messageText = (TextViewEmoji) view
						.findViewById(R.id.txt_other_message);
				holder.replyContainer = (FrameLayout) view
						.findViewById(R.id.fl_txt_other_like_count);
				holder.replyText = (TextView) view
						.findViewById(R.id.txt_other_like_count);
				holder.replyCountContainer = (FrameLayout) view
						.findViewById(R.id.fl_txt_other_reply_count);
				holder.replyCountText = (TextView) view
						.findViewById(R.id.txt_other_reply_count);
				holder.likeToggle = (ToggleButton) view
						.findViewById(R.id.tb_other_like);
				holder.avatarImage = (RoundedImageView) view
						.findViewById(R.id.img_other_user);
				holder.avatarImage.setLongClickable(true);

				holder.thumbnailImage = (NetworkImageViewFadeIn) view
						.findViewById(R.id.img_other_image);

				// Thumbnail width is fixed to chatImageWidth so it matches the width requested in
				// the image URL suffix.
				holder.thumbnailImage.getLayoutParams().width = this.chatImageWidth;
				// The same drawable serves for loading and for failure, so a slow URL and a broken
				// one look alike.
				holder.thumbnailImage
						.setErrorImageResId(R.drawable.default_chat_img_icouchapp);
				holder.thumbnailImage
						.setDefaultImageResId(R.drawable.default_chat_img_icouchapp);

				holder.playIcon = (ImageView) view
						.findViewById(R.id.img_other_play);
				holder.likesContainer = (FrameLayout) view
						.findViewById(R.id.fl_other_like);
				holder.contentContainer = (FrameLayout) view
						.findViewById(R.id.fl_other_reply);

				holder.footerContainer = (RelativeLayout) view
						.findViewById(R.id.rl_other_image);
				holder.footerContainer.setLongClickable(true);

				view.setTag(holder);
			} catch (Exception e) {
				Logger.error(this.logTag, e);
				return view;
			}
		}
		try {
			final MessageViewHolder holder = (MessageViewHolder) view.getTag();

			// Rows alternate: even positions clear the background and odd ones take the other-chat
			// colour.
			if ((position % 2) == 0) {
				holder.optionsContainer.setBackgroundDrawable(null);
			} else {
				holder.optionsContainer.setBackgroundColor(this.otherBgColor);
			}
			final Message message = (Message) this.messages.get(position);

			holder.optionsContainer.setVisibility(View.VISIBLE);
			try {
				String url = "http://media.example/img/profile/"
						+ message.getLink() + this.avatarUrlSuffix;
				// A blank link means the default avatar with no request. Otherwise the URL is the
				// profile base, the link and avatarUrlSuffix, and a load failure also falls back
				// to the default.
				if (Util.isBlank(message.getLink())) {
					holder.avatarImage
							.setImageResource(R.drawable.default_user_icouchapp);
				} else {
					try {
						UrlImageViewHelper.setUrlDrawable(holder.avatarImage,
								url, R.drawable.default_user_icouchapp);
					} catch (Exception e) {
						holder.avatarImage
								.setImageResource(R.drawable.default_user_icouchapp);
						Logger.error(this.logTag, e);
					}
				}
			} catch (Exception e) {
				Logger.error(this.logTag, e);
				return view;
			}
				
			// Listeners are replaced on each bind so a recycled row acts on the message it now
			// shows.
			holder.avatarImage.setOnClickListener(new MessageProfileClickListener(
					this, message));

			holder.nameText.setText(message.getImage());
			holder.nameText
					.setOnClickListener(new MessageNameClickListener(this, message));

			holder.timeText.setText(Util.formatRelativeDate(
					message.getCategory(), "dd MMM, hh:mma"));
			if (!Util.isBlank(message.getCaption())) {
				holder.messageText.setVisibility(View.VISIBLE);
				holder.messageText.setText(message.getCaption());
			} else {
				holder.messageText.setVisibility(View.GONE);
			}
			// Type 2 shows the footer as a tappable still image without the play icon, and tapping
			// it zooms through the listener.
			if (message.getType() == 2) {
				holder.footerContainer.setVisibility(View.VISIBLE);
				holder.playIcon.setVisibility(View.GONE);
				if (this.imageLoader != null) {
					try {
						if (!Util.isBlank(message.getAddress())) {
							Logger.debug(this.logTag, message.getAddress());
							String path = message.getAddress();
							if ((!message.getAddress().contains("http://"))
									&& (!message.getAddress().contains("https://"))) {
								path = "http://media.example/"
										+ message.getAddress() + this.chatImageUrlSuffix;
							}

							Logger.debug(this.logTag, "chat image path: " + path);

							holder.thumbnailImage.setImageUrl(path, this.imageLoader);
						}
					} catch (Exception e) {
						Logger.error(this.logTag, e);
					}
				}
				
				holder.footerContainer
						.setOnClickListener(new ZoomImageClickListener(this, message));
			} else if ((message.getType() == 103)) {
				holder.footerContainer.setVisibility(View.VISIBLE);
				holder.playIcon.setVisibility(View.VISIBLE);
				String url = message.getAddress().trim();
				if (!Util.isBlank(url)) {
					String imagePath = "";
					// The "zv=" and "u=" checks come first, so an address holding both "u=" and
					// "y=" takes its thumbnail from getSummary(), prefixed like type 2 images when
					// it has no scheme.
					if ((url.contains("zv=")) || (url.contains("u="))) {
						if ((!message.getSummary().contains("http://"))
								&& (!message.getSummary().contains("https://"))) {
							imagePath = "http://media.example/"
									+ message.getSummary()
									+ this.chatImageUrlSuffix;
						} else {
							imagePath = message.getSummary();
						}
					} else if (url.contains("y=")) {
						String youtubeId = url.substring(url.indexOf("y=")
								+ "y=".length());
						imagePath = "http://img.youtube.com/vi/" + youtubeId
								+ "/0.jpg";
					}

					if (this.imageLoader != null) {
						try {
							Logger.debug(this.logTag, "chat image path: "
									+ imagePath);
							holder.thumbnailImage.setImageUrl(imagePath,
									this.imageLoader);
						} catch (Exception e) {
							Logger.error(this.logTag, e);
						}
					}
				}
				
				

				// Bound whether or not the address is blank; the listener gets the trimmed address
				// and the message.
				holder.footerContainer
						.setOnClickListener(new ChatVideoLinkClickListener(this, url,
								message));
			} else {
				// Any other type hides the whole footer.
				holder.footerContainer.setVisibility(View.GONE);
			}
			
			// getRead() drives the like toggle's checked state, and LikeClickListener also
			// receives the holder.
			holder.likeToggle.setChecked(message.getRead());
			holder.likeToggle.setOnClickListener(new LikeClickListener(this, holder,
					message));

			// getCreatedTime() is shown as the like count: below 1 hides the badge and clears its
			// text, 1 reads "1 like" and 5 reads "5 likes".
			if (message.getCreatedTime() < 1L) {
				holder.replyContainer.setVisibility(View.GONE);
				holder.replyText.setText("");
			} else {
				holder.replyContainer.setVisibility(View.VISIBLE);

				if (message.getCreatedTime() == 1L) {
					holder.replyText.setText("1 like");
				} else {
					holder.replyText.setText(message.getCreatedTime()
							+ " likes");
				}

				holder.replyContainer
						.setOnClickListener(new LikesClickListener(this, message));
			}

			// A viewType of 2 hides the reply count text and the reply area. Any other value shows
			// the area and binds a reply count from getUpdatedTime(), with the same below-1, one
			// and many rules as likes.
			if (this.viewType == 2) {
				holder.replyCountText.setVisibility(View.GONE);
				holder.contentContainer.setVisibility(View.GONE);
			} else {
				holder.contentContainer.setVisibility(View.VISIBLE);
				if (message.getUpdatedTime() < 1L) {
					holder.replyCountContainer.setVisibility(View.GONE);
					holder.replyCountText.setText("");
				} else {
					holder.replyCountContainer.setVisibility(View.VISIBLE);

					if (message.getUpdatedTime() == 1L) {
						holder.replyCountText.setText("1 reply");
					} else {
						holder.replyCountText.setText(message.getUpdatedTime()
								+ " replies");
					}

					holder.replyCountContainer
							.setOnClickListener(new ReplyClickListener(this, message));
				}
				// The reply area itself stays tappable even when its count badge is hidden.
				holder.contentContainer
						.setOnClickListener(new ReplyTextClickListener(this, message));
			}
		} catch (Exception e) {
			// Any binding failure is logged, and the partly bound row is still returned.
			Logger.error(this.logTag, e);
		}

		return view;
	}
}
