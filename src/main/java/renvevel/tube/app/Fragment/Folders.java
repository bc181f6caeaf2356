/*
 * Lists the folders that hold media-store videos, one row per folder built from its name, path and
 * video count, and lets selected folders be deleted or shared. refreshAllVideos builds the rows
 * with getVideoFolders, which groups AllVideos.fetchVideos by parent path, and binds a new
 * adapter. The bottom bar buttons map the adapter's selected ids back into folderList; share
 * fetches each selected folder's videos again, and delete removes files on disk and then
 * refreshes. BottomMenuHandlar keeps the bar and the static hasSelection flag in step with the
 * selection.
 */
package renvevel.tube.app.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import renvevel.tube.app.AllMediaCllass.FolderMediaiai;
import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.DataActivityMain.VideoFolder;
import renvevel.tube.app.MainAdapterData.FoldersAdapter;
import renvevel.tube.app.R;

/**
 * The Folders tab: one row per folder holding videos, with a bottom bar (all, delete, share)
 * while rows are selected. hasSelection tells MainActivity's back to clear the selection.
 */
public class Folders extends Fragment {

    public static boolean hasSelection = false;
    /**
     * Static and replaced on each refresh; the delete dialog uses it to update the media store.
     */
    public static FoldersAdapter foldersAdapter;
    ArrayList<FolderMediaiai> folderList;
    RecyclerView recyclerView;
    LinearLayout bottom_main_layout, all_select_layout, delete_layout, share_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folders, container, false);
        recyclerView = view.findViewById(R.id.rAll_folders);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bottom_main_layout = view.findViewById(R.id.bMain_folders);
        all_select_layout = view.findViewById(R.id.all_select_layout_folders);
        delete_layout = view.findViewById(R.id.delete_layout_folders);
        share_layout = view.findViewById(R.id.share_layout_folders);
        onBottomMenuClickEvent();
        refreshAllVideos();
        return view;
    }

    /**
     * Groups the media store's videos by the folder holding them, newest first.
     */
    public static ArrayList<FolderMediaiai> getVideoFolders(Context context) {
        // LinkedHashMap keeps first-seen order, and fetchVideos is newest first, so the folder
        // with the newest video leads. Example: videos in A (newest), then B, then A give A with
        // 2, then B with 1.
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        for (Model_Video video : AllVideos.fetchVideos(context, null)) {
            Integer count = counts.get(video.getStr_fpath());
            counts.put(video.getStr_fpath(), count == null ? 1 : count + 1);
        }
        ArrayList<FolderMediaiai> folders = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            // The row name is the last path segment: /storage/emulated/0/Movies gives Movies. Two
            // folders with the same last segment get the same name but stay separate rows, keyed
            // by full path.
            folders.add(new FolderMediaiai(new File(entry.getKey()).getName(), entry.getKey(), entry.getValue()));
        }
        return folders;
    }

    public void refreshAllVideos() {
        // Without read permission the tab shows no folders and does not query the media store.
        folderList = AllVideos.isReadStorageAllowed(getActivity()) ? getVideoFolders(getActivity()) : new ArrayList<FolderMediaiai>();
        foldersAdapter = new FoldersAdapter(getActivity(), this, folderList);
        recyclerView.setAdapter(foldersAdapter);
        BottomMenuHandlar();
    }

    public void onBottomMenuClickEvent() {
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A toggle: when every folder is already selected, a tap clears them; otherwise
                // each index is selected. With no folders both counts are 0, so removeSelection
                // runs.
                if (foldersAdapter.getSelectedCount() == folderList.size()) {
                    foldersAdapter.removeSelection();
                } else {
                    for (int i = 0; i < folderList.size(); i++) {
                        foldersAdapter.selectView(i, true);
                    }
                }
            }
        });
        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected folders are resolved now and handed to the dialog; they are not
                // read again when Yes is tapped.
                showDeleteConfirmDialog(VideoFolder.getSelected(folderList, foldersAdapter.getSelectedIds()));
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Model_Video> videos = new ArrayList<>();
                // fetchVideos is called with each selected folder's getParent(), so only videos
                // directly in that directory are shared; with nothing selected the list is empty.
                for (FolderMediaiai folder : VideoFolder.getSelected(folderList, foldersAdapter.getSelectedIds())) {
                    videos.addAll(AllVideos.fetchVideos(getActivity(), folder.getParent()));
                }
                VideoFolder.shareVideos(getActivity(), videos);
                foldersAdapter.removeSelection();
            }
        });
    }

    /**
     * Deletes the selected folders' files as the row menu's Delete does for one folder.
     */
    public void showDeleteConfirmDialog(final ArrayList<FolderMediaiai> selected) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme).create();
        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A folder that cannot be listed, or a file that stays on disk, gives the failure
                // toast; only removed files lose their media store rows.
                boolean deleted = true;
                for (FolderMediaiai folder : selected) {
                    // Every file directly in the folder is deleted, not only the videos the row
                    // counted; subfolders are not entered, and File.delete removes a subfolder
                    // only when it is empty.
                    File[] files = new File(folder.getParent()).listFiles();
                    if (files == null) {
                        deleted = false;
                        continue;
                    }
                    for (File file : files) {
                        if (file.delete()) {
                            foldersAdapter.deleteFileFromMediaStore(getActivity().getContentResolver(), file);
                        } else {
                            deleted = false;
                        }
                    }
                }
                // The list is rebuilt whether or not every delete succeeded, so the counts follow
                // what is left.
                refreshAllVideos();
                Toast.makeText(getActivity(), deleted ? "Video Delete Successfully..." : "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public void BottomMenuHandlar() {
        // hasSelection is static, so it reflects the last Folders view that ran this method.
        if (foldersAdapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
            hasSelection = true;
        } else {
            hasSelection = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // MainActivity replaces this fragment on every resume; its back must not find a stale
        // selection.
        hasSelection = false;
        super.onDestroyView();
    }
}
