/*
 * Shows a user's profile in one of two modes. For the logged-in user it fills name, photo, age and
 * gender from shared preferences and lets them be edited; for anyone else it shows the server's
 * name, gender, age and photo read-only. Both modes fetch activity counts with a Volley GET whose
 * ProfileLoadListener and ProfileErrorListener set the shared profile field and then call
 * displayProfile. onCreate must run before onCreateView, because it sets activity, prefs and
 * isOwnProfile, which onCreateView branches on. Edits are sent as ProfileUpdateTask runs, and age
 * and gender picks return from SingleSelectDialog through onStatusChanged.
 */
package com.syvelor.icouchapp.timeline2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.bean.FeedItem;
import com.syvelor.icouchapp.bean.PushSettings;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.callback.StatusCallback;
import com.syvelor.icouchapp.model.RoundedImageView;
import com.syvelor.icouchapp.model.UrlImageViewHelper;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

/**
 * Fragment for user profile display
 */
public class ProfileFragment extends Fragment implements OnClickListener, StatusCallback 
{
	/**
	 * Package-visible so the two listener classes can log under the same tag.
	 */
	static final String LOG_TAG = "FragmentProfile : ";
	/**
	 * The same tag is used when the request is queued and when it is cancelled in onDestroy, so a
	 * destroyed fragment gets no late callback.
	 */
	private static final String REQUEST_TAG_LOAD_PROFILE = "rTagProfileLoad";
	
	RoundedImageView userImage = null;
	String localImagePath;
	private ImageView smileyImage = null;
	TextView nameText;
	EditText nameEdit;
	/**
	 * Stays null until the first response arrives. ProfileLoadListener replaces it with parsed
	 * data, or with an empty FeedItem if parsing fails.
	 */
	FeedItem profile = null;
	
	Activity activity;
	
	SharedPreferences prefs;
	
	private TextView statusText;
	private TextView chatCountText;
	private TextView pollCountText;
	private TextView likeCountText;
	private TextView commentCountText;
	private TextView otherGenderText;
	
	private RelativeLayout profileLayout;
	private RelativeLayout profileInfoLayout;
	private RelativeLayout smileyLayout;
	
	FrameLayout editNameButton;
	FrameLayout updateNameButton;
	RelativeLayout usernameExistLayout;
	private RelativeLayout backLayout;
	
	private View editPicView;
	
	/**
	 * Set once in onCreate by comparing the stored login token with userToken. Every view setup
	 * and display branch depends on it.
	 */
	private boolean isOwnProfile = false; // if this is login user's own profile
	private ScrollView scrollView;
	private ProgressBar myProgressBar;
	private ProgressBar otherProgressBar;
	
	Button ageButton;
	Button genderButton;
	
	private int imageSize;
	/**
	 * Width query appended to profile image URLs so the server returns an image near the on-screen
	 * size.
	 */
	private String sizeQuery;
	
	private PushSettings pendingUpdate = new PushSettings();
	
	private RelativeLayout myAgeGenderLayout;
	private RelativeLayout otherAgeGenderLayout;

	
	/**
	 * Filled from string resources in onCreateView. updateGender matches the dialog's selected
	 * text against these to get gender code 2 or 1.
	 */
	String maleLabel = "";
	String femaleLabel = "";
	
	private int screenWidth;
	private int screenHeight;
	private String userToken;
	
	/**
	 * Loaded from prefs for the own profile only. These are the baselines that let updateAge and
	 * updateGender skip a pick that matches the current value.
	 */
	int userAge;
	int userGender;
	ProgressDialog progressDialog = null;
	
	/**
	 * When non-null, the photo picker also offers a remove option.
	 */
	Bitmap profileBitmap;
	
	/**
     * Static method that returns an initialized fragment
     * @param selUserToken token of the user whose profile is shown
     * @return an initialized ProfileFragment
     */
    public static ProfileFragment newInstance(String selUserToken) 
    {
    	// Only this factory sets userToken, which identifies the profile in the request and names
    	// the image file.
    	ProfileFragment f = new ProfileFragment();
    	f.userToken = selUserToken;
    	return f;
    }
	
