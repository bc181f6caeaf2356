package renvevel.tube.app.DataActivityMain;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.DataHideMAinn.Preferenc;

public class VideoAllData extends AppCompatActivity {

    public void refreshAllVideos() {
    }

    public void BottomMenuHandlar() {
    }

    public void HideVideos(ArrayList<Model_Video> list) {
        hideVideoFiles(this, list);
    }

    /**
     * Moves each video into the hidden folder DataHideActivity lists, records its original path
     * in Preferenc's "oldPath" for unhide, and drops its media row so the lists no longer show
     * it. A video that cannot be moved stays where it is.
     */
    public static void hideVideoFiles(Context context, ArrayList<Model_Video> list) {
        File hideDir = new File(Environment.getExternalStorageDirectory() + "/.MyGallery/downloader/");
        hideDir.mkdirs();
        Preferenc preferenc = new Preferenc(context);
        ArrayList<String> oldPath = preferenc.getListString("oldPath");
        for (Model_Video video : list) {
            File from = new File(video.getStr_path());
            if (from.renameTo(new File(hideDir, from.getName()))) {
                oldPath.add(from.getAbsolutePath());
                context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns.DATA + "=?", new String[]{from.getAbsolutePath()});
            }
        }
        preferenc.putListString("oldPath", oldPath);
        DataHideActivity.checkhidevideo = true;
    }
}
