/*
 * Builds profile update events from a caller's map, a Facebook GraphUser, a Google+ Person, device
 * data or a single enum value, and queues each through QueueManager.addToQueue as type 3 with the
 * fields nested under "profile". Social-network fields are also saved through StorageHelper under
 * fb* and gp* keys. pushBasicProfile reads these back, so later basic profiles still carry them,
 * with Facebook values preferred over Google+ ones. Validator errors travel as a "wzrk_error"
 * object beside "profile". A non-primitive value in push instead aborts the event and leaves its
 * error in NorvoNiaAPI.pendingValidationResult for the next queued event. JSON and platform
 * failures are mostly swallowed, so a bad field is skipped rather than failing the call.
 */
package com.norvonia.android.sdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.model.GraphUser;
import com.google.android.gms.plus.model.people.Person;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileHandler 
{
	/**
	 * Prefixed to values in pushEnum, so "gold" is sent as "$E_gold".
	 */
	private static final String ENUM_PREFIX = "$E_";
	/**
	 * Used by every storage, queue, telephony and account call here; only getGoogleAccount checks
	 * it for null.
	 */
	private final Context context;
	
	ProfileHandler(Context context) {
		this.context = context;
	}
	
	/**
	 * Packs a validation result as {"c": code, "d": description}; a JSONException leaves the
	 * object partly filled and is ignored.
	 */
	private JSONObject getErrorObject(ValidationResult vr)
	{
		JSONObject error = new JSONObject();
		try {
			error.put("c", vr.getErrorCode());
			error.put("d", vr.getErrorDesc());
		} catch (JSONException e) {}
		return error;
	}
	
	/**
	 * Null or empty maps queue nothing. A key or value that Validator flags is still kept in its
	 * cleaned form, with its error recorded. Because put replaces, only the last flagged error
	 * survives under wzrk_error.
	 */
	public void push(HashMap<String, Object> profile) 
	{
		if (profile == null || profile.isEmpty())
			return;
		
		JSONObject profileAttrs = new JSONObject();
		JSONObject event = new JSONObject();
		try 
		{
			// validate profile objects
			ValidationResult vr;
			
			for (String key : profile.keySet())
			{
				Object value = profile.get(key);
				vr = Validator.cleanObjectKey(key);
				// The cleaned key replaces the caller's key, so the attribute is stored under the
				// cleaned spelling.
				key = vr.getObject().toString();
				if (vr.getErrorCode() != 0) {
					try {
						event.put("wzrk_error", getErrorObject(vr));
					} catch (JSONException e) {}
				}
				
				try {
					// A non-primitive value throws here rather than returning an error code.
					vr = Validator.cleanObjectValue(value, true);
				} catch (IllegalArgumentException e) {
					// not a primitive: remember the error for the next queued event and abort
					vr = new ValidationResult();
					vr.setErrorCode(512);
					vr.setErrorDesc("Object value wasn't a primitive. Last event aborted.");
					// The whole map is dropped, including entries already cleaned; addToQueue
					// attaches this error to whichever event it queues next and then clears it.
					NorvoNiaAPI.pendingValidationResult = vr;
					return;
				}
				value = vr.getObject();
				if (vr.getErrorCode() != 0) {
					try {
						event.put("wzrk_error", getErrorObject(vr));
					} catch (JSONException e) {}
				}
				
				// The key match ignores case; a validatePhone failure skips only this entry and
				// the rest of the map still goes out.
				if (key.equalsIgnoreCase("Phone")) 
				{
					try {
						Validator.validatePhone(value);
					} catch (IllegalArgumentException e) {
						continue; // invalid phone - do not add this to the profile object
					}
				}
					
				// Only Integer values are range-checked: 0 and 120 are rejected, so 1 to 119 pass;
				// values of other types, such as a string, are added without this check.
				if (key.equalsIgnoreCase("Age") && value instanceof Integer) 
				{
					try {
						int age = ((Integer) value).intValue();
						if (age <= 0 || age >= 120) {
							continue; // invalid age - do not add this to the profile object
						}
					} catch (NumberFormatException e) {
						continue; // if its not an integer, continue
					}
				}
				
				// If two keys clean to the same string, the later one overwrites the earlier,
				// since JSONObject.put replaces.
				profileAttrs.put(key, value);
			}
			
			// The error, if any, sits beside "profile" at the top level; addToQueue then adds the
			// account, session and time fields.
			event.put("profile", profileAttrs);
			
			// Type 3 maps to the "profile" event type in addToQueue.
			QueueManager.addToQueue(context, event, 3);
		} 
		catch (JSONException e) {}
	}
	
	/**
	 * Returns defaultVal when the property is missing, null or not a String; a numeric property,
	 * for example, falls back through the ClassCastException.
	 */
	private String getGraphUserPropertySafely(GraphUser graphUser, String property, String defaultVal)
	{
		String prop = defaultVal;
		try {
			prop = (String) graphUser.getProperty(property);
			if (prop == null) prop = defaultVal;
		} catch (NullPointerException | ClassCastException e ) {}
		
		return prop;
	}
	
	/**
	 * A null user queues nothing. Each field is normalised to the SDK's codes, then
	 * addPropertyAndKeep adds it to the event and stores it. Empty or null fields are neither sent
	 * nor stored, so earlier stored values remain.
	 */
	public void pushGraphUser(GraphUser graphUser)
	{
		JSONObject profileEvent = new JSONObject();
		
		if (graphUser != null)
		{
			String name, gender, dob, employed, education, id, email, married;
			
			// get the name, fallback to empty string, clean the value and check for errors
			name = getGraphUserPropertySafely(graphUser, "name", "");
			try {
				ValidationResult vr = Validator.cleanObjectValue(name);
				name = vr.getObject().toString();
				if (vr.getErrorCode() != 0) {
					try {
						profileEvent.put("wzrk_error", getErrorObject(vr));
					} catch (JSONException e) {}
				}
			} catch (IllegalArgumentException e) {
				// A name that Validator rejects becomes empty and is therefore left out of the
				// event.
				name = "";
			}
			
			gender = null; // don't fallback for this one
			String _gender = getGraphUserPropertySafely(graphUser, "gender", null);
			if (_gender != null) {
				// Any value starting with m or f, ignoring case, such as "male" or "Female", maps
				// to M or F; anything else becomes empty and is dropped.
				if (_gender.toLowerCase().startsWith("m"))
					gender = "M";
				else if (_gender.toLowerCase().startsWith("f"))
					gender = "F";
				else gender = ""; // no gender that we're aware of
			} else gender = null;
			
			email = getGraphUserPropertySafely(graphUser, "email", "");
			
			dob = null; // don't fallback for this one
			dob = getGraphUserPropertySafely(graphUser, "birthday", null);
			if (dob != null) {
				// String.matches needs the whole string to match, so only five-character values
				// like "05/17" (month and day, no year) are blanked here.
				if (dob.matches("^../..")) // a partial birthday with only month and day
					dob = "";
				else { // try to parse the date
					try {
						// A full birthday is re-emitted with a "$D_" prefix in the SDK's own date
						// format.
						Date date = Constants.FB_DOB_DATE_FORMAT.parse(dob);
						dob = "$D_" + Constants.DOB_DATE_FORMAT.format(date);
					} catch (ParseException e) {
						dob = ""; // malformed DOB
					}
				}
			}
			
			employed = "";
			try {
				// A missing work property fails on the cast or on length(), leaving employed empty
				// so it is not sent; an empty array gives "N".
				JSONArray employedArray = (JSONArray) graphUser.getProperty("work");
				if (employedArray.length() > 0) employed = "Y";
				else employed = "N";
			} catch (Throwable t) {
				// Means that we couldn't get the employment status, so lets not set it at all
			}
			
			education = "";
			try {
				JSONArray educationArray = (JSONArray) graphUser.getProperty("education");
				// Only the last education entry is read; an empty array asks for index -1, throws,
				// and leaves the field empty.
				String fbEdu = educationArray.getJSONObject(educationArray.length() - 1)
						.getString("type");
				if (fbEdu.toLowerCase().contains("high school"))
					education = "School";
				else if (fbEdu.toLowerCase().contains("college"))
					education = "College";
				else if (fbEdu.toLowerCase().contains("graduate school"))
					education = "Graduate";
				else education = ""; // unknown state
			} catch (Throwable t) {}
			
			id = getGraphUserPropertySafely(graphUser, "id", "");
			
			married = null; // don't fallback for this one
			married = getGraphUserPropertySafely(graphUser, "relationship_status", null);
			// Any status other than "married", ignoring case, is sent as N.
			if (married != null) {
				if (married.equalsIgnoreCase("married"))
					married = "Y";
				else married = "N";
			}
			
			try 
			{
				// The storage keys given here are the ones addKeptProfileProperties reads back for
				// later basic profiles.
				addPropertyAndKeep("FBID", id, profileEvent, "fbID");
				addPropertyAndKeep("Name", name, profileEvent, "fbName");
				addPropertyAndKeep("Email", email, profileEvent, "fbEmail");
				addPropertyAndKeep("Gender", gender, profileEvent, "fbGender");
				addPropertyAndKeep("Education", education, profileEvent, "fbEducation");
				addPropertyAndKeep("Employed", employed, profileEvent, "fbEmployed");
				addPropertyAndKeep("DOB", dob, profileEvent, "fbDOB");
				addPropertyAndKeep("Married", married, profileEvent, "fbRS");
				
				JSONObject event = new JSONObject();
				event.put("profile", profileEvent);
				
				QueueManager.addToQueue(context, event, 3);
			} catch (JSONException e) {
				// No event is queued in this case, and the message is logged whatever the debug
				// level.
				Log.e("NorvoNia", "FATAL: Creating FB profile update event failed!");
			}
		}
	}
	
	/**
	 * Skips null or empty keys and values, so blank fields neither reach the event nor overwrite
	 * stored values; a value is stored only after its put succeeds.
	 */
	private void addPropertyAndKeep(String key, String value, JSONObject profile, String storageKey)
	{
		if (key == null || key.equals("") || value == null || value.equals(""))
			return;
		try {
			profile.put(key, value);
			StorageHelper.putString(context, storageKey, value);
		} catch (JSONException e) {}
	}
	
	/**
	 * Gathers device fields (Google account email, SIM carrier and country, timezone), then merges
	 * stored social fields and a secondary email before queueing. addSecondaryEmail must run after
	 * the account email is set, because it compares against it.
	 */
	public void pushBasicProfile()
	{
		JSONObject profileEvent = new JSONObject();
		
		try {
			Account account = getGoogleAccount();
			if (account != null && account.name != null) // got a Google account
			{
				try {
					// A rejected account name leaves Email unset, which lets addSecondaryEmail
					// fall back to the stored Facebook email.
					profileEvent.put("Email", Validator.cleanObjectValue(account.name).getObject().toString()); 
				} catch (IllegalArgumentException e) {} // the account name isn't a valid primitive!
			}
			
			String carrier = getCarrier();
			if (carrier != null && !carrier.equals("")) // a carrier exists
				profileEvent.put("Carrier", carrier);
			
			String cc = getCountryCode();
			if (cc != null && !cc.equals(""))
				profileEvent.put("cc", cc);
			
			profileEvent.put("tz", TimeZone.getDefault().getID()); // timezone, always available
			
			addKeptProfileProperties(context, profileEvent);
			addSecondaryEmail(context, profileEvent);
			
			JSONObject event = new JSONObject();
			event.put("profile", profileEvent);
			
			QueueManager.addToQueue(context, event, 3);
		} catch (JSONException e) {
			if (NorvoNiaAPI.getDebugLevel() == 1277182231)
				Log.e("NorvoNia", "FATAL: Creating basic profile update event failed!");
		}
	}
	
	/**
	 * Copies the stored value under key, falling back to otherKey only when key's value is empty;
	 * e.g. with fbName empty and gpName "Ann", Name becomes "Ann". When both are empty, nothing is
	 * added.
	 */
	private void addPropertyFromStoreIfExists(Context context, String key, String otherKey, 
			String profilePropertyName, JSONObject profile)
	{
		String property = StorageHelper.getString(context, key, "");
		if (!property.equals(""))
		{
			try 
			{
				profile.put(profilePropertyName, property);
				// Returning here stops the fallback from replacing the primary value.
				return;
			} catch(JSONException ex){}
		}
		if (otherKey != null) 
		{
			property = StorageHelper.getString(context, otherKey, "");
			if (!property.equals("")) 
			{
				try 
				{
					profile.put(profilePropertyName, property);
				} catch(JSONException ex){}
			}
		}
	}
	
	private void addKeptProfileProperties(Context context, JSONObject profile)
	{
		// Facebook keys are primary and Google+ keys the fallback; the two IDs go to separate
		// fields, and Education has only a Facebook source.
		addPropertyFromStoreIfExists(context, "fbID", null, "FBID", profile);
		addPropertyFromStoreIfExists(context, "gpID", null, "GPID", profile);
		addPropertyFromStoreIfExists(context, "fbName", "gpName", "Name", profile);
		addPropertyFromStoreIfExists(context, "fbGender", "gpGender", "Gender", profile);
		addPropertyFromStoreIfExists(context, "fbEducation", null, "Education", profile);
		addPropertyFromStoreIfExists(context, "fbEmployed", "gpEmployed", "Employed", profile);
		addPropertyFromStoreIfExists(context, "fbDOB", "gpDOB", "DOB", profile);
		addPropertyFromStoreIfExists(context, "fbRS", "gpRS", "Married", profile);
	}
	
	private void addSecondaryEmail(Context context, JSONObject profile)
	{
		try {
			// Email is present only if the Google account step in pushBasicProfile added it.
			String primaryEmail = profile.optString("Email", "");
			if (primaryEmail == null || primaryEmail.equals(""))
				addPropertyFromStoreIfExists(context, "fbEmail", null, "Email", profile);
			else 
			{
				String secondaryEmail = StorageHelper.getString(context, "fbEmail", "");
				// The stored Facebook email becomes Email2 only when it differs from the account
				// email, so the same address is never sent twice.
				if (!secondaryEmail.equals("") && !secondaryEmail.equals(primaryEmail))
				{
					profile.put("Email2", secondaryEmail);
				}
			}
		} catch (JSONException e) {}
	}
	
	/**
	 * Queues a single field marked as an enum by ENUM_PREFIX; a key or value that cleans to empty
	 * queues nothing. Validator error codes are not attached, and any exception, including a
	 * non-primitive value, drops the call.
	 */
	public void pushEnum(String key, String value)
	{
		JSONObject enumEvent = new JSONObject();
		
		try 
		{
			// check if the key provided is valid
			ValidationResult vr = Validator.cleanObjectKey(key);
			key = vr.getObject().toString();
			if (key == null || key.equals(""))
			{
				return;
			}
			
			// check if the value can be cleaned into a useful string
			vr = Validator.cleanObjectValue(value);
			value = vr.getObject().toString();
			if (value == null || value.equals("")) {
				return;
			}
			
			enumEvent.put(key, ENUM_PREFIX + value);
			
			JSONObject event =  new JSONObject();
			event.put("profile", enumEvent);
			QueueManager.addToQueue(context, event, 3);
		} catch (Exception e) {
			if (NorvoNiaAPI.getDebugLevel() == 1277182231)
				Log.e("NorvoNia", "FATAL: Creating enum for profile update event failed!");
		}
	}
	
	/**
	 * Returns the SIM operator name only when Validator reports no error; any failure, including a
	 * missing telephony service, gives an empty string, which pushBasicProfile treats as no
	 * carrier.
	 */
	private String getCarrier()
	{
		try 
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String carrierName = tm.getSimOperatorName();
			ValidationResult vr = Validator.cleanObjectValue(carrierName);
			if (vr.getErrorCode() == 0)
				return (String) vr.getObject();
			return "";
		} catch (Throwable t) {return "";}
	}
	
	/**
	 * Returns null when the NORVONIA_PRIVACY_MODE value contains "DE". If that lookup throws,
	 * accounts are read anyway. Otherwise returns the first "com.google" account, or null on any
	 * failure.
	 */
	private Account getGoogleAccount() 
	{
		if (context == null)
			return null;
		
		try { // first check if the privacy mode requires us to not read the device email by default
			String val = ManifestMetaData.getMetaData(context, "NORVONIA_PRIVACY_MODE");
			if (val.contains("DE")) return null; // Device email requires opt in
		} catch (Throwable t) {} // eat it, don't care
		
		Account account = null;
		try {
			AccountManager manager = AccountManager.get(context);
			Account[] accounts = manager.getAccountsByType("com.google");
			if (accounts != null && accounts.length > 0) account = accounts[0];
		} catch (Throwable t) {}
		return account;
	}
	
	private String getCountryCode()
	{
		String cc = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Stays empty on failure; the caller treats null and empty alike as no country.
			cc = tm.getSimCountryIso();
		} catch(Throwable t) {}
		return cc;
	}
	
	/**
	 * Follows pushGraphUser for a Google+ person, using the Person has* checks instead of property
	 * defaults. Fields start empty, so missing ones are skipped by addPropertyAndKeep and stored
	 * gp* values persist.
	 */
	public void pushGooglePlusPerson(Person person)
	{
		if (person != null)
		{
			JSONObject profileEvent = new JSONObject();
			
			String name = "";
			if (person.hasDisplayName()) {
				try {
					ValidationResult vr = Validator.cleanObjectValue(person.getDisplayName());
					name = vr.getObject().toString();
					if (vr.getErrorCode() != 0) {
						try {
							profileEvent.put("wzrk_error", getErrorObject(vr));
						} catch (JSONException e) {}
					}
				} catch (Throwable t) {
					name = "";
				}
			}
			
			String gender = "";
			if (person.hasGender()) {
				// Genders other than male or female stay empty and are not sent.
				if (person.getGender() == Person.Gender.MALE) gender = "M";
				else if (person.getGender() == Person.Gender.FEMALE) gender = "F";
				else gender = "";
			}
			
			String dob = "";
			if (person.hasBirthday()) {
				try {
					// The Throwable catch also covers a null or unparsable birthday, blanking the
					// field.
					Date date = Constants.GP_DOB_DATE_FORMAT.parse(person.getBirthday());
					dob = "$D_" + Constants.DOB_DATE_FORMAT.format(date);
				} catch (Throwable t) {
					dob = "";
				}
			}
			
			String employed = "";
			if (person.hasOrganizations()) {
				List<Person.Organizations> orgs = person.getOrganizations();
				for (Person.Organizations org : orgs) {
					// Only a WORK organisation sets Y; without one employed stays empty, not "N"
					// as on the Facebook path, so it is not sent.
					if (org.getType() == Person.Organizations.Type.WORK) {
						employed = "Y";
						break;
					}
				}
			}
			
			String id = "";
			if (person.hasId()) id = person.getId();
			
			String married = "";
			if (person.hasRelationshipStatus()) {
				if (person.getRelationshipStatus() == Person.RelationshipStatus.MARRIED) 
					married = "Y";
				else married = "N";
			}
			
			try 
			{
				// The gp* storage keys are the fallbacks read by addKeptProfileProperties.
				addPropertyAndKeep("GPID", id, profileEvent, "gpID");
				addPropertyAndKeep("Name", name, profileEvent, "gpName");
				addPropertyAndKeep("Gender", gender, profileEvent, "gpGender");
				addPropertyAndKeep("Employed", employed, profileEvent, "gpEmployed");
				addPropertyAndKeep("DOB", dob, profileEvent, "gpDOB");
				addPropertyAndKeep("Married", married, profileEvent, "gpRS");
				
				JSONObject event = new JSONObject();
				event.put("profile", profileEvent);
				
				QueueManager.addToQueue(context, event, 3);
			} catch (JSONException e) {
				Log.e("NorvoNia", "FATAL: Creating G+ profile update event failed!");
			}
		}
	}
}
