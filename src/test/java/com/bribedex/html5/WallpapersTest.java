package com.bribedex.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.LinearLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest extends PortalScreens {

	@Test
	public void aWallpaperDownloadsInTheSizeAsked() throws Exception {
		DownloadPage page = Robolectric.buildActivity(DownloadPage.class).setup().get();
		LinearLayout list = page.findViewById(R.id.listViews);
		waitFor(() -> list.getChildCount() > 0);
		assertEquals(Arrays.asList("Guitar", "Festival crowd", "Neon", "Stage", "City lights"), titles(list));

		rows(list).get(0).findViewById(R.id.smallImage).performClick();
		File folder = new File(Environment.getExternalStorageDirectory(), "MTV-INDIA");
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("File is downloaded"));
		File[] files = folder.listFiles();
		assertEquals(1, files.length);
		BufferedImage small = ImageIO.read(files[0]);
		assertEquals(240, small.getWidth());
		assertEquals(400, small.getHeight());
	}

	@Test
	public void withoutANetworkAListSaysSo() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		DownloadPage page = Robolectric.buildActivity(DownloadPage.class).setup().get();
		waitFor(() -> true);
		assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) page.findViewById(R.id.listViews)).getChildCount());
	}
}