	/**
	 * Copies the server fields into a reused FeedItem: name goes into imageUrl, gender into type,
	 * age into order, Likes into shareCount, Chats into commentCount, Polls into likeCount and
	 * Comments into viewCount. footer holds the image file name. showProfile and displayProfile
	 * read the fields back with this same mapping. Returns null when jsonObj is null or a step
	 * throws.
	 */
	FeedItem parseProfile(JSONObject jsonObj)
	{
		FeedItem fItem = null;
		try
		{
			if(jsonObj != null)
			{
				fItem = new FeedItem();
				fItem.setImageUrl(Util.nullToEmpty(Util.getJsonString(jsonObj, "Name")));
				fItem.setFooter(userToken + ".jpg");
				fItem.setType((Util.parseInt(Util.getJsonString(jsonObj, "Gender"))));
				fItem.setOrder(Util.parseInt(Util.getJsonString(jsonObj, "Age")));
				fItem.setShareCount(Util.parseInt(Util.getJsonString(jsonObj, "Likes")));
				fItem.setCommentCount(Util.parseInt(Util.getJsonString(jsonObj, "Chats")));
				fItem.setLikeCount(Util.parseInt(Util.getJsonString(jsonObj, "Polls")));
				fItem.setViewCount(Util.parseInt(Util.getJsonString(jsonObj, "Comments")));
			}
		}
		catch(Exception ex)
		{
			Logger.error(LOG_TAG, ex);
		}
		return fItem;
	}
	
	/**
	 * Called from both request listeners once a response or error arrives. The own profile keeps
	 * the name and photo already set from prefs and only gets counts. The other profile also gets
	 * its name, a gender and age line, and a remote photo.
	 */
	final void displayProfile()
	{
		if(profile != null)
		{
			if(isOwnProfile)
			{
				scrollView.setVisibility(View.VISIBLE);
				profileLayout.setVisibility(View.VISIBLE);
				myProgressBar.setVisibility(View.GONE);
				showProfile(profile);// call show profile
			}
			else
			{
				scrollView.setVisibility(View.VISIBLE);
				profileLayout.setVisibility(View.VISIBLE);
				otherProgressBar.setVisibility(View.GONE);
				nameText.setText(profile.getImageUrl());
				String temp = "";
				
				// Builds the gender and age line, where gender code 2 is male and 1 is female. For
				// example, type 2 and order 30 give the male label, a comma, then 30. If only the
				// age is known, the result is "Age: 30". If neither is known, the text is blank
				// and the view is hidden.
				if((profile.getType() > 0) && (profile.getOrder() > 0))
				{
					if(profile.getType() == 2)//male
					{
						temp += getResources().getString(R.string.gender_male) + ", ";
					}
					else if(profile.getType() == 1)//female
					{
						temp += getResources().getString(R.string.gender_female) + ", ";
					}
					temp += profile.getOrder();
				}
				else
				{
					if(profile.getType() == 2)//male
					{
						temp += getResources().getString(R.string.gender_male);
					}
					else if(profile.getType() == 1)//female
					{
						temp += getResources().getString(R.string.gender_female);
					}
					if(profile.getOrder() > 0)
					{
						temp += "Age: " + profile.getOrder();
					}
				}
				if(!Util.isBlank(temp))
				{
					otherGenderText.setVisibility(View.VISIBLE);
					otherGenderText.setText(temp);
				}
				else
				{
					otherGenderText.setVisibility(View.GONE);
				}
				otherAgeGenderLayout.setVisibility(View.VISIBLE);
				showProfile(profile);// call show profile
				
				// The image name is userToken plus ".jpg", so it is empty only if parseProfile did
				// not run. An empty profile from a failed parse shows the default icon.
				String imgPathInfo = "http://app.example/img/profile/" + profile.getFooter() + sizeQuery;
				if(!Util.isBlank(profile.getFooter()))
				{
					try
					{
						UrlImageViewHelper.setUrlDrawable(userImage, imgPathInfo, R.drawable.default_user_icouchapp);
					}
					catch(Exception ex)
					{
						userImage.setImageResource(R.drawable.default_user_icouchapp);;
						Logger.error(LOG_TAG, ex);
					}
				}
				else
				{
					userImage.setImageResource(R.drawable.default_user_icouchapp);
				}
			}
		}
		else
		{
			Logger.debug(LOG_TAG, "User is null");
		}
	}
	
