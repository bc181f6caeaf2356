/*
 * Lists every video from AllVideos.fetchVideos, with no folder filter, in a selectable
 * RecyclerView. BottomMenuHandlar mirrors the adapter's selected count into the static
 * hasSelection and the bottom bar's visibility, and Back or Up clear a selection before leaving.
 * Hiding goes through hideVideoFiles, which VideoFolder also uses, and then reloads the list. Copy
 * and move results from the row menu come back through onActivityResult and copyMoveResult.
 */
package renvevel.tube.app.DataActivityMain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.DataHideMAinn.Preferenc;
import renvevel.tube.app.Fragment.AllVideos;
import renvevel.tube.app.MainAdapterData.NewAllVideosAdapter;
import renvevel.tube.app.R;

/**
 * Every video, opened from DataHideActivity's "Add": a tap selects a row, and the bottom bar
 * selects all, hides or shares the selected ones.
 */
public class VideoAllData extends AppCompatActivity {

    /**
     * Static, so it outlives this screen; in this class only BottomMenuHandlar writes it, and
     * onBackPressed reads it.
     */
    public static boolean hasSelection = false;
    ArrayList<Model_Video> allVideos = new ArrayList<>();
    NewAllVideosAdapter newAllVideosAdapter;
    RecyclerView allVideosView;
    LinearLayout bottom_main_layout, all_select_layout, hide_layout, share_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_all_data);
        Toolbar toolbar = findViewById(R.id.toolbar_all_video_data);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.video_all_data_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        allVideosView = findViewById(R.id.rAll_video_data);
        allVideosView.setLayoutManager(new LinearLayoutManager(this));
        bottom_main_layout = findViewById(R.id.bMain_video_data);
        all_select_layout = findViewById(R.id.all_select_layout_video_data);
        hide_layout = findViewById(R.id.hide_layout_video_data);
        share_layout = findViewById(R.id.share_layout_video_data);
        // allVideos is created once and then only cleared and refilled, never replaced, so the
        // adapter is handed this one list for the screen's lifetime.
        newAllVideosAdapter = new NewAllVideosAdapter(this, allVideos, this);
        allVideosView.setAdapter(newAllVideosAdapter);
        refreshAllVideos();
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: with every row selected it clears them all, otherwise it
                // selects each row, so 3 of 5 selected becomes 5 of 5.
                if (newAllVideosAdapter.getSelectedCount() == allVideos.size()) {
                    newAllVideosAdapter.removeSelection();
                } else {
                    for (int i = 0; i < allVideos.size(); i++) {
                        newAllVideosAdapter.selectView(i, true);
                    }
                }
            }
        });
        hide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideVideos(getSelected());
                Toast.makeText(VideoAllData.this, "Successfully Hide Video", Toast.LENGTH_LONG).show();
                newAllVideosAdapter.removeSelection();
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoFolder.shareVideos(VideoAllData.this, getSelected());
                newAllVideosAdapter.removeSelection();
            }
        });
    }

    ArrayList<Model_Video> getSelected() {
        // Positions in the adapter's selection map index into allVideos.
        return VideoFolder.getSelected(allVideos, newAllVideosAdapter.getSelectedIds());
    }

    public void refreshAllVideos() {
        allVideos.clear();
        // null asks fetchVideos for videos from every folder, where VideoFolder passes its own
        // folder path.
        allVideos.addAll(AllVideos.fetchVideos(this, null));
        newAllVideosAdapter.notifyDataSetChanged();
    }

    public void BottomMenuHandlar() {
        hasSelection = newAllVideosAdapter.getSelectedCount() > 0;
        bottom_main_layout.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 and the prefs read by copyMoveResult belong to the row menu's copy and
        // move flow; the list reloads only when a file was actually copied or moved.
        if (requestCode == 0 && resultCode == RESULT_OK && VideoFolder.copyMoveResult(this, allVideos, data)) {
            refreshAllVideos();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (hasSelection) {
            newAllVideosAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }

    public void HideVideos(ArrayList<Model_Video> list) {
        hideVideoFiles(this, list);
        refreshAllVideos();
    }

    /**
     * Moves each video into the hidden folder DataHideActivity lists, records its original path
     * in Preferenc's "oldPath" for unhide, and drops its media row so the lists no longer show
     * it. A video that cannot be moved, whose name is already hidden (unhide matches by name) or
     * that DataHideActivity would not list (it lists .mp4, .3gp and .mkv) stays where it is.
     */
    public static void hideVideoFiles(Context context, ArrayList<Model_Video> list) {
        File hideDir = new File(Environment.getExternalStorageDirectory() + "/.MyGallery/downloader/");
        hideDir.mkdirs();
        Preferenc preferenc = new Preferenc(context);
        // Read once before the loop and written once after it, so one call saves all the paths it
        // moved together.
        ArrayList<String> oldPath = preferenc.getListString("oldPath");
        for (Model_Video video : list) {
            File from = new File(video.getStr_path());
            File to = new File(hideDir, from.getName());
            // The tests short-circuit in order: "clip.Mp4" fails the pattern, which accepts only
            // all-lower or all-upper extensions; a name already in the hidden folder is skipped
            // before any rename; and only a successful renameTo records the path.
            if (from.getName().matches(".*\\.(mp4|MP4|3gp|3GP|mkv|MKV)") && !to.exists() && from.renameTo(to)) {
                oldPath.add(from.getAbsolutePath());
                // The media row is matched by the old file path in the DATA column.
                context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns.DATA + "=?", new String[]{from.getAbsolutePath()});
            }
        }
        preferenc.putListString("oldPath", oldPath);
        // Set on every call, even when nothing was moved.
        DataHideActivity.checkhidevideo = true;
    }
}
