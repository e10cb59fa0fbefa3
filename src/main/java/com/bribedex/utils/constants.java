/*
 * Groups the app-wide strings: API endpoints, account credentials, analytics and banner keys,
 * section identifiers and chat room entries. Because this is an interface, the fields declared
 * without final are still implicitly public static final.
 */
package com.bribedex.utils;

public interface constants {


     public static final String DOMAIN = "PORTAL.EXAMPLE";
     public static final String BASE_URL = "http://portal.example/api/global_api.php";
	 public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";

     public static String BANNER_ID = "YOUR_BANNER_ID";
	 public static String USERNAME = "PORTAL.EXAMPLE";
     public static String PASSWORD = "YOUR_API_PASSWORD";
     public static final String DEBUG_LOG = "MTV";
	public static final String MUSIC_URL = "http://apistaging.streaming.example/music/music_listing.php";
	public static final String MUSIC_DETAIL_URL = "http://apistaging.streaming.example/music/music_stream.php";
	/**
	 * This is the user-facing message text for when no network is available.
	 */
	public static final String NO_NET = "No internet connection!";

	/**
	 * Each content section has a base id plus _sub and _detail variants, except horoscope, songs
	 * and select.
	 */
	public static final String SECTION_BUZZ = "thebuzz";
	public static final String SECTION_BUZZ_SUB = "thebuzz_sub";
	public static final String SECTION_BUZZ_DETAIL = "thebuzz_detail";
	public static final String SECTION_VIDEO = "videos";
	public static final String SECTION_VIDEO_SUB = "videos_sub";
	public static final String SECTION_VIDEO_DETAIL = "videos_detail";
	public static final String SECTION_BLOG = "blogs";
	public static final String SECTION_BLOG_SUB = "blogs_sub";
	public static final String SECTION_BLOG_DETAIL = "blogs_detail";
	public static final String SECTION_PHOTO = "photos";
	public static final String SECTION_PHOTO_SUB = "photos_sub";
	public static final String SECTION_PHOTO_DETAIL = "photos_detail";
	public static final String SECTION_HOROSCOPE = "horoscope";
	public static final String SECTION_SONGS = "songs";
	public static final String SECTION_SELECT = "select";

	//CHAT

	public static final String[] chatRoom_ROADIES = {"1479","21289","749305238","Roadies X2"};
	public static final String[] chatRoom_WH = {"1531","26577","72031187","Warrior High"};
	public static final String[] chatRoom_KYY = {"1478","21290","91435101","Kaisi Yeh Yaariaan"};
	public static final String[] chatRoom_MISC = {"1534","26892","1127988765","MTV India"};

}
