package com.bribedex.html5;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribedex.utils.NavigationBar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The music screen: lists the songs of MUSIC_URL and plays the stream of the chosen one
 * (MUSIC_DETAIL_URL?id=) in the shared player mp, which the video screen stops before a video.
 */
public class MusicHomePage extends BaseScreen {

	public static MediaPlayer mp;

	NavigationBar navbar;
	TextView header;
	TextView title;
	LinearLayout lv;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_sub_main);
		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		header = (TextView) navbar.findViewById(R.id.headerText);
		header.setText("MUSIC");
		title = (TextView) findViewById(R.id.title);
		lv = (LinearLayout) findViewById(R.id.listViews);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		if (isNetworkAvailable()) {
			new SongsTask().execute();
		} else {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(this, NO_NET, Toast.LENGTH_LONG).show();
		}
	}

	/** Plays the stream of one song in mp, stopping the song that played before. */
	void play(String songId, String songTitle) {
		if (mp != null) {
			mp.release();
		}
		mp = new MediaPlayer();
		try {
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setDataSource(MUSIC_DETAIL_URL + "?id=" + songId);
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					player.start();
				}
			});
			mp.prepareAsync();
			title.setText("Playing: " + songTitle);
		} catch (Exception e) {
			Log.e(DEBUG_LOG, "cannot play " + songId + ": " + e);
			Toast.makeText(this, "Cannot play this song", Toast.LENGTH_LONG).show();
		}
	}

	public class SongsTask extends AsyncTask<Void, Void, JSONArray> {

		@Override
		protected void onPreExecute() {
			myWaitDialog.run();
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			try {
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(MUSIC_URL));
				return new JSONObject(EntityUtils.toString(response.getEntity())).getJSONArray("data");
			} catch (Exception e) {
				Log.e(DEBUG_LOG, "music list: " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONArray songs) {
			myWaitDialog.dismiss();
			progressBar.setVisibility(View.GONE);
			if (songs == null) {
				Toast.makeText(MusicHomePage.this, "Could not load the songs", Toast.LENGTH_LONG).show();
				return;
			}
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			for (int i = 0; i < songs.length(); i++) {
				JSONObject song = songs.optJSONObject(i);
				final String id = song.optString("id");
				final String name = song.optString("title");
				View row = inflater.inflate(R.layout.article_list_item, null);
				((TextView) row.findViewById(R.id.txt_listTitle)).setText(name);
				((TextView) row.findViewById(R.id.txt_desc)).setText(song.optString("artist"));
				String image = song.optString("image");
				if (image.contains("http")) {
					imageLoader.displayImage(image, (ImageView) row.findViewById(R.id.thumbIcon), options);
				}
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						play(id, name);
					}
				});
				lv.addView(row);
			}
		}
	}
}
