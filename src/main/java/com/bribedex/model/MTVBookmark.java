/*
 * Maps bookmark records to the ActiveAndroid table "Categories", with six string columns. The
 * static helpers build Select queries against that table. checkIfExists and getBookmark both go
 * through getByContentID, so they see at most one row. Call checkIfExists before getBookmark,
 * because getBookmark does not handle a missing ID.
 */
package com.bribedex.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "Categories")
public class MTVBookmark extends Model {

    /**
     * These name constants match the column names below, but they are not final and can be
     * reassigned at runtime.
     */
    public static String CONTENT_ID = "contentID";
    public static String CONTENT_TITLE = "contentTitle";
    public static String CONTENT_IMAGE = "contentImage";
    public static String CONTENT_TYPE = "contentType";
    public static String CONTENT_CATEGORY = "contentCategory";
    public static String CONTENT_URL = "contentURL";

    @Column(name="contentID", index = true)
    public String contentID;
    @Column(name="contentTitle")
    public String contentTitle;
    @Column(name="contentImage")
    public String contentImage;
    @Column(name="contentType")
    public String contentType;
    @Column(name="contentCategory")
    public String contentCategory;
    @Column(name="contentURL")
    public String contentURL;

    /**
     * ActiveAndroid creates rows through this no-argument constructor when it loads query results.
     */
    public MTVBookmark(){}

    public MTVBookmark(String contentID, String contentTitle, String contentImage,
                       String contentType, String contentCategory, String contentURL){
        this.contentID = contentID;
        this.contentTitle = contentTitle;
        this.contentImage = contentImage;
        this.contentType = contentType;
        this.contentCategory = contentCategory;
        this.contentURL = contentURL;
    }

    public static List<MTVBookmark> getAll(){
        return new Select().from(MTVBookmark.class).execute();
    }

    public static boolean checkIfExists(String contentID){
        List<MTVBookmark> list = getByContentID(contentID);
        return list.size() > 0;
    }

    public static MTVBookmark getBookmark(String contentID){
        // If no row matches, get(0) on the empty list throws IndexOutOfBoundsException.
        return getByContentID(contentID).get(0);
    }

    public static List<MTVBookmark> getByContentID(String contentID){
        // limit(1) returns one row even when several bookmarks share the same contentID.
        return new Select().from(MTVBookmark.class).where("contentID = ?", contentID).limit(1).execute();
    }
}
