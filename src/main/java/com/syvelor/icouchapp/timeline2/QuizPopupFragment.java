/*
 * Shows a dialog with one quiz or poll, lets the user submit an answer, and reports tracking
 * events and a bottom ad banner. onCreateView binds the views, stores the shared preferences in a
 * static field and sets up the banner. onActivityCreated then calls loadQuiz, whose reply is
 * handled by QuizResponseListener or QuizErrorListener. Answers go from onItemAction to
 * submitQuizAnswer, and AnswerResponseListener sets actionTaken so that onDestroy sends a "closed"
 * event only when no answer reply came back. Every network call is a Volley GET built with the app
 * key and a user token, then queued on the shared iCouchApp request queue.
 */
package com.syvelor.icouchapp.timeline2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevo.mobilesdk.publisher.configuration.GarvevoAdConfiguration;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.RegisterHome;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.callback.ItemActionListener;
import com.syvelor.icouchapp.timeline.QuizAdapter;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.util.ArrayList;

public final class QuizPopupFragment extends DialogFragment implements View.OnClickListener, ItemActionListener {

	private TextView quizText;
	/**
	 * Assigned from getActivity in onCreateView and read by every request builder, so it is null
	 * until the view has been created.
	 */
	public Activity activity;
	RelativeLayout contentLayout;
	TextView noQuizText;
	ProgressBar progressBar;
	ListView listView;
	/**
	 * Cleared by loadQuiz and filled by QuizResponseListener with at most one Article.
	 * onPageChanged indexes into it by list position.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Static, so it is shared by all instances and assigned only in onCreateView. Until some
	 * instance has run onCreateView, every request and banner method that reads it throws, and its
	 * own catch block logs the error.
	 */
	private static SharedPreferences prefs;
	QuizAdapter quizAdapter;
	String updateId = "";
	private String quizId = "";
	private String scheduleId = "";
	private PublisherAdView adMobView;
	/**
	 * Any value other than 1 or 2 skips all tracking events and Flurry logs.
	 */
	int popupType = 0; // 1-quiz, 2-poll
	private final int itemLimit = 3;
	/**
	 * Holds the last quiz parsed by QuizResponseListener. It is null when the reply held nothing
	 * parseable.
	 */
	Article currentQuiz = null;
	private String message = "";
	/**
	 * Set only by AnswerResponseListener after a successful answer reply. onDestroy reads it to
	 * decide whether to send a "closed" event.
	 */
	boolean actionTaken = false;
	/**
	 * Created only by initGarveVoBanner. The load and stop calls from onResume and onPause skip it
	 * while it is null.
	 */
	private GarvevoBannerView garveVoBanner = null;

	private RelativeLayout adBannerLayout = null;
	boolean bannerLoaded = false;

	/**
	 * Values go straight into fields, with no arguments Bundle. setRetainInstance in
	 * onActivityCreated is what keeps them across configuration changes.
	 */
	public static QuizPopupFragment newInstance(String updateId, String quizId, String scheduleId, int popupType, String message) {

		QuizPopupFragment fragment = new QuizPopupFragment();

		fragment.updateId = updateId;
		fragment.quizId = quizId;
		fragment.scheduleId = scheduleId;
		fragment.popupType = popupType;
		fragment.message = message;

		return fragment;
	}

