/*
 * Shows the videos under one folder path: onCreate takes the FolderMediaiai from the intent, and
 * refreshAllVideos fetches that folder's videos and builds a new FolderInVideosAdapter each time.
 * The bottom bar's listeners are set once and read fInVideoList and fInVideosAdapter only when
 * tapped, so they act on the latest pair. getSelected, shareVideos and copyMoveResult are static
 * and shared with VideoAllData. copyMoveResult acts on the row index and mode that the row menu
 * stored in prefs before the folder picker returned.
 */
package renvevel.tube.app.DataActivityMain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.FolderMediaiai;
import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.Fragment.AllVideos;
import renvevel.tube.app.MainAdapterData.FolderInVideosAdapter;
import renvevel.tube.app.R;

/**
 * The videos of the folder FoldersAdapter hands over in the extra "fInVideos", listed through
 * FolderInVideosAdapter, with a bottom bar (all, hide, share) while rows are selected.
 */
public class VideoFolder extends AppCompatActivity {

    /**
     * getParent() is the folder path passed to fetchVideos; the name becomes the toolbar title.
     */
    public FolderMediaiai folder;
    public ArrayList<Model_Video> fInVideoList;
    public FolderInVideosAdapter fInVideosAdapter;
    RecyclerView recyclerView;
    LinearLayout bottom_main_layout, all_select_layout, hide_layout, share_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folder);
        folder = (FolderMediaiai) getIntent().getSerializableExtra("fInVideos");
        Toolbar toolbar = findViewById(R.id.toolbar_video_folder);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(folder.getVideoFolderName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.rVideo_folder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bottom_main_layout = findViewById(R.id.bMain_video_folder);
        all_select_layout = findViewById(R.id.all_select_layout_video_folder);
        hide_layout = findViewById(R.id.hide_layout_video_folder);
        share_layout = findViewById(R.id.share_layout_video_folder);
        // Listeners can be attached before the first refresh because they look up the fields only
        // when tapped.
        onBottomMenuClickEvent();
        // Must come after the views are found: refreshAllVideos ends in BottomMenuHandlar, which
        // needs bottom_main_layout.
        refreshAllVideos();
    }

    /**
     * Reloads the folder's videos into a new adapter; the adapters call it after they changed
     * the list or the files.
     */
    public void refreshAllVideos() {
        // Each call makes a fresh list and adapter, and BottomMenuHandlar then sets the bar from
        // the new adapter's selected count.
        fInVideoList = AllVideos.fetchVideos(this, folder.getParent());
        fInVideosAdapter = new FolderInVideosAdapter(fInVideoList, this, this);
        recyclerView.setAdapter(fInVideosAdapter);
        BottomMenuHandlar();
    }

    public void onBottomMenuClickEvent() {
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as in VideoAllData: all selected clears them, anything less selects
                // every row.
                if (fInVideosAdapter.getSelectedCount() == fInVideoList.size()) {
                    fInVideosAdapter.removeSelection();
                } else {
                    for (int i = 0; i < fInVideoList.size(); i++) {
                        fInVideosAdapter.selectView(i, true);
                    }
                }
            }
        });
        hide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a PIN this opens PasscodeActivity, hides nothing and leaves the
                // selection as it is.
                if (isLoginForHide(VideoFolder.this)) {
                    // Hiding ends in refreshAllVideos, which puts a new adapter in place of the
                    // one that held the selection.
                    HideVideos(getSelected(fInVideoList, fInVideosAdapter.getSelectedIds()));
                    Toast.makeText(VideoFolder.this, "Successfully Hide Video", Toast.LENGTH_LONG).show();
                }
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVideos(VideoFolder.this, getSelected(fInVideoList, fInVideosAdapter.getSelectedIds()));
                fInVideosAdapter.removeSelection();
            }
        });
    }

    public void BottomMenuHandlar() {
        if (fInVideosAdapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
        } else {
            bottom_main_layout.setVisibility(View.GONE);
        }
    }

    public void HideVideos(ArrayList<Model_Video> list) {
        VideoAllData.hideVideoFiles(this, list);
        refreshAllVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK && copyMoveResult(this, fInVideoList, data)) {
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
        if (fInVideosAdapter.getSelectedCount() > 0) {
            fInVideosAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The entries of list whose positions are selected in ids.
     */
    public static <T> ArrayList<T> getSelected(ArrayList<T> list, SparseBooleanArray ids) {
        ArrayList<T> selected = new ArrayList<>();
        // Walks only the entries stored in ids, in ascending key order, and skips those stored as
        // false: {0:true, 2:false, 4:true} yields list[0] and then list[4].
        for (int i = 0; i < ids.size(); i++) {
            if (ids.valueAt(i)) {
                // Every selected position must lie inside list; a key past its end throws
                // IndexOutOfBoundsException.
                selected.add(list.get(ids.keyAt(i)));
            }
        }
        return selected;
    }

    /**
     * Shares the videos through the app's FileProvider, as the row menus share one.
     */
    public static void shareVideos(Activity activity, ArrayList<Model_Video> videos) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Model_Video video : videos) {
            // getUriForFile throws IllegalArgumentException for a file outside the roots
            // configured for this provider authority.
            uris.add(FileProvider.getUriForFile(activity, "renvevel.tube.app.provider", new File(video.getStr_path())));
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("video/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read the content URIs without holding storage permission itself.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, "Share Video !!!"));
    }

    /**
     * Hiding from a bottom bar needs a PIN, as in the row menus (prefs "checkbox"/"isLogin");
     * without one PasscodeActivity opens to set it.
     */
    public static boolean isLoginForHide(Activity activity) {
        // Only the isLogin flag is consulted; PasscodeActivity sets it when the first PIN is
        // saved.
        if (activity.getSharedPreferences("checkbox", Context.MODE_PRIVATE).getBoolean("isLogin", false)) {
            return true;
        }
        // Returns false at once, so once a PIN is set the user has to tap Hide again.
        activity.startActivity(new Intent(activity, PasscodeActivity.class));
        Toast.makeText(activity, "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Copies or moves the video the row menu chose (prefs "checkcopymove": "arryIndex" in list,
     * "ischeck" true to copy) into the folder the picker returned in extra "data", and scans both
     * paths; false when nothing was done.
     */
    public static boolean copyMoveResult(Context context, ArrayList<Model_Video> list, Intent data) {
        String folder = data == null ? null : data.getStringExtra("data");
        SharedPreferences sharedPreferences = context.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
        // With nothing stored, -1 fails the range check below and nothing is done; copying is the
        // default mode.
        int index = sharedPreferences.getInt("arryIndex", -1);
        boolean copy = sharedPreferences.getBoolean("ischeck", true);
        // Covers a picker that returned no folder and an index the current list no longer has:
        // index 5 with 5 videos returns false.
        if (folder == null || index < 0 || index >= list.size()) {
            return false;
        }
        File from = new File(list.get(index).getStr_path());
        File to = new File(folder, from.getName());
        // Files.copy and Files.move without options already refuse an existing target with an
        // IOException; checking first shows a specific toast instead.
        if (to.exists()) {
            Toast.makeText(context, "File already exists in this folder", Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            if (copy) {
                Files.copy(from.toPath(), to.toPath());
            } else {
                // Files.move renames within one file store and otherwise copies and then deletes;
                // a failure on either path reaches the catch.
                Files.move(from.toPath(), to.toPath());
            }
        } catch (IOException e) {
            Toast.makeText(context, "Video could not be " + (copy ? "copied" : "moved"), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Both paths are scanned, so the media store learns of the new file and, after a move,
        // that the old one is gone.
        MediaScannerConnection.scanFile(context, new String[]{to.getAbsolutePath(), from.getAbsolutePath()}, null, null);
        Toast.makeText(context, copy ? "Video Copied Successfully" : "Video Moved Successfully", Toast.LENGTH_SHORT).show();
        return true;
    }
}
