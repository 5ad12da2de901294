/*
 * Robolectric tests of one album's gallery, reached by tapping the album in the running app
 * through RunningApp's helpers. They check the rows (ads, size and duration texts, empty files
 * left out) and Up and Back. They also cover refresh and pull, word-wise search, rename and delete
 * on the file system, and the shared stream and info texts. The last tests check that a tap starts
 * the player at the file from zero, and where the size and duration formats change unit.
 */
package gardaza.videoplayer.mediaplayer;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import gardaza.videoplayer.mediaplayer.util.ResumeState;
import gardaza.videoplayer.mediaplayer.util.TimeFormatter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends RunningApp {
    /**
     * Writes each name into Trip, starts with the permission granted and opens Trip's gallery;
     * with no names it opens whatever the test wrote there before.
     */
    void openTrip(String... names) throws Exception {
        for (String name : names) {
            file("Trip/" + name, VIDEO);
        }
        start();
        tap("Trip");
    }

    @Test
    public void tappingAnAlbumShowsItsVideosWithAdRowsAndSkipsEmptyFiles() throws Exception {
        // 1572864 bytes are 1.5 × 1048576, shown as "1.5 MB". The header gives 65000 ms, shown as
        // "1:05".
        file("Trip/clip.mp4", Arrays.copyOf(mp4(65000), 1572864));
        // A zero-byte file, which the gallery leaves out.
        file("Trip/empty.mp4", new byte[0]);
        openTrip("b.mp4", "c.mp4", "d.mp4", "e.mp4");
        assertEquals("Trip", activity.getActionBar().getTitle());
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        List<String> rows = rows();
        // Five videos remain once empty.mp4 is skipped: an ad, four videos, an ad, then the fifth.
        assertEquals(7, rows.size());
        assertEquals("ad", rows.get(0));
        assertEquals("ad", rows.get(5));
        assertTrue(rows.contains("clip.mp4 1.5 MB 1:05"));
        // A three-byte file shows "0.0 MB", and with no known duration the text after the size is
        // empty.
        assertTrue(rows.contains("b.mp4 0.0 MB "));
    }

    @Test
    public void upReturnsToTheAlbumList() throws Exception {
        openTrip("a.mp4");
        // android.R.id.home is the Up button that home-as-up enables.
        menu(android.R.id.home);
        assertEquals("Albums", activity.getActionBar().getTitle());
        assertEquals(Arrays.asList("ad", "Trip 1"), rows());
    }

    @Test
    public void refreshMenuAndPullReloadTheVideos() throws Exception {
        openTrip("a.mp4");
        // The scanned file shows only after the refresh.
        scan(file("Trip/b.mp4", VIDEO));
        menu(R.id.refresh);
        assertEquals(3, rows().size());
        scan(file("Trip/c.mp4", VIDEO));
        pull();
        assertEquals(4, rows().size());
    }

    @Test
    public void searchMatchesTheWholeTitleOrAWordSplitOnSpaceDashOrUnderscore() throws Exception {
        openTrip("My-Trip_2.mp4", "holiday clip.mp4", "zoo.mp4");
        // "tr" starts "Trip", the word after the dash.
        search("tr");
        assertEquals(Arrays.asList("My-Trip_2.mp4 0.0 MB "), rows());
        // "2" starts the word after the underscore.
        search("2");
        assertEquals(Arrays.asList("My-Trip_2.mp4 0.0 MB "), rows());
        // Case is ignored.
        search("CL");
        assertEquals(Arrays.asList("holiday clip.mp4 0.0 MB "), rows());
        // The text matches the start of the whole title, space included.
        search("holiday c");
        assertEquals(Arrays.asList("holiday clip.mp4 0.0 MB "), rows());
        // One letter past the full title matches nothing, so the list is hidden.
        search("zoo.mp4s");
        assertFalse(listShown());
        search("");
        assertEquals(4, rows().size());
    }

    @Test
    public void longPressOpensTheBarAndBackLeavesSelectionThenTheGallery() throws Exception {
        openTrip("a.mp4");
        longPress("a.mp4");
        assertTrue(GalleryFragment.selectionMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay).getVisibility());
        // The first Back only leaves selection mode, and idle runs what Back set going.
        activity.onBackPressed();
        idle();
        assertFalse(GalleryFragment.selectionMode);
        assertEquals(View.GONE, activity.findViewById(R.id.lay).getVisibility());
        assertEquals("Trip", activity.getActionBar().getTitle());
        // The second Back pops the gallery off the back stack.
        activity.onBackPressed();
        idle();
        assertEquals("Albums", activity.getActionBar().getTitle());
    }

    @Test
    public void renameChangesTheFileNameAndAFailedRenameShowsTryAgain() throws Exception {
        File video = file("Trip/a.mp4", VIDEO);
        openTrip();
        // The dialog started with the current title, and a target inside folders that don't exist
        // makes the move fail.
        assertEquals("a.mp4", rename("a.mp4", "no/such/folder.mp4"));
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
        assertTrue(video.exists());
        assertEquals(Arrays.asList("ad", "a.mp4 0.0 MB "), rows());

        activity.onBackPressed();
        rename("a.mp4", "b.mp4");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Trip/b.mp4").exists());
        assertEquals(Arrays.asList("ad", "b.mp4 0.0 MB "), rows());

        activity.onBackPressed();
        scan(file("Trip/c.mp4", VIDEO));
        menu(R.id.refresh);
        // With the list filtered to c, the rename must act on c and leave b alone; both then show.
        search("c");
        assertEquals("c.mp4", rename("c.mp4", "d.mp4"));
        assertEquals(Arrays.asList("ad", "b.mp4 0.0 MB ", "d.mp4 0.0 MB "), rows());
    }

    @Test
    public void deleteRemovesTheVideoAndItsRowAfterTheScan() throws Exception {
        File video = file("Trip/a.mp4", VIDEO);
        openTrip("b.mp4");
        delete("a.mp4");
        assertFalse(video.exists());
        assertEquals(Arrays.asList("ad", "b.mp4 0.0 MB "), rows());
    }

    @Test
    public void shareOffersTheVideoAndInfoShowsPathTitleSizeAndDuration() throws Exception {
        File video = file("Trip/clip.mp4", Arrays.copyOf(mp4(3725000), 1572864));
        openTrip();
        // what the receiving app reads from the stream
        assertArrayEquals(Files.readAllBytes(video.toPath()),
                activity.getContentResolver().openInputStream(shared("clip.mp4")).readAllBytes());
        // 3725000 ms is shown as "1:02:05".
        assertEquals(Arrays.asList("clip.mp4", video.getPath(), "1.5 MB", "1:02:05"), info());

        // a video whose duration the media store doesn't know
        activity.onBackPressed();
        scan(file("Trip/plain.mp4", VIDEO));
        menu(R.id.refresh);
        longPress("plain.mp4");
        // The fourth text, the duration, is empty for this file.
        assertEquals("", info().get(3));
    }

    @Test
    public void tappingAVideoPlaysItsFileFromTheStart() throws Exception {
        File video = file("Trip/a.mp4", mp4(65000));
        openTrip();
        // These are set before the tap so that the 0 below can only come from the gallery
        // resetting them.
        ResumeState.position = 5000;
        ResumeState.isResumed = true;
        tap("a.mp4");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Last_VideoView.class.getName(), intent.getComponent().getClassName());
        // The player is built from the intent the gallery started, running onCreate and onResume.
        Last_VideoView player = Robolectric.buildActivity(Last_VideoView.class, intent).setup().get();
        ShadowVideoView shadow = shadowOf(player.videoView);
        assertEquals(video.getPath(), shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(0, player.videoView.getCurrentPosition());
    }

    @Test
    public void sizesAndDurationsChangeUnitAtTheirEdges() {
        // true steps by 1000 and false by 1024; each edge is checked one below the step and at it.
        assertEquals("999 B", GalleryFragment.formatFileSize(999, true));
        assertEquals("1.0 kB", GalleryFragment.formatFileSize(1000, true));
        assertEquals("1023 B", GalleryFragment.formatFileSize(1023, false));
        assertEquals("1.0 KiB", GalleryFragment.formatFileSize(1024, false));
        // 59999 ms is 59 whole seconds, since integer division drops the rest.
        assertEquals("0:59", TimeFormatter.formatDuration(59999));
        assertEquals("1:00", TimeFormatter.formatDuration(60000));
        assertEquals("59:59", TimeFormatter.formatDuration(3599999));
        assertEquals("1:00:00", TimeFormatter.formatDuration(3600000));
    }
}
