package gardaza.videoplayer.mediaplayer.model;

import java.io.Serializable;

/**
 * One row of the album list: a media-store bucket, or an ad placeholder when isAd is set.
 * An ad row has no bucket, and its name stays empty so that a search matches no ad.
 */
public class AlbumItem implements Serializable {
    public boolean isAd = false;
    public long bucketId;
    public String name = "";
    public String path;
    public String details;
    public int videoCount;
}
