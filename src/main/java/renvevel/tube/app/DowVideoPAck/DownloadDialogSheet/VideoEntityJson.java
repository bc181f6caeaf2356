package renvevel.tube.app.DowVideoPAck.DownloadDialogSheet;

/**
 * One progressive file of a Vimeo player page; the field names are the JSON keys.
 */
public class VideoEntityJson {

    public String quality;
    public String url;
    public String mime;
    public int width;
    public int height;
    public int fps;

    public String getQuality() {
        return quality;
    }
}
