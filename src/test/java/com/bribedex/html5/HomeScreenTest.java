package com.bribedex.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import servers.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalServer.startOnce();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
        return intent;
    }

    static MainActivity startHome(Intent intent) throws InterruptedException {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final LinearLayout list = home.findViewById(R.id.listViews);
        waitFor(() -> list.getChildCount() > 0 && ((ViewFlipper) home.findViewById(R.id.bigImageContainer)).getChildCount() > 0);
        return home;
    }

    static String rowTitle(View row) {
        TextView title = row.findViewById(R.id.txt_listTitle);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void launcherReachesHomeShowingSpotlightAndLatestVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcherIntent()).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());

        MainActivity home = startHome(next);
        ViewFlipper spotlight = home.findViewById(R.id.bigImageContainer);
        assertEquals(4, spotlight.getChildCount());
        assertEquals("VIDEO", ((TextView) spotlight.getChildAt(0).findViewById(R.id.categoryText)).getText().toString());
        assertEquals("Ten albums to hear this winter",
                ((TextView) spotlight.getChildAt(1).findViewById(R.id.txt_bigTitle)).getText().toString());
        assertEquals("BLOG", ((TextView) spotlight.getChildAt(1).findViewById(R.id.categoryText)).getText().toString());

        LinearLayout list = home.findViewById(R.id.listViews);
        // 16 videos of page 1 with a banner before the ninth
        assertEquals(17, list.getChildCount());
        assertEquals("Roadies X2: Episode highlights 1", rowTitle(list.getChildAt(0)));
        assertNull(rowTitle(list.getChildAt(8)));
        assertEquals("VIDEO", ((TextView) list.getChildAt(0).findViewById(R.id.txt_desc)).getText().toString());

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("5001", detail.getStringExtra("ID"));
    }

    @Test
    public void reachingTheBottomLoadsTheNextPageUntilTheFeedEnds() throws Exception {
        MainActivity home = startHome(launcherIntent().setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        final LinearLayout list = home.findViewById(R.id.listViews);
        final ScrollViewExt scroll = home.findViewById(R.id.scrollMain);
        assertEquals(17, list.getChildCount());
        ProgressBar spinner = home.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // page 2: the last 4 videos, a banner first
        home.onPageChanged();
        waitFor(() -> list.getChildCount() == 22);
        assertNull(rowTitle(list.getChildAt(17)));
        assertEquals("Unplugged: Auditions 3", rowTitle(list.getChildAt(21)));
        // a short page is the last one: the spinner goes
        assertEquals(View.GONE, spinner.getVisibility());

        // page 3 is past the end: the feed answers with no data and paging stops
        home.onPageChanged();
        waitFor(() -> scroll.mainActivity == null);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(22, list.getChildCount());
    }

    @Test
    public void siteLinksAndPushExtrasOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://site.example/blogs/music/ten-albums-to-hear-this-winter-3001.html"));
        Robolectric.buildActivity(MainActivity.class, link).create();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BlogDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("ID"));

        link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.portal.example/thebuzz/celebs/mostrecent-21-1-1.html"));
        Robolectric.buildActivity(MainActivity.class, link).create();
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals(BuzzSubPage.class.getName(), category.getComponent().getClassName());
        assertEquals("21", category.getStringExtra("CATEGORY_ID"));
        assertEquals("Celebs", category.getStringExtra("NAME"));

        link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://site.example/songs"));
        Robolectric.buildActivity(MainActivity.class, link).create();
        assertEquals(MusicHomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the site's front page has no path: home itself shows it
        startHome(new Intent(Intent.ACTION_VIEW, Uri.parse("http://site.example")));
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("show", "5004");
        Robolectric.buildActivity(MainActivity.class, push).create();
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowsDetail.class.getName(), show.getComponent().getClassName());
        assertEquals("5004", show.getStringExtra("ID"));
    }

    @Test
    public void aThumbnailAddressWithASpaceGetsTheLauncherIcon() {
        Activity screen = Robolectric.buildActivity(Activity.class).create().get();
        assertNotNull(new DrawableManager(screen).fetchDrawable("http://media-portal.example/images/a b.jpg"));
    }

    @Test
    public void withoutNetworkTheHomeScreenSaysSoAndAsksNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.listViews)).getChildCount());
        assertEquals(0, ((ViewFlipper) home.findViewById(R.id.bigImageContainer)).getChildCount());
        assertFalse(home.myWaitDialog.isRunning());
    }

    @Test
    public void theMenuOpensTheSectionsAndTheCategoriesOfItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(home).clickMenuItem(BaseScreen.MENU_WALLPAPERS);
        assertEquals(DownloadPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(BaseScreen.MENU_SETTINGS);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

        home.showBlogsSubMenu();
        shadowOf(home).clickMenuItem(BaseScreen.MENU_BLOG_CATEGORY + 2);
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals(BlogSubPage.class.getName(), category.getComponent().getClassName());
        assertEquals("12", category.getStringExtra("CATEGORY_ID"));
        assertEquals("Movies", category.getStringExtra("NAME"));
        assertNotNull(home.findViewById(R.id.logo));
    }
}
