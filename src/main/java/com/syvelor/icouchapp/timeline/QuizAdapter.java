/*
 * Binds a list of Article items to quiz_item rows that show a quiz (views value 1) or a poll
 * (views value 2) with up to four radio options. Each option's text comes from the item's
 * imageUrl, thumbUrl, link and date fields, and an option is hidden when its text is blank. An
 * item with the featured flag has its submit button hidden and its radios disabled, and when its
 * visible flag is also set, percentages from its bounds array are shown. Submitting goes through
 * QuizSubmitClickListener, which sets the item's rank, calls the ItemActionListener and may call
 * trackPollPlayed.
 */
package com.syvelor.icouchapp.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.callback.ItemActionListener;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;
import com.norvonia.android.sdk.NorvoNiaAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The raw ArrayAdapter type means items are cast to Article in getView, so the list must hold only
 * Article objects.
 */
public class QuizAdapter extends ArrayAdapter {
    /**
     * Program name and id are read by the submit listener and passed to trackPollPlayed.
     */
    String programName,programId;
    private final String logTag = "QuizAdapter::";
    Activity activity;
    private List inflatedViews = new ArrayList();
    private ArrayList items;

    /**
     * Receives each submission through onItemAction, and receives the position of each bound
     * featured item through onPageChanged.
     */
    ItemActionListener quizListener;
    /**
     * The values 1, 2 and 3 pick the Lounge, Notification and PopupNotification labels in
     * tracking, and value 1 also allows the category line in rows.
     */
    private int listType;
    /**
     * Holds the isEventTrackingNorvonia flag that the submit listener checks before tracking.
     */
    SharedPreferences prefs;

    /**
     * Result labels are loaded once in the constructor and stay empty strings if that loading
     * throws.
     */
    private String pollOption1 = "", pollOption2 = "", pollOption3 = "", pollOption4 = "";
    /**
     * Quizzes need only two labels because quiz results fill just two result rows.
     */
    private String quizOption1 = "", quizOption2 = "";

