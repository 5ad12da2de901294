/*
 * Wraps a single name string with a getter and setter beside three zeroed int fields.
 */
package gardaza.videoplayer.mediaplayer;

public class NameHolder {
    private int index=0;
    private int total=0;
    private int limit=0;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
