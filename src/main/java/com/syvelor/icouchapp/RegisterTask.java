/*
 * Runs the registration screen's network steps off the UI thread and applies their results on it.
 * A single string "register" or "removeImage", or the pair {"addMobile", number}, selects the
 * action. runAction stores the action name in slot 0 and an outcome in slot 1, and
 * onRegisterResult branches on that array. The fields lastAction and userProfile carry state from
 * the background step to the UI step. lastAction also decides whether the progress dialog stays
 * up.
 */
package com.syvelor.icouchapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.syvelor.icouchapp.api.RegisterApi;
import com.syvelor.icouchapp.bean.FeedItem;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class RegisterTask extends AsyncTask {

	/**
	 * Set to "register" when a registration starts and reset to "" when it fails. While it holds
	 * "register", the finally block leaves the progress dialog open.
	 */
	String lastAction = "";
	boolean finished = false;
	/**
	 * The profile returned by registration. The UI step reads its time field to decide whether to
	 * open RegisterWebView.
	 */
	FeedItem userProfile = null;
	final Register registerPage;

	RegisterTask(Register registerPage) {
		this.registerPage = registerPage;
	}

	@Override
	protected void onPreExecute() {
		if (registerPage.mProgressDialog != null)
			registerPage.mProgressDialog.show();
	}

	@Override
	protected Object doInBackground(Object ... params) {
		return runAction((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onRegisterResult((String[]) result);
	}

	protected String[] runAction(String ... params) {
		String[] taskInfo = new String[2];
		try {
			if(params != null && params.length == 1) {
				if(params[0] != null && params[0].equalsIgnoreCase("register")) {
					taskInfo[0] = "register";
					lastAction = "register";
					// Mobile, name and email are read from preferences, so they must be stored
					// before "register" runs. Missing keys are sent as empty strings.
					userProfile = RegisterApi.registerUser(registerPage, registerPage.sharedPref.getString("user_mobile", ""), registerPage.sharedPref.getString("user_name", ""), registerPage.sharedPref.getString("user_email", ""), registerPage.imgPath);
					if (userProfile != null) {
						// The returned FeedItem's generic fields carry the profile: title is the
						// token, body the old token, footer the image, imageUrl the name,
						// thumbnailUrl the email, order the age and type the gender. Its author
						// supplies the three push flags.
						SharedPreferences.Editor updater = registerPage.sharedPref.edit();
						updater.putString("user_token", userProfile.getTitle());
						updater.putString("user_token_old", userProfile.getBody());
						updater.putString("user_image", userProfile.getFooter());
						updater.putString("user_name", userProfile.getImageUrl());
						updater.putString("user_email", userProfile.getThumbnailUrl());
						updater.putInt("user_age", userProfile.getOrder());
						updater.putInt("user_gender", userProfile.getType());
						
						updater.putBoolean("pushSettingsUpdate", userProfile.getAuthor().isUpdateEnabled());
						updater.putBoolean("pushSettingsTimeline", userProfile.getAuthor().isTimelineEnabled());
						updater.putBoolean("pushSettingsAll", userProfile.getAuthor().isAllEnabled());
						
						updater.commit();
						// "Success" is written only after a non-null profile is committed. A null
						// profile or an exception leaves slot 1 null, which leads to the error
						// toast.
						taskInfo[1] = "Success";
					}
				} else if(params[0].equalsIgnoreCase("removeImage")) {
					taskInfo[0] = "removeImage";
					RegisterApi.removeProfileImage(registerPage, Util.getOldUserToken(registerPage), registerPage.sharedPref.getString("user_image", ""));
				}
			} else if(params != null && params.length == 2 && params[0] != null && params[0].equalsIgnoreCase("addMobile")) {
				taskInfo[0] = "addMobile";
				taskInfo[1] = RegisterApi.getVerificationCode(registerPage, params[1]);
				if (!Util.isBlank(taskInfo[1])) {
					SharedPreferences.Editor updater = registerPage.sharedPref.edit();
					updater.putString("user_mobile", params[1]);
					updater.putString("mobile_verify_code", taskInfo[1]);
					updater.commit();
				}
			}
		} catch (Exception e) {
			Logger.error("Register::", e);
		}
		return taskInfo;
	}
	
	protected void onRegisterResult(String[] result) {
		try {
			if(result == null || result[0] == null)
				return;
			if (result[0].equalsIgnoreCase("addMobile")) {
				if (!Util.isBlank(result[1])) {
					// A non-blank code swaps the mobile-entry panel for the code-entry panel. It
					// also schedules ResendCodeRunnable 15000 ms later, which shows the resend row
					// if showResend is still true.
					registerPage.rlVerifyCode.setVisibility(View.VISIBLE);
					registerPage.rlEnterMobile.setVisibility(View.GONE);
					TextView txtMobileVerify = (TextView) registerPage
							.findViewById(R.id.txt_mobile_to_verify);
					txtMobileVerify.setText(registerPage.sharedPref
							.getString("user_mobile", ""));
					registerPage.showResend = true;
					registerPage.resendRunnable = new ResendCodeRunnable(this);
					registerPage.resendHandler = new Handler();
					registerPage.resendHandler.postDelayed(
							registerPage.resendRunnable, 15000);
				} else {
					Logger.error("Register::", "Invalid verification code");
				}
			} else if (result[0].equalsIgnoreCase("register")) {
				if (result[1] != null
						&& result[1].equalsIgnoreCase("Success")) {
					// On success the saved details are loaded into the page and RegisterHome is
					// finished. The page then either just closes or, when the profile carries a
					// non-blank time value, is replaced by RegisterWebView opened on that value.
					registerPage.initializeUserDetails();
					RegisterHome.finishActivity();
					if (userProfile != null
							&& !Util.isBlank(userProfile
									.getTime())) {
						Intent intPaymentPayment = new Intent(
								registerPage,
								RegisterWebView.class);
						intPaymentPayment.putExtra("url",
								userProfile.getTime());
						registerPage.finish();
						registerPage.startActivity(intPaymentPayment);
					} else {
						registerPage.finish();
					}
				} else {
					Logger.info("Register::", "Error in register");
					Util.showToast(registerPage,
							"Oops! something went wrong. Plz try again. .");
					// Clearing lastAction lets the finally block dismiss the progress dialog after
					// a failed registration.
					lastAction = "";
				}
			} else if(result[0].equalsIgnoreCase("removeImage")) {
				registerPage.imgUser.setImageResource(R.drawable.default_user_icouchapp);
			}
		} catch (Exception e) {
			Logger.error("Register::", e);
		} finally {
			// Runs on every outcome. The dialog stays up only while lastAction is still
			// "register"; every other action closes it.
			if (registerPage.mProgressDialog != null && registerPage.mProgressDialog.isShowing() && !lastAction.equalsIgnoreCase("register"))
				registerPage.mProgressDialog.dismiss();
		}
	}
	
}