    public QuizAdapter(Activity activity, ItemActionListener listener,
                       ArrayList strings, int lType, String progName, String progId) {
        super(activity, R.layout.quiz_item, strings);
        programName = "";
        programId = "";
        // A failure in this block is only logged, so the adapter is still built, with any field
        // not yet set left at its initial value.
        try {
            quizListener = listener;
            items = strings;
            this.activity = activity;
            this.listType = lType;
            this.programName = progName;
            this.programId = progId;
            prefs = activity.getSharedPreferences(
                    "iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
            pollOption1 = activity.getResources().getString(R.string.quiz_result_poll_op1);
            pollOption2 = activity.getResources().getString(R.string.quiz_result_poll_op2);
            pollOption3 = activity.getResources().getString(R.string.quiz_result_poll_op3);
            pollOption4 = activity.getResources().getString(R.string.quiz_result_poll_op4);
            quizOption1 = activity.getResources().getString(R.string.quiz_result_quiz_op1);
            quizOption2 = activity.getResources().getString(R.string.quiz_result_quiz_op2);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Pushes a "Poll Played" event carrying the program name and id, the article title as Feed Id,
     * a list label and a content type. A listType outside 1 to 3 sends an empty list label. A
     * views value other than 1 or 2 sends no Content Type key at all. Errors are logged rather
     * than thrown, so a failed push never interrupts the submit.
     */
    final void trackPollPlayed(Article feed, String progName, String progId) {
        try {
            Logger.debug("WIZ Rocket", "trackEventWIZ Is called");
            NorvoNiaAPI norvonia = NorvoNiaAPI.getInstance(activity);
            HashMap<String, Object> prodViewedAction = new HashMap<>();
            prodViewedAction.put("Program Name", progName);
            prodViewedAction.put("Program Id", progId);
            prodViewedAction.put("Feed Id", feed.getTitle());
            String list = "";
            if (listType == 1) {
                list = "Lounge";
            } else if (listType == 2) {
                list = "Notification";
            } else if (listType == 3) {
                list = "PopupNotification";
            }
            prodViewedAction.put("List Type", list);
            // Views value 2 maps to Poll and 1 to Quiz, which matches the two branches in getView.
            if (feed.getViews() == 2) {
                prodViewedAction.put("Content Type", "Poll");
            } else if (feed.getViews() == 1) {
                prodViewedAction.put("Content Type", "Quiz");
            }
            norvonia.event.push("Poll Played", prodViewedAction);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A given convertView is reused, and its holder comes from the tag stored when it was
        // first inflated.
        View mView = convertView;
        try {
            TimelineViewHolder holder;
            // The view lookups run only once per inflated row, and later binds read the holder
            // back from the tag.
            if (mView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mView = layoutInflater.inflate(R.layout.quiz_item, parent, false);
                holder = new TimelineViewHolder();
                holder.headerLayout = (RelativeLayout) mView.findViewById(R.id.rl_options);
                holder.radioGroup = (RadioGroup) mView.findViewById(R.id.rg_quiz);
                holder.firstRadioButton = (RadioButton) mView.findViewById(R.id.rb_option_1);
                holder.firstLayout = (RelativeLayout) mView.findViewById(R.id.rl_result_1);
                holder.secondRadioButton = (RadioButton) mView.findViewById(R.id.rb_option_2);
                holder.secondLayout = (RelativeLayout) mView.findViewById(R.id.rl_result_2);
                holder.thirdRadioButton = (RadioButton) mView.findViewById(R.id.rb_option_3);
                holder.thirdLayout = (RelativeLayout) mView.findViewById(R.id.rl_result_3);
                holder.fourthRadioButton = (RadioButton) mView.findViewById(R.id.rb_option_4);
                holder.fourthLayout = (RelativeLayout) mView.findViewById(R.id.rl_result_4);
                holder.actionButton = (Button) mView.findViewById(R.id.btn_submit);
                holder.titleText = (TextView) mView.findViewById(R.id.txt_question);
                holder.footerLayout = (RelativeLayout) mView.findViewById(R.id.rl_results);
                holder.dateText = (TextView) mView.findViewById(R.id.txt_created_by);
                holder.subtitleText = (TextView) mView.findViewById(R.id.txt_time);
                holder.countText = (TextView) mView.findViewById(R.id.txt_results);
                holder.descriptionText = (TextView) mView.findViewById(R.id.txt_result_count);
                holder.frameContainer = (FrameLayout) mView.findViewById(R.id.fl_pb_results);
                // The holder fields bound to txt_result_1, 3, 5 and 7 carry result labels, and
                // those bound to txt_result_2, 4, 6 and 8 carry percentages, whatever their field
                // names say.
                holder.nameText = (TextView) mView.findViewById(R.id.txt_result_1);
                holder.timeText = (TextView) mView.findViewById(R.id.txt_result_2);
                holder.likeCountText = (TextView) mView.findViewById(R.id.txt_result_3);
                holder.commentCountText = (TextView) mView.findViewById(R.id.txt_result_4);
                holder.shareText = (TextView) mView.findViewById(R.id.txt_result_5);
                holder.sourceText = (TextView) mView.findViewById(R.id.txt_result_6);
                holder.bodyText = (TextView) mView.findViewById(R.id.txt_result_7);
                holder.authorText = (TextView) mView.findViewById(R.id.txt_result_8);
                holder.loadingBar1 = (ProgressBar) mView.findViewById(R.id.progressBar1);
                holder.loadingBar2 = (ProgressBar) mView.findViewById(R.id.progressBar2);
                holder.loadingBar3 = (ProgressBar) mView.findViewById(R.id.progressBar3);
                holder.loadingBar4 = (ProgressBar) mView.findViewById(R.id.progressBar4);
                mView.setTag(holder);
            }
            inflatedViews.add(mView);
            holder = (TimelineViewHolder) mView.getTag();
            // An item of any other type throws ClassCastException here, which the catch at the end
            // only logs.
            final Article item = (Article) items.get(position);
            // Each option's radio and result row are shown only when its text is non-blank. The
            // quiz result branch further down may override the result rows.
            if (Util.isBlank(item.getImageUrl())) {
                holder.firstRadioButton.setVisibility(View.GONE);
                holder.firstLayout.setVisibility(View.GONE);
            } else {
                holder.firstRadioButton.setVisibility(View.VISIBLE);
                holder.firstLayout.setVisibility(View.VISIBLE);
            }
            if (Util.isBlank(item.getThumbUrl())) {
                holder.secondRadioButton.setVisibility(View.GONE);
                holder.secondLayout.setVisibility(View.GONE);
            } else {
                holder.secondRadioButton.setVisibility(View.VISIBLE);
                holder.secondLayout.setVisibility(View.VISIBLE);
            }
            if (Util.isBlank(item.getLink())) {
                holder.thirdRadioButton.setVisibility(View.GONE);
                holder.thirdLayout.setVisibility(View.GONE);
            } else {
                holder.thirdRadioButton.setVisibility(View.VISIBLE);
                holder.thirdLayout.setVisibility(View.VISIBLE);
            }
            if (Util.isBlank(item.getDate())) {
                holder.fourthRadioButton.setVisibility(View.GONE);
                holder.fourthLayout.setVisibility(View.GONE);
            } else {
                holder.fourthRadioButton.setVisibility(View.VISIBLE);
                holder.fourthLayout.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind so a recycled button submits the item now at
            // this position, not the one it showed before.
            holder.actionButton.setOnClickListener(new QuizSubmitClickListener(this, holder, item));

            // The question text shown at the top of the row is the item's author field.
            holder.titleText.setText(item.getAuthor());

            // The category line appears only for list type 1, and only when the category is
            // non-blank.
            if (listType == 1) {
                if (!Util.isBlank(item.getCategory())) {
                    holder.dateText.setVisibility(View.VISIBLE);
                    holder.dateText.setText(item.getCategory());
                } else {
                    holder.dateText.setVisibility(View.GONE);
                }
            } else {
                holder.dateText.setVisibility(View.GONE);
            }
            if (!Util.isBlank(item.getNote())) {
                holder.subtitleText.setVisibility(View.VISIBLE);
                // The note field is shown as a relative date using the pattern "dd MMM, hh:mma".
                holder.subtitleText.setText(Util.formatRelativeDate(item.getNote(), "dd MMM, hh:mma"));
            } else {
                holder.subtitleText.setVisibility(View.GONE);
            }

            // Featured items show results in place of the submit button.
            if (item.getFeatured()) {
                holder.actionButton.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.VISIBLE);
                if (item.getViews() == 1) {
                    //Quiz
                    if (item.getVisible()) {
                        Logger.debug(logTag, item.getTitle() + "- Quiz correct answer: " + item.getPosition());
                        // Each branch clears the other three drawables, because a recycled row may
                        // still carry marks from another item.
                        if (item.getPosition() == 1) {
                            holder.firstRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_right, 0);
                            holder.secondRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            holder.thirdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            holder.fourthRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else if (item.getPosition() == 2) {
                            holder.firstRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            holder.secondRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_right, 0);
                            holder.thirdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            holder.fourthRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else if (item.getPosition() == 3) {
                            holder.firstRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            holder.secondRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            holder.thirdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_right, 0);
                            holder.fourthRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else if (item.getPosition() == 4) {
                            holder.firstRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            holder.secondRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            holder.thirdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            holder.fourthRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_right, 0);
                        }
                        // The chosen option gets the wrong mark only when it differs from the
                        // correct one. For example, position 2 with rank 3 leaves option two
                        // marked right and option three marked wrong.
                        if (item.getRank() != item.getPosition()) {
                            if (item.getRank() == 1) {
                                holder.firstRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_wrong, 0);
                            } else if (item.getRank() == 2) {
                                holder.secondRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_wrong, 0);
                            } else if (item.getRank() == 3) {
                                holder.thirdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_wrong, 0);
                            } else if (item.getRank() == 4) {
                                holder.fourthRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_wrong, 0);
                            }
                        }
                        // Quiz results use only two result rows, so rows three and four are hidden
                        // here even if their options were shown by the blank checks above.
                        holder.frameContainer.setVisibility(View.GONE);
                        holder.footerLayout.setVisibility(View.VISIBLE);
                        holder.firstLayout.setVisibility(View.VISIBLE);
                        holder.secondLayout.setVisibility(View.VISIBLE);
                        holder.thirdLayout.setVisibility(View.GONE);
                        holder.fourthLayout.setVisibility(View.GONE);
                        // The timestamp is shown as plain text in the txt_result_count view.
                        holder.descriptionText.setText("" + item.getTimestamp());
                        holder.nameText.setText(quizOption1);
                        holder.likeCountText.setText(quizOption2);
                        // Quizzes read bounds indexes 1 and 2 only, and indexes 0 and 3 are
                        // ignored here.
                        holder.timeText.setText(item.getBounds()[1] + "%");
                        holder.commentCountText.setText(item.getBounds()[2] + "%");
                        // Both bars use the sum of the two values as their maximum, so bounds {_,
                        // 60, 40} give a max of 100 with progress 60 and 40. If both values are
                        // zero, the max is 0.
                        holder.loadingBar1.setMax(item.getBounds()[1] + item.getBounds()[2]);
                        holder.loadingBar1.setProgress(item.getBounds()[1]);
                        holder.loadingBar2.setMax(item.getBounds()[1] + item.getBounds()[2]);
                        holder.loadingBar2.setProgress(item.getBounds()[2]);
                    } else {
                        holder.firstRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.secondRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.thirdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.fourthRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.frameContainer.setVisibility(View.VISIBLE);
                        holder.footerLayout.setVisibility(View.GONE);
                    }
                } else if (item.getViews() == 2) {
                    //Poll
                    holder.firstRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.secondRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.thirdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.fourthRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (item.getVisible()) {
                        holder.nameText.setText(pollOption1);
                        holder.likeCountText.setText(pollOption2);
                        holder.shareText.setText(pollOption3);
                        holder.bodyText.setText(pollOption4);
                        holder.descriptionText.setText("" + item.getTimestamp());
                        // Poll percentages come from bounds indexes 0 to 3, in option order.
                        holder.timeText.setText(item.getBounds()[0] + "%");
                        holder.commentCountText.setText(item.getBounds()[1] + "%");
                        holder.sourceText.setText(item.getBounds()[2] + "%");
                        holder.authorText.setText(item.getBounds()[3] + "%");
                        // Every bar's maximum is the sum of all four values, so bounds {10, 20,
                        // 30, 40} give a max of 100 and progress 10, 20, 30 and 40.
                        holder.loadingBar1.setMax(item.getBounds()[0] + item.getBounds()[1] + item.getBounds()[2] + item.getBounds()[3]);
                        holder.loadingBar1.setProgress(item.getBounds()[0]);
                        holder.loadingBar2.setMax(item.getBounds()[0] + item.getBounds()[1] + item.getBounds()[2] + item.getBounds()[3]);
                        holder.loadingBar2.setProgress(item.getBounds()[1]);
                        holder.loadingBar3.setMax(item.getBounds()[0] + item.getBounds()[1] + item.getBounds()[2] + item.getBounds()[3]);
                        holder.loadingBar3.setProgress(item.getBounds()[2]);
                        holder.loadingBar4.setMax(item.getBounds()[0] + item.getBounds()[1] + item.getBounds()[2] + item.getBounds()[3]);
                        holder.loadingBar4.setProgress(item.getBounds()[3]);
                        holder.footerLayout.setVisibility(View.VISIBLE);
                        holder.frameContainer.setVisibility(View.GONE);
                    } else {
                        holder.footerLayout.setVisibility(View.GONE);
                        holder.frameContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A featured item with any other views value shows neither the results footer
                    // nor frameContainer.
                    holder.footerLayout.setVisibility(View.GONE);
                    holder.frameContainer.setVisibility(View.GONE);
                    holder.firstRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.secondRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.thirdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.fourthRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                // An unfeatured item stays open for input, with submit shown, results and
                // frameContainer hidden, and all marks cleared.
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.footerLayout.setVisibility(View.GONE);
                holder.frameContainer.setVisibility(View.GONE);

                holder.firstRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.secondRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.thirdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.fourthRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Radios accept input only while the item is not featured, which is what keeps a
            // featured item's choice fixed.
            holder.firstRadioButton.setEnabled(!item.getFeatured());
            holder.secondRadioButton.setEnabled(!item.getFeatured());
            holder.thirdRadioButton.setEnabled(!item.getFeatured());
            holder.fourthRadioButton.setEnabled(!item.getFeatured());

            // Option texts are set on every bind so a recycled row shows this item's options.
            holder.firstRadioButton.setText(item.getImageUrl());
            holder.secondRadioButton.setText(item.getThumbUrl());
            holder.thirdRadioButton.setText(item.getLink());
            holder.fourthRadioButton.setText(item.getDate());

            // clearCheck runs before setChecked so a recycled row never keeps another item's
            // selection. A rank outside 1 to 4 leaves nothing checked.
            if (item.getRank() == 1) {
                holder.radioGroup.clearCheck();
                holder.firstRadioButton.setChecked(true);
            } else if (item.getRank() == 2) {
                holder.radioGroup.clearCheck();
                holder.secondRadioButton.setChecked(true);
            } else if (item.getRank() == 3) {
                holder.radioGroup.clearCheck();
                holder.thirdRadioButton.setChecked(true);
            } else if (item.getRank() == 4) {
                holder.radioGroup.clearCheck();
                holder.fourthRadioButton.setChecked(true);
            } else {
                holder.radioGroup.clearCheck();
            }

            holder.headerLayout.setVisibility(View.VISIBLE);
            // This runs on every bind of a featured item, so scrolling such a row back into view
            // calls onPageChanged again.
            if (item.getFeatured()) {
                quizListener.onPageChanged(position);
            }
        } catch (Exception e) {
            // Any exception during binding is logged and the row is returned as far as it was
            // bound. If inflation itself threw, the original convertView is returned, and it may
            // be null.
            Logger.error(logTag, e);
        }
        return mView;
    }
}
