/*
 * Lists the status videos read straight from WhatsApp/Media/.Statuses under external storage, and
 * lets the user select, save or share them. The adapter keeps the selection by list position. It
 * calls BottomMenuHandlar after every change, which shows the bottom bar and sets the static
 * hasSelection while anything is selected. Save and share both map the selected positions back to
 * al_video, act on those videos, then clear the selection, which hides the bar again.
 */
package renvevel.tube.app.Fragment;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.DataActivityMain.VideoFolder;
import renvevel.tube.app.DataActivityMain.WSDownload;
import renvevel.tube.app.MainAdapterData.AllVideosAdapter;
import renvevel.tube.app.R;

/**
 * WhatsApp Status tab: lists the status videos WhatsApp keeps in <external>/WhatsApp/Media/.Statuses
 * (a dot-folder the media store skips, so it is read directly); the bottom bar saves the selected
 * ones into WSDownload.STATUS_FOLDER.
 */
public class WhatsappStatus extends Fragment {

    /**
     * Static, so it outlives the view; onDestroyView sets it back to false.
     */
    public static boolean hasSelection = false;
    /**
     * Replaced by a new adapter on each onCreateView.
     */
    public static AllVideosAdapter statusVideoAdapter;
    ArrayList<Model_Video> al_video;
    LinearLayout bottom_main_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatsapp_status, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rStatus_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bottom_main_layout = view.findViewById(R.id.bMain_status);
        // al_video is the list the adapter shows, so selected positions index into it.
        al_video = WSDownload.getStatusVideos(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses"));
        statusVideoAdapter = new AllVideosAdapter(al_video, getActivity(), this, this::BottomMenuHandlar);
        recyclerView.setAdapter(statusVideoAdapter);
        // The no-status message shows only when the folder gave no videos.
        view.findViewById(R.id.linear_no_status).setVisibility(al_video.size() == 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.all_select_layout_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectView runs once per index, and each call redraws the list and calls
                // BottomMenuHandlar; with 5 videos that is 5 redraws, and the bar appears after
                // the first.
                for (int i = 0; i < al_video.size(); i++) {
                    statusVideoAdapter.selectView(i, true);
                }
            }
        });
        view.findViewById(R.id.save_layout_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing after the save turns multi-select off and runs BottomMenuHandlar, which
                // hides the bar.
                saveStatus(VideoFolder.getSelected(al_video, statusVideoAdapter.getSelectedIds()));
                statusVideoAdapter.removeSelection();
            }
        });
        view.findViewById(R.id.share_layout_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoFolder.shareVideos(getActivity(), VideoFolder.getSelected(al_video, statusVideoAdapter.getSelectedIds()));
                statusVideoAdapter.removeSelection();
            }
        });
        // The adapter is new and has no selection yet, so this hides the bar and sets hasSelection
        // to false.
        BottomMenuHandlar();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasSelection = false;
    }

    /**
     * Reached through the Runnable given to the adapter, after every selection change.
     */
    public void BottomMenuHandlar() {
        if (statusVideoAdapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
            hasSelection = true;
        } else {
            hasSelection = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }

    /** Copies each status into the app's status folder; one saved before is left as it is. */
    public void saveStatus(ArrayList<Model_Video> list) {
        // Created before the loop; mkdirs leaves an existing folder as it is.
        File folder = new File(Environment.getExternalStorageDirectory(), WSDownload.STATUS_FOLDER);
        folder.mkdirs();
        ArrayList<String> saved = new ArrayList<>();
        // Each skip or failure overwrites the message, so the last one wins: saving a new video
        // and then an already saved one copies the first but still shows Status Already Saved.
        String message = "Status Saved Successfully";
        for (Model_Video video : list) {
            // The target is named by the video's title, so two videos with the same title map to
            // one file, and the second counts as already saved.
            File to = new File(folder, video.getStr_title());
            // Files.copy without options fails on an existing target; this check skips it first
            // and keeps the earlier copy unchanged.
            if (to.exists()) {
                message = "Status Already Saved";
                continue;
            }
            try {
                Files.copy(new File(video.getStr_path()).toPath(), to.toPath());
                saved.add(to.getPath());
            } catch (IOException e) {
                // A failed copy is left out of saved, and the loop goes on with the rest.
                message = "Status could not be saved";
            }
        }
        // Only the newly copied paths are scanned, so the media store learns of just those.
        MediaScannerConnection.scanFile(getActivity(), saved.toArray(new String[0]), null, null);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
