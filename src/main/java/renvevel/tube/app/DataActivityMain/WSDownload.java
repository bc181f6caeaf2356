package renvevel.tube.app.DataActivityMain;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;

public class WSDownload extends AppCompatActivity {

    public void refreshDownloadVideo() {
    }

    public void BottomMenuHandlar() {
    }

    public void HideVideos(ArrayList<Model_Video> list) {
        VideoAllData.hideVideoFiles(this, list);
    }
}
