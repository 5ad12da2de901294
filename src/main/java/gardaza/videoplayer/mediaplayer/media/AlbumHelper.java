package gardaza.videoplayer.mediaplayer.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Media-store look-ups for one bucket or one video.
 */
public class AlbumHelper {
    private static Cursor queryBucket(Context context, long bucketId, String column) {
        return context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{column}, MediaStore.Video.Media.BUCKET_ID + " = ?",
                new String[]{"" + bucketId}, null);
    }

    /**
     * The bucket's display name, or null when the bucket holds no video.
     */
    public static String getBucketName(Context context, long bucketId) {
        Cursor cursor = queryBucket(context, bucketId, MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        String name = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return name;
    }

    public static int getVideoCount(Context context, long bucketId) {
        Cursor cursor = queryBucket(context, bucketId, MediaStore.Video.Media._ID);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The thumbnail file of the video, or an empty string when the store has none.
     */
    public static String getThumbnailPath(Context context, int videoId) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + " = ?",
                new String[]{"" + videoId}, null);
        String path = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return path;
    }
}
