package gardaza.videoplayer.mediaplayer.util;

public class TimeFormatter {
    /**
     * "m:ss" under an hour and "h:mm:ss" from an hour on. Example: 65000 gives "1:05" and 3725000
     * gives "1:02:05".
     */
    public static String formatDuration(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
