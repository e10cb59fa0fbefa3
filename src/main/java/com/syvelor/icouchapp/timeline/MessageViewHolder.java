/*
 * Caches the view references of one chat message row so a recycled row can be rebound without
 * looking each view up again. It holds no logic, since other classes set and read the fields.
 * LikeClickListener, for example, resets likeToggle when a like fails offline.
 */
package com.syvelor.icouchapp.timeline;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvelor.icouchapp.model.RoundedImageView;
import com.syvelor.icouchapp.model.TextViewEmoji;
import com.syvelor.icouchapp.volley.NetworkImageViewFadeIn;

class MessageViewHolder {
    protected RoundedImageView avatarImage;

    protected TextView timeText;
    protected TextView nameText;

    protected TextViewEmoji messageText;
    protected FrameLayout contentContainer;

    protected NetworkImageViewFadeIn thumbnailImage;
    protected ImageView playIcon;

    protected RelativeLayout footerContainer;
    protected FrameLayout replyContainer;
    protected TextView replyText;
    protected ToggleButton likeToggle;
    protected FrameLayout likesContainer;
    protected TextView replyCountText;
    protected FrameLayout replyCountContainer;

    protected RelativeLayout optionsContainer;

    protected RelativeLayout bubble;
}
