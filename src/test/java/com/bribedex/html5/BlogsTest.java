package com.bribedex.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlogsTest extends PortalScreens {

	@Test
	public void blogHomeListsTheFeedAndOpensAnArticle() throws Exception {
		BlogHomePage home = Robolectric.buildActivity(BlogHomePage.class).setup().get();
		LinearLayout list = home.findViewById(R.id.listViews);
		ViewFlipper spotlight = home.findViewById(R.id.bigImageContainer);
		waitFor(() -> list.getChildCount() > 0 && spotlight.getChildCount() > 0);

		assertEquals(portalTitles("blogs", b -> true), titles(list));
		assertEquals(3, spotlight.getChildCount());
		spotlight.getChildAt(0).performClick();
		Intent slide = shadowOf(home).getNextStartedActivity();
		assertEquals(BlogDetail.class.getName(), slide.getComponent().getClassName());
		assertEquals("3002", slide.getStringExtra("ID"));
		rows(list).get(1).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(BlogDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(portal.items("blogs").get(1).getAsJsonObject().get("id").getAsString(), next.getStringExtra("ID"));
	}

	@Test
	public void anArticleShowsItsBodyWithInlineImagesAndWhatYouMayLike() throws Exception {
		BlogDetail detail = Robolectric.buildActivity(BlogDetail.class,
				new Intent().putExtra("ID", "3001")).setup().get();
		TextView posted = detail.findViewById(R.id.postedText);
		LinearLayout youMayLike = detail.findViewById(R.id.recommendedLayout);
		waitFor(() -> posted.length() > 0 && youMayLike.getChildCount() == 2);

		assertEquals("Ten albums to hear this winter", ((TextView) detail.findViewById(R.id.titleText)).getText().toString());
		assertEquals("by Asha", ((TextView) detail.findViewById(R.id.byText)).getText().toString());
		assertEquals("posted 2015-02-20 09:30:00", posted.getText().toString());
		Spanned body = (Spanned) ((TextView) detail.findViewById(R.id.descText)).getText();
		assertTrue(body.toString().contains("The full story of ten albums"));
		ImageSpan[] images = body.getSpans(0, body.length(), ImageSpan.class);
		assertEquals(1, images.length);
		assertEquals(640, images[0].getDrawable().getIntrinsicWidth());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bookmarkLogo).getVisibility());
		assertEquals("http://content.example/api/discuss.php?id=3001&section=blogs",
				shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv)).getLastLoadedUrl());

		detail.findViewById(R.id.shareLogo).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://site.example/blogs/music/ten-albums-to-hear-this-winter-3001.html",
				share.getStringExtra(Intent.EXTRA_TEXT));
		youMayLike.getChildAt(0).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(BlogDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("3002", next.getStringExtra("ID"));
	}

	@Test
	public void aCategoryPageShowsOnlyItsCategory() throws Exception {
		BlogSubPage music = Robolectric.buildActivity(BlogSubPage.class,
				new Intent().putExtra("CATEGORY_ID", "11").putExtra("NAME", "Music")).setup().get();
		LinearLayout list = music.findViewById(R.id.listViews);
		waitFor(() -> list.getChildCount() > 0);

		assertEquals("Music", ((TextView) music.findViewById(R.id.title)).getText().toString());
		assertEquals(portalTitles("blogs", b -> b.get("category").getAsString().equals("11")), titles(list));
	}
}
