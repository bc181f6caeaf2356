/*
 * A plain holder of text fields for one video. Every field is public, so code may read or write it
 * directly as well as through the getters and setters, which only pass the same values through.
 */
package renvevel.tube.app.AllMediaCllass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One video file. Lists of it travel as Serializable intent extras, so every field must stay
 * serializable. The duration is kept in str_duration (milliseconds as text) and read back
 * through getStr_duration().
 */
public class Model_Video implements Serializable {

    public String str_title;
    public String str_path;
    public String str_fpath;
    public String str_thumb;
    public String str_duration;
    public String str_size;
    public String str_date;
    /**
     * Both flags start false on every new instance.
     */
    public boolean isDirectory = false;
    public boolean isSelected = false;
    /**
     * Stays null until setSubFile is called; when a video is serialized, this nested list and its
     * entries travel with it.
     */
    public ArrayList<Model_Video> subFile;

    public String getStr_title() {
        return str_title;
    }

    public void setStr_title(String str_title) {
        this.str_title = str_title;
    }

    public String getStr_path() {
        return str_path;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }

    public String getStr_fpath() {
        return str_fpath;
    }

    public void setStr_thumb(String str_thumb) {
        this.str_thumb = str_thumb;
    }

    public String getStr_duration() {
        return str_duration;
    }

    public void setStr_duration(String str_duration) {
        this.str_duration = str_duration;
    }

    public String getStr_size() {
        return str_size;
    }

    public void setStr_size(String str_size) {
        this.str_size = str_size;
    }

    public String getStr_date() {
        return str_date;
    }

    public void setStr_date(String str_date) {
        this.str_date = str_date;
    }

    public void setSubFile(ArrayList<Model_Video> subFile) {
        this.subFile = subFile;
    }
}
