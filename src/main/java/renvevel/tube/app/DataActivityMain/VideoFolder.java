package renvevel.tube.app.DataActivityMain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;

public class VideoFolder extends AppCompatActivity {

    public void refreshAllVideos() {
    }

    public void BottomMenuHandlar() {
    }

    public void HideVideos(ArrayList<Model_Video> list) {
        VideoAllData.hideVideoFiles(this, list);
    }

    /**
     * Copies or moves the video the row menu chose (prefs "checkcopymove": "arryIndex" in list,
     * "ischeck" true to copy) into the folder the picker returned in extra "data", and scans both
     * paths; false when nothing was done.
     */
    public static boolean copyMoveResult(Context context, ArrayList<Model_Video> list, Intent data) {
        String folder = data == null ? null : data.getStringExtra("data");
        SharedPreferences sharedPreferences = context.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
        int index = sharedPreferences.getInt("arryIndex", -1);
        boolean copy = sharedPreferences.getBoolean("ischeck", true);
        if (folder == null || index < 0 || index >= list.size()) {
            return false;
        }
        File from = new File(list.get(index).getStr_path());
        File to = new File(folder, from.getName());
        if (to.exists()) {
            Toast.makeText(context, "File already exists in this folder", Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            if (copy) {
                Files.copy(from.toPath(), to.toPath());
            } else {
                Files.move(from.toPath(), to.toPath());
            }
        } catch (IOException e) {
            Toast.makeText(context, "Video could not be " + (copy ? "copied" : "moved"), Toast.LENGTH_SHORT).show();
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{to.getAbsolutePath(), from.getAbsolutePath()}, null, null);
        Toast.makeText(context, copy ? "Video Copied Successfully" : "Video Moved Successfully", Toast.LENGTH_SHORT).show();
        return true;
    }
}
