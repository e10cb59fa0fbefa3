package com.bribedex.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest extends PortalScreens {

	@Test
	public void albumsOpenTheirPhotosFullScreen() throws Exception {
		PhotosHomePage albums = Robolectric.buildActivity(PhotosHomePage.class).setup().get();
		LinearLayout list = albums.findViewById(R.id.listViews);
		waitFor(() -> list.getChildCount() > 0);
		assertEquals(portalTitles("photogallery", a -> true), titles(list));
		rows(list).get(0).performClick();
		Intent next = shadowOf(albums).getNextStartedActivity();
		assertEquals(PhotoDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("6001", next.getStringExtra("ID"));

		PhotoDetail album = Robolectric.buildActivity(PhotoDetail.class, next).setup().get();
		TextView title = album.findViewById(R.id.titleText);
		LinearLayout youMayLike = album.findViewById(R.id.recommendedLayout);
		waitFor(() -> title.length() > 0 && youMayLike.getChildCount() == 2);
		assertEquals("Red carpet", title.getText().toString());

		album.findViewById(R.id.thumbIcon).performClick();
		Dialog photos = ShadowDialog.getLatestDialog();
		ViewFlipper flipper = photos.findViewById(R.id.bigImageContainer);
		assertEquals(portalItem("photogallery", "6001").getAsJsonArray("photos").size(), flipper.getChildCount());
		assertEquals("Red carpet", ((TextView) photos.findViewById(R.id.albumNameText)).getText().toString());
		ImageView first = (ImageView) flipper.getChildAt(0);
		waitFor(() -> first.getDrawable() != null);
		assertTrue(((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() > 0);
		photos.findViewById(R.id.closeButton).performClick();
		assertEquals(false, photos.isShowing());
	}
}