	/**
	 * Sends a tracking GET whose reply is only logged. The token falls back from the old user
	 * token to the old dummy token and then to "-1", so the request is always sent. The codes in
	 * use are 34/35/36 for quizzes and 37/38/39 for polls, paired with the shown, played and
	 * closed Flurry events.
	 */
	void trackPopupEvent(int eventType, String updateId) {

		try {
			String userToken = Util.getOldUserToken(activity);

			if (Util.isBlank(userToken)) {
				userToken = Util.getDummyTokenOld(activity);
				if (Util.isBlank(userToken)) {
					userToken = "-1";
				}
			}

			Uri.Builder builder = Uri.parse("http://api.tvquiz.example/apps/activity.aspx").buildUpon();
			builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
			builder.appendQueryParameter("actid", String.valueOf(8));
			builder.appendQueryParameter("token", userToken);
			builder.appendQueryParameter("type", String.valueOf(eventType));
			builder.appendQueryParameter("updateid", updateId);

			Logger.debug("DialogFragmentQuiz::", "Set Popup Tracking Event Url: " + eventType + "- " + builder.build().getPath());

			// The event code goes into both listeners so their log lines can say which event
			// succeeded or failed.
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new TrackingSuccessListener(this, eventType), new TrackingErrorListener(this, eventType));

			iCouchApp.getInstance().addToRequestQueue(jsObjRequest);

		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		} catch (Error ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	/**
	 * A blank token becomes "-1" here, with no dummy-token fallback. onItemAction calls this only
	 * with a non-blank token, so that branch is not reached from there.
	 */
	private void submitQuizAnswer(final String quizId, final String scheduleId, final int answerId) {

		try {
			String userToken = Util.getUserToken(activity);

			if (Util.isBlank(userToken)) {
				userToken = "-1";
			}

			Uri.Builder builder = Uri.parse("http://api.tvquiz.example/web_api/api_activity.aspx").buildUpon();
			builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
			builder.appendQueryParameter("actid", "5");
			builder.appendQueryParameter("token", userToken);
			builder.appendQueryParameter("quizid", quizId);
			builder.appendQueryParameter("scheduleid", scheduleId);
			builder.appendQueryParameter("answerid", String.valueOf(answerId));

			Logger.debug("DialogFragmentQuiz::", "Set Quiz Answer Url: " + builder.build().getPath());

			// On success AnswerResponseListener refreshes the list and sets actionTaken. Failure
			// goes to QuizSetAnswerErrorListener, and the flag stays false.
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new AnswerResponseListener(this), new QuizSetAnswerErrorListener(this));

			iCouchApp.getInstance().addToRequestQueue(jsObjRequest);

		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}

	}

