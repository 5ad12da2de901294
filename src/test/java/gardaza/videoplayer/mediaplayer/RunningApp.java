package gardaza.videoplayer.mediaplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import gardaza.videoplayer.mediaplayer.device.MediaStoreProvider;
import gardaza.videoplayer.mediaplayer.device.ShadowMediaScanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user runs it: the media-store stand-in over video files that a test writes into
 * external storage, the launcher started, the storage permission answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
    static final byte[] VIDEO = {1, 2, 3};
    HomeActivityMain activity;

    @Before
    public void resetStaticLists() {
        AlbumListFragment.allAlbums = new ArrayList<>();
        AlbumListFragment.selectionMode = false;
        GalleryFragment.videoList = new ArrayList<>();
        GalleryFragment.selectionMode = false;
        // FileProvider keeps the storage folders that it first saw, and each test has new ones.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    static File file(String path, byte[] content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * An MP4 header whose moov/mvhd box gives the duration.
     */
    static byte[] mp4(int millis) {
        return ByteBuffer.allocate(36).putInt(36).put("moov".getBytes()).putInt(28).put("mvhd".getBytes())
                .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(millis).array();
    }

    void launch() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        activity = Robolectric.buildActivity(HomeActivityMain.class).setup().get();
    }

    void answerPermission(int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The framework clears this before it hands the answer on, so the app may ask again.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        idle();
    }

    void start() {
        launch();
        answerPermission(PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Lets the main thread finish its work, then the media scans that it asked for, then what those
     * handed back to it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaScanner.finishScans();
        shadowOf(Looper.getMainLooper()).idle();
    }

    ListView list() {
        View albums = activity.findViewById(R.id.gcGridViewServices);
        return (ListView) (albums != null ? albums : activity.findViewById(R.id.PhoneImageGrid));
    }

    /**
     * Each row as shown: "ad", or the texts of its album or video, joined by spaces; none while the
     * list is hidden.
     */
    List<String> rows() {
        List<String> rows = new ArrayList<>();
        if (list().getAdapter() == null || ((View) list().getParent()).getVisibility() != View.VISIBLE) {
            return rows;
        }
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            View row = list().getAdapter().getView(i, null, list());
            if (row.findViewById(R.id.itemOfAlbum).getVisibility() != View.VISIBLE) {
                rows.add("ad");
            } else if (row.findViewById(R.id.albumName) != null) {
                rows.add(text(row, R.id.albumName) + " " + text(row, R.id.albumCount));
            } else {
                rows.add(text(row, R.id.filename) + " " + text(row, R.id.filesize) + " " + text(row, R.id.fileduration));
            }
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    boolean listShown() {
        return ((View) list().getParent()).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.txtNoData).getVisibility() == View.GONE;
    }

    /**
     * The row of the list that shows this text first.
     */
    View row(String startOfText) {
        idle();
        int position = 0;
        while (!rows().get(position).startsWith(startOfText)) {
            position++;
        }
        list().setSelection(position);
        idle();
        return list().getChildAt(position - list().getFirstVisiblePosition()).findViewById(R.id.itemOfAlbum);
    }

    void tap(String startOfText) {
        row(startOfText).performClick();
        idle();
    }

    void longPress(String startOfText) {
        row(startOfText).performLongClick();
        idle();
    }

    void search(String text) {
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.search).getActionView()).setQuery(text, false);
        idle();
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /**
     * What a pull on the list does: the SwipeRefreshLayout calls its refresh listener.
     */
    void pull() throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list().getParent())).onRefresh();
        idle();
    }

    /**
     * Tells the media store of a path, as a device's scanner does when files arrive.
     */
    void scan(File file) {
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
        idle();
    }

    void action(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Long-presses the row, types the name into the "Rename to" dialog and taps OK. Returns the
     * text that the dialog began with.
     */
    String rename(String row, String name) {
        longPress(row);
        action(R.id.imgedit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rename to", shadowOf(dialog).getMessage());
        EditText input = (EditText) shadowOf(dialog).getView();
        String before = input.getText().toString();
        input.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return before;
    }

    void delete(String row) {
        longPress(row);
        action(R.id.imgdelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * What the share button hands to the chooser "Share video using", as a video.
     */
    Uri shared(String row) {
        longPress(row);
        action(R.id.imgshare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share video using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * The info dialog's title, location, size and count texts.
     */
    List<String> info() {
        action(R.id.imginfo);
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        return Arrays.asList(text(info, R.id.title), text(info, R.id.location), text(info, R.id.size), text(info, R.id.count));
    }
}
