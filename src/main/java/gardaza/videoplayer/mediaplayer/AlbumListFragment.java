/*
 * Lists the device's video folders as albums, built from MediaStore video rows grouped by bucket,
 * with ad placeholder items placed among them. onCreateView binds the views and checks the storage
 * permission, then loadAlbums queries MediaStore and rebuilds the static allAlbums list that each
 * new AlbumAdapter shows. applySearch swaps the adapter to a filtered list of the same album
 * objects. A long press enters selection mode and binds the rename, delete, share and info buttons
 * to the pressed album. The info button copies that album's fields into the selected* fields,
 * which InfoDialog reads when it is created.
 */
package gardaza.videoplayer.mediaplayer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gardaza.videoplayer.mediaplayer.model.AlbumItem;
import gardaza.videoplayer.mediaplayer.adapter.AlbumAdapter;
import gardaza.videoplayer.mediaplayer.media.AlbumHelper;
import gardaza.videoplayer.mediaplayer.util.AdHelper;

public class AlbumListFragment extends Fragment implements AdapterView.OnItemLongClickListener {
    /**
     * Static, so the list outlives this fragment instance and showAlbums can reuse it. Ad
     * placeholders (isAd set) sit in the same list as real albums, so positions count ads too.
     */
    public static ArrayList<AlbumItem> allAlbums = new ArrayList<>();
    /**
     * Set true by a long press and back to false by showAlbums and by the delete action.
     */
    public static boolean selectionMode = false;
    ImageView editButton, deleteButton, shareButton, infoButton;
    LinearLayout actionLayout;
    AlbumAdapter adapter;
    ListView albumList;

    /**
     * Filled by the info button just before InfoDialog is shown, because the dialog's onCreate
     * reads them rather than taking arguments.
     */
    String selectedPath, selectedDetail,selectedName;
    int selectedCount;
    Menu menu;
    SwipeRefreshLayout swipeRefresh;
    TextView noDataText;
    RelativeLayout adContainer;

    ArrayList<AlbumItem> filteredAlbums = new ArrayList<>();
    /**
     * Per-album flag for filterAlbums, reset at the start of each album so an album is added at
     * most once even when several words match.
     */
    boolean foundMatch = false;

    public AlbumListFragment() {
    }


    /**
     * Case-insensitive prefix match against the whole name and against each space-separated word.
     * For the name "Camera Roll" the candidates are "camera roll", "camera" and "roll", so the
     * query "ro" matches through "roll", but "amera" matches nothing because only prefixes are
     * compared. The returned list holds the same AlbumItem objects as the input, not copies.
     */
    private ArrayList<AlbumItem> filterAlbums(ArrayList<AlbumItem> albums, String query) {
        query = query.toLowerCase();

        final ArrayList<AlbumItem> matchingAlbums = new ArrayList<>();
        for (final AlbumItem album : albums) {
            foundMatch = false;

            final ArrayList<String> candidates = new ArrayList<>(Arrays.asList(album.name.toLowerCase().split(" ")));
            candidates.add(0,album.name.toLowerCase());

            for(String candidate : candidates) {
                // Candidates shorter than the query are skipped, which also keeps substring from
                // running past the end of the string.
                if(candidate.length() >= query.length()) {
                    // The prefix has exactly the query's length, so contains here amounts to an
                    // equality test.
                    final String prefix = candidate.substring(0, query.length()).toLowerCase();
                    if(!foundMatch && prefix.contains(query)) {
                        matchingAlbums.add(album);
                        foundMatch = true;
                    }
                }
            }
        }
        return matchingAlbums;
    }

    /**
     * Puts the long-click listener back after onItemLongClick removed it, so a new selection is
     * possible once the current one ends.
     */
    private void registerLongClick() {

        albumList.setOnItemLongClickListener(this);
    }


