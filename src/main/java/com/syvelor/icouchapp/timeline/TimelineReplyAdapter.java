/*
 * Binds a list of ChatMessage replies to list rows, one row per reply, and reuses inflated rows
 * through a ReplyViewHolder stored as the row's tag. Row backgrounds alternate by position.
 * Avatars load from a profile image URL sized for the screen. Tapping the avatar or the name opens
 * that author's profile through openProfile. Image size and colour are worked out once in the
 * constructor and reused for every row.
 */
package com.syvelor.icouchapp.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvelor.icouchapp.ProfilePage;
import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.bean.ChatMessage;
import com.syvelor.icouchapp.model.RoundedImageView;
import com.syvelor.icouchapp.model.UrlImageViewHelper;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.util.List;

public class TimelineReplyAdapter extends ArrayAdapter {

    /**
     * The same list reference that is passed to the super constructor. It is a raw List, so each
     * item is cast to ChatMessage in getView.
     */
    private List replies;
    private Activity activity;
    private int screenWidth; // screen/layout width in pixels
    private int screenHeight;
    private String imageSizeQuery;
    private int imageWidth; // width of profile images in pixels
    private int otherChatColor; // background colour of odd rows

    private final String logTag = "TimelineReplyAdapter::";

    public TimelineReplyAdapter(Activity activity, List objects) {
        super(activity, R.layout.timeline_feed_reply_item_icouchapp, objects);
        try {
            replies = objects;
            this.activity = activity;
            screenWidth = Util.getScreenWidth(activity);
            screenHeight = Util.getScreenHeight(activity);
            imageWidth = Util.scaleFor320Width(screenWidth, 40);
            // The width is added to every avatar URL as a query; for example, a width of 80 gives
            // "?width=80".
            imageSizeQuery = "?width=" + imageWidth;
            // The colour is read once here so that getView does not look up the resource for every
            // odd row.
            otherChatColor = activity.getResources().getColor(R.color.chat_box_other);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Package-private so the reply click listeners can call it. The token goes into the
     * "userToken" extra of the ProfilePage intent, and a failure to start the activity is logged,
     * not thrown.
     */
    final void openProfile(String userToken) {
        try {
            Intent intent = new Intent(activity, ProfilePage.class);
            intent.putExtra("userToken", userToken);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;
        ReplyViewHolder holder;

        try {
            // A new row and holder are created only when convertView is null; a recycled row
            // already carries its holder in its tag.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.timeline_feed_reply_item_icouchapp, parent, false);

                holder = new ReplyViewHolder();

                holder.avatar = (RoundedImageView) rowView.findViewById(R.id.img_user);
                holder.name = (TextView) rowView.findViewById(R.id.txt_name);
                holder.message = (TextView) rowView.findViewById(R.id.txt_message);
                holder.time = (TextView) rowView.findViewById(R.id.txt_time);
                holder.replyLayout = (RelativeLayout) rowView.findViewById(R.id.rl_timeline_feed_reply);

                rowView.setTag(holder);
            } else {
                rowView = convertView;
            }

            // Both branches read the holder from the tag, so any view given back as convertView is
            // expected to be one this method inflated.
            holder = (ReplyViewHolder) rowView.getTag();

            ChatMessage reply = (ChatMessage) replies.get(position);

            // Both branches set a background because a recycled row keeps its old one. For
            // example, the row last used for position 3 (coloured) would otherwise stay coloured
            // when it shows position 4.
            if (position % 2 == 0) {
                holder.replyLayout.setBackgroundDrawable(null);
            } else {
                holder.replyLayout.setBackgroundColor(otherChatColor);
            }

            // A blank image name sets the default icon directly. Otherwise the default is passed
            // as the placeholder and set again if starting the load throws.
            if (Util.isBlank(reply.getImageName())) {
                holder.avatar.setImageResource(R.drawable.default_user_icouchapp);
            } else {
                try {
                    // The URL is the profile image base, then the image name, then imageSizeQuery;
                    // for example, the name "a.jpg" with width 80 ends in "a.jpg?width=80".
                    UrlImageViewHelper.setUrlDrawable(holder.avatar
                        , "http://profiles.example/img/profile/"
                        + reply.getImageName() + imageSizeQuery, R.drawable.default_user_icouchapp);
                } catch (Exception e) {
                    holder.avatar.setImageResource(R.drawable.default_user_icouchapp);
                    Logger.error(logTag, e);
                }
            }

            // New listeners are attached on every bind, so a recycled row opens the profile of the
            // reply it now shows, not the one it was first created for.
            holder.avatar.setOnClickListener(new ReplyAvatarClickListener(this, reply));

            holder.name.setText(reply.getName());
            holder.name.setOnClickListener(new ReplyNameClickListener(this, reply));

            holder.message.setText(reply.getMessage());
            holder.time.setText(reply.getTime());
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        // If an exception happens after the row is obtained, the partly bound row is still
        // returned.
        return rowView;
    }
}
