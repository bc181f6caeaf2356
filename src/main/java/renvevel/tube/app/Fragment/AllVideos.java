package renvevel.tube.app.Fragment;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.MainAdapterData.AllVideosAdapter;

public class AllVideos extends Fragment {

    public static boolean check_button1 = false;
    public static AllVideosAdapter allVideosAdapter;

    /**
     * The videos the media store holds, newest first; only those directly in folder when it is
     * not null. The title is the file name, which rename relies on.
     */
    public static ArrayList<Model_Video> fetchVideos(Context context, String folder) {
        ArrayList<Model_Video> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, "duration",
                        MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED},
                folder == null ? null : MediaStore.Video.Media.DATA + " like ?",
                folder == null ? null : new String[]{folder + "/%"},
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            String parent = new File(path).getParent();
            if (folder != null && !folder.equals(parent)) {
                continue;
            }
            Model_Video video = new Model_Video();
            video.setStr_path(path);
            video.setStr_thumb(path);
            video.setStr_title(cursor.getString(1));
            video.str_fpath = parent;
            video.setStr_duration(cursor.isNull(2) ? "0" : cursor.getString(2));
            video.setStr_size(cursor.getString(3));
            video.setStr_date(cursor.getString(4));
            videos.add(video);
        }
        cursor.close();
        return videos;
    }
}