	/**
	 * Writes the four counts and picks the mood from their sum. For example, counts 0, 0, 1, 0
	 * give a sum of 1, so the happy smiley and high-activity text are shown; only all zeros show
	 * the sad one. The smiley row is shown only on the own profile.
	 */
	private void showProfile(FeedItem data)
	{
		
		try
		{
			chatCountText.setText(data.getCommentCount() + "" );
			pollCountText.setText(data.getLikeCount() + "");
			likeCountText.setText(data.getShareCount() + "");
			commentCountText.setText(data.getViewCount() + "");
			
			if(data.getCommentCount() + data.getLikeCount() + data.getShareCount() + data.getViewCount() > 0)
			{
				smileyImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.user_smiley_happy));
				statusText.setText(activity.getResources().getString(R.string.user_activity_high));
			}
			else
			{
				smileyImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.user_smiley_sad));
				statusText.setText(activity.getResources().getString(R.string.user_activity_low));
			}
			profileInfoLayout.setVisibility(View.VISIBLE);
			if(isOwnProfile)
			{
				smileyLayout.setVisibility(View.VISIBLE);
			}
			else
				smileyLayout.setVisibility(View.GONE);
		}
		catch(NumberFormatException ex)
		{
			Logger.error(LOG_TAG, ex);
		}
		catch(NotFoundException ex)
		{
			Logger.error(LOG_TAG, ex);
		}
		catch(Exception ex)
		{
			Logger.error(LOG_TAG, ex);
		}
	}
	
	/**
	 * Shows the picker under a fixed tag, which updateAge, updateGender and dismissSettingsDialog
	 * use to find it. The target fragment lets the dialog reach this fragment.
	 */
	private void showSettingsDialog(int pushTpe, String title)
	{

		try
		{
			SingleSelectDialog dialog = SingleSelectDialog.newInstance(pushTpe, title);
			dialog.show(getFragmentManager(), "dialogProfileSettings");
			dialog.setTargetFragment(this, 0);
		}
		catch(Exception ex)
		{
			Logger.error(LOG_TAG, ex);
		}
	}
	
	/**
	 * Shows the progress bar for the current mode before queueing the request; displayProfile
	 * hides it again. The other profile hides the whole scroll view until data arrives, while the
	 * own profile stays visible because its name and photo come from prefs. The app key, userToken
	 * and a fixed action id go in as query parameters.
	 */
	private void loadProfile()
	{
		String url = "";
		try
		{
			if(isOwnProfile)
			{
				scrollView.setVisibility(View.VISIBLE);
				profileLayout.setVisibility(View.VISIBLE);
				myProgressBar.setVisibility(View.VISIBLE);
			}
			else
			{
				scrollView.setVisibility(View.GONE);
				profileLayout.setVisibility(View.GONE);
				otherProgressBar.setVisibility(View.VISIBLE);
			}
			
			Uri.Builder uriBuilder = Uri.parse("http://app.example/web_api/api_signup.aspx").buildUpon();
			uriBuilder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
			uriBuilder.appendQueryParameter("token", userToken);
			uriBuilder.appendQueryParameter("actid", "25");
			url = uriBuilder.toString();
			Logger.debug(LOG_TAG, "Get User Profile Data Url: " + url);
			JsonObjectRequest rq = new JsonObjectRequest(
					Request.Method.GET, 
					url, 
					null, 
					new ProfileLoadListener(this), 
					new ProfileErrorListener(this));
			
			iCouchApp.getInstance().addToRequestQueue(rq, REQUEST_TAG_LOAD_PROFILE);
		} 
		catch (Exception ex) 
		{
			Logger.error(LOG_TAG, ex);
		}
	}
	
	/**
	 * A non-null profileBitmap adds a third option to remove the photo. PhotoOptionListener
	 * handles the choice by its index.
	 */
	public void showPhotoPicker()
	{
		String[] options = null;
		
		if(profileBitmap == null)
		{
			options = new String[]
			{ 
				"Camera",
				"Gallery" 
			};
		}
		else
		{
			options = new String[]
			{ 
				"Camera",
				"Gallery",
				"Remove photo"
			};
		}
		
		new AlertDialog.Builder(activity)
            .setTitle("Select Option")
            .setItems(
                    options,
                    new PhotoOptionListener(this))
            .setNeutralButton("Cancel", new PhotoCancelListener(this))
            .show();
	}

	/**
	 * The dialog reports the picked text under the type it was opened with: 1 for age, 2 for
	 * gender.
	 */
	@Override
	public void onStatusChanged(int pushType, String name)
	{
		if(pushType == 1)//age
		{
			updateAge(name);
		}
		else if(pushType == 2)//gender
		{
			updateGender(name);
		}
	}
	
	public void dismissSettingsDialog()
	{
		// remove tag dialog
			FragmentManager fManager = getFragmentManager();
			Fragment fragPrev = fManager.findFragmentByTag("dialogProfileSettings");
			if (fragPrev != null) 
			{
				SingleSelectDialog editNameDialog = (SingleSelectDialog)fragPrev;
				editNameDialog.dismiss();
			}
	}
	
	/**
	 * Acts only while the tagged dialog is still attached; otherwise the pick is ignored. A value
	 * that is zero or less, or equal to the loaded userAge, sends nothing. For example, userAge 25
	 * and a pick of "30" update the button and send SetDemographic with the current gender code
	 * and 30. The dialog is closed whether or not the network is up.
	 */
	public void updateAge(String selectedValue)
	{
		// only when the settings dialog is showing
		FragmentManager fManager = getFragmentManager();
		Fragment fragPrev = fManager.findFragmentByTag("dialogProfileSettings");
		
		if (fragPrev != null) 
		{
			
			if(NetworkChecker.isNetworkAvailable(activity))
			{
				int newValue = Util.parseInt(selectedValue);
				if((newValue > 0) && (newValue != userAge))
				{
					ageButton.setText("" + newValue);
					
					int gender = userGender;
					new ProfileUpdateTask(ProfileFragment.this).execute("SetDemographic", gender + "", newValue + "");
					// Analytics gets the age only when it is in the range 1 to 110.
					if ((newValue > 0) && (newValue <= 110))
						FlurryAgent.setAge(newValue);
				}
			}
			else
			{
				Util.showNoInternetToast(activity);
			}
		
			
			dismissSettingsDialog();
		}
	}
	
	/**
	 * Maps the picked label to code 2 or 1; unmatched text stays 0 and sends nothing. The age is
	 * read back from the age button's text, so it reflects any age picked earlier in this session.
	 * The dialog is closed in every case once found.
	 */
	public void updateGender(String selectedValue)
	{
		// only when the settings dialog is showing
		FragmentManager fManager = getFragmentManager();
		Fragment fragPrev = fManager.findFragmentByTag("dialogProfileSettings");
		if (fragPrev != null) 
		{
			if(NetworkChecker.isNetworkAvailable(activity))
			{
				int newValue = 0;
				if(maleLabel.equals(selectedValue))
				{
					newValue = 2;
				}
				else if(femaleLabel.equals(selectedValue))
				{
					newValue = 1;
				}
				if((newValue > 0) && (newValue != userGender))
				{
					genderButton.setText(selectedValue);
				
					int age = Util.parseInt(ageButton.getText().toString());
					new ProfileUpdateTask(ProfileFragment.this).execute("SetDemographic", newValue + "", age + "");
					// Converts the app's codes to the analytics codes: 2 becomes 1 and 1 becomes
					// 0.
					if(newValue == 2)
						FlurryAgent.setGender((byte) 1);
					else if(newValue == 1)
						FlurryAgent.setGender((byte) 0);
				}
			}
			else
			{
				Util.showNoInternetToast(activity);
			}
		
				
			dismissSettingsDialog();
		}
	}
	
	/**
	 * Request code 1888 reads a Bitmap from the "data" extra, shows it, stores it through
	 * Util.insertImageUri to get a file path, and uploads from that path. Request code 1 resolves
	 * the picked content Uri to a file path, starts the upload, and then decodes the file for
	 * display. The upload still runs if decoding fails. The outer catches also cover a null data
	 * Intent or extras.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		try
		{
			super.onActivityResult(requestCode, resultCode, data);
			
			if (resultCode == Activity.RESULT_OK) 
			{
				if (requestCode == 1888) 
				{
					profileBitmap = (Bitmap) data.getExtras().get("data");
					if(profileBitmap != null)
					{
						userImage.setImageBitmap(profileBitmap);

						Uri imgUri = Util.insertImageUri(activity, profileBitmap);			

						if (imgUri != null) 
						{
							String selectedImagePath = Util.getRealPathFromUri(activity,imgUri);
							
							new ProfileUpdateTask(ProfileFragment.this).execute("updateImage", selectedImagePath);
						}
					}
				} 
				else if (requestCode == 1)
				{
					Logger.error(LOG_TAG, "onActivityResult for Gallery");
					Uri selectedImageUri = data.getData();
					
					if (selectedImageUri != null)
					{
						String selectedImagePath = Util.getRealPathFromUri(activity.getApplicationContext(), selectedImageUri);	
						Logger.debug(LOG_TAG, "Sel img path: " + selectedImagePath);
						try
						{
							new ProfileUpdateTask(ProfileFragment.this).execute("updateImage", selectedImagePath);
							profileBitmap = Util.loadBitmapForUpload(selectedImagePath);
							
							
							if(profileBitmap != null)
							{
								userImage.setImageBitmap(profileBitmap);
							}
							else
							{
								Logger.debug(LOG_TAG, "decode file failed");
								Util.showToast(activity, "Plz. try again");
							}
						}
						catch(Exception ex)
						{
							Logger.error(LOG_TAG, ex);
							Util.showToast(activity, "Plz. try again");
						}
						catch(Error ex)
						{
							Logger.error(LOG_TAG, ex);
							Util.showToast(activity, "Plz. try again");
						}
					}
					else
					{
						Logger.debug(LOG_TAG, "Sel img uri is null");
						Util.showToast(activity, "Plz. try again");
					}
				}
			}
		}
		catch(Exception ex)
		{
			Logger.error(LOG_TAG, ex);
		}
		catch(Error ex)
		{
			Logger.error(LOG_TAG, ex);
		}
	}
	
	/**
	 * Photo editing needs the network before the picker opens. The age and gender buttons open the
	 * single-select dialog with type 1 or 2.
	 */
	@Override
	public void onClick(View v)
	{
		try
		{
			int id = v.getId();
			if(id == R.id.edit_pic)
			{
				if(NetworkChecker.isNetworkAvailable(activity))
					showPhotoPicker();
				else
				{
					Util.showNoInternetToast(activity);
				}
			}
			else if(id == R.id.btn_age)
			{
				showSettingsDialog(1, activity.getResources().getString(R.string.title_select_age));
			}
			else if(id == R.id.btn_gender)
			{
				showSettingsDialog(2, activity.getResources().getString(R.string.title_select_gender));
			}
			else if(id == R.id.fl_edit_name)
			{
				// Switches to edit mode by copying the shown name into the field and swapping the
				// edit button for the update button.
				nameEdit.setText(nameText.getText().toString());
				nameEdit.setVisibility(View.VISIBLE);
				nameText.setVisibility(View.GONE);
				editNameButton.setVisibility(View.GONE);
				updateNameButton.setVisibility(View.VISIBLE);
			}
			else if(id == R.id.fl_update_name)
			{
				if(Util.isBlank(nameEdit.getText().toString()))
				{
					Util.showToast(activity, "Please enter a valid Name");
				}
				else if(!nameEdit.getText().toString().equalsIgnoreCase(prefs.getString("user_name", "")))
				{
					if(NetworkChecker.isNetworkAvailable(activity))
					{
						String name = nameEdit.getText().toString().trim();
						name = Util.truncate(name, 20);
						nameEdit.setText(name);
						
						new ProfileUpdateTask(ProfileFragment.this).execute("updateUsername", name);
					}
					else
					{
						Util.showNoInternetToast(activity);
					}
					
				}
				else
				{
					// discard
					nameEdit.setVisibility(View.GONE);
					nameText.setVisibility(View.VISIBLE);
					usernameExistLayout.setVisibility(View.GONE);
					editNameButton.setVisibility(View.VISIBLE);
					updateNameButton.setVisibility(View.GONE);
				}
				
			}
			
		}
		catch(Exception ex)
		{
			Logger.error(LOG_TAG, ex);
		}
	}
	
	
	/**
     * This is called while creating the fragment
     */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// activity and prefs are set here and used by every later method, so they must exist
		// before onCreateView or any click.
		super.onCreate(savedInstanceState);
		
		activity = getActivity();
		prefs = activity.getSharedPreferences("iCouchAppSDKSharedPref", activity.MODE_PRIVATE);
		
		screenWidth = Util.getScreenWidth(activity);
		screenHeight = Util.getScreenHeight(activity);
		// The photo width is derived from the screen width through Util.scaleFor320Width with a
		// base of 100.
		imageSize = Util.scaleFor320Width(screenWidth, 100);
		sizeQuery = "?width=" + imageSize;

		String token = Util.getUserToken(activity);
		// A blank or missing stored token always leaves the fragment in other-profile mode.
		if(!Util.isBlank(token))
		{
			if(token.equalsIgnoreCase(userToken))
			{
				isOwnProfile = true;
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = null;
		try
		{
			// All view fields are bound before loadProfile, because loadProfile and the listener
			// callbacks change their visibility.
			view = inflater.inflate(R.layout.fragment_profile_icouchapp, container, false);

			localImagePath = prefs.getString("userImagePathLocal", "");
			
			profileLayout = (RelativeLayout) view.findViewById(R.id.rl_profile);
			scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
			
			scrollView.setVisibility(View.GONE);
			
			progressDialog = new ProgressDialog(activity);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(activity.getString(R.string.txt_please_wait));
			
			myProgressBar = (ProgressBar) view.findViewById(R.id.progress_my_user_data);
			myProgressBar.setVisibility(View.GONE);
			otherProgressBar = (ProgressBar) view.findViewById(R.id.progress_other_user_data);
			otherProgressBar.setVisibility(View.GONE);
			
			maleLabel = getResources().getString(R.string.gender_male);
			femaleLabel = getResources().getString(R.string.gender_female);
			
			profileInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_profile_info);
			profileInfoLayout.setVisibility(View.INVISIBLE);
			
			editPicView = view.findViewById(R.id.edit_pic);
			editPicView.setOnClickListener(this);
			
			smileyLayout = (RelativeLayout) view.findViewById(R.id.rl_smiley_layout);
			smileyLayout.setVisibility(View.GONE);
			
			usernameExistLayout = (RelativeLayout) view.findViewById(R.id.rl_username_exist);
			usernameExistLayout.setVisibility(View.GONE);
			
			editNameButton = (FrameLayout) view.findViewById(R.id.fl_edit_name);
			editNameButton.setOnClickListener(this);
			updateNameButton = (FrameLayout) view.findViewById(R.id.fl_update_name);
			updateNameButton.setOnClickListener(this);
			
			nameEdit = (EditText) view.findViewById(R.id.edit_name);
			nameEdit.addTextChangedListener(new NameTextWatcher(this));
			
			TextView chatText = (TextView) view.findViewById(R.id.txt_chats);
			TextView pollText = (TextView) view.findViewById(R.id.txt_polls);
			TextView likeText = (TextView) view.findViewById(R.id.txt_likes);
			TextView commentText = (TextView) view.findViewById(R.id.txt_comments);
			
			nameText = (TextView) view.findViewById(R.id.txt_user_name);
			statusText = (TextView) view.findViewById(R.id.txt_user_status);
			
			chatCountText = (TextView) view.findViewById(R.id.txt_chat_count);
			pollCountText = (TextView) view.findViewById(R.id.txt_poll_count);
			likeCountText = (TextView) view.findViewById(R.id.txt_like_count);
			commentCountText = (TextView) view.findViewById(R.id.txt_comment_count);
			
			otherGenderText = (TextView) view.findViewById(R.id.txt_other_gender);
			otherGenderText.setVisibility(View.GONE);
			
			myAgeGenderLayout = (RelativeLayout) view.findViewById(R.id.rl_age_gender_myprofile);
			otherAgeGenderLayout = (RelativeLayout) view.findViewById(R.id.rl_age_gender_other_profile);
			
			smileyImage = (ImageView) view.findViewById(R.id.img_user_smiley);
			
			backLayout = (RelativeLayout) view.findViewById(R.id.rl_profile_back);
			
			
			userImage = (RoundedImageView) view.findViewById(R.id.img_user);
			
			// The other-profile path returns early, so ageButton, genderButton, userAge and
			// userGender stay unset; their layout is hidden in this mode.
			if(!isOwnProfile)
			{
				myAgeGenderLayout.setVisibility(View.GONE);
				editPicView.setVisibility(View.GONE);
				nameEdit.setVisibility(View.GONE);
				editNameButton.setVisibility(View.GONE);
				updateNameButton.setVisibility(View.GONE);
				smileyLayout.setVisibility(View.GONE);
				
				loadProfile();
				return view;
			}
			else
			{
				myAgeGenderLayout.setVisibility(View.VISIBLE);
				otherAgeGenderLayout.setVisibility(View.GONE);
				editPicView.setVisibility(View.VISIBLE);
				nameEdit.setVisibility(View.GONE);
				editNameButton.setVisibility(View.VISIBLE);
				updateNameButton.setVisibility(View.GONE);
				smileyLayout.setVisibility(View.GONE);
				nameText.setText(prefs.getString("user_name", ""));
				// The counts still come from the server, while the name above came from prefs.
				loadProfile();
				// If the cached path is blank or its file is gone, the stored server image is
				// downloaded to a new media file path. Otherwise the cached file is decoded
				// directly, and a failed decode leaves the default image.
				if(Util.isBlank(localImagePath))
				{
					Logger.debug(LOG_TAG,"No profile image found");
					//get image from server
					new ImageDownloadTask(ProfileFragment.this).execute("DownloadImage", "http://app.example/img/profile/" + prefs.getString("user_image", ""), Util.createMediaFilePath(activity, 3));
				}
				else
				{
					if(!Util.fileExists(localImagePath))
					{
						Logger.debug(LOG_TAG, "ImgUserPathLocal not found ");
						//get image from server
						new ImageDownloadTask(ProfileFragment.this).execute("DownloadImage", "http://app.example/img/profile/" + prefs.getString("user_image", ""), Util.createMediaFilePath(activity, 3));
					}
					else 
					{
						Logger.debug(LOG_TAG, "Profile image found: path" + localImagePath);
						try
						{
							profileBitmap = Util.loadBitmapForUpload(localImagePath);
							
							if(profileBitmap != null)
							{
								userImage.setImageBitmap(profileBitmap);
							}
							else
							{
								Logger.debug(LOG_TAG, "decode file failed");
							}
						}
						catch(Exception ex)
						{
							Logger.error(LOG_TAG, ex);
						}
						catch(Error ex)
						{
							Logger.error(LOG_TAG, ex);
						}
					}
				}
			}
			
			// These bindings run only for the own profile. Zero in prefs means the value is unset,
			// so the button keeps its layout text.
			ageButton = (Button) view.findViewById(R.id.btn_age);
			userAge = prefs.getInt("user_age", 0);
			if(userAge > 0)
			{
				ageButton.setText(userAge + "");
			}
			ageButton.setOnClickListener(this);
			genderButton = (Button) view.findViewById(R.id.btn_gender);
			userGender = prefs.getInt("user_gender", 0);
			if(userGender > 0)
			{
				if(userGender == 2)
				{
					genderButton.setText(maleLabel);
				}
				else if(userGender == 1)
				{
					genderButton.setText(femaleLabel);
				}
			}
			genderButton.setOnClickListener(this);
		}
		catch(Exception ex)
		{
			Logger.error(LOG_TAG, ex);
		}
		return view;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Logger.debug(LOG_TAG, "onDestroy called");
		
		try
		{
			// Cancelling by tag stops a pending response from reaching displayProfile on a
			// destroyed fragment.
			iCouchApp.getInstance().cancelPendingRequests(REQUEST_TAG_LOAD_PROFILE);
		}
		catch(Exception ex)
		{
			Logger.error(LOG_TAG, ex);
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
}
