/*
 * Shows the user's saved bookmarks as a scrolling column of tappable rows, and holds a background
 * loader that fetches a page of blog entries and appends them to the same column. Bookmark rows
 * are rebuilt from storage on every resume. Loaded blog rows are appended after the existing rows,
 * with banner ads placed between them. The column `lv`, the paging values
 * `pageId`/`limit`/`category_id` and the ad list are shared between the screen and the loader.
 * Every ad view created is kept in `adViewsList` so the lifecycle callbacks can pause, resume and
 * destroy it.
 */
package com.bribedex.html5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribedex.model.MTVBookmark;
import com.bribedex.model.Spotlight;
import com.bribedex.utils.NavigationBar;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkList extends BaseScreen {

    /**
     * Stays empty in this class, so the analytics page path sent in onCreate is just the
     * "/mobile/blogs/" prefix.
     */
    String title = "";
    NavigationBar navbar;
    LinearLayout lv;
    DrawableManager dwm;
    ArrayList<Spotlight> listRecordList;
    TextView header;
    ProgressBar progressBar;
    ScrollViewExt scroll;
    TextView titleTextView;
    /**
     * Every banner the loader creates is added here; destroyAds empties it once the views are
     * destroyed.
     */
    private List<PublisherAdView> adViewsList;
    /**
     * Set true when a load starts. Reset to false on a request error, a parse failure, or once any
     * loaded row has been added.
     */
    private boolean flag = false;
    /**
     * Sent as the request's page and limit fields. pageId == 1 also decides whether the wait
     * dialog shows and where the first ad goes.
     */
    int pageId = 1, limit = 16;
    String category_id = "";

    /**
     * Wires up the layout, the header text and the analytics hit. The list itself is filled later,
     * in onResume, so it is refreshed each time the screen returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_list);
        dwm = new DrawableManager(this);
        navbar = (NavigationBar) findViewById(R.id.nav);
        navbar.initializeView(this, 0);
        header = (TextView) navbar.findViewById(R.id.headerText);
        header.setText("Bookmarks");


        // Must exist before onResume runs, since resumeAds iterates it; an empty list makes the
        // loop a no-op.
        adViewsList = new ArrayList<PublisherAdView>();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        scroll = (ScrollViewExt) findViewById(R.id.scrollMain);

        // Google Analytics Code
        Tracker t = ((MyApp) getApplication())
                .getTracker(MyApp.TrackerName.APP_TRACKER);
        t.setScreenName("MTV_Bookmarks");
        t.setPage("/mobile/blogs/" + title);
        t.send(new HitBuilders.AppViewBuilder().build());

        lv = (LinearLayout) findViewById(R.id.listViews);

    }

    /**
     * Rebuilds the column from MTVBookmark.getAll(), inflating one article_list_item per bookmark.
     * Each row's subtitle colour and click target follow its contentType.
     */
    public void getBookmarks() {
        // Clearing first keeps repeated resumes from stacking duplicate rows; this also removes
        // any ads or blog rows the loader appended.
        lv.removeAllViews();
        List<MTVBookmark> bm_list = MTVBookmark.getAll();
        for (int i = 0; i < bm_list.size(); i++) {

            final MTVBookmark bookmarkItem = bm_list.get(i);

            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = mInflater.inflate(R.layout.article_list_item, null);
            TextView txtDesc = (TextView) convertView
                    .findViewById(R.id.txt_desc);
            TextView txtTitle = (TextView) convertView
                    .findViewById(R.id.txt_listTitle);
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.thumbIcon);

            txtTitle.setText(bookmarkItem.contentTitle);

            // Matching ignores case. A type other than BLOGS, THEBUZZ or VIDEOS keeps the layout's
            // default text colour.
            if (bookmarkItem.contentType.equalsIgnoreCase("BLOGS")) {
                txtDesc.setTextColor(Color.parseColor("#2db200"));
            } else if (bookmarkItem.contentType.equalsIgnoreCase("THEBUZZ")) {
                txtDesc.setTextColor(Color.parseColor("#ff9326"));
            } else if (bookmarkItem.contentType.equalsIgnoreCase("VIDEOS")) {
                txtDesc.setTextColor(Color.parseColor("#00d8d8"));
            }

            txtDesc.setText(bookmarkItem.contentCategory);
            // Images are only loaded for non-empty values containing "http". Any other value
            // leaves the thumbnail as the layout defines it.
            if (bookmarkItem.contentImage != null && bookmarkItem.contentImage.length() > 0) {
                if (bookmarkItem.contentImage.contains("http")) {
                    imageLoader.displayImage(bookmarkItem.contentImage, imageView, options);
                }
            }
            // Copied into final locals so the click listener captures this row's values rather
            // than the loop variable.
            final String ID = bookmarkItem.contentID;
            final String CATEGORY = bookmarkItem.contentType;
            // Opens BlogDetail, BuzzDetail or ShowsDetail with the id as the "ID" extra. A row
            // whose type matches none of the three does nothing when tapped.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (CATEGORY.equalsIgnoreCase("BLOGS")) {
                        Intent myIntent = new Intent(BookmarkList.this,
                                BlogDetail.class);
                        myIntent.putExtra("ID", ID);
                        startActivity(myIntent);
                    } else if (CATEGORY.equalsIgnoreCase("THEBUZZ")) {
                        Intent myIntent = new Intent(BookmarkList.this,
                                BuzzDetail.class);
                        myIntent.putExtra("ID", ID);
                        startActivity(myIntent);
                    } else if (CATEGORY.equalsIgnoreCase("VIDEOS")) {
                        Intent myIntent = new Intent(BookmarkList.this,
                                ShowsDetail.class);
                        myIntent.putExtra("ID", ID);
                        startActivity(myIntent);
                    }
                }
            });

            lv.addView(convertView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    /**
     * Ads are resumed and the bookmark list rebuilt before super.onResume(), so returning from a
     * detail screen shows any bookmark added or removed there.
     */
    @Override
    protected void onResume() {
        resumeAds();
        getBookmarks();
        super.onResume();
    }

    /**
     * The Flurry session ends after super.onPause(), pairing with the onStartSession call in
     * onStart.
     */
    @Override
    protected void onPause() {
        pauseAds();
        super.onPause();
        FlurryAgent.onEndSession(this);
    }

    private void pauseAds() {
        int len = adViewsList.size();
        for (int i = 0; i < len; i++) {
            PublisherAdView adView = adViewsList.get(i);
            adView.pause();
        }
    }

    private void resumeAds() {
        int len = adViewsList.size();
        for (int i = 0; i < len; i++) {
            PublisherAdView adView = adViewsList.get(i);
            adView.resume();
        }
    }

    /**
     * Destroys every tracked ad view, then clears the list so pause or resume never touches a
     * destroyed view.
     */
    private void destroyAds() {
        int len = adViewsList.size();
        for (int i = 0; i < len; i++) {
            PublisherAdView adView = adViewsList.get(i);
            adView.destroy();
        }
        adViewsList.clear();
    }

    @Override
    protected void onDestroy() {
        destroyAds();
        super.onDestroy();
    }

    public void onPageChanged() {
    }

    /**
     * Starts one loader only when a network is available; otherwise a long toast is shown and
     * nothing is requested.
     */
    private void doAPICALL() {
        if (isNetworkAvailable()) {
            DOBlogsList list = new DOBlogsList();
            list.execute();
        } else {
            Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG)
                    .show();

        }
    }

    /**
     * Runs in three stages: onPreExecute on the UI thread, the HTTP request off it, then row
     * building back on the UI thread. The stages communicate through the iserror and jsonResponse
     * fields, not the Byte result, which is always null.
     */
    public class DOBlogsList extends AsyncTask<Void, Void, Byte> {

        /**
         * Set by any exception during the request or the JSON parse. onPostExecute then skips all
         * row building.
         */
        private boolean iserror = false;
        JSONObject jsonResponse = null;
        String distID, stateID = "";

        @Override
        protected void onPreExecute() {
            // Only the first page shows the blocking wait dialog. It is dismissed unconditionally
            // in onPostExecute.
            if (pageId == 1) {
                myWaitDialog.run();
            }
            FlurryAgent.logEvent("Blog Sub Page");
            flag = true;
            super.onPreExecute();
        }

        /**
         * Builds and posts a multipart request and stores the parsed JSON body in jsonResponse. No
         * views are touched here, since this runs off the UI thread.
         */
        @SuppressLint("NewApi")
        @Override
        protected Byte doInBackground(Void... params) {
            try {
                String url = "http://media.example/api/global_api.php";
                Log.v("MTV", "url:   " + url);

                HttpClient httpclient = new DefaultHttpClient();

                HttpContext localContext = new BasicHttpContext();
                // Forces HTTP/1.1 on the client before the request is executed.
                httpclient.getParams().setParameter(
                        CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                HttpPost httppost = new HttpPost(url);

                httppost.setHeader("domain", "MEDIA.EXAMPLE");
                httppost.setHeader("username", "MEDIA.EXAMPLE");
                httppost.setHeader("password", "YOUR_API_PASSWORD");

                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                // Paging and filter values are sent as strings inside one JSON object, e.g.
                // {"category":"","image_size":"ls_l","page":"1","limit":"16"} for the defaults.
                JSONObject postData = new JSONObject();

                postData.put("category", category_id);
                postData.put("image_size", "ls_l");
                postData.put("page", pageId + "");
                postData.put("limit", limit + "");

                String data = postData.toString();
                // Base64.DEFAULT wraps long output and ends it with a newline. The "isbase64" part
                // sent with it flags the encoded form.
                final String base64 = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
                Log.v("MTV", "base64:    " + base64);

                entity.addPart("params", new StringBody(base64, Charset.forName("UTF-8")));
                entity.addPart("isbase64", new StringBody(1 + ""));
                entity.addPart("get", new StringBody("listingdata"));
                entity.addPart("type", new StringBody("blogs"));

                httppost.setEntity(entity);
                // The call blocks until the full response is read. Network failures, an unreadable
                // body or a non-JSON reply all land in the catch below.
                HttpResponse response = httpclient.execute(httppost, localContext);
                String responseofmain = EntityUtils.toString(response
                        .getEntity());

                Log.v("MTV", "response  blogs love nd rel:   " + responseofmain);

                jsonResponse = new JSONObject(responseofmain.toString());

            } catch (Exception e) {
                // Every failure is reduced to iserror = true. jsonResponse stays null.
                Log.v("MTV", "error is:   " + e.getMessage());
                e.printStackTrace();
                iserror = true;
            }
            return null;

        }

        /**
         * Turns the response into rows. On error it hides the progress bar and clears
         * scroll.blogsSubPage; on success it appends to lv without removing earlier rows, so later
         * pages add to what is already shown.
         */
        @Override
        protected void onPostExecute(Byte result) {
            myWaitDialog.dismiss();
            if (iserror) {
                progressBar.setVisibility(View.GONE);
                flag = false;
                scroll.blogsSubPage = null;
            } else {
                String titleString, imageString, isString;

                // An empty object {} takes the else branch below, which ends the load the same way
                // as an error but leaves flag unchanged.
                if (jsonResponse != null && jsonResponse.length() > 0) {

                    try {
                        // A response without a "data" array, or an entry lacking title, image or
                        // id, throws JSONException. The catch below then discards the whole page.
                        listRecordList = new ArrayList<Spotlight>();

                        JSONArray dataArray = jsonResponse
                                .getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray
                                    .getJSONObject(i);

                            titleString = dataObject.getString("title");
                            imageString = dataObject.getString("image");
                            isString = dataObject.getString("id");

                            Log.v("MTV", "title is:   " + titleString);

                            Spotlight sp = new Spotlight();
                            sp.setImage(imageString);
                            sp.setTitle(titleString);
                            sp.setId(isString);
                            // Every loaded entry is tagged "BLOG". So the BLOG colour branch
                            // always applies and every row opens BlogDetail.
                            sp.setCategory("BLOG");

                            listRecordList.add(sp);

                        }

                        if (listRecordList != null && listRecordList.size() > 0) {
                            // With limit 16, a page of 15 or 16 entries leaves the progress bar
                            // visible; 14 or fewer hides it.
                            if (listRecordList.size() > 14) {
                                progressBar.setVisibility(View.VISIBLE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                            }

                            // m is the next row index that gets an ad before it, advancing by 8.
                            // On page 1 with 16 entries, m = 8 gives one ad before row 8, since 16
                            // is never reached. A later page starts at m = 0, giving ads before
                            // rows 0 and 8.
                            int m = pageId == 1 ? 8 : 0;
                            for (int i = 0; i < listRecordList.size(); i++) {
                                try {
                                    if (m == i) {
                                        final PublisherAdView adView1 = new PublisherAdView(BookmarkList.this);
                                        adView1.setAdSizes(AdSize.SMART_BANNER);
                                        adView1.setAdUnitId(getString(R.string.banner_ad_unit_id));
                                        lv.addView(adView1);
                                        adView1.loadAd(new PublisherAdRequest.Builder().build());
                                        adViewsList.add(adView1);
                                        // Each ad is loaded and tracked before advancing m, so the
                                        // lifecycle methods can pause, resume and destroy it.
                                        m = m + 8;
                                    }

                                    Spotlight rowItem = listRecordList.get(i);
                                    LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View convertView = mInflater.inflate(
                                            R.layout.article_list_item, null);
                                    TextView txtDesc = (TextView) convertView
                                            .findViewById(R.id.txt_desc);
                                    TextView txtTitle = (TextView) convertView
                                            .findViewById(R.id.txt_listTitle);
                                    ImageView imageView = (ImageView) convertView
                                            .findViewById(R.id.thumbIcon);
                                    txtTitle.setText(rowItem.getTitle());

                                    // Only the BLOG branch can match here, given the category set
                                    // above.
                                    if (rowItem.getCategory().equalsIgnoreCase("BLOG")) {
                                        txtDesc.setTextColor(Color
                                                .parseColor("#2db200"));
                                    } else if (rowItem.getCategory().equalsIgnoreCase("BUZZ")) {
                                        txtDesc.setTextColor(Color
                                                .parseColor("#ff9326"));
                                    } else if (rowItem.getCategory().equalsIgnoreCase("VIDEO")) {
                                        txtDesc.setTextColor(Color
                                                .parseColor("#00d8d8"));
                                    }

                                    txtDesc.setText(rowItem.getCategory());
                                    if (rowItem.getImage() != null && rowItem.getImage().length() > 0) {

                                        if (rowItem.getImage().contains("http")) {
                                            imageLoader.displayImage(rowItem.getImage(), imageView, options);

                                        }
                                    }
                                    final String ID = rowItem.getId();
                                    // ID is captured per row, so each tap opens the detail screen
                                    // for that row's entry.
                                    convertView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent myIntent = new Intent(
                                                    BookmarkList.this,
                                                    BlogDetail.class);
                                            myIntent.putExtra("ID", ID);
                                            startActivity(myIntent);
                                        }
                                    });

                                    lv.addView(convertView);
                                    // Cleared after every appended row, so flag is already false
                                    // once the first row succeeds.
                                    flag = false;

                                } catch (Exception e) {
                                    // A failure on one row hides the progress bar but does not
                                    // stop the loop; the remaining rows are still attempted.
                                    progressBar.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }

                            }

                        }

                    } catch (JSONException e) {
                        // A parse failure ends the load like a request error: flag reset,
                        // scroll.blogsSubPage cleared, progress bar hidden.
                        flag = false;
                        scroll.blogsSubPage = null;
                        progressBar.setVisibility(View.GONE);
                        Log.v("MTV",
                                "JSONException in parsing is:   "
                                        + e.getMessage());
                        e.printStackTrace();
                    }

                } else {
                    scroll.blogsSubPage = null;
                    progressBar.setVisibility(View.GONE);
                }

            }

            super.onPostExecute(result);
        }
    }

}
