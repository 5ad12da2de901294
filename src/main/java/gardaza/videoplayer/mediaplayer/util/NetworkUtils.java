package gardaza.videoplayer.mediaplayer.util;

public class NetworkUtils {
    /**
     * The list position of the video that the gallery last opened.
     */
    public static int currentPosition = 0;
}
