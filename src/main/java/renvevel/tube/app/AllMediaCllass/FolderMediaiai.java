package renvevel.tube.app.AllMediaCllass;

import java.io.Serializable;

/**
 * A folder that holds videos: its name, its own absolute path (getParent(), as the folder
 * adapter uses it) and how many videos it holds. It travels to VideoFolder as the
 * Serializable extra "fInVideos".
 */
public class FolderMediaiai implements Serializable {

    private String mVideoFolderName;
    private String parent;
    private int noOfVideos;

    public FolderMediaiai(String mVideoFolderName, String parent, int noOfVideos) {
        this.mVideoFolderName = mVideoFolderName;
        this.parent = parent;
        this.noOfVideos = noOfVideos;
    }

    public String getVideoFolderName() {
        return mVideoFolderName;
    }

    public void setVideoFolderName(String mVideoFolderName) {
        this.mVideoFolderName = mVideoFolderName;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getPath() {
        return parent;
    }

    public int getNoOfVideos() {
        return noOfVideos;
    }

    /**
     * The count as the folder row shows it; onlyNumber leaves out the word.
     */
    public String getNoOfVideosTxt(boolean onlyNumber) {
        if (onlyNumber) {
            return String.valueOf(noOfVideos);
        }
        return noOfVideos + (noOfVideos == 1 ? " Video" : " Videos");
    }
}
