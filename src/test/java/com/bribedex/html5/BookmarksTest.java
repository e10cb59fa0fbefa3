package com.bribedex.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribedex.model.MTVBookmark;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import servers.PortalServer;

/** Bookmarks: a detail screen's bookmark button saves and removes them, BookmarkList shows and opens them. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private final Screens screens = new Screens();

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalServer.startOnce();
    }

    @After
    public void stop() throws Exception {
        screens.closeAll();
    }

    @Test
    public void aVideoBookmarkedOnItsDetailShowsInTheListOpensItAndIsRemovedAgain() throws Exception {
        ShowsDetail detail = screens.open(ShowsDetail.class, new Intent().putExtra("ID", "5001")).get();
        final Button bookmark = (Button) detail.findViewById(R.id.bookmarkLogo);
        Screens.until(() -> bookmark.getVisibility() == View.VISIBLE);
        bookmark.performClick();
        assertTrue(MTVBookmark.checkIfExists("5001"));

        ActivityController<BookmarkList> list = screens.open(BookmarkList.class, null);
        LinearLayout rows = (LinearLayout) list.get().findViewById(R.id.listViews);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("Roadies X2: Episode highlights 1", ((TextView) row.findViewById(R.id.txt_listTitle)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(ShowsDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("5001", opened.getStringExtra("ID"));

        // the same button removes it; the list shows what is left when it comes back
        list.pause();
        bookmark.performClick();
        assertFalse(MTVBookmark.checkIfExists("5001"));
        list.resume();
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void eachBookmarkRowShowsItsTypeAndOpensTheDetailOfItsType() {
        new MTVBookmark("3001", "A blog", "", "blogs", "Music", "http://site.example/b").save();
        new MTVBookmark("4001", "A story", "", "thebuzz", "Celebs", "http://www.portal.example/n").save();
        new MTVBookmark("5002", "A clip", "", "videos", "Roadies X2", "http://web.portal.example/v").save();
        BookmarkList list = screens.open(BookmarkList.class, null).get();
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.listViews);
        assertEquals(3, rows.getChildCount());
        String[][] expected = {{"3001", BlogDetail.class.getName(), "#2db200"},
                {"4001", BuzzDetail.class.getName(), "#ff9326"}, {"5002", ShowsDetail.class.getName(), "#00d8d8"}};
        for (String[] e : expected) {
            View row = rows.getChildAt(indexOf(rows, e[0]));
            TextView type = (TextView) row.findViewById(R.id.txt_desc);
            assertEquals(Color.parseColor(e[2]), type.getCurrentTextColor());
            row.performClick();
            Intent opened = shadowOf(list).getNextStartedActivity();
            assertEquals(e[1], opened.getComponent().getClassName());
            assertEquals(e[0], opened.getStringExtra("ID"));
        }
    }

    /** The list has no order; finds the row of a bookmark by its title. */
    private static int indexOf(LinearLayout rows, String contentID) {
        String title = MTVBookmark.getBookmark(contentID).contentTitle;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.txt_listTitle)).getText().toString())) return i;
        }
        throw new AssertionError("no row for " + contentID);
    }
}
