/*
 * Holds five string fields describing one video, set once in the constructor and exposed through
 * getters with no setters. Reading the file size also writes that value to the debug log.
 */
package renvevel.tube.app.AllMediaCllass;

import android.util.Log;

public class VideoMetaData {

    private String mVideoDuration;
    private String mTitle;
    private String mMimeType;
    private String mVideoDimension;
    private String mFileSize;

    public VideoMetaData(String videoDuration, String title, String mimeType,
                         String videoDimension, String fileSize) {
        mVideoDuration = videoDuration;
        mTitle = title;
        mMimeType = mimeType;
        mVideoDimension = videoDimension;
        mFileSize = fileSize;
    }

    public String getVideoDuration() {
        return mVideoDuration;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getVideoDimension() {
        return mVideoDimension;
    }

    public String getFileSize() {
        // Logs on every call, so this getter emits a debug line each time a size is shown.
        Log.d("kkk===", "size===" + mFileSize);
        return mFileSize;
    }

}
