/*
 * Lists the videos of one media-store bucket, inserting an ad row first and after every four kept
 * videos while ads are allowed. It also lets the user play, search, rename, delete, share and
 * inspect those videos. loadVideos queries the bucket, replaces the static videoList and installs
 * a new VideoGalleryAdapter; swipe-to-refresh, the refresh menu item and the scan callbacks after
 * rename or delete all run it again. searchVideos swaps in an adapter over a filtered copy
 * instead. A long press turns on selection mode and binds the selection bar's four buttons to the
 * pressed row's video, and the info button hands that video to VideoInfoDialog through the
 * videoPath, videoTitle, videoSize and videoDuration fields.
 */
package gardaza.videoplayer.mediaplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gardaza.videoplayer.mediaplayer.model.AlbumItem;
import gardaza.videoplayer.mediaplayer.model.VideoItem;
import gardaza.videoplayer.mediaplayer.media.AlbumHelper;
import gardaza.videoplayer.mediaplayer.media.MediaItemFactory;
import gardaza.videoplayer.mediaplayer.util.AdHelper;
import gardaza.videoplayer.mediaplayer.util.NetworkUtils;
import gardaza.videoplayer.mediaplayer.util.ResumeState;
import gardaza.videoplayer.mediaplayer.util.TimeFormatter;

public class GalleryFragment extends Fragment implements AdapterView.OnItemLongClickListener {

    /**
     * Written by the info button and read by VideoInfoDialog.onCreate; they stay null until the
     * first info click.
     */
    private String videoTitle;
    private String videoSize;
    private String videoPath;
    private String videoDuration;
    /**
     * Set only from the "album" argument; loadVideos reads its bucketId for every query.
     */
    private AlbumItem currentAlbum;
    RelativeLayout adContainer;
    private VideoGalleryAdapter adapter;
    /**
     * Static, so it is shared by every instance and replaced by a new list on each loadVideos
     * call; it holds ad rows as well as videos.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    ArrayList<VideoItem> filteredList = new ArrayList<>();
    TextView emptyView;
    ListView listView;
    private Bitmap[] thumbnails;
    private boolean[] thumbsLoaded;
    private int videoCount;
    /**
     * One holder shared by all rows; each getView call overwrites it with the row being bound.
     */
    VideoViewHolder holder;
    /**
     * Static; while true, tapping a row does not start playback.
     */
    public static boolean selectionMode = false;
    LinearLayout selectionBar;
    ImageView editButton, deleteButton, shareButton, infoButton;
    SwipeRefreshLayout refreshLayout;
    File currentFile;
    Menu optionsMenu;
    /**
     * Reset to a new empty list each time getView inflates a fresh row.
     */
    public List<String> paths;
    /**
     * Per-item flag reset for each video in filterVideos so a title with several matching words is
     * added only once.
     */
    boolean filterMatched = false;


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_gallary, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The album arrives as a Serializable under the key "album" and names the action bar.
            currentAlbum = (AlbumItem) bundle.getSerializable("album");
            getActivity().getActionBar().setTitle(currentAlbum.name);
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getActivity().getActionBar().setTitle("Videos");
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        adContainer = rootView.findViewById(R.id.adView);
        emptyView = rootView.findViewById(R.id.txtNoData);
        editButton = rootView.findViewById(R.id.imgedit);
        deleteButton = rootView.findViewById(R.id.imgdelete);
        shareButton = rootView.findViewById(R.id.imgshare);
        infoButton = rootView.findViewById(R.id.imginfo);
        listView = rootView.findViewById(R.id.PhoneImageGrid);
        selectionBar = rootView.findViewById(R.id.lay);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        listView.setOnItemLongClickListener(this);

