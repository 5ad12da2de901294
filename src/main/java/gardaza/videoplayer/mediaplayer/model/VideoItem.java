package gardaza.videoplayer.mediaplayer.model;

/**
 * One row of the gallery: a video of the media store, or an ad placeholder when isAd is set.
 * An ad row's title stays empty so that a search matches no ad.
 */
public class VideoItem {
    public boolean isAd = false;
    public String title = "";
    public String path;
    public String size;
    public String duration;
    public String thumbnailPath;
}
