package gardaza.videoplayer.mediaplayer.device;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the device's media scanner, named in robolectric.properties in place of
 * Robolectric's own shadow, which never calls the listener. As on a device, a scan runs later and
 * on the scanner's own thread: it indexes each path into MediaStoreProvider, then the listener hears
 * of it there. Here "later" is when finishScans is called.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {
    private static final List<Runnable> pending = new ArrayList<>();

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        pending.add(() -> {
            for (String path : paths) {
                MediaStoreProvider.current.scan(new File(path));
                if (callback != null) {
                    callback.onScanCompleted(path, null);
                }
            }
        });
    }

    /**
     * Runs the scans asked for so far, one by one on a thread of their own, and throws what a
     * listener throws.
     */
    public static void finishScans() {
        while (!pending.isEmpty()) {
            FutureTask<Object> scan = new FutureTask<>(pending.remove(0), null);
            new Thread(scan, "media scanner").start();
            try {
                scan.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
    }
}