	/**
	 * Requests results for the item at a position. The quiz id comes from the Article's title, the
	 * schedule id from its body and the type from its view count; onItemAction reads the first two
	 * fields the same way. An out-of-range position makes ArrayList.get throw
	 * IndexOutOfBoundsException, which the catch logs.
	 */
	private void loadQuizResult(int position) {
		try {
			final Article quiz = (Article) items.get(position);
			String userToken = Util.getUserToken(activity);

			if (Util.isBlank(userToken)) {
				userToken = "-1";
			}

			Uri.Builder builder = Uri.parse("http://api.tvquiz.example/web_api/api_quiz.aspx").buildUpon();
			builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
			builder.appendQueryParameter("actid", "3");
			builder.appendQueryParameter("token", userToken);
			builder.appendQueryParameter("quizid", quiz.getTitle());
			builder.appendQueryParameter("scheduleid", quiz.getBody());
			builder.appendQueryParameter("type", String.valueOf(quiz.getViews()));

			Logger.debug("DialogFragmentQuiz::", "Get Quiz Result Url: " + builder.build().getPath());

			// The item itself is passed to QuizResultListener together with the fragment.
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new QuizResultListener(this, quiz), new QuizAnswerResultErrorListener(this));

			iCouchApp.getInstance().addToRequestQueue(jsObjRequest);

		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	/**
	 * Puts the screen into its loading state (no-quiz text and content hidden, spinner shown) and
	 * empties items before the request, so a repeated call never shows a stale entry. The token
	 * falls back from the user token to the new dummy token and then to "-1".
	 */
	private void loadQuiz() {
		try {
			noQuizText.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}

			if (items != null) {
				items.clear();
			}

			String userToken = Util.getUserToken(activity);
			if (Util.isBlank(userToken)) {
				userToken = Util.getDummyTokenNew(activity);
				if (Util.isBlank(userToken)) {
					userToken = "-1";
				}
			}

			Uri.Builder builder = Uri.parse("http://api.tvquiz.example/web_api/api_quiz.aspx").buildUpon();
			builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
			builder.appendQueryParameter("actid", "2");
			builder.appendQueryParameter("token", userToken);
			builder.appendQueryParameter("quizid", quizId);
			builder.appendQueryParameter("scheduleid", scheduleId);

			Logger.debug("DialogFragmentQuiz::", "Get Quiz Url: " + builder.build().getPath());

			// Exactly one of the two listeners ends the loading state: it either shows the content
			// or the "no quiz" text.
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new QuizResponseListener(this), new QuizErrorListener(this));

			iCouchApp.getInstance().addToRequestQueue(jsObjRequest);

		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	/**
	 * Called from onResume. It acts only when popup banners are enabled and the banner type is 2,
	 * the same check checkAndShowAdBanner uses to create the banner. The "is loaded" line is
	 * logged even when the banner object is null.
	 */
	public void loadGarveVoBanner() {

		try {
			if (prefs.getBoolean("isAdBannerEnabledPopup", false)) {
				if (2 == prefs.getInt("bottomPopupAdBannerType", 0)) {

					if (garveVoBanner != null) {
						garveVoBanner.load();
					} else {
						Logger.debug("DialogFragmentQuiz::", "startGarveVoBanner: adBannerGarveVo is null");
					}
					Logger.debug("DialogFragmentQuiz::", "Ad Tech Banner is loaded");
				} else {
					Logger.debug("DialogFragmentQuiz::", "Ad Tech Banner is not loaded");
				}
			} else {
				Logger.debug("DialogFragmentQuiz::", "Ad Tech Banner is not loaded");
			}
		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		} catch (Error ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	/**
	 * Results are requested only for a non-negative position whose Article reports getVisible() as
	 * false. A null listView means onCreateView has not bound the views yet.
	 */
	@Override
	public void onPageChanged(int position) {
		try {
			if (listView != null) {
				if (position >= 0) {
					if (!((Article) items.get(position)).getVisible()) {
						loadQuizResult(position);
					}
				}
			}
		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	/**
	 * The activity and prefs parameters shadow the fields of the same name, and onCreateView
	 * passes the field values. Type 1 builds a PublisherAdView and type 2 a GarvevoBannerView,
	 * both with the bottomPopupAdBannerId preference. Any other type with banners enabled leaves
	 * the container as the layout set it.
	 */
	public void checkAndShowAdBanner(Activity activity, SharedPreferences prefs) {

		try {
			Logger.debug("DialogFragmentQuiz::", "checkAndShowAdBanner called");
			if (prefs.getBoolean("isAdBannerEnabledPopup", false)) {

				Logger.debug("DialogFragmentQuiz::", "Ad Banner is enabled");

				if (1 == prefs.getInt("bottomPopupAdBannerType", 0)) {
					initAdMobBanner(activity, adBannerLayout, prefs.getString("bottomPopupAdBannerId", ""));
				} else if (2 == prefs.getInt("bottomPopupAdBannerType", 0)) {
					initGarveVoBanner(activity, adBannerLayout, prefs.getString("bottomPopupAdBannerId", ""));
				}
			} else {
				Logger.debug("DialogFragmentQuiz::", "Ad Banner is disabled");
				hideAdBanner(adBannerLayout);
			}

		} catch (Exception e) {
			Logger.error("DialogFragmentQuiz::", e);
		}
	}

	/**
	 * Only builds and attaches the view; it reads the static prefs for the app name. The load
	 * starts later in loadGarveVoBanner from onResume. The container is cleared first, so repeated
	 * calls leave a single banner.
	 */
	public void initGarveVoBanner(Activity activity, RelativeLayout adContainer, String adId) {

		try {

			Logger.debug("DialogFragmentQuiz::", "initGarveVoBanner called");

			garveVoBanner = new GarvevoBannerView(activity);
			GarvevoAdConfiguration adConfig = new GarvevoAdConfiguration(prefs.getString("spAppName", ""));
			adConfig.setDomain("a.garvevo.de");
			adConfig.setAlias(adId);
			adConfig.setNetworkId(1575);
			adConfig.setSubnetworkId(1);
			adConfig.enableImageBannerResize(true);

			garveVoBanner.setAdConfiguration(adConfig);

			garveVoBanner.setViewCallback(new QuizGarvevoBannerCallback(this, adContainer));
			adContainer.removeAllViews();
			adContainer.addView(garveVoBanner);

		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	public void showAdBanner(RelativeLayout adContainer) {

		try {
			Logger.debug("DialogFragmentQuiz::", "showAdBanner called");
			if (adContainer != null) {
				adContainer.setVisibility(View.VISIBLE);
			}

		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	/**
	 * A blank user token opens RegisterHome instead of submitting. Otherwise getRank is sent as
	 * the chosen answer id, and a value of 0 or less counts as no selection. The submit button and
	 * submitted label change at once, before the server replies.
	 */
	@Override
	public void onItemAction(Article quiz, View btnSubmit, View lblSubmitted) {

		Logger.debug("DialogFragmentQuiz::", "Submit Answer called");

		try {
			FlurryAgent.logEvent("Popup Quiz/Poll Click");

			String userToken = Util.getUserToken(activity);
			if (Util.isBlank(userToken)) {
				Intent intent = new Intent(activity, RegisterHome.class);
				activity.startActivity(intent);
			} else if (quiz != null && quiz.getRank() > 0) {
				submitQuizAnswer(quiz.getTitle(), quiz.getBody(), quiz.getRank());
				Logger.debug("DialogFragmentQuiz::", "Answer submitted: " + quiz.getRank());
				quiz.setFeatured(true);//setFeatured has been used for marking if quiz is answered or not.
				if (btnSubmit != null) {
					btnSubmit.setVisibility(View.INVISIBLE);
				}
				if (lblSubmitted != null) {
					lblSubmitted.setVisibility(View.VISIBLE);
				}
			} else {
				Util.showToast(activity, "Plz. select an option to submit");
			}
		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	/**
	 * Mirror of loadGarveVoBanner, called from onPause with the same two preference checks.
	 */
	public void stopGarveVoBanner() {

		try {
			if (prefs.getBoolean("isAdBannerEnabledPopup", false)) {
				if (2 == prefs.getInt("bottomPopupAdBannerType", 0)) {

					if (garveVoBanner != null) {
						garveVoBanner.stop();
					} else {
						Logger.debug("DialogFragmentQuiz::", "stopGarveVoBanner: adBannerGarveVo is null");
					}
					Logger.debug("DialogFragmentQuiz::", "Ad Tech Banner stopped");
				} else {
					Logger.debug("DialogFragmentQuiz::", "Ad Tech Banner not stopped");
				}
			} else {
				Logger.debug("DialogFragmentQuiz::", "Ad Tech Banner not stopped");
			}
		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		} catch (Error ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	/**
	 * Unlike the Garvevo path, the ad request starts right away. onPause, onResume and onDestroy
	 * forward to adMobView only once this has created it.
	 */
	public void initAdMobBanner(Activity activity, RelativeLayout adContainer, String adId) {

		try {

			Logger.debug("DialogFragmentQuiz::", "initAdMobBanner called");
			adMobView = new PublisherAdView(activity);
			adMobView.setAdSizes(AdSize.BANNER);
			adMobView.setAdUnitId(adId);

			PublisherAdRequest adReq = new PublisherAdRequest.Builder().build();
			adMobView.setAdListener(new QuizAdListener(this, adContainer));
			adMobView.loadAd(adReq);

			adContainer.removeAllViews();
			adContainer.addView(adMobView);

		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	public void hideAdBanner(RelativeLayout adContainer) {

		try {
			Logger.debug("DialogFragmentQuiz::", "hideAdBanner called");
			if (adContainer != null) {
				adContainer.setVisibility(View.GONE);
			}

		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment. newInstance
	 * fills the fields after this runs.
	 */
	public QuizPopupFragment() {
	}

	/**
	 * setRetainInstance keeps this object, and the field values newInstance set, across
	 * configuration changes. loadQuiz runs here and not earlier because it uses noQuizText and
	 * contentLayout, which onCreateView binds.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.error("DialogFragmentQuiz::", "onActivityCreated called");

		try {
			this.setRetainInstance(true);
			loadQuiz();
		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	/**
	 * Only the share icon is handled, since the close icon has its own DismissClickListener. The
	 * link comes from the bitlyUrl preference, and nothing starts if createShareIntent returns
	 * null.
	 */
	@Override
	public void onClick(View view) {

		try {
			int id = view.getId();

			switch (id) {
				case R.id.img_popup_share:
					FlurryAgent.logEvent("SharePopup Click");
					String appUrl = prefs.getString("bitlyUrl", "");
					Intent intent = Util.createShareIntent(activity, 2, appUrl, "");
					if (intent != null) {
						activity.startActivity(Intent.createChooser(intent, getResources().getString(R.string.title_share_dialog)));
					}
					break;
			}
		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.error("DialogFragmentQuiz::", "onCreate called");
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("DialogFragmentQuiz::")) {
			}
		}
		int style = DialogFragment.STYLE_NO_TITLE;
		int theme = android.R.style.Theme_Light;
		setStyle(style, theme);

	}

	/**
	 * Order matters: activity and prefs are set before the banner setup and all later requests
	 * read them. If an exception is thrown part way, the views after that point stay unbound, yet
	 * the inflated view is still returned.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
		Logger.error("DialogFragmentQuiz::", "onCreateView called");
		View view = layoutinflater.inflate(R.layout.dialog_notification_quiz_layout, viewgroup, false);

		try {
			activity = getActivity();
			// Tapping outside the dialog does not close it.
			getDialog().setCanceledOnTouchOutside(false);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_full_img_back)));
			prefs = activity.getSharedPreferences("iCouchAppSDKSharedPref", 0);
			((ImageView) view.findViewById(R.id.img_popup_share)).setOnClickListener(this);
			((ImageView) view.findViewById(R.id.img_popup_close)).setOnClickListener(new DismissClickListener(this));
			progressBar = (ProgressBar) view.findViewById(R.id.loader_quizzes);
			quizText = (TextView) view.findViewById(R.id.txt_notification_quiz);

			// The message row is shown only when newInstance received a non-blank message.
			if (!Util.isBlank(message)) {
				quizText.setVisibility(View.VISIBLE);
				quizText.setText(message);
			} else {
				quizText.setVisibility(View.GONE);
			}

			noQuizText = (TextView) view.findViewById(R.id.txt_no_quiz);
			contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
			listView = (ListView) view.findViewById(R.id.lv_quizzes);
			adBannerLayout = (RelativeLayout) view.findViewById(R.id.rl_admob_container_notification_quiz);

			checkAndShowAdBanner(activity, prefs);

		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}

		return view;
	}

	/**
	 * When no answer reply arrived, a "closed" event is sent: 39 for polls and 36 for quizzes. The
	 * request is queued after super.onDestroy, using the static prefs and the activity reference
	 * this object still holds.
	 */
	@Override
	public void onDestroy() {
		try {
			if (adMobView != null) {
				adMobView.destroy();
			}
			super.onDestroy();

			if (!actionTaken) {
				if (popupType == 2) {
					trackPopupEvent(39, updateId);
					FlurryAgent.logEvent("Track Popup Poll Closed");
				} else if (popupType == 1) {
					trackPopupEvent(36, updateId);
					FlurryAgent.logEvent("Track Popup Quiz Closed");
				}
			} else {
				Logger.debug("DialogFragmentQuiz::", "Action taken");
			}
		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	/**
	 * Pauses both banner kinds. The Garvevo stop is skipped unless the preferences select type 2.
	 */
	@Override
	public void onPause() {
		try {
			if (adMobView != null) {
				adMobView.pause();
			}
			super.onPause();
			Logger.debug("DialogFragmentQuiz::", "onPause");
			stopGarveVoBanner();

		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}
	}

	/**
	 * On first display, this is where the Garvevo banner created in onCreateView starts loading.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {
			if (adMobView != null) {
				adMobView.resume();
			}
			Logger.debug("DialogFragmentQuiz::", "onResume");
			loadGarveVoBanner();
		} catch (Exception ex) {
			Logger.error("DialogFragmentQuiz::", ex);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		Logger.error("DialogFragmentQuiz::", "onSaveInstance called");
	}
}
