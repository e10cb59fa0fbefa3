/*
 * Turns JSON replies from the timeline service into TimelineFeed, Contact and ChatMessage beans,
 * and finds a feed by id. parseFeeds and parseContacts walk the reply's "data" array and build one
 * bean per element. parseFeed splits strings joined by the "#$URL:" marker into two fields, and
 * parseMessage maps a single message object. Parse failures are logged, and the methods return an
 * empty list or null rather than throwing.
 */
package com.syvelor.icouchapp.api;

import com.syvelor.icouchapp.bean.ChatMessage;
import com.syvelor.icouchapp.bean.Contact;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimelineApi {
	
	/**
	 * Linear scan that returns the first feed whose id matches ignoring case. Returns null for a
	 * null list, a blank id or no match; a feed with a null id never matches.
	 */
	public final static TimelineFeed findFeed(List<TimelineFeed> feeds, String feedId) {
		if (feeds == null || Util.isBlank(feedId)) {
			return null;
		}
		
		Iterator<TimelineFeed> feedsItr = feeds.iterator();
		TimelineFeed feed = null;
		while(feedsItr.hasNext()) {
			feed = feedsItr.next();
			if (feedId.equalsIgnoreCase(feed.getFeedId())) {
				return feed;
			}
		}
		
		return null;
	}
	
	/**
	 * Name becomes the last name; Image becomes the phone and, with ".jpg" added, the email. For
	 * example, Image "u12" gives phone "u12" and email "u12.jpg". A JSONException partway through
	 * keeps the contacts already added.
	 */
	public final static ArrayList<Contact> parseContacts(JSONObject json) {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		
		if (json != null) {
	        try {
				JSONArray arr = json.getJSONArray("data");			
				int i = 0;
				if (arr != null && arr.length() > 0) {
					Contact contact = new Contact(); 

					for (i=0; i<arr.length(); i++) {
						JSONObject json1 = arr.getJSONObject(i);
						
						contact = new Contact();
						contact.setLastName(Util.decodeHtml(Util.getJsonString(json1, "Name")));
						contact.setEmail(Util.getJsonString(json1, "Image") + ".jpg");
						contact.setPhone(Util.getJsonString(json1, "Image"));
						
						contacts.add(contact);
					}
				}
	        } catch(JSONException je) {
	        	Logger.error("TimelineApi::", je);
	        }
		}
        return contacts;
	}
	
	/**
	 * An element that parseFeed rejects with null is skipped and the rest still parse. A reply
	 * without a "data" array gives an empty list.
	 */
	public final static ArrayList<TimelineFeed> parseFeeds(JSONObject json) {
		ArrayList<TimelineFeed> feeds = new ArrayList<TimelineFeed>();
		
		if (json != null) {
	        try {
				JSONArray arr = json.getJSONArray("data");			
				int i = 0;
				if (arr != null && arr.length() > 0) {
					TimelineFeed feed = null; 

					for (i=0; i<arr.length(); i++) {
						JSONObject json1 = arr.getJSONObject(i);
						
						feed = parseFeed(json1);
						if (feed != null) {
							feeds.add(feed);
						}
					}
				}
	        } catch(JSONException je) {
	        	Logger.error("TimelineApi::", je);
	        }
		}
		
		Logger.debug("TimelineApi::", "Timeline Feeds list size : "+feeds.size());
        return feeds;
	}

    /**
     * Url may hold a media URL and a thumbnail URL joined by "#$URL:". For example,
     * "a.mp4#$URL:a.jpg" gives url1 "a.mp4" and murl1 "a.jpg". Without the marker the whole value
     * becomes url1 and murl1 stays empty; only the first marker splits.
     */
    public final static TimelineFeed parseFeed(JSONObject json1) {
		try {
			if (json1 != null) {
				//Parse Url to find Media File URL and Medium Thumbnail URL
				String url = "";
				String url1 = "";
				String murl1 = "";
				int seperator = -1;
				// offset is the marker's length, so the second part starts right after the marker.
				int offset = "#$URL:".length();

				url = Util.nullToEmpty(Util.getJsonString(json1, "Url"));
				if (!Util.isBlank(url)) {
					seperator = url.indexOf("#$URL:");
					if (seperator != -1) {
						//has 2 URLs
						url1 = url.substring(0, seperator);
						murl1 = url.substring(seperator + offset);
						if (Util.parseInt(Util.getJsonString(json1, "FeedType")) == 4) {
							Logger.debug("TimelineApi::", "Media path: " + url1);
							Logger.debug("TimelineApi::", "Thumbnail image: " + murl1);
						}
					} else {
						url1 = url;
					}
				}

				String header = "";
				String header1 = "";
				String header2 = "";
				String msg = "";
				int rank = 0;
				int feedType = Util.parseInt(Util.getJsonString(json1, "FeedType"));
				header = Util.decodeHtml(Util.getJsonString(json1, "Header"));
				msg = Util.decodeHtml(Util.getJsonString(json1, "Description"));
				// For feed type 5, Header is parsed as a number into rank. Only rank 3 splits
				// Description on the marker into the two header fields and clears msg; other ranks
				// leave both header fields empty and keep msg. Every other type splits Header
				// itself.
				if (feedType == 5) {
					rank = Util.parseInt(header);
					if (rank == 3) {
						if (!Util.isBlank(msg)) {
							seperator = msg.indexOf("#$URL:");
							if (seperator != -1) {
								header1 = msg.substring(0, seperator);
								header2 = msg.substring(seperator + "#$URL:".length());
							} else {
								header1 = msg;
							}
						}
						msg = "";
					}
				} else {
					if (Util.isBlank(header)) {
						header1 = "";
					} else {
						seperator = header.indexOf("#$URL:");
						if (seperator != -1) {
							header1 = header.substring(0, seperator);
							header2 = header.substring(seperator + "#$URL:".length());
						} else {
							header1 = header;
						}
					}
				}

				return new TimelineFeed(Util.getJsonString(json1,"FeedId"),
						   feedType,
						   Util.parseInt(Util.getJsonString(json1,"MediaType")),
						   Util.getJsonString(json1,"ProId"),
						   Util.decodeHtml(Util.getJsonString(json1,"ProName")),
						   Util.nullToEmpty(Util.getJsonString(json1,"ProImage")),
						   header1,
						   header2,
						   msg,
						   url1,
						   murl1,
						   Util.nullToEmpty(Util.getJsonString(json1,"DateTime")),
						   Util.parseLong(Util.getJsonString(json1,"Likes")),
						   Util.parseLong(Util.getJsonString(json1,"Replies")),
						   Util.isTrueFlag(Util.getJsonString(json1,"IsLike")),
						   rank
				);
			}
	    } catch(Exception je) {
	    	Logger.error("TimelineApi::", je);
	    }
        return null;
	}
    	
    /**
     * The first argument is always an empty string. Name and Message are HTML-decoded, while the
     * other fields are passed through raw.
     */
    public final static ChatMessage parseMessage(JSONObject json1) {
		try {
			if (json1 != null) {
				return new ChatMessage("",
								   Util.getJsonString(json1, "FeedId"),
								   Util.getJsonString(json1,"UserId"),
								   Util.decodeHtml(Util.getJsonString(json1,"Name")),
								   Util.getJsonString(json1,"Image"),
								   Util.decodeHtml(Util.getJsonString(json1,"Message")),
								   Util.getJsonString(json1,"DateTime"));
			}
	    } catch(Exception je) {
	    	Logger.error("TimelineApi::", je);
	    }
        return null;
	}
       
    
}
