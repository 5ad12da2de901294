package gardaza.videoplayer.mediaplayer.device;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stand-in for the device's media scanner, named in robolectric.properties in place of
 * Robolectric's own shadow, which never calls the listener: each path is indexed into
 * MediaStoreProvider, then the listener hears of it, as the device's scanner does when it finishes.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            MediaStoreProvider.current.scan(new File(path));
            if (callback != null) {
                callback.onScanCompleted(path, null);
            }
        }
    }
}
