package com.bribedex.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribedex.utils.constants;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import servers.PortalServer;

/** Music: the songs of MUSIC_URL, a tap plays the song's stream in MusicHomePage.mp, a video stops it. */
@RunWith(RobolectricTestRunner.class)
public class MusicHomePageTest {

    private final Screens screens = new Screens();

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalServer.startOnce();
    }

    @After
    public void stop() throws Exception {
        screens.closeAll();
        if (MusicHomePage.mp != null) {
            MusicHomePage.mp.release();
            MusicHomePage.mp = null;
        }
    }

    @Test
    public void songsListedAndTheTappedOnePlaysUntilAVideoStarts() throws Exception {
        // the emulated player takes the stream's length from here (it decodes nothing)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(constants.MUSIC_DETAIL_URL + "?id=8002"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MusicHomePage music = screens.open(MusicHomePage.class, null).get();
        final LinearLayout rows = (LinearLayout) music.findViewById(R.id.listViews);
        Screens.until(() -> rows.getChildCount() > 1);
        assertEquals("Sunrise", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_listTitle)).getText().toString());

        rows.getChildAt(1).performClick();
        Screens.until(() -> MusicHomePage.mp.isPlaying());
        assertEquals("Playing: Sunrise", ((TextView) music.findViewById(R.id.title)).getText().toString());

        ShowsDetail video = screens.open(ShowsDetail.class, new Intent().putExtra("ID", "5001")).get();
        Screens.until(() -> video.findViewById(R.id.playVideoButton).hasOnClickListeners());
        video.findViewById(R.id.playVideoButton).performClick();
        assertFalse(MusicHomePage.mp.isPlaying());
        assertTrue(org.robolectric.Shadows.shadowOf(video).getNextStartedActivity().getDataString().endsWith("/clips/5001.mp4"));
    }
}
