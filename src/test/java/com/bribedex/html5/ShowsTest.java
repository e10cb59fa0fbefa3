package com.bribedex.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowsTest extends PortalScreens {

	static List<String> shows(ListView dropDown) {
		List<String> shows = new ArrayList<String>();
		ListAdapter adapter = dropDown.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			shows.add(((TextView) adapter.getView(i, null, dropDown)).getText().toString());
		}
		return shows;
	}

	static void pick(ListView dropDown, int position) {
		dropDown.performItemClick(dropDown.getAdapter().getView(position, null, dropDown), position, position);
	}

	@Test
	public void showsHomePagesTheVideosAndOpensAPickedShow() throws Exception {
		ShowsHomePage home = Robolectric.buildActivity(ShowsHomePage.class).setup().get();
		LinearLayout list = home.findViewById(R.id.listViews);
		View spinner = home.findViewById(R.id.progressBar);
		ViewFlipper spotlight = home.findViewById(R.id.bigImageContainer);
		waitFor(() -> list.getChildCount() > 0 && ShowsHomePage.popupWindowDogs != null && spotlight.getChildCount() > 0);
		spotlight.getChildAt(0).performClick();
		Intent featured = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowsSubPage.class.getName(), featured.getComponent().getClassName());
		assertEquals("1479", featured.getStringExtra("id"));
		assertEquals("Roadies X2", featured.getStringExtra("title"));
		assertEquals(portalTitles("videos", v -> true).subList(0, 12), titles(list));
		assertEquals(View.VISIBLE, spinner.getVisibility());

		home.onPageChanged();
		waitFor(() -> list.getChildCount() > 12);
		assertEquals(portalTitles("videos", v -> true), titles(list));
		assertEquals(View.GONE, spinner.getVisibility());
		home.onPageChanged();
		waitFor(() -> home.scroll.showsHomePage == null);
		assertNull(home.scroll.showsHomePage);

		rows(list).get(4).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("5005", detail.getStringExtra("ID"));

		ListView dropDown = (ListView) ShowsHomePage.popupWindowDogs.getContentView();
		assertEquals(Arrays.asList("Warrior High", "Kaisi Yeh Yaariaan", "Roadies X2", "Unplugged"), shows(dropDown));
		pick(dropDown, 0);
		Intent show = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowsSubPage.class.getName(), show.getComponent().getClassName());
		assertEquals("1531", show.getStringExtra("id"));
		assertEquals("Warrior High", show.getStringExtra("title"));
	}

	@Test
	public void switchingShowsReloadsTheVideosAndMovesTheChatRoom() throws Exception {
		ShowsSubPage page = Robolectric.buildActivity(ShowsSubPage.class,
				new Intent().putExtra("id", "1479").putExtra("title", "Roadies X2")).setup().get();
		LinearLayout list = page.findViewById(R.id.listViews);
		waitFor(() -> list.getChildCount() > 0 && page.popupWindowDogs != null);
		assertEquals(portalTitles("videos", v -> v.get("show_id").getAsString().equals("1479")), titles(list));

		pick((ListView) page.popupWindowDogs.getContentView(), 0);
		waitFor(() -> titles(list).size() > 0 && titles(list).get(0).startsWith("Warrior High"));
		assertEquals("Warrior High", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(portalTitles("videos", v -> v.get("show_id").getAsString().equals("1531")), titles(list));
		assertSame(page, page.scroll.showsSubPage);

		page.findViewById(R.id.chatLogo).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals("1531", chat.getStringExtra("chatProgId"));
		assertEquals("72031187", chat.getStringExtra("chatRoomId"));
	}

	@Test
	public void aVideoPlaysInTheExternalPlayerAndShowsItsOwnComments() throws Exception {
		ShowsDetail detail = Robolectric.buildActivity(ShowsDetail.class,
				new Intent().putExtra("ID", "5002")).setup().get();
		TextView posted = detail.findViewById(R.id.postedText);
		LinearLayout youMayLike = detail.findViewById(R.id.recommendedLayout);
		waitFor(() -> posted.length() > 0 && youMayLike.getChildCount() == 2);

		assertEquals("Warrior High: Best moments 1", ((TextView) detail.findViewById(R.id.titleText)).getText().toString());
		assertEquals(portalItem("videos", "5002").get("desc").getAsString(),
				((TextView) detail.findViewById(R.id.descText)).getText().toString());
		assertEquals("posted " + portalItem("videos", "5002").get("publishDate").getAsString(), posted.getText().toString());
		assertEquals("http://portal.example/api/discuss.php?id=5002&section=videos",
				shadowOf((WebView) detail.findViewById(R.id.wv)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.chatLogo).getVisibility());

		detail.findViewById(R.id.playVideoButton).performClick();
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		assertEquals("http://videos.portal.example" + portalItem("videos", "5002").get("embedCode").getAsString(),
				play.getDataString());
	}
}
