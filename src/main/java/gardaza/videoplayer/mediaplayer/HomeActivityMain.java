package gardaza.videoplayer.mediaplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.widget.SearchView;

/**
 * The launcher: one fragment container that starts with the album list, and the options menu with
 * the search box and Refresh for the fragment shown.
 */
public class HomeActivityMain extends FragmentActivity implements SearchView.OnQueryTextListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new AlbumListFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        ((SearchView) menu.findItem(R.id.search).getActionView()).setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * The search box's text goes, as it changes, to the fragment shown.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof AlbumListFragment) {
            ((AlbumListFragment) fragment).applySearch(newText);
        } else if (fragment instanceof GalleryFragment) {
            ((GalleryFragment) fragment).searchVideos(newText);
        }
        return true;
    }

    /**
     * Back first leaves selection mode of the fragment shown; otherwise it leaves the gallery or
     * closes the app.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (AlbumListFragment.selectionMode && fragment instanceof AlbumListFragment) {
            ((AlbumListFragment) fragment).showAlbums();
        } else if (GalleryFragment.selectionMode && fragment instanceof GalleryFragment) {
            ((GalleryFragment) fragment).refreshList();
        } else {
            super.onBackPressed();
        }
    }
}
