/*
 * Adapts a list of Spotlight items into download_row rows, each with a title, a thumbnail and
 * three buttons that save the item's small, medium or large image. A button first sends a
 * media-scan broadcast for the storage root, then calls DownloadFromUrl with its URL.
 * DownloadFromUrl reads the whole image on a new thread, writes it to a timestamp-named .jpg and
 * asks the media scanner to index that file. showToast posts messages back to the UI thread, which
 * needs the context to be an Activity, as the constructor's cast also does.
 */
package com.bribedex.html5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribedex.model.Spotlight;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public class CustomDownloadAdapter extends ArrayAdapter<Spotlight> {
	Context context;
	DrawableManager dwm;

	public CustomDownloadAdapter(Context context, int resourceId,
			List<Spotlight> items) {
		super(context, resourceId, items);
		this.context = context;
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException.
		dwm = new DrawableManager((Activity) context);
	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtTitle;
		Button smallImage;
		Button mediumImage;
		Button largeImage;
		ImageView imageView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Spotlight rowItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.download_row, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.txt_listTitle);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.thumbIcon);
			holder.smallImage = (Button) convertView
					.findViewById(R.id.smallImage);
			holder.mediumImage = (Button) convertView
					.findViewById(R.id.mediumImage);
			holder.largeImage = (Button) convertView
					.findViewById(R.id.largeImage);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.txtTitle.setText(rowItem.getTitle());
		if (rowItem.getImage() != null && rowItem.getImage().length() > 0
				&& rowItem.getImage().contains("http")) {
			dwm.fetchDrawableOnThread(rowItem.getImage(), holder.imageView);
		}

		// The URLs are captured per bind, and setting a listener replaces the old one, so a
		// recycled row always downloads its current item's images.
		final String smallImage = rowItem.getSmallImage();
		final String mediumImage = rowItem.getMediumImage();
		final String largeImage = rowItem.getLargeImage();
		holder.smallImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks the media scanner to scan the storage root.
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
				DownloadFromUrl(smallImage);
			}
		});
		holder.mediumImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
				DownloadFromUrl(mediumImage);
			}
		});
		holder.largeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
				DownloadFromUrl(largeImage);
			}
		});

		return convertView;
	}

	/**
	 * Downloads on a thread of its own, so no network call runs on the UI thread; the toasts are
	 * shown on the UI thread.
	 */
	public void DownloadFromUrl(final String DownloadUrl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File root = android.os.Environment.getExternalStorageDirectory();
					// Names the file by whole seconds since the epoch; two downloads started in
					// the same second share a name and the later write replaces the earlier file.
					Long tsLong = System.currentTimeMillis() / 1000;
					String ts = tsLong.toString();
					String fileName = ts + ".jpg";
					// The folder path is appended to the external storage root; if mkdirs fails,
					// opening the output file throws an IOException and the user sees "Download
					// failed!".
					File dir = new File(root.getAbsolutePath() + "/mnt/sdcard/MTV-INDIA");
					if (dir.exists() == false) {
						dir.mkdirs();
					}

					// A malformed URL throws MalformedURLException, an IOException, so it ends in
					// the same failure toast.
					URL url = new URL(DownloadUrl);
					File file = new File(dir,fileName);
					long startTime = System.currentTimeMillis();
					showToast("Download started");
					/* Open a connection to that URL. */
					URLConnection ucon = url.openConnection();

					/*
					 * Define InputStreams to read from the URLConnection.
					 */
					InputStream is = ucon.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);

					/*
					 * Read bytes to the Buffer until there is nothing more to read(-1).
					 */
					ByteArrayBuffer baf = new ByteArrayBuffer(5000);
					int current = 0;
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}

					FileOutputStream fos = new FileOutputStream(file);
					fos.write(baf.toByteArray());
					fos.flush();
					fos.close();
					showToast("File is downloaded to mnt/sdcard/MTV-INDIA path!");
					// Scanning the new file itself lets gallery apps list the saved image.
					context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
					 Log.d("MTV", "download ready in"
					 + ((System.currentTimeMillis() - startTime) / 1000)
					 + " sec");

				} catch (IOException e) {
					// Only IOException is caught; any other exception ends the thread without a
					// toast.
					Log.d("MTV", "error: " + e);
					showToast("Download failed!");
				}
			}
		}).start();
	}

	/**
	 * Callable from any thread because the toast is posted to the Activity's UI thread.
	 */
	private void showToast(final String text) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
