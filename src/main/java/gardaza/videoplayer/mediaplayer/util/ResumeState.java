package gardaza.videoplayer.mediaplayer.util;

/**
 * Where the player resumes: the gallery resets both fields so that a tapped video starts from
 * zero, and Last_VideoView stores its position here when it pauses.
 */
public class ResumeState {
    public static int position = 0;
    public static boolean isResumed = false;
}
