/*
 * Holds process-wide static state shared by every caller: a reassignable key string, a token and
 * session id that start null, and three lists that start empty.
 */
package gardaza.videoplayer.mediaplayer.config;

import java.util.ArrayList;

public class DeviceConfig {
    public static String deviceIdKey = "DEVICE_ID";
    public static String deviceToken;
    public static String sessionId;
    public static ArrayList<String> whitelist = new ArrayList<>();
    public static ArrayList<String> blacklist = new ArrayList<>();
    public static ArrayList<String> pendingKeys = new ArrayList<>();
}
