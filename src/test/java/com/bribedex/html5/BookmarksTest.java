package com.bribedex.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribedex.model.MTVBookmark;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import servers.PortalServer;

/** Bookmarks: a detail screen's bookmark button saves and removes them, BookmarkList shows and opens them. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private final Screens screens = new Screens();
    private PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = Screens.start(PortalServer::new);
    }

    @After
    public void stop() {
        screens.closeAll();
        portal.stop();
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
}
