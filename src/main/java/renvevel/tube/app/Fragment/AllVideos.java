/*
 * Shows every video in the media store as a selectable list and offers select all, hide and share
 * for the selected rows. refreshAllVideos calls fetchVideos only when isReadStorageAllowed, builds
 * a new adapter on the result and passes BottomMenuHandlar to it as a callback, so the bottom bar
 * follows the selection. fetchVideos and isReadStorageAllowed are static, and Folders uses them
 * for grouping and sharing.
 */
package renvevel.tube.app.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.DataActivityMain.VideoAllData;
import renvevel.tube.app.DataActivityMain.VideoFolder;
import renvevel.tube.app.MainAdapterData.AllVideosAdapter;
import renvevel.tube.app.R;

/**
 * The All Videos tab: every video, with a bottom bar (all, hide, share) while rows are selected.
 * hasSelection tells MainActivity's back to clear the selection.
 */
public class AllVideos extends Fragment {

    public static boolean hasSelection = false;
    /**
     * Static and replaced on each refresh, so it points at the adapter this tab bound last.
     */
    public static AllVideosAdapter allVideosAdapter;
    /**
     * The list the current adapter was built on; VideoFolder.getSelected maps the selected ids
     * back into it.
     */
    ArrayList<Model_Video> al_video;
    RecyclerView recyclerView;
    LinearLayout bottom_main_layout, all_select_layout, hide_layout, share_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_videos, container, false);
        recyclerView = view.findViewById(R.id.rAll_videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bottom_main_layout = view.findViewById(R.id.bMain_all_videos);
        all_select_layout = view.findViewById(R.id.all_select_layout_all_videos);
        hide_layout = view.findViewById(R.id.hide_layout_all_videos);
        share_layout = view.findViewById(R.id.share_layout_all_videos);
        onBottomMenuClickEvent();
        refreshAllVideos();
        return view;
    }

    public void refreshAllVideos() {
        // Without permission the tab shows an empty list instead of querying; nothing here asks
        // for the permission.
        al_video = isReadStorageAllowed(getActivity()) ? fetchVideos(getActivity(), null) : new ArrayList<Model_Video>();
        // BottomMenuHandlar goes to the adapter as a method reference, so the adapter can update
        // the bar when rows are selected.
        allVideosAdapter = new AllVideosAdapter(al_video, getActivity(), this, this::BottomMenuHandlar);
        recyclerView.setAdapter(allVideosAdapter);
        // The new adapter replaces the old one, so the bar and hasSelection are recomputed from it
        // at once.
        BottomMenuHandlar();
    }

    public void onBottomMenuClickEvent() {
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A toggle: when every row is already selected, a tap clears them all; otherwise
                // each index is selected. With an empty list both counts are 0, so removeSelection
                // runs.
                if (allVideosAdapter.getSelectedCount() == al_video.size()) {
                    allVideosAdapter.removeSelection();
                } else {
                    for (int i = 0; i < al_video.size(); i++) {
                        allVideosAdapter.selectView(i, true);
                    }
                }
            }
        });
        hide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding happens only when isLoginForHide returns true; otherwise nothing is
                // hidden and no toast shows.
                if (VideoFolder.isLoginForHide(getActivity())) {
                    HideVideos(VideoFolder.getSelected(al_video, allVideosAdapter.getSelectedIds()));
                    Toast.makeText(getActivity(), "Successfully Hide Video", Toast.LENGTH_LONG).show();
                }
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoFolder.shareVideos(getActivity(), VideoFolder.getSelected(al_video, allVideosAdapter.getSelectedIds()));
                // The selection is cleared after sharing; no rescan follows, because no file
                // changes.
                allVideosAdapter.removeSelection();
            }
        });
    }

    public void BottomMenuHandlar() {
        // In this class it is the only place that sets hasSelection to true; onDestroyView resets
        // it.
        if (allVideosAdapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
            hasSelection = true;
        } else {
            hasSelection = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }

    public void HideVideos(ArrayList<Model_Video> list) {
        VideoAllData.hideVideoFiles(getActivity(), list);
        // Rebuilds the list and the adapter from the media store once the files are hidden.
        refreshAllVideos();
    }

    @Override
    public void onDestroyView() {
        // MainActivity replaces this fragment on every resume; its back must not find a stale
        // selection.
        hasSelection = false;
        super.onDestroyView();
    }

    /**
     * The media store may only be read once storage permission is granted; MainActivity asks
     * for it and shows the tab again when it is.
     */
    public static boolean isReadStorageAllowed(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The videos the media store holds, newest first; only those directly in folder when it is
     * not null. The title is the file name, which rename relies on.
     */
    public static ArrayList<Model_Video> fetchVideos(Context context, String folder) {
        ArrayList<Model_Video> videos = new ArrayList<>();
        // DATA is the absolute file path. The folder filter is a LIKE on folder + "/%", which also
        // matches files in subfolders; the loop below drops those. Rows come newest first by
        // DATE_MODIFIED.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, "duration",
                        MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED},
                folder == null ? null : MediaStore.Video.Media.DATA + " like ?",
                folder == null ? null : new String[]{folder + "/%"},
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list.
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            String parent = new File(path).getParent();
            // Keeps only files directly in folder: with folder /a/b, /a/b/x.mp4 stays, while
            // /a/b/c/y.mp4 matches the LIKE but its parent /a/b/c differs, so it is skipped.
            if (folder != null && !folder.equals(parent)) {
                continue;
            }
            Model_Video video = new Model_Video();
            video.setStr_path(path);
            video.setStr_thumb(path);
            // DISPLAY_NAME is the file name with its extension.
            video.setStr_title(cursor.getString(1));
            video.str_fpath = parent;
            // A row without a duration gets "0", so parsing the duration later does not fail.
            video.setStr_duration(cursor.isNull(2) ? "0" : cursor.getString(2));
            video.setStr_size(cursor.getString(3));
            // DATE_MODIFIED is in seconds, whereas getStatusVideos stores milliseconds from
            // lastModified.
            video.setStr_date(cursor.getString(4));
            videos.add(video);
        }
        cursor.close();
        return videos;
    }
}
