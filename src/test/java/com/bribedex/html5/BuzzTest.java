package com.bribedex.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuzzTest extends PortalScreens {

	@Test
	public void buzzHomeListsTheNewsWithAnAdAfterTheThirdAndOpensOne() throws Exception {
		BuzzHomePage home = Robolectric.buildActivity(BuzzHomePage.class).setup().get();
		LinearLayout list = home.findViewById(R.id.listViews);
		waitFor(() -> list.getChildCount() > 0);

		assertEquals(portalTitles("news", n -> true), titles(list));
		assertTrue(list.getChildAt(3) instanceof PublisherAdView);
		rows(list).get(0).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(BuzzDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("4001", next.getStringExtra("ID"));
	}

	@Test
	public void aBuzzCategoryPageShowsOnlyItsCategory() throws Exception {
		BuzzSubPage shows = Robolectric.buildActivity(BuzzSubPage.class,
				new Intent().putExtra("CATEGORY_ID", "22").putExtra("NAME", "Shows")).setup().get();
		LinearLayout list = shows.findViewById(R.id.listViews);
		waitFor(() -> list.getChildCount() > 0);

		assertEquals("Shows", ((TextView) shows.findViewById(R.id.title)).getText().toString());
		assertEquals(portalTitles("news", n -> n.get("category").getAsString().equals("22")), titles(list));
	}

	@Test
	public void aBuzzStoryShowsItsPictureOnlyForTdim() throws Exception {
		BuzzDetail story = Robolectric.buildActivity(BuzzDetail.class,
				new Intent().putExtra("ID", "4002")).setup().get();
		TextView posted = story.findViewById(R.id.postedText);
		LinearLayout youMayLike = story.findViewById(R.id.recommendedLayout);
		waitFor(() -> posted.length() > 0 && youMayLike.getChildCount() == 2);

		assertEquals("Reality show returns with a new twist", ((TextView) story.findViewById(R.id.titleText)).getText().toString());
		assertEquals("by Kabir", ((TextView) story.findViewById(R.id.byText)).getText().toString());
		assertEquals("posted 2015-02-19 09:30:00", posted.getText().toString());
		assertTrue(((TextView) story.findViewById(R.id.descText)).getText().toString().contains("The full story of reality show"));
		assertEquals(View.GONE, story.findViewById(R.id.thumbIcon).getVisibility());
		assertEquals(View.VISIBLE, story.findViewById(R.id.bookmarkLogo).getVisibility());

		BuzzDetail tdim = Robolectric.buildActivity(BuzzDetail.class,
				new Intent().putExtra("ID", "4009")).setup().get();
		TextView tdimPosted = tdim.findViewById(R.id.postedText);
		waitFor(() -> tdimPosted.length() > 0);
		assertEquals(View.VISIBLE, tdim.findViewById(R.id.thumbIcon).getVisibility());
	}
}
