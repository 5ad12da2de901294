/*
 * Starts the app once under Robolectric: it copies the videos, installs the media-store provider,
 * launches the manifest's launcher activity and answers the permission request, then prints the
 * album rows and draws the window to a PNG. Unlike a phone, no permission dialog appears, and the
 * grant is set directly.
 */
package gardaza.videoplayer.mediaplayer.device;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import gardaza.videoplayer.mediaplayer.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric, as a phone would start it:
 * mvn -q test -Dtest=StartApp -Dvideos=DIR
 * copies DIR (each subfolder an album) into the device's external storage, installs the media-store
 * stand-in over it, launches the manifest's launcher activity, answers the storage permission as a
 * user tapping Allow, prints the title and the album rows as shown, and saves the screen to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String videos = System.getProperty("videos");
        if (videos != null) {
            Path from = Paths.get(videos).toAbsolutePath();
            Path to = Environment.getExternalStorageDirectory().toPath();
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    // Files.walk also yields DIR itself and each subfolder, parents before their
                    // contents. Skipping paths that already exist keeps Files.copy from failing,
                    // and copying a folder only creates it.
                    if (!Files.exists(to.resolve(from.relativize(file).toString()))) {
                        Files.copy(file, to.resolve(from.relativize(file).toString()));
                    }
                }
            }
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("title: " + activity.getActionBar().getTitle());
        ListView list = activity.findViewById(R.id.gcGridViewServices);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.itemOfAlbum).getVisibility() == View.VISIBLE) {
                System.out.println("row: " + ((TextView) row.findViewById(R.id.albumName)).getText()
                        + " " + ((TextView) row.findViewById(R.id.albumCount)).getText());
            } else {
                System.out.println("row: ad");
            }
        }
        TextView noData = activity.findViewById(R.id.txtNoData);
        if (noData.getVisibility() == View.VISIBLE) {
            System.out.println("shown: " + noData.getText());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start.png");
    }
}
