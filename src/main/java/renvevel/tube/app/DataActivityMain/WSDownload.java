/*
 * Lists the video files of the status folder and lets the user select, hide, share and copy or
 * move them. onResume and a swipe both call refreshDownloadVideo, which rescans the folder with
 * getStatusVideos, replaces al_video and the adapter, then sets the empty view and the bottom bar.
 * BottomMenuHandlar keeps the bottom bar and the static hasSelection flag in step with the
 * adapter's selection count, and back clears a selection before it leaves the screen. Hiding and a
 * successful copy or move both end in a rescan, so the list matches the disk afterwards.
 */
package renvevel.tube.app.DataActivityMain;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.MainAdapterData.WPStatusDAdapter;
import renvevel.tube.app.R;

/**
 * WhatsApp status saver: lists the statuses the WhatsApp Status tab saved into STATUS_FOLDER
 * (under external storage) and hosts WPStatusDAdapter's row menu and selection.
 */
public class WSDownload extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /** The app's status folder, under external storage: the tab saves here, this screen lists it. */
    public static final String STATUS_FOLDER = "WhatsApp Status Saver";
    /**
     * Static, so every instance of this screen shares it; onBackPressed reads it to choose between
     * clearing the selection and closing the screen.
     */
    public static boolean hasSelection = false;
    /**
     * Replaced, not updated, on each refresh; the button handlers map the adapter's selected ids
     * back into this list, so it has to be the list the current adapter was built with.
     */
    public ArrayList<Model_Video> al_video = new ArrayList<>();
    public WPStatusDAdapter wpStatusDAdapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout mSwipeToRefresh;
    LinearLayout layout_noStatus, bottom_main_layout, all_select_layout, hide_layout, share_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wsdownload);
        Toolbar toolbar = findViewById(R.id.toolbar_wsdownload);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.ws_saver_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.rAll_wsdownload);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeToRefresh = findViewById(R.id.sLayout_wsdownload);
        mSwipeToRefresh.setOnRefreshListener(this);
        layout_noStatus = findViewById(R.id.linear_wsdownload);
        bottom_main_layout = findViewById(R.id.bMain_wsdownload);
        all_select_layout = findViewById(R.id.all_select_layout_wsdownload);
        hide_layout = findViewById(R.id.hide_layout_wsdownload);
        share_layout = findViewById(R.id.share_layout_wsdownload);
        // Asks the adapter to select each index from 0 to size - 1; unlike the All Videos and
        // Folders tabs, a tap here never clears the selection.
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < al_video.size(); i++) {
                    wpStatusDAdapter.selectView(i, true);
                }
            }
        });
        hide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding happens only when isLoginForHide returns true; otherwise nothing is
                // hidden and no toast shows. The selected videos are resolved before HideVideos
                // rescans and replaces al_video.
                if (VideoFolder.isLoginForHide(WSDownload.this)) {
                    HideVideos(VideoFolder.getSelected(al_video, wpStatusDAdapter.getSelectedIds()));
                    Toast.makeText(WSDownload.this, "Successfully Hide Video", Toast.LENGTH_LONG).show();
                }
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the selected videos, then clears the selection; no rescan follows,
                // because no file changes.
                VideoFolder.shareVideos(WSDownload.this, VideoFolder.getSelected(al_video, wpStatusDAdapter.getSelectedIds()));
                wpStatusDAdapter.removeSelection();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescanning on every resume picks up files saved or changed while the screen was away,
        // and drops any selection.
        refreshDownloadVideo();
    }

    @Override
    public void onRefresh() {
        refreshDownloadVideo();
    }

    /**
     * Reads the status folder again and binds a new adapter, so rows the adapter removed or
     * renamed without notifying are redrawn, and the selection starts empty.
     */
    public void refreshDownloadVideo() {
        // A folder that is missing or cannot be read gives an empty list, which shows the
        // no-status view below.
        al_video = getStatusVideos(new File(Environment.getExternalStorageDirectory(), STATUS_FOLDER));
        wpStatusDAdapter = new WPStatusDAdapter(this, al_video, this);
        recyclerView.setAdapter(wpStatusDAdapter);
        // Stops the swipe spinner; the scan runs on the main thread, so it has finished by this
        // point.
        mSwipeToRefresh.setRefreshing(false);
        layout_noStatus.setVisibility(al_video.size() == 0 ? View.VISIBLE : View.GONE);
        // Brings the bar and hasSelection in line with the adapter just bound.
        BottomMenuHandlar();
    }

    public void BottomMenuHandlar() {
        if (wpStatusDAdapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
            hasSelection = true;
        } else {
            hasSelection = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the files to VideoAllData.hideVideoFiles, then rescans so the list shows what is left
     * in the folder.
     */
    public void HideVideos(ArrayList<Model_Video> list) {
        VideoAllData.hideVideoFiles(this, list);
        refreshDownloadVideo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with RESULT_OK reaches VideoFolder.copyMoveResult, and the folder is
        // rescanned only when that returns true.
        if (requestCode == 0 && resultCode == RESULT_OK && VideoFolder.copyMoveResult(this, al_video, data)) {
            refreshDownloadVideo();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back with rows selected clears them and stays; only with nothing selected does the
        // screen close. The up arrow takes the same path through onSupportNavigateUp.
        if (hasSelection) {
            wpStatusDAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The video files directly in folder, newest first; the title is the file name, which rename
     * relies on. Duration comes from MediaMetadataRetriever, "0" when it cannot be read.
     */
    public static ArrayList<Model_Video> getStatusVideos(File folder) {
        ArrayList<Model_Video> files = new ArrayList<>();
        // listFiles returns null when the folder does not exist or cannot be read, and the list
        // then stays empty. Subfolders are not entered.
        File[] listFile = folder.listFiles();
        if (listFile != null) {
            for (File f : listFile) {
                String file_name = f.getName();
                // Only the all-lower or all-upper spelling of an extension matches: clip.mp4 and
                // clip.MP4 pass, clip.Mp4 does not.
                if (file_name.endsWith(".mp4") || file_name.endsWith(".MP4") || file_name.endsWith(".3gp") || file_name.endsWith(".3GP") || file_name.endsWith(".mkv") || file_name.endsWith(".MKV")) {
                    String durationStr = null;
                    try {
                        // When the retriever cannot open a file it throws; the catch keeps the
                        // file in the list with duration "0" instead of dropping it.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(f.getPath());
                        durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Model_Video model_video = new Model_Video();
                    model_video.setStr_title(file_name);
                    model_video.setStr_path(f.getPath());
                    model_video.setStr_thumb(f.getPath());
                    model_video.str_fpath = folder.getPath();
                    // Duration is milliseconds as text; adapters such as VideoDDD parse it with
                    // Long.parseLong, so it must not stay null.
                    model_video.setStr_duration(durationStr == null ? "0" : durationStr);
                    model_video.setStr_size(String.valueOf(f.length()));
                    // lastModified is milliseconds since the epoch, 0 when unknown; it is also the
                    // sort key below.
                    model_video.setStr_date(String.valueOf(f.lastModified()));
                    files.add(model_video);
                }
            }
        }
        Collections.sort(files, new Comparator<Model_Video>() {
            public int compare(Model_Video lhs, Model_Video rhs) {
                // Comparing rhs before lhs sorts in descending order: with lhs at 1000 and rhs at
                // 2000, Long.compare(2000, 1000) is 1, so the 2000 file comes first.
                return Long.compare(Long.parseLong(rhs.getStr_date()), Long.parseLong(lhs.getStr_date()));
            }
        });
        return files;
    }
}