    /**
     * Removes the MediaStore row whose path equals the file's path, then every row whose path
     * starts with that path plus "/". instr returning 1 means the text occurs at the first
     * character. The slash keeps a sibling out: for /sdcard/Movies, /sdcard/Movies/a.mp4 goes but
     * /sdcard/Movies2/b.mp4 stays.
     */
    private void deleteMediaEntry(Context context, File file) {
        ContentResolver resolver = context.getContentResolver();

        resolver.delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()}
        );
        // A renamed folder's videos are stored under it, so their rows go too.
        resolver.delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                "instr(" + MediaStore.Video.Media.DATA + ", ?) = 1",
                new String[]{file.getAbsolutePath() + "/"}
        );
    }


    /**
     * Rebuilds allAlbums from scratch and hands it to a new adapter. It touches the list, the
     * swipe layout and the no-data text, so it must run on the main thread after onCreateView has
     * bound those views.
     */
    private void loadAlbums() {
        List<String> bucketName = new ArrayList<>();
        bucketName.clear();
        allAlbums = new ArrayList<>();
        ContentResolver cr = getActivity().getContentResolver();

        String[] projection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID};


        // Sorting by bucket id puts all videos of one folder next to each other, so a folder can
        // be detected simply by the bucket id changing from the previous row.
        String order = MediaStore.Video.Media.BUCKET_ID;

        Cursor cur = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, order);
        int count_no;

        // Starts at 0 so the first row always counts as a new bucket.
        long pre_id = 0;
        int col_bucket_name = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

        int col_data = cur.getColumnIndex(MediaStore.Video.Media.DATA);
        int col_bucket_id = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

        allAlbums = new ArrayList<>();
        allAlbums.clear();
        Log.e("xxxxxcountttt",""+cur.getCount());
        // With no rows allAlbums stays empty, so the check after this branch also shows the
        // no-data text.
        if (cur.getCount() == 0) {
            swipeRefresh.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            Log.i("xxxxx", "doInBackground: ");
        } else {
            allAlbums.clear();
            count_no = 0;
            // an ad placeholder goes at the top and after every four albums
            if (AdHelper.shouldShowAds(getActivity())) {
                AlbumItem albumItem = new AlbumItem();
                albumItem.isAd = true;
                allAlbums.add(albumItem);
            }
            while (cur.moveToNext()) {

                if (count_no == 4) {
                    count_no = 0;
                    if (AdHelper.shouldShowAds(getActivity())) {
                        AlbumItem albumItem = new AlbumItem();
                        albumItem.isAd = true;
                        allAlbums.add(albumItem);
                    }
                }

                long bucketId = cur.getInt(col_bucket_id);
                // Only the first row of each bucket creates an album; the remaining rows of that
                // bucket fall through with no effect.
                if (pre_id != bucketId) {
                    final AlbumItem allAlbum = new AlbumItem();
                    allAlbum.bucketId = bucketId;

                    allAlbum.name = cur.getString(col_bucket_name);


                    Log.i("xxxxx", "doInBackground: counter" + allAlbum.videoCount);
                    String bn = AlbumHelper.getBucketName(getActivity(), allAlbum.bucketId);
                    // The count comes from AlbumHelper for the whole bucket, not from the rows
                    // seen in this cursor.
                    allAlbum.videoCount = AlbumHelper.getVideoCount(getActivity(), allAlbum.bucketId);


                    String data = cur.getString(col_data);
                    // The album path is the folder holding the video:
                    // /storage/emulated/0/Movies/clip.mp4 gives /storage/emulated/0/Movies.
                    allAlbum.path = data.substring(0, data.lastIndexOf('/'));
                    Log.i("xxxxx", "path: " + allAlbum.path);
                    // Folders that no longer exist on disk are left out, but count_no below still
                    // counts them toward the next ad.
                    if (new File(allAlbum.path).exists()) {
                        allAlbums.add(allAlbum);
                    }

                    bucketName.add(bn);
                    pre_id = bucketId;
                    count_no++;
                }
            }
            cur.close();

        }


        // Stops the spinner when a pull-to-refresh triggered this reload.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (allAlbums != null && allAlbums.size() > 0) {

            swipeRefresh.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            adapter = new AlbumAdapter(getActivity(), allAlbums);

            albumList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            swipeRefresh.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);


        }
        bucketName.clear();

    }


    /**
     * Below API 23 the permission is granted at install, so loading starts at once. From API 23 a
     * missing permission is requested with code 22, and the album list loads later in
     * onRequestPermissionsResult.
     */
    private void checkPermissionAndLoad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                loadAlbums();

            } else {
                if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 22
                    );

                }


            }
        } else {
            loadAlbums();
        }
    }


    /**
     * Reuses the cached allAlbums when it has items, which may have been filled by an earlier
     * instance since the list is static, and only queries MediaStore when it is empty. Selection
     * mode always ends here.
     */
    public void showAlbums() {
        registerLongClick();
        if (allAlbums != null && allAlbums.size() > 0) {

            swipeRefresh.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            adapter = new AlbumAdapter(getActivity(), allAlbums);

            albumList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            loadAlbums();
        }
        selectionMode = false;

        actionLayout.setVisibility(View.GONE);
    }

    /**
     * Asks the media scanner, by broadcast, to scan one file Uri.
     */
    public void notifyMediaScanner(Context context, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }


    /**
     * Children are deleted before their directory, since File.delete does not remove a directory
     * that still has entries.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory())
            for (File child : file.listFiles())
                deleteRecursively(child);

        file.delete();
    }

    /**
     * A null or empty query restores the full list; any other query shows only matching albums, or
     * the no-data text when none match.
     */
    public void applySearch(final String query) {

        if (query != null && !query.equals("")) {
            filteredAlbums = filterAlbums(allAlbums, query);

            if (filteredAlbums != null && filteredAlbums.size() > 0) {

                swipeRefresh.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                // The adapter now holds the filtered list, so list positions from later clicks
                // refer to it.
                adapter = new AlbumAdapter(getActivity(), filteredAlbums);
                albumList.setAdapter(adapter);

            } else {
                swipeRefresh.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }

        } else {

            if (allAlbums != null && allAlbums.size() > 0) {

                swipeRefresh.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                adapter = new AlbumAdapter(getActivity(), allAlbums);

                albumList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                swipeRefresh.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);


            }

        }
    }

    /**
     * After a successful rename, the MediaStore rows for the old path and the paths under it are
     * removed and a scan is requested for the new path, so the gallery stops listing the old
     * location. Returns false and changes nothing in MediaStore when the rename fails.
     */
    public boolean renameFile(Context context, File from, File to) {
        // File.renameTo also renames a directory, which is how album folders are renamed here.
        if (from.renameTo(to)) {
            deleteMediaEntry(context, from);
            notifyMediaScanner(context, to);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Views are bound before checkPermissionAndLoad because loadAlbums may run at once and needs
     * them. setHasOptionsMenu lets the refresh item reach onOptionsItemSelected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_album_list, container, false);

        getActivity().getActionBar().setTitle("Albums");
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
        albumList = root.findViewById(R.id.gcGridViewServices);
        adContainer = root.findViewById(R.id.adView);
        noDataText = root.findViewById(R.id.txtNoData);
        editButton = root.findViewById(R.id.imgedit);
        deleteButton = root.findViewById(R.id.imgdelete);
        shareButton = root.findViewById(R.id.imgshare);
        infoButton = root.findViewById(R.id.imginfo);
        actionLayout = root.findViewById(R.id.lay);
        swipeRefresh = root.findViewById(R.id.swipeRefreshLayout);


        albumList.setOnItemLongClickListener(this);

        checkPermissionAndLoad();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAlbums();
            }
        });
        setHasOptionsMenu(true);
        return root;
    }

    /**
     * Removing the listener stops a second long press from rebinding the buttons to another album
     * while one is selected. The row is tinted grey and the action bar is shown.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        albumList.setOnItemLongClickListener(null);
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.greySelect));
        selectionMode = true;
        actionLayout.setVisibility(View.VISIBLE);


        // Each button handler acts on the album of the pressed row in the list as shown, which
        // after a search is the filtered list.
        final AlbumItem album = (AlbumItem) parent.getItemAtPosition(position);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final EditText text = new EditText(getActivity());
                builder.setMessage("Rename to");
                text.setText(album.name);
                text.setSelectAllOnFocus(true);
                builder.setView(text);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        String name = text.getText().toString();
                        String oldPath = album.path;
                        File from = new File(oldPath);
                        // The new folder stays in the same parent: renaming /sdcard/Movies to
                        // "Trips" gives /sdcard/Trips.
                        String path = oldPath.substring(0, oldPath.lastIndexOf('/'));
                        File to = new File(path + "/" + name);
                        Log.i("xxxxx", "onClick: " + oldPath);
                        Log.i("xxxxx", "onClick: " + path + "/" + name);
                        boolean status = renameFile(getActivity().getApplicationContext(), from, to);

                        // Both scan broadcasts are sent whether or not the rename worked.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(from)));
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(to)));
                        if (status) {
                            // The reload waits for the scan of the new path to finish, so
                            // MediaStore lists the renamed folder when loadAlbums runs.
                            MediaScannerConnection.scanFile(getActivity(),
                                    new String[]{path + "/" + name}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            // The scanner calls back on its own thread, and the
                                            // views may be touched only on the main thread.
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    loadAlbums();
                                                }
                                            });

                                        }
                                    });
                        } else {
                            // A failed rename leaves the list as it was.
                            Toast.makeText(getActivity(), "Try again..", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setMessage("All files under these folder will be deleted..");
                builder.setTitle("DELETE");


                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The folder and everything under it are deleted from disk first; the list
                        // is updated in two stages after that.
                        final String path = album.path;
                        Log.i("vx", "onClick: " + path);
                        deleteRecursively(new File(path));
                        // The deleted album is still in allAlbums here, so it keeps showing until
                        // the scan callback below removes it. Selection mode also ends now, before
                        // the scan.
                        if (allAlbums != null && allAlbums.size() > 0) {

                            swipeRefresh.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                            adapter = new AlbumAdapter(getActivity(), allAlbums);

                            albumList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            loadAlbums();
                        }
                        selectionMode = false;
                        actionLayout.setVisibility(View.GONE);
                        registerLongClick();

                        MediaScannerConnection.scanFile(getActivity(),
                                new String[]{path}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String paths, Uri uri) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                Log.i("xxxxx", "deleted ");

                                                Log.i("xxxxx", "onScanCompleted:before " + allAlbums.size());
                                                // The album object is removed from allAlbums. Since
                                                // the filtered list holds the same objects, this
                                                // works whether the press came from a search result
                                                // or the full list.
                                                allAlbums.remove(album);

                                                if (allAlbums != null && allAlbums.size() > 0) {

                                                    swipeRefresh.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);
                                                    adapter = new AlbumAdapter(getActivity(), allAlbums);

                                                    albumList.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    // When the last album has gone, the list is rebuilt
                                                    // from MediaStore instead.
                                                    loadAlbums();
                                                }
                                                Log.i("xxxxx", "onScanCompleted:after " + allAlbums.size());
                                            }
                                        });

                                    }
                                });

                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        dialog.dismiss();

                    }
                });

                builder.show();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String path = album.path;
                Intent share = new Intent(Intent.ACTION_SEND);
                Uri uri = FileProvider.getUriForFile(getActivity(), "gardaza.videoplayer.mediaplayer.fileprovider", new File(path));

                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share video using"));

            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // InfoDialog takes no album, so these fields carry the values to its onCreate;
                // selectedDetail is only logged.
                selectedPath = album.path;
                selectedCount = album.videoCount;
                selectedDetail = album.details;
                selectedName = album.name;

                Log.i("xxxxx", "onClick: " + selectedPath + selectedCount + selectedDetail);
                InfoDialog infoDialog = new InfoDialog(getActivity());
                infoDialog.show();
            }
        });
        return false;
    }

    /**
     * Inner class, so it reads the fragment's selected* fields directly. Its onCreate runs on the
     * first show, which is why the fields must be set before show is called.
     */
    public class InfoDialog extends Dialog implements
            View.OnClickListener {

        public Activity activity;
        public TextView yesButton;
        TextView titleText, locationText, sizeText, countText;

        public InfoDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        public void onClick(View v) {
            // Any click on a view that has this listener closes the dialog.
            switch (v.getId()) {
                case R.id.btn_yes:

                    dismiss();
                    break;
                default:
                    break;
            }
            dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.info_dialog);
            titleText = findViewById(R.id.title);
            locationText = findViewById(R.id.location);
            sizeText = findViewById(R.id.size);
            countText = findViewById(R.id.count);
            yesButton = findViewById(R.id.btn_yes);
            Log.i("xxxxx", "onClick: " + selectedPath + selectedCount + selectedDetail);
            yesButton.setOnClickListener(this);


            // The dialog shows the folder path, the album name and the video count.
            locationText.setText(selectedPath);
            titleText.setText(selectedName);
            // The count is joined as "<n> Video", for example "3 Video".
            countText.setText(selectedCount + " Video");

        }
    }

    /**
     * The refresh item reloads from MediaStore; every item, refresh included, is still passed on
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.refresh) {
            loadAlbums();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Keeps the latest menu so the fragment can reach it later.
        this.menu = menu;
        super.onPrepareOptionsMenu(menu);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 22 is the code used in checkPermissionAndLoad and in the repeat request below.
        switch (requestCode) {
            case 22:
                // An empty result array can come from an interrupted request, so it is treated
                // like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadAlbums();
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // A denied request is asked for again straight away, so the album list
                        // loads only after the permission is granted.
                        // After "don't ask again" the system would deny each request at once, so it
                        // is not asked again.
                        if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED
                                && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                            requestPermissions(
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 22
                            );
                        }
                    }
                }


        }

    }

}
