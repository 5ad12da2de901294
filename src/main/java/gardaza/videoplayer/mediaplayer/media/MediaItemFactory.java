package gardaza.videoplayer.mediaplayer.media;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

import gardaza.videoplayer.mediaplayer.model.VideoItem;

public class MediaItemFactory {
    /**
     * A VideoItem from the cursor's current video row. The title is the whole file name. The size
     * is the byte count as text, but the literal "0.0 MB" when the file is missing or empty, which
     * is what GalleryFragment.loadVideos skips.
     */
    public static VideoItem fromCursor(Cursor cursor, String thumbnailPath) {
        VideoItem item = new VideoItem();
        item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        item.title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
        item.duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        item.size = new File(item.path).length() > 0
                ? cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)) : "0.0 MB";
        item.thumbnailPath = thumbnailPath;
        return item;
    }
}