        // Loads once on creation; the refresh listener below reruns the same query on each swipe.
        loadVideos();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });
        // Needed so onOptionsItemSelected receives the home and refresh items.
        setHasOptionsMenu(true);
        return rootView;

    }


    /**
     * Caches a row's views in the row's tag so recycled rows skip the findViewById lookups; each
     * row holds both a video layout and a native ad view, and only one of them is shown.
     */
    class VideoViewHolder {
        ImageView thumb;
        TextView nameView;
        TextView durationView;
        TextView sizeView;
        int position;
        private LinearLayout itemLayout;
        private NativeExpressAdView adView;
    }

    /**
     * Builds the candidate words from the lowercased title: the whole title, then its pieces split
     * on spaces, hyphens and underscores, and keeps a video if any candidate starts with the term.
     * For example, title "Beach-Trip_clip" with term "tri" gives pieces such as "trip_clip", whose
     * first three letters match, so the video is kept. The order of allVideos is preserved.
     */
    private ArrayList<VideoItem> filterVideos(ArrayList<VideoItem> allVideos, String searchTerm) {
        String term = searchTerm.toLowerCase();
        ArrayList<VideoItem> allFilteredFiles = new ArrayList<>();
        for (VideoItem item : allVideos) {
            filterMatched = false;

            ArrayList<String> words = new ArrayList<String>(Arrays.asList(item.title.toLowerCase().split(" ")));
            words.addAll(Arrays.asList(item.title.toLowerCase().split("-")));
            words.addAll(Arrays.asList(item.title.toLowerCase().split("_")));
            words.add(0, item.title.toLowerCase());

            // a video matches when the whole title or one of its words starts with the term
            for (String word : words) {

                // Words shorter than the term are skipped, which keeps substring in range; since
                // the prefix has the term's length, contains here means equals.
                if (word.length() >= term.length()) {
                    String prefix = word.substring(0, term.length()).toLowerCase();
                    if (!filterMatched && prefix.contains(term)) {
                        allFilteredFiles.add(item);
                        filterMatched = true;
                    }
                }

            }
        }
        return allFilteredFiles;
    }

    /**
     * Picks the largest power of the unit not above size and prints one decimal with its prefix.
     * With si true, 1536000 gives exp 2, prefix 'M', "1.5 MB"; with si false, 2048 gives exp 1,
     * "2.0 KiB"; anything under the unit prints as plain bytes, such as "999 B".
     */
    public static String formatFileSize(long size, boolean si) {
        int unit = si ? 1000 : 1024;
        if (size < unit) return size + " B";
        int exp = (int) (Math.log(size) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", size / Math.pow(unit, exp), pre);
    }

    /**
     * Binds either an ad row or a video row per position; the inflater is fetched from the
     * activity when the adapter is built, so it must be created while the fragment is attached.
     */
    public class VideoGalleryAdapter extends BaseAdapter {
        private ArrayList<VideoItem> items;
        private LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public VideoGalleryAdapter(ArrayList<VideoItem> videoItems) {
            items = videoItems;
        }

        public int getCount() {
            return items.size();
        }

        /**
         * Returns the position, not the VideoItem; callers read items directly, as onItemLongClick
         * does.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * Recycles the row through its tag, then toggles between the ad view and the video layout,
         * because a recycled row may have shown the other kind before.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                holder = new VideoViewHolder();
                convertView = inflater.inflate(R.layout.wtd_galleryitem, null);
                holder.thumb = convertView.findViewById(R.id.thumbImage);
                holder.itemLayout = convertView.findViewById(R.id.itemOfAlbum);
                holder.nameView = convertView.findViewById(R.id.filename);
                holder.sizeView = convertView.findViewById(R.id.filesize);
                holder.durationView = convertView.findViewById(R.id.fileduration);
                holder.adView = convertView.findViewById(R.id.adViewNative);
                paths = new ArrayList<>();
                convertView.setTag(holder);
            } else {
                holder = (VideoViewHolder) convertView.getTag();
            }
            Log.e("position", " " + position);

            if(items.get(position).isAd)
            {
                holder.adView.setVisibility(View.VISIBLE);
                holder.itemLayout.setVisibility(View.GONE);
                // A new ad request is made on every bind of an ad row while ads are allowed.
                if(AdHelper.shouldShowAds(getActivity()))
                    holder.adView.loadAd(new AdRequest.Builder().build());
            }else
            {
                holder.adView.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.VISIBLE);
                VideoItem item = items.get(position);
                Log.e("tag", item.path);


                // The name and size shown come from the file on disk, so a missing file shows "0.0
                // MB".
                currentFile = new File(item.path);
                String sizeText = fileSizeText(currentFile);
                String formattedSize = formatFileSize(Long.parseLong(item.size), true);
                Log.e("tag", "getView: " + item.duration);
                String duration = "";
                if(item.duration!=null) {
                    duration = TimeFormatter.formatDuration(Integer.parseInt(item.duration));
                }

                holder.nameView.setText(currentFile.getName());

                holder.sizeView.setText(sizeText);
                File f = new File(item.thumbnailPath);
                // The thumbnail is decoded synchronously from its saved path on each bind.
                Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());

                holder.thumb.setImageBitmap(b);

                Log.i("gallary1", "getView: " + f);

                holder.durationView.setText(duration);
                holder.position = position;

                // A new listener is set on every bind so it captures this row's position.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!selectionMode) {
                            try {
                                Log.i("vv", "onItemClick:innnnnn ");
                                Intent intent = new Intent(getActivity(), Last_VideoView.class);
                                // The position counts ad rows and, after a search, indexes the
                                // filtered list.
                                intent.putExtra("songpostion", position);
                                // Clearing the resume state makes the player start the chosen
                                // video from the beginning.
                                ResumeState.position = 0;
                                ResumeState.isResumed = false;
                                NetworkUtils.currentPosition = position;
                                intent.putExtra("videofilename", items.get(position).path);
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.i("vv", "onItemClick:errorr " + e);
                            }
                        }
                    }
                });
                holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Converts bytes to mebibytes and rounds to two decimals; 1572864 bytes gives "1.5 MB".
     * File.length returns 0 for a missing file, giving "0.0 MB".
     */
    private String fileSizeText(File f) {
        double length = f.length() / 1024.0 / 1024.0;
        return Math.round(length * 100.0) / 100.0 + " MB";
    }


    /**
     * Reads the fragment's videoPath, videoTitle, videoSize and videoDuration. The info button
     * sets them right before show(), and onCreate needs them, so they must be set first.
     * videoDuration is null or a numeric string, or parseLong and parseInt throw.
     */
    public class VideoInfoDialog extends Dialog implements
            android.view.View.OnClickListener {

        public Activity activity;
        public TextView okButton;
        TextView locationView, titleView, sizeTextView, durationView;


        public VideoInfoDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * Every click dismisses the dialog, whichever view was clicked.
         */
        @Override
        public void onClick(View v) {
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
            // Must come before setContentView, because a window feature cannot be requested after
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.info_dialog_new);


            locationView = findViewById(R.id.location);
            titleView = findViewById(R.id.title);
            sizeTextView = findViewById(R.id.size);
            durationView = findViewById(R.id.count);
            okButton = findViewById(R.id.btn_yes);
            Log.i("xxxxxt", "onClick: " + videoPath + videoDuration + videoSize);
            okButton.setOnClickListener(this);

            File currentFile = new File(videoPath);
            String sizeText = fileSizeText(currentFile);
            // A null duration shows as empty text, as in the list.
            String durationText = videoDuration == null ? "" : formatFileSize(Long.parseLong(videoDuration), true);
            Log.e("tag", "getView: " + durationText);
            String duration = "";

            if (videoDuration != null) {
                // Formatted the same way as the duration in the list rows.
                duration = TimeFormatter.formatDuration(Integer.parseInt(videoDuration));
            }

            // The location line shows the full file path.
            locationView.setText(videoPath);
            titleView.setText(videoTitle);

            sizeTextView.setText(sizeText);
            durationView.setText(duration);


        }


    }

    /**
     * Rebuilds the adapter over videoList when it has rows and reloads otherwise. In both cases it
     * ends selection mode, hides the selection bar and re-attaches the long-click listener that a
     * long press removed.
     */
    public void refreshList() {
        listView.setOnItemLongClickListener(this);
        if (videoList != null && videoList.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            adapter = new VideoGalleryAdapter(videoList);
            listView.setAdapter(adapter);


            adapter.notifyDataSetChanged();
        } else {
            loadVideos();
        }
        selectionMode = false;
        selectionBar.setVisibility(View.GONE);

    }



    /**
     * Queries the external video store for rows whose BUCKET_ID equals the album's id and rebuilds
     * videoList with ad rows mixed in. It then shows the list or the empty view and stops the
     * swipe spinner.
     */
    private void loadVideos() {
        // A fresh list each call, so no stale video or ad row carries over from an earlier load.
        videoList = new ArrayList<>();
        ContentResolver contentResolver = getActivity().getContentResolver();
        String[] selectionArgs = {"" + currentAlbum.bucketId};
        Cursor videoCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Video.Media.BUCKET_ID + " = ?", selectionArgs, null);

        int idColumn = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
        int nameColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
        Log.i("gallary", "doInBackground: " + nameColumn);

        // The raw cursor count, which can exceed the number of kept videos.
        videoCount = videoCursor.getCount();


        thumbnails = new Bitmap[videoCount];
        thumbsLoaded = new boolean[videoCount];

        // an ad row goes first and after every four videos
        if (AdHelper.shouldShowAds(getActivity())) {

            VideoItem videoItem1 = new VideoItem();
            videoItem1.isAd = true;
            videoList.add(videoItem1);
        }
        // Counts kept videos since the last ad row.
        int i = 0;
        while (videoCursor.moveToNext()) {

            // An ad is added before the fifth, ninth, and later kept videos. For nine videos with
            // ads on, the rows are ad, v1 to v4, ad, v5 to v8, ad, v9. The counter resets even
            // with ads off.
            if (i == 4) {
                if (AdHelper.shouldShowAds(getActivity())) {

                    VideoItem videoItem1 = new VideoItem();
                    videoItem1.isAd = true;
                    videoList.add(videoItem1);
                }
                i = 0;
            }

            final int currentID = videoCursor.getInt(idColumn);
            int pathIndex = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
            Bitmap curThumb = MediaStore.Video.Thumbnails.getThumbnail(
                    contentResolver, currentID, MediaStore.Video.Thumbnails.MINI_KIND, null);
            String path = videoCursor.getString(pathIndex);

            // The item is built from the current cursor row plus the thumbnail path for its id.
            VideoItem item = MediaItemFactory.fromCursor(videoCursor, AlbumHelper.getThumbnailPath(getActivity(), currentID));
            // Items whose size reads "0.0 MB" are dropped and do not advance the ad counter.
            if ("0.0 MB".equals(item.size)) {

            } else {
                videoList.add(item);
                i++;
            }
        }
        videoCursor.close();
        // Ends the swipe indicator when the load came from a pull-to-refresh.
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        if (videoList != null && videoList.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.setVerticalScrollBarEnabled(false);
            listView.setHorizontalScrollBarEnabled(false);

            adapter = new VideoGalleryAdapter(videoList);
            listView.setAdapter(adapter);
        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the media-store row whose data column equals the file's absolute path.
     */
    private void deleteFromMediaStore(Context context, File file) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
    }

    private void attachLongClickListener() {
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Asks the media scanner to index the file at its current path.
     */
    public void broadcastMediaScan(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * Children are deleted before their directory, because File.delete does not remove a directory
     * that still has entries.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();

    }

    /**
     * Null or empty text restores the full videoList; other text shows the filtered list, or the
     * empty view when nothing matches. While filtered, the adapter's positions index filteredList.
     */
    public void searchVideos(String text) {
        if (text != null && !text.equals("")) {
            filteredList = filterVideos(videoList, text);
            if (filteredList != null && filteredList.size() > 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter = new VideoGalleryAdapter(filteredList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                refreshLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {

            if (videoList != null && videoList.size() > 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter = new VideoGalleryAdapter(videoList);
                listView.setAdapter(adapter);
            } else {
                refreshLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On a successful rename, drops the old path's store row and asks for a scan of the new path.
     * It returns false when renameTo fails, leaving the store as it was.
     */
    public boolean renameFile(Context context, File from, File to) {
        if (from.renameTo(to)) {
            deleteFromMediaStore(context, from);
            broadcastMediaScan(context, to);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Detaching the list's long-click listener keeps one selected row at a time until refreshList
     * or a delete attaches it again. Each button is rebound so it captures this row's video.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, final View view, final int position, long id) {
        // The row's video in the list as shown, which after a search is the filtered list.
        final VideoItem video = adapter.items.get(position);
        listView.setOnItemLongClickListener(null);
        selectionMode = true;
        // Marks the pressed row with the grey selection color.
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.greySelect));
        selectionBar.setVisibility(View.VISIBLE);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                final EditText input = new EditText(getActivity());
                alert.setMessage("Rename to");
                // The dialog starts with the video's title selected for editing.
                String name = video.title;

                input.setText(name);
                input.setSelectAllOnFocus(true);
                alert.setView(input);

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        String newName = input.getText().toString();
                        String oldPath = video.path;


                        File from = new File(oldPath);


                        // The parent folder is everything before the last '/', and the typed text
                        // replaces the whole file name, so an extension is kept only if the user
                        // types it.
                        String parentPath = oldPath.substring(0, oldPath.lastIndexOf('/'));
                        File to = new File(parentPath + "/" + newName);
                        Log.i("xxxxx", "onClick: " + oldPath);
                        Log.i("xxxxx", "onClick: " + parentPath + "/" + newName);
                        boolean result = renameFile(getActivity().getApplicationContext(), from, to);
                        // Both paths are broadcast for scanning whether or not the rename
                        // succeeded.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));


                        if (result) {
                            // Once the new path is scanned, the list is reloaded so it shows the
                            // new name.
                            MediaScannerConnection.scanFile(getActivity(), new String[]{parentPath + "/" + newName}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {

                                            // The scanner calls back on its own thread, and the
                                            // views may be touched only on the main thread.
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    loadVideos();
                                                }
                                            });

                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "Try again..", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setMessage("This video will be deleted..");
                alert.setTitle("DELETE");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String item = video.path;
                        Log.i("vx", "onClick: " + item);
                        // Removes the file itself; the media store learns of it only through the
                        // scan below.
                        deleteRecursive(new File(item));
                        // videoList still holds the deleted video here; the list only drops it
                        // when the scan callback reloads.
                        if (videoList != null && videoList.size() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);

                            adapter = new VideoGalleryAdapter(videoList);
                            listView.setAdapter(adapter);


                            adapter.notifyDataSetChanged();
                        } else {
                            loadVideos();
                        }
                        selectionMode = false;
                        selectionBar.setVisibility(View.GONE);
                        attachLongClickListener();

                        if (videoList != null && videoList.size() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);

                            adapter = new VideoGalleryAdapter(videoList);
                            listView.setAdapter(adapter);


                            adapter.notifyDataSetChanged();
                        } else {
                            loadVideos();
                        }
                        // Scanning the deleted path updates the media store, and the callback then
                        // reloads on the main thread.
                        MediaScannerConnection.scanFile(getActivity(), new String[]{item}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("xxxxx", "deleted ");
                                        Log.i("xxxxx", "onScanCompleted:before " + videoList.size());
                                        Log.i("xxxxx", "onScanCompleted:after " + videoList.size());
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                loadVideos();
                                            }
                                        });
                                    }
                                });

                    }
                });

                alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String item = video.path;
                Log.i("lll", "onClick: " + item);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The authority string must match the one a FileProvider is declared with, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(getActivity(), "gardaza.videoplayer.mediaplayer.fileprovider", new File(item));
                sendIntent.setType("video/*");

                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser lets the user pick which app receives the video.
                startActivity(Intent.createChooser(sendIntent, "Share video using"));
            }
        });


        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These fields must be filled before show(), because the dialog reads them in
                // onCreate.
                videoPath = video.path;
                videoTitle = video.title;
                videoDuration = video.duration;
                videoSize = video.size;
                Log.i("xxxxx", "onClick: " + videoPath + "/ " + videoDuration + "/" + videoSize);
                new VideoInfoDialog(getActivity()).show();
            }
        });

        // The long click is reported as not consumed.
        return false;
    }


    /**
     * Home pops the back stack through the gallery entry, but only when the top entry carries the
     * gallery title. The refresh item reruns loadVideos. Either way the item is also passed to
     * super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                if (getActivity().getSupportFragmentManager().getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName() != null
                        && getActivity().getSupportFragmentManager().getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals(getResources().getString(R.string.title_fragment_gallary))) {
                    getActivity().getSupportFragmentManager().popBackStack(getResources().getString(R.string.title_fragment_gallary), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                break;
            case R.id.refresh:
                Log.e("refresh", " ");
                loadVideos();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Keeps the menu most recently prepared by the host.
        optionsMenu = menu;
        super.onPrepareOptionsMenu(menu);
    }

}
