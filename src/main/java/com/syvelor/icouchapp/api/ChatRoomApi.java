package com.syvelor.icouchapp.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.Contact;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.FileUploader;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Webservice for posting and retrieving chat messages from the chat rooms.
 */

public class ChatRoomApi {

	/**
	 * Posts chat message to the given schedule's feed
	 * 
	 * @param context
	 *            Application context
	 * @param sender
	 *            Schedule id
	 * @param message
	 *            Message object
	 * @param type
	 *            Message type
	 * @param isPost
	 *            Post flag; <code>0</code> is sent as <code>2</code>
	 * @return Server message
	 */
	public static Message postMessage(Context context, String sender,
			Message message, int type, int isPost) {

		Message serverMessage = null;

		if (message != null) {

			try {

				String token = Util.getOldUserToken(context);

				if (Util.isBlank(token)) {
					token = "-1";
				}

				int ispost = isPost;

				if (isPost == 0) {
					ispost = 2;
				}

				SharedPreferences sp = context.getSharedPreferences(
						"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

				String appKey = sp.getString("spAppKey", "");

				String url = "https://api.tvchat.example/apps/feeds.aspx?key="
						+ appKey + "&token=" + token + "&actid=4&scheduleid="
						+ sender + "&message="
						+ Util.urlEncode(message.getCaption()) + "&ispost="
						+ ispost + "&type=" + type;

				if (!Util.isBlank(message.getSubject())) {

					url += "&feedid=" + message.getSubject();

				}

				Logger.debug("ChatRoomApi::", "Send Message URL: " + url);

				String response = Util.fetchResponse(url);

				Logger.debug("ChatRoomApi::", "Send Message Response: "
						+ response);

				if (!Util.isBlank(response)) {

					JSONObject jResponse = new JSONObject(response);

					if (jResponse != null) {

						JSONArray ja = jResponse.getJSONArray("data");

						if (ja != null && ja.length() > 0) {

							// only the first message is used
							for (int i = 0; i < ja.length(); i++) {

								serverMessage = parseMessage(ja.getJSONObject(i));
								break;

							}

						}
					}
				}

			} catch (IllegalStateException e) {
				Logger.error("ChatRoomApi::", e);
			} catch (Exception e) {
				Logger.error("ChatRoomApi::", e);
			}
		}

		return serverMessage;
	}

	/**
	 * Sets and gets like status
	 * 
	 * @param context
	 *            Application context
	 * @param sender
	 *            Schedule id
	 * @param id
	 *            Feed id
	 * @param like
	 *            Like status
	 * @return Server message
	 */
	public static String submitLike(Context context, String sender, String id,
			String like) {

		String response = null;

		try {

			String token = Util.getOldUserToken(context);

			SharedPreferences sp = context.getSharedPreferences(
					"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

			String appKey = sp.getString("spAppKey", "");

			String url = "https://api.tvchat.example/apps/activity.aspx?key="
					+ appKey + "&actid=5&token=" + token + "&feedId=" + id
					+ "&scheduleid=" + sender + "&like=" + like;

			Logger.debug("ChatRoomApi::", "Submit Like URL: " + url);

			response = Util.fetchResponse(url);

			Logger.debug("ChatRoomApi::", "Submit Like Response: " + response);

		} catch (IllegalStateException e) {
			Logger.error("ChatRoomApi::", e);
		} catch (Exception e) {
			Logger.error("ChatRoomApi::", e);
		}

		return response;
	}

	/**
	 * Sets the mentions for the given message
	 * 
	 * @param context
	 *            Application context
	 * @param user
	 *            Login user
	 * @param mention
	 *            Mention value
	 * @param sender
	 *            Schedule id
	 * @param id
	 *            Feed id
	 * @return Server message
	 */
	public static String setMentions(Context context, String user,
			String mention, String sender, String id) {

		String response = null;

		try {

			String token = Util.getOldUserToken(context);

			SharedPreferences sp = context.getSharedPreferences(
					"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

			String appKey = sp.getString("spAppKey", "");

			String url = "https://api.tvchat.example/apps/feeds.aspx?key=" + appKey
					+ "&actid=11&token=" + token + "&username="
					+ Util.urlEncode(user) + "&mention="
					+ Util.urlEncode(mention) + "&scheduleid=" + sender
					+ "&feedid=" + id;

			Logger.debug("ChatRoomApi::", "Set Mentions URL: " + url);

			response = Util.fetchResponse(url);

			Logger.debug("ChatRoomApi::", "Set Mentions Response: " + response);

		} catch (IllegalStateException e) {
			Logger.error("ChatRoomApi::", e);
		} catch (Exception e) {
			Logger.error("ChatRoomApi::", e);
		}

		return response;

	}

	/**
	 * Gets and parses chat messages from the server for the given schedule
	 * 
	 * @param context
	 *            Application context
	 * @param sender
	 *            Content set on each message
	 * @param senderContact
	 *            Schedule id, set as sender on each message
	 * @param type
	 *            Action id
	 * @param offset
	 *            Offset to retrieve messages
	 * @param limit
	 *            Number of messages to retrieve
	 * @return List of chat messages
	 */
	public static ArrayList getMessages(Context context, String sender,
			String senderContact, int type, long offset, int limit) {

		ArrayList chats = new ArrayList();

		try {

			String token = Util.getOldUserToken(context);

			if (Util.isBlank(token)) {

				// Get the dummy token
				token = Util.getDummyTokenOld(context);

				if (Util.isBlank(token)) {
					token = "-1";
				}

			}

			SharedPreferences sp = context.getSharedPreferences(
					"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

			String appKey = sp.getString("spAppKey", "");

			String url = "https://api.tvchat.example/web_api/api_chats.aspx?key=" + appKey
					+ "&token=" + token + "&actid=" + type + "&scheduleid="
					+ senderContact + "&offset=" + offset + "&pagesize="
					+ limit;

			Logger.debug("ChatRoomApi::", "Get Messages " + type + " URL: "
					+ url);

			String response = Util.fetchResponse(url);

			Logger.debug("ChatRoomApi::", "Get Messages " + type + " Response: "
					+ response);

			if (!Util.isBlank(response)) {

				JSONObject jResponse = new JSONObject(response);

				if (jResponse != null) {

					JSONArray ja = jResponse.getJSONArray("data");

					if (ja != null && ja.length() > 0) {

						// iterating message data
						for (int j = 0; j < ja.length(); j++) {

							Message message = parseMessage(ja.getJSONObject(j));

							if (message != null) {
								message.setSender(senderContact);
								message.setContent(sender);
								chats.add(message);
							}

						}

					}
				}
			}
		} catch (IllegalStateException e) {
			Logger.error("ChatRoomApi::", e);
		} catch (Exception e) {
			Logger.error("ChatRoomApi::", e);
		}

		return chats;

	}

	/**
	 * Gets and parses chat message replies from the chat room server
	 * 
	 * @param context
	 *            Application context
	 * @param sender
	 *            Schedule id
	 * @param id
	 *            Message id to get replies
	 * @param offset
	 *            Offset messages to retrieve replies
	 * @param limit
	 *            Number of replies to retrieve
	 * @return List of chat replies as chat messages
	 */
	public static ArrayList getMessageReplies(Context context, String sender,
			String id, long offset, int limit) {

		ArrayList chats = new ArrayList();

		try {

			String token = Util.getOldUserToken(context);

			if (Util.isBlank(token)) {
				token = "-1";
			}

			SharedPreferences sp = context.getSharedPreferences(
					"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

			String appKey = sp.getString("spAppKey", "");

			String url = "https://api.tvchat.example/web_api/api_chats.aspx?key=" + appKey
					+ "&token=" + token + "&actid=4&scheduleid=" + sender
					+ "&feedid=" + id + "&offset=" + offset + "&pagesize="
					+ limit;

			Logger.debug("ChatRoomApi::", "Get MessageReplies URL: " + url);

			String response = Util.fetchResponse(url);

			Logger.debug("ChatRoomApi::", "Get MessageReplies Response: "
					+ response);

			if (!Util.isBlank(response)) {

				JSONObject jResponse = new JSONObject(response);

				JSONArray ja = null;

				try {
					ja = jResponse.getJSONArray("data");
				} catch (Exception ex) {
					Logger.error("ChatRoomApi::", ex);
				}

				if (ja != null && ja.length() > 0) {

					// iterating message data
					for (int j = 0; j < ja.length(); j++) {

						Message message = parseMessage(ja.getJSONObject(j));

						if (message != null) {

							if (Util.isBlank(message.getSender())
									|| message.getSender().equalsIgnoreCase(
											"0")) {

								message.setSender(sender);

							}

							chats.add(message);

						}

					}

				}
			}
		} catch (IllegalStateException e) {
			Logger.error("ChatRoomApi::", e);
		} catch (Exception e) {
			Logger.error("ChatRoomApi::", e);
		}

		return chats;

	}

	/**
	 * Parses chat users json data
	 * 
	 * @param users
	 *            Chat users in json data
	 * @return Users list
	 */
	public static ArrayList parseChatUsers(JSONObject users) {

		ArrayList list = new ArrayList();

		if (users != null) {

			try {

				JSONArray ja = users.getJSONArray("data");

				if (ja != null && ja.length() > 0) {

					Contact contact = new Contact();
					JSONObject jo;

					// iterating user data
					for (int j = 0; j < ja.length(); j++) {

						jo = ja.getJSONObject(j);

						contact = new Contact();
						contact.setLastName(Util.decodeHtml(Util.getJsonString(
								jo, "Name")));
						contact.setEmail(Util.getJsonString(jo, "Image"));
						contact.setPhone(Util.getJsonString(jo, "TokenNumber"));

						list.add(contact);

					}

				}
			} catch (JSONException e) {
				Logger.error("ChatRoomApi::", e);
			}

		}

		return list;

	}

	/**
	 * Parses chat message json data
	 * 
	 * @param chats
	 *            Chats messages json data
	 * @param sender
	 *            Sender set on each message
	 * @param content
	 *            Content set on each message
	 * @return ArrayList of chat messages
	 */
	public static ArrayList parseMessages(JSONObject chats, String sender,
			String content) {

		ArrayList list = new ArrayList();

		if (chats != null) {

			try {

				JSONArray ja = chats.getJSONArray("data");

				if (ja != null && ja.length() > 0) {

					// iterating message data
					for (int j = 0; j < ja.length(); j++) {

						Message message = parseMessage(ja.getJSONObject(j));

						if (message != null) {
							message.setSender(sender);
							message.setContent(content);
							list.add(message);
						}

					}

				}
			} catch (JSONException e) {
				Logger.error("ChatRoomApi::", e);
			}

		}

		Logger.debug("ChatRoomApi::", "Chats list size : " + list.size());

		return list;

	}

	/**
	 * Uploads image as JPEG
	 * 
	 * @param context
	 *            Application context
	 * @param myNumber
	 *            Schedule id
	 * @param sender
	 *            Feed id
	 * @param imagePath
	 *            to upload image name along with path
	 * @param imageName
	 *            Image name
	 * @param extention
	 *            Image extension
	 * @param path
	 *            First text value
	 * @param text
	 *            Second text value
	 */
	public static void uploadVoice(Context context, String myNumber,
			String sender, String imagePath, String imageName, String extention,
			String path, String text) {

		try {

			String token = Util.getOldUserToken(context);

			Bitmap bitmap = Util.loadBitmapForUpload(imagePath);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			byte[] data = bos.toByteArray();

			ByteArrayInputStream bais = new ByteArrayInputStream(data);

			SharedPreferences sp = context.getSharedPreferences(
					"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

			String appKey = sp.getString("spAppKey", "");

			String url = "https://api.tvchat.example/apps/imageupload.aspx?key="
					+ appKey + "&token=" + token + "&actid=5&image=-1"
					+ "&extenstion=" + extention + "&scheduleid=" + myNumber
					+ "&feedid=" + sender + "&originalname="
					+ Util.urlEncode(imageName) + "&text1="
					+ Util.urlEncode(path) + "&text2=" + Util.urlEncode(text);

			Logger.debug("ChatRoomApi::", "Upload voice file url: " + url);

			FileUploader fileUploader = new FileUploader(url, imageName,
					imageName, "");

			// Uploading the stream
			fileUploader.uploadStream(bais);

			Logger.debug("ChatRoomApi::", "file uploading finished");

		} catch (Exception e) {
			Logger.error("ChatRoomApi::", e);
		}

	}

	/**
	 * Sets user actions
	 * 
	 * @param activity
	 *            Activity used to read the shared preferences
	 * @param token
	 *            User token
	 * @param sender
	 *            Schedule id
	 * @param id
	 *            Feed id
	 * @param type
	 *            Action type
	 * @return <code>true</code> if action is success else <code>false</code>
	 */
	public static boolean setUserAction(Activity activity, String token,
			String sender, String id, int type) {

		boolean flag = false;

		try {

			SharedPreferences sp = activity.getSharedPreferences(
					"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

			String url = "https://api.tvchat.example/apps/activity.aspx?key="
					+ sp.getString("spAppKey", "") + "&actid=8&token=" + token;

			if (type == 1 || type == 2) {

				url += "&type=" + type + "&updateid=" + id + "&scheduleid="
						+ sender;

			} else if (type == 3 || type == 4) {

				url += "&type=" + type + "&updateid=" + sender;

			} else if (type == 5) {

				url += "&type=" + type + "&updateid=" + sender;

			} else if (type == 6 || type == 7 || type == 8 || type == 9) {

				url += "&type=" + type + "&updateid=" + id + "&scheduleid="
						+ sender;

			} else if (type == 10) {

				url += "&type=" + type + "&updateid=-1";

			} else if (type == 11) {

				url += "&type=" + type + "&updateid=" + id;

			} else if (type == 12) {

				url += "&type=" + type + "&updateid=" + id;

			} else if (type == 13) {

				url += "&type=" + type + "&updateid=" + id;

			} else if (type == 14) {

				url += "&type=" + type + "&updateid=" + id;

			} else if (type == 15) {

				url += "&type=" + type + "&updateid=" + id;

			} else if (type == 16) {

				url += "&type=" + type + "&updateid=" + id;

			} else if (type == 17) {

				url += "&type=" + type + "&updateid=" + id;

			} else if (type == 18) {

				url += "&type=" + type + "&updateid=-1";

			} else if (type == 19) {

				url += "&type=" + type + "&updateid=" + sender;

			} else if (type == 20) {

				url += "&type=" + type + "&updateid=-1";

			} else if (type == 21) {

				url += "&type=" + type + "&updateid=" + id + "&scheduleid="
						+ sender;

			} else if (type == 22) {

				url += "&type=" + type + "&updateid=" + id + "&scheduleid="
						+ sender;

			} else if (type == 23) {

				url += "&type=" + type + "&updateid=" + id;

			} else if (type == 24) {

				url += "&type=" + type + "&updateid=" + id;

			} else if (type == 25) {

				url += "&type=" + type + "&updateid=" + id + "&scheduleid="
						+ sender;

			} else if (type == 26) {

				url += "&type=" + type + "&updateid=" + id + "&scheduleid="
						+ sender;

			} else if (type == 27) {

				url += "&type=" + type + "&updateid=" + id + "&scheduleid="
						+ sender;

			} else if (type == 28) {

				url += "&type=" + type + "&updateid=" + id + "&scheduleid="
						+ sender;

			} else if (type == 29) {

				url += "&type=" + type + "&updateid=" + id + "&scheduleid="
						+ sender;

			} else if (type == 30) {

				url += "&type=" + type + "&updateid=" + id + "&scheduleid="
						+ sender;

			} else if (type == 31) {

				url += "&type=" + type + "&updateid=" + id + "&scheduleid="
						+ sender;

			} else if (type == 32) {

				url += "&type=" + type + "&updateid=storeid"
						+ sp.getString("spAppStoreId", "");

			} else if (type == 33) {

				url += "&type=" + type + "&updateid=" + id;

			}

			Logger.debug("ChatRoomApi::", "Set User Action URL: " + url);

			String response = Util.fetchResponse(url);

			Logger.debug("ChatRoomApi::", "Set User Action Response: "
					+ response);

			JSONObject jResponse = new JSONObject(response);

			if (jResponse != null && jResponse.getJSONObject("success") != null) {
				flag = true;
			}

		} catch (IllegalStateException e) {
			Logger.error("ChatRoomApi::", e);
		} catch (Exception e) {
			Logger.error("ChatRoomApi::", e);
		}

		return flag;

	}

	/**
	 * Deletes chat messages
	 * 
	 * @param context
	 *            Application context
	 * @param sender
	 *            Schedule id
	 * @param id
	 *            Feed id to delete
	 * @return <code>true</code> if delete action is success else
	 *         <code>false</code>
	 */
	public static boolean deleteChat(Context context, String sender, String id) {

		boolean flag = false;

		try {

			String token = Util.getOldUserToken(context);

			SharedPreferences sp = context.getSharedPreferences(
					"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

			String appKey = sp.getString("spAppKey", "");

			String url = "https://api.tvchat.example/apps/feeds.aspx?key="
					+ appKey + "&actid=5&token=" + token + "&scheduleid=" + sender
					+ "&feedid=" + id;

			Logger.debug("ChatRoomApi::", "Delete Chat URL: " + url);

			String response = Util.fetchResponse(url);

			Logger.debug("ChatRoomApi::", "Delete Chat Response: " + response);

			JSONObject jResponse = new JSONObject(response);

			if (jResponse != null && jResponse.getJSONObject("success") != null) {
				flag = true;
			}

		} catch (IllegalStateException e) {
			Logger.error("ChatRoomApi::", e);
		} catch (Exception e) {
			Logger.error("ChatRoomApi::", e);
		}

		return flag;

	}

	/**
	 * Parses quiz response and return quiz object
	 * 
	 * @param jo
	 *            Quiz json objects
	 * @return Quiz question
	 */
	public static Article parseQuiz(JSONObject jo) {

		Article quiz = null;

		if (jo != null) {

			try {

				String content = "";

				try {
					content = Util.decodeHtml(jo.getString("Name"));
				} catch (Exception e) {
					Logger.error("ChatRoomApi::", e);
				}

				quiz = new Article(jo.getString("QuizId"),
						jo.getString("ScheduleId"),
						Util.decodeHtml(jo.getString("Question")),
						Util.decodeHtml(jo.getString("Option1")),
						Util.decodeHtml(jo.getString("Option2")),
						Util.decodeHtml(jo.getString("Option3")),
						Util.decodeHtml(jo.getString("Option4")), content);

				if (Util.parseInt(jo.getString("AnswerId")) > 0) {

					quiz.setFeatured(true);

					// Rank is going to hold answer id
					quiz.setRank(Util.parseInt(jo.getString("AnswerId")));

				}

				quiz.setNote(Util.getJsonString(jo, "DateTime"));

				quiz.setViews(Util.parseInt(Util.getJsonString(jo, "Type")));

				if (quiz.getViews() == 1) {
					quiz.setTag("Quiz");
				} else {
					quiz.setTag("Poll");
				}

				quiz.setTimestamp(Util.parseLong(Util.getJsonString(jo,
						"QuizPlayCount")));

			} catch (Exception e) {

				Logger.error("ChatRoomApi::", e);
			}

		}

		return quiz;

	}

	/**
	 * Posts chat message to the given schedule's feed
	 * 
	 * @param context
	 *            Application context
	 * @param sender
	 *            Schedule id
	 * @param message
	 *            Message object
	 * @param type
	 *            Message type
	 * @param isPost
	 *            Post flag; <code>0</code> is sent as <code>2</code>
	 * @return Server message as json text
	 */
	public static String postMessageJson(Context context, String sender,
			Message message, int type, int isPost) {

		JSONObject jo = null;

		if (message != null) {

			try {

				String token = Util.getOldUserToken(context);

				if (Util.isBlank(token)) {
					token = "-1";
				}

				int ispost = isPost;

				if (isPost == 0) {
					ispost = 2;
				}

				SharedPreferences sp = context.getSharedPreferences(
						"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

				String appKey = sp.getString("spAppKey", "");

				String url = "https://api.tvchat.example/apps/feeds.aspx?key="
						+ appKey + "&token=" + token + "&actid=4&scheduleid="
						+ sender + "&message="
						+ Util.urlEncode(message.getCaption()) + "&ispost="
						+ ispost + "&type=" + type;

				if (!Util.isBlank(message.getSubject())) {

					url += "&feedid=" + message.getSubject();

				}

				Logger.debug("ChatRoomApi::", "Send Message URL: " + url);

				String response = Util.fetchResponse(url);

				Logger.debug("ChatRoomApi::", "Send Message Response: "
						+ response);

				if (!Util.isBlank(response)) {

					JSONObject jResponse = new JSONObject(response);

					if (jResponse != null) {

						JSONArray ja = jResponse.getJSONArray("data");

						if (ja != null && ja.length() > 0) {

							jo = ja.getJSONObject(0);

						}

					}

				}

			} catch (IllegalStateException e) {
				Logger.error("ChatRoomApi::", e);
			} catch (Exception e) {
				Logger.error("ChatRoomApi::", e);
			}

		}

		return jo != null ? jo.toString() : null;

	}

	/**
	 * Parses chat message json data
	 * 
	 * @param jo
	 *            Chat message json data
	 * @return Chat message
	 */
	public static Message parseMessage(JSONObject jo) {

		Message message = null;

		if (jo != null) {

			try {

				int type = 1;

				// Media type
				int mediaType = Util.parseInt(jo.getString("MediaType"));

				String avatar = Util.getJsonString(jo, "Image");

				boolean hyperlink = false;

				// Media type used when none is given or for links
				int defaultMediaType = 1;

				// Link media
				if (mediaType == 103) {

					hyperlink = true;
					defaultMediaType = 2;
					type = 103;

				} else if (!Util.isBlank(jo.getString("MediaUrl"))) {

					type = 2;

				}

				if (mediaType <= 0 || hyperlink) {
					mediaType = defaultMediaType;
				}

				String sender = "";

				try {
					sender = jo.getString("ScheduleId");
				} catch (Exception e) {
					Logger.error("ChatRoomApi::", e);
				}

				message = new Message(sender, jo.getString("FeedId"), type,
						Util.decodeHtml(jo.getString("Name")), avatar,
						Util.decodeHtml(jo.getString("Message")),
						jo.getString("DateTime"), jo.getString("MediaUrl"),
						Util.parseLong(jo.getString("LikeCount")),
						Util.parseLong(Util.getJsonString(jo, "ReplyCount")),
						Util.isTrueFlag(jo.getString("IsLike")),
						Util.isTrueFlag(jo.getString("Me")),
						Util.isTrueFlag(jo.getString("IsSpam")), mediaType,
						Util.parseInt(jo.getString("IsFlag")));

				// Hyperlink is sent: split comment and link
				if (type == 103) {

					String caption = message.getAddress();

					if (!Util.isBlank(caption)) {

						int index = caption.indexOf("#$URL:");

						if (index != -1) {

							String hComment = caption.substring(0, index);

							String link = caption.substring(index
									+ "#$URL:".length());

							message.setAddress(hComment);

							message.setSummary(link);

						}

					}

				}

			} catch (Exception e) {

				Logger.error("ChatRoomApi::", e);

			}

		}

		return message;

	}

}
