/*
 * Binds AlbumItem rows to a ListView, using one inflated layout for both kinds of row. An album
 * row shows its name and count. An ad row hides the album part and loads a native ad. Each bind
 * sets the visibility of both parts, so a recycled view never shows leftovers of the other kind. A
 * tap outside selection mode swaps the container's fragment for the tapped album's gallery. A long
 * press is passed on to the list.
 */
package gardaza.videoplayer.mediaplayer.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import gardaza.videoplayer.mediaplayer.AlbumListFragment;
import gardaza.videoplayer.mediaplayer.GalleryFragment;
import gardaza.videoplayer.mediaplayer.R;
import gardaza.videoplayer.mediaplayer.model.AlbumItem;
import gardaza.videoplayer.mediaplayer.util.AdHelper;

/**
 * Album rows with their name and video count, and ad rows. Tapping an album outside selection
 * mode opens its gallery.
 */
public class AlbumAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The caller's list object itself is kept, so getCount and getView always read its current
     * contents.
     */
    private ArrayList<AlbumItem> items;

    public AlbumAdapter(Activity activity, ArrayList<AlbumItem> albumItems) {
        this.activity = activity;
        items = albumItems;
    }

    /**
     * Holds the views found once per inflated row; it rides in the row's tag so a recycled row
     * skips findViewById.
     */
    class AlbumViewHolder {
        LinearLayout itemLayout;
        TextView nameView;
        TextView countView;
        NativeExpressAdView adView;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, since rows carry no other key.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        // A null convertView means a fresh inflate; otherwise the row is recycled and its holder
        // comes back from the tag.
        if (convertView == null) {
            holder = new AlbumViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.album_item, parent, false);
            holder.itemLayout = convertView.findViewById(R.id.itemOfAlbum);
            holder.nameView = convertView.findViewById(R.id.albumName);
            holder.countView = convertView.findViewById(R.id.albumCount);
            holder.adView = convertView.findViewById(R.id.adViewNative);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        final AlbumItem item = items.get(position);
        if (item.isAd) {
            holder.adView.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            // Without a network no request is made, and the ad row stays visible but unfilled.
            if (AdHelper.shouldShowAds(activity))
                holder.adView.loadAd(new AdRequest.Builder().build());
        } else {
            holder.adView.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.nameView.setText(item.name);
            // Concatenating with "" passes text; TextView.setText(int) would treat the count as a
            // string resource id.
            holder.countView.setText("" + item.videoCount);
            // The listener is set again on each bind because a recycled row may now show a
            // different album; it captures this bind's item.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AlbumListFragment.selectionMode) {
                        // The album goes into the arguments as a Serializable. The transaction is
                        // put on the back stack so Back returns to the album list.
                        GalleryFragment gallery = new GalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("album", item);
                        gallery.setArguments(bundle);
                        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, gallery)
                                .addToBackStack(activity.getString(R.string.title_fragment_gallary))
                                .commit();
                    }
                }
            });
            // Not consumed, so the list's long-press listener starts selection mode.
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return false;
                }
            });
        }
        return convertView;
    }
}
