package renvevel.tube.app.DowVideoPAck.DownloadService;

/**
 * One file of a Dailymotion video: its MIME type, its link and the video's title.
 */
public class Video {

    public String type;
    public String url;
    public String title;

    public Video(String type, String url, String title) {
        this.type = type;
        this.url = url;
        this.title = title;
    }
}
