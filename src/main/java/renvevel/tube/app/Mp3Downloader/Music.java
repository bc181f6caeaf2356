/*
 * Serializable holder for one song result, with plain getters and setters.
 */
package renvevel.tube.app.Mp3Downloader;

import java.io.Serializable;

/**
 * One search result: a song, its artist, its length and, once known, the link to its file.
 */
public class Music implements Serializable {

    private String songid;
    private String songname;
    private String artistname;
    /**
     * duation is a number while time is a String; the class does not tie the two together.
     */
    private int duation;
    private String time;
    /**
     * Null until setMp3url is called, as are all the String fields.
     */
    private String mp3url;

    public String getSongid() {
        return songid;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getArtistname() {
        return artistname;
    }

    public void setArtistname(String artistname) {
        this.artistname = artistname;
    }

    public int getDuation() {
        return duation;
    }

    public void setDuation(int duation) {
        this.duation = duation;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMp3url() {
        return mp3url;
    }

    public void setMp3url(String mp3url) {
        this.mp3url = mp3url;
    }
}
