package gardaza.videoplayer.mediaplayer.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the device's media store, which no provider serves under Robolectric: a
 * ContentProvider over SQLite in memory with the external video table and the video thumbnail
 * table that the app reads. Its rows come from the video files in external storage, read when the
 * provider starts and again for each path that ShadowMediaScanner scans. There is no renderer here,
 * so it makes no thumbnails: that table holds what is inserted.
 */
public class MediaStoreProvider extends ContentProvider {
    static MediaStoreProvider current;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, duration INTEGER, bucket_id INTEGER, bucket_display_name TEXT)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, video_id INTEGER, _data TEXT, kind INTEGER)");
        current = this;
        scan(Environment.getExternalStorageDirectory());
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().contains("thumbnails") ? "thumbnails" : "video";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Drops the rows of the path and of everything under it, then indexes the video files that are
     * there now: a folder's files, or the file itself.
     */
    void scan(File file) {
        String path = file.getAbsolutePath();
        db.delete("video", "_data = ? OR instr(_data, ?) = 1", new String[]{path, path + "/"});
        index(file);
    }

    private void index(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                index(child);
            }
            return;
        }
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        if (!file.isFile() || type == null || !type.startsWith("video/")) {
            return;
        }
        File folder = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("duration", mp4Duration(file));
        values.put("bucket_id", folder.getAbsolutePath().toLowerCase().hashCode());
        values.put("bucket_display_name", folder.getName());
        db.insert("video", null, values);
    }

    /**
     * Milliseconds from the mvhd box inside the moov box of an MP4 file, or null where there is none.
     */
    private static Long mp4Duration(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long left = file.length();
            while (left >= 8) {
                long size = in.readInt() & 0xffffffffL;
                String type = new String(in.readNBytes(4), "ISO-8859-1");
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (type.equals("moov")) {
                    left = size - header;
                } else if (type.equals("mvhd")) {
                    int version = in.readInt() >>> 24;
                    in.skipNBytes(version == 1 ? 16 : 8);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return timescale > 0 ? duration * 1000 / timescale : null;
                } else if (size < header) {
                    return null;
                } else {
                    in.skipNBytes(size - header);
                    left -= size;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
