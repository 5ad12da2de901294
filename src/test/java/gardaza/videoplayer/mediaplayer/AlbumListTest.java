/*
 * Robolectric tests of the album list, driving the running app through RunningApp's helpers. Each
 * test writes files to external storage, starts the launcher and answers the storage permission.
 * It then taps, long-presses, uses menus, searches and dialogs, and reads the shown rows back as
 * text. Between them they cover the permission flow, ad placement, behaviour without a network or
 * with a vanished folder, refresh and pull, search, selection mode, and rename, delete, share and
 * info.
 */
package gardaza.videoplayer.mediaplayer;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlbumListTest extends RunningApp {
    @Test
    public void startShowsAlbumsAndAsksForStorageUntilGranted() throws Exception {
        // One video exists, yet no row may show until the permission is granted.
        file("Movies/a.mp4", VIDEO);
        launch();
        assertEquals("Albums", activity.getActionBar().getTitle());
        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The mask keeps the low 16 bits, the code the app asked with; a request sent from a
        // fragment carries more in the upper bits.
        assertEquals(22, request.requestCode & 0xffff);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertTrue(rows().isEmpty());

        // With a rationale due, a denial makes the app ask again, so a new request object appears.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        assertTrue(rows().isEmpty());

        // Denied with "don't ask again": asking again would be denied at once, over and over.
        request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        // granted in the system's settings, then started again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A new activity is built, and it now finds the permission held: one ad, then the folder
        // with its one video.
        launch();
        assertEquals(Arrays.asList("ad", "Movies 1"), rows());
    }

    @Test
    public void albumRowsShowNameAndCountWithAnAdFirstAndAfterEveryFourFolders() throws Exception {
        file("A/1.mp4", VIDEO);
        file("A/2.mkv", VIDEO);
        // notes.txt is no video, so A's count is 2.
        file("A/notes.txt", VIDEO);
        for (String folder : new String[]{"B", "C", "D", "E"}) {
            file(folder + "/1.mp4", VIDEO);
        }
        start();
        List<String> rows = rows();
        // Five folders give an ad, four folders, an ad, then the fifth folder. Folder order isn't
        // fixed, which is why the rest is compared as a set.
        assertEquals(7, rows.size());
        // Index 5 is removed before index 0, so the first removal doesn't shift the second ad.
        assertEquals("ad", rows.remove(5));
        assertEquals("ad", rows.remove(0));
        assertEquals(new HashSet<>(Arrays.asList("A 2", "B 1", "C 1", "D 1", "E 1")), new HashSet<>(rows));
    }

    @Test
    public void withoutNetworkNoAdRowsAndAFolderGoneFromDiskIsLeftOut() throws Exception {
        // With no active network the list holds no ad rows at all, not just unfilled ones.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        file("Kept/1.mp4", VIDEO);
        File gone = file("Gone/1.mp4", VIDEO);
        launch();
        // The folder goes after launch but before the grant that loads the albums, and the list
        // must leave it out.
        gone.delete();
        gone.getParentFile().delete();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList("Kept 1"), rows());
    }

    @Test
    public void noVideoShowsTheNoDataText() {
        start();
        // With no files written, the list is hidden and the no-data text shows instead.
        assertFalse(listShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoData).getVisibility());
    }

    @Test
    public void refreshMenuAndPullReloadTheAlbums() throws Exception {
        file("A/1.mp4", VIDEO);
        start();
        // A newly scanned folder shows only after a reload, so there are still two rows.
        scan(file("B/1.mp4", VIDEO));
        assertEquals(2, rows().size());
        menu(R.id.refresh);
        assertEquals(3, rows().size());

        scan(file("C/1.mp4", VIDEO));
        // A pull goes through the same reload. Three folders stay under four, so there is still
        // just one ad.
        pull();
        assertEquals(4, rows().size());
        assertTrue(rows().contains("C 1"));
    }

    @Test
    public void searchKeepsAlbumsWhoseNameOrOneOfItsWordsStartsWithTheText() throws Exception {
        file("Camera Roll/1.mp4", VIDEO);
        file("Rome/1.mp4", VIDEO);
        file("Holiday/1.mp4", VIDEO);
        start();
        // "ro" matches the word "Roll" and the name "Rome", ignoring case; "Holiday" starts with
        // neither.
        search("ro");
        assertEquals(new HashSet<>(Arrays.asList("Camera Roll 1", "Rome 1")), new HashSet<>(rows()));
        search("Camera R");
        assertEquals(Arrays.asList("Camera Roll 1"), rows());
        // The text is longer than any name, so nothing matches and the list is hidden.
        search("holidays");
        assertFalse(listShown());
        search("");
        // Empty text brings back all three albums and the ad.
        assertEquals(4, rows().size());
    }

    @Test
    public void longPressOpensTheActionBarAndBackLeavesSelection() throws Exception {
        file("A/1.mp4", VIDEO);
        start();
        longPress("A");
        assertTrue(AlbumListFragment.selectionMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay).getVisibility());
        // In selection mode a tap doesn't open the gallery, so the title stays "Albums".
        tap("A");
        assertEquals("Albums", activity.getActionBar().getTitle());

        // The first Back only clears selection mode and leaves the app open.
        activity.onBackPressed();
        assertFalse(AlbumListFragment.selectionMode);
        assertEquals(View.GONE, activity.findViewById(R.id.lay).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void renameMovesTheFolderAndTheListShowsTheNewNameAfterTheScan() throws Exception {
        File video = file("Old/1.mp4", VIDEO);
        for (String folder : new String[]{"A", "B", "C"}) {
            file(folder + "/1.mp4", VIDEO);
        }
        start();
        // The dialog starts with the album's current name.
        assertEquals("Old", rename("Old", "New"));
        assertFalse(video.exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "New/1.mp4").exists());
        // four folders, so one ad: rows left for the old path would count as a fifth
        assertEquals(new HashSet<>(Arrays.asList("ad", "New 1", "A 1", "B 1", "C 1")), new HashSet<>(rows()));
        assertEquals(5, rows().size());
    }

    @Test
    public void aRenameThatFailsShowsTryAgainAndChangesNothing() throws Exception {
        File video = file("A/1.mp4", VIDEO);
        file("B/1.mp4", VIDEO);
        start();
        List<String> before = rows();
        // B already exists, so moving A onto it fails.
        rename("A", "B");
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
        assertTrue(video.exists());
        assertEquals(before, rows());
    }

    @Test
    public void deleteRemovesTheFolderAndItsRowAfterTheScan() throws Exception {
        File video = file("A/1.mp4", VIDEO);
        file("B/1.mp4", VIDEO);
        start();
        delete("A");
        assertFalse(video.getParentFile().exists());
        assertEquals(Arrays.asList("ad", "B 1"), rows());

        // C is scanned in too and must survive the later delete of D.
        File kept = file("C/1.mp4", VIDEO);
        scan(kept);
        scan(file("D/1.mp4", VIDEO));
        menu(R.id.refresh);
        // The search narrows the list to D, so the long press and delete act on a filtered row. C
        // stays, and the list afterwards shows every album left.
        search("d");
        delete("D");
        assertTrue(kept.exists());
        assertEquals(new HashSet<>(Arrays.asList("ad", "B 1", "C 1")), new HashSet<>(rows()));
    }

    @Test
    public void shareOffersTheAlbumAndInfoShowsItsNameFolderAndCount() throws Exception {
        File folder = file("A/1.mp4", VIDEO).getParentFile();
        file("A/2.mp4", VIDEO);
        start();
        // The shared Uri goes through the app's FileProvider authority and names folder A.
        assertEquals(Uri.parse("content://gardaza.videoplayer.mediaplayer.fileprovider/external/A"), shared("A"));
        // The texts are the name, the folder path, an empty size and the count with its unit.
        assertEquals(Arrays.asList("A", folder.getPath(), "", "2 Video"), info());
    }
}
