/*
 * Lists the videos kept in the ".MyGallery/downloader" folder on external storage, lets the user
 * play, share or inspect them, and moves selected ones back out of that folder. getHideVideoFiles
 * builds the list: top-level video files become rows, and each non-empty subfolder becomes one
 * album row. init and refreshAdapter sort that list and wrap it in a new NewHideVideoAdapter.
 * Selection is kept in two places that must agree: the adapter's SparseBooleanArray of positions,
 * which drives row highlighting, the bottom bar and sharing, and each Model_Video's isSelected
 * flag, which decides what gets unhidden. UnLockVideo does the moves on a worker thread and then
 * calls refreshAdapter, which rescans on the UI thread.
 */
package renvevel.tube.app.DataActivityMain;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.AllMediaCllass.VideoMetaData;
import renvevel.tube.app.DataHideMAinn.LoginPreferenceManager;
import renvevel.tube.app.DataHideMAinn.Preferenc;
import renvevel.tube.app.DataHideMAinn.SortingHideVideoCallBack;
import renvevel.tube.app.DataHideMAinn.SortingHideVideoDialogue;
import org.apache.commons.io.FilenameUtils;
import renvevel.tube.app.Mp3Downloader.AdsManager.AdsControl;
import renvevel.tube.app.R;

/**
 * Pulling down the list calls onRefresh, which runs init again.
 */
public class DataHideActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Number of rows whose isSelected flag is set, counted by selectSingleVideo. It is reset to 0
     * whenever an adapter is built or removeSelection runs.
     */
    private int countSelected = 0;
    public boolean isSelectAll = false;
    /**
     * Set by selectSingleVideo and cleared when its count reaches 0 or an unhide is confirmed.
     * While it is set, taps in selection mode also flip the row's isSelected flag.
     */
    boolean isSingleSelection = false;
    /**
     * While true, tapping a row toggles its selection instead of playing it. selectView,
     * visibleView and the unhide task change it.
     */
    boolean multi_select_flag = false;
    /**
     * onResume rescans the folder only while this static flag is true.
     */
    public static boolean checkhidevideo;
    /**
     * Static list behind the current adapter. Each scan replaces it with a new list rather than
     * clearing it, which is why init and refreshAdapter always build a new adapter around it.
     */
    public static ArrayList<Model_Video> hideVideo;
    /**
     * Points at the adapter's own list, not a copy, after a row click or long press.
     */
    public static ArrayList<Model_Video> sendHideVideo;
    public String folderPath;
    public NewHideVideoAdapter newHideVideoAdapter;
    private RelativeLayout hintNoHideVideoLayout;
    LinearLayout share_layout, bottom_main_layout, unhide_layout, all_select_layout;
    /**
     * Mirrors whether the adapter holds any selected position. While it is true, the back key
     * clears the selection instead of leaving the screen.
     */
    public static boolean hasSelection = false;
    public RecyclerView hidevideorView;
    public SwipeRefreshLayout refresh_all_video;
    private SortingHideVideoCallBack sortingHideVideoCallBack;
    AdsControl adsControl;
    NativeAdLayout nativeAdLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsControl = new AdsControl(getApplicationContext());
        setContentView(R.layout.activity_hidden);
        // The banner container exists only after setContentView, so the ad is loaded after the
        // layout is set.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        adsControl.LoadNativeBanner(nativeAdLayout);
        Toolbar toolbar = findViewById(R.id.toolbar_nHidden);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.nhidden);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preferenc = new Preferenc(this);
        hidevideorView = findViewById(R.id.rAll_hide_Video);
        hidevideorView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        refresh_all_video = findViewById(R.id.sLayout_hide_video);
        // A swipe calls onRefresh on this activity.
        refresh_all_video.setOnRefreshListener(this);
        hintNoHideVideoLayout = findViewById(R.id.hintNoHideVideoLayout);
        bottom_main_layout = findViewById(R.id.bMain_hide_video);
        all_select_layout = findViewById(R.id.all_select_layout_hide_video);
        unhide_layout = findViewById(R.id.unhide_layout_hide_video);
        share_layout = findViewById(R.id.share_layout_hide_video);
        // init touches every view found above, so it must run last.
        init();
    }

    //    ==============Init Function Start===================//
    public void init() {
        hideVideo = new ArrayList<>();
        // Never null: when the folder is missing the scan returns an empty list.
        hideVideo = getHideVideoFiles();
        // With nothing hidden, the hint replaces the list and selection mode is turned off.
        if (hideVideo.size() < 1) {
            hidevideorView.setVisibility(View.GONE);
            multi_select_flag = false;
            hintNoHideVideoLayout.setVisibility(View.VISIBLE);
        } else {
            hintNoHideVideoLayout.setVisibility(View.GONE);
            hidevideorView.setVisibility(View.VISIBLE);
        }
        SortingHideVideoDialogue sortingVideoDialogue = new SortingHideVideoDialogue(getApplicationContext(), hideVideo, sortingHideVideoCallBack);
        // Passes the sort name and type stored through LoginPreferenceManager to the sorting
        // dialogue. getFirstHiddenAlbum then puts folders first.
        sortingVideoDialogue.Sorting(LoginPreferenceManager.GetStringData(this, SortingHideVideoDialogue.SortingName),
                LoginPreferenceManager.GetStringData(this, SortingHideVideoDialogue.SortingType));
        getFirstHiddenAlbum();
        // The adapter gets a new, empty selection map and selection count each time.
        newHideVideoAdapter = new NewHideVideoAdapter(getApplicationContext(), hideVideo, this);
        hidevideorView.setAdapter(newHideVideoAdapter);
        // Stops the pull-to-refresh spinner once the list is rebuilt.
        refresh_all_video.setRefreshing(false);
        onBottomMenuClickEvent();
        // The new adapter holds no selected positions, so this hides the bottom bar and clears
        // hasSelection.
        BottomMenuHandlar();
    }
    //    ==================Init Function End==================//

    public ArrayList<Model_Video> getSelected() {
        ArrayList<Model_Video> selected = new ArrayList<>();
        int len = hideVideo.size();
        for (int i = 0; i < len; i++) {
            if (hideVideo.get(i).isSelected) {
                selected.add(hideVideo.get(i));
            }
        }
        return selected;
    }

    /**
     * Asks for confirmation before unhiding. Choosing Yes takes a snapshot of the flagged rows and
     * passes it to UnLockVideo.
     */
    public void unlockVideoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(" Unlock Video ");
        builder.setMessage("Are you sure you want to unlock downloader?");
        builder.setPositiveButton("Yes", (dialog, which) -> {
            isSelectAll = false;
            isSingleSelection = false;
            ArrayList<Model_Video> selected = getSelected();
            // execute returns at once and doInBackground runs on a worker thread, so the lines
            // after it run while the files are still being moved.
            new UnLockVideo(selected).execute();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Successfully UnHide Video", Toast.LENGTH_LONG).show();
            Random r = new Random();
            int num = r.nextInt(2);
            Log.d("r---", "r numbver - " + num);
            newHideVideoAdapter.notifyDataSetChanged();
        });
        builder.setNegativeButton("No", (dialog, which) -> dialog.cancel());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * For each given row, it looks for a stored original path with the same file name and moves
     * the file back there. If no name matches, it moves the file into a "Gallery Backup" folder on
     * external storage. Each video that reaches its new place is added to MediaStore so the system
     * gallery lists it again.
     */
    public class UnLockVideo extends AsyncTask<Void, Void, Void> {
        /**
         * Reset to true for each file and set to false on the first name match. The backup folder
         * is used only when no stored path shares the file's name.
         */
        private boolean isRecover = true;
        ArrayList<Model_Video> patharraylist = new ArrayList<>();

        public UnLockVideo(ArrayList<Model_Video> patharraylist) {
            this.patharraylist = patharraylist;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner cannot be cancelled, so it stays until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(DataHideActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            // Skips showing the spinner while the activity is finishing, or when it is already on
            // screen.
            if (progressDialog == null || isFinishing() || progressDialog.isShowing())
                return;
            progressDialog.show();
            Log.d("SSSSSS=====>", "===Show===");
        }

        @Override
        public Void doInBackground(Void... params) {
            Log.d("SSSSSS=====>", "---000---");
            ArrayList<String> oldPaths = new ArrayList<>();
            // Full original paths stored under the "oldPath" key, matched below by file name only.
            // Example: hidden ".../downloader/clip.mp4" matches a stored
            // "/storage/.../Movies/clip.mp4" and goes back to Movies.
            oldPaths = preferenc.getListString("oldPath");
            for (int i = 0; i < patharraylist.size(); i++) {
                Log.d("UUUUUU--->>>", "---111---");
                File from = new File(patharraylist.get(i).getStr_path());
                String fileName = from.getName();
                isRecover = true;
                // Only the first entry with a matching name is tried. A failed move breaks out of
                // the loop, and after a successful one "from" no longer exists, so any later match
                // fails its rename and also breaks.
                for (int j = 0; j < oldPaths.size(); j++) {
                    Log.d("UUUUUU--->>>", "---222---");
                    File to = new File(oldPaths.get(j));
                    String oldName = to.getName();
                    if (fileName.equals(oldName)) {
                        Log.d("UUUUUU--->>>", "---333---");
                        isRecover = false;
                        // The original folder is made again if it was removed. If a file of that
                        // name is there again, or the move still fails, the file stays hidden and
                        // its "oldPath" entry is kept.
                        to.getParentFile().mkdirs();
                        if (to.exists() || !from.renameTo(to)) {
                            break;
                        }
                        // The entry is removed and the list saved straight after the move, so a
                        // later unhide of another file with this name will not pick this path.
                        oldPaths.remove(j);
                        preferenc.putListString("oldPath", oldPaths);
                        ContentValues values = new ContentValues();
                        // Only these six extension spellings get a MediaStore row. Other files are
                        // moved but not registered.
                        if (oldName.endsWith(".mp4") || oldName.endsWith(".MP4") || oldName.endsWith(".3gp") || oldName.endsWith(".3GP") || oldName.endsWith(".mkv") || oldName.endsWith(".MKV")) {
                            Log.d("UUUUUU--->>>", "---444---");
                            // The rename succeeded, so "from" no longer exists and this delete does
                            // nothing.
                            from.delete();
                            // The row gets the new path, the duration, which is null if the
                            // retriever failed, a generic video MIME type, DATE_ADDED in seconds
                            // and DATE_TAKEN in milliseconds, the units MediaStore uses for those
                            // columns.
                            values.put(MediaStore.Video.Media.DATA, to.getPath());
                            Uri uri = Uri.parse(to.getPath());
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            String durationStr = null;
                            try {
                                retriever.setDataSource(getApplicationContext(), uri);
                                durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                retriever.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            values.put(MediaStore.Video.Media.DURATION, durationStr);
                            values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                            ContentResolver cr = getContentResolver();
                            Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            cr.insert(baseUri, values);
                        }
                    }
                }
                if (isRecover == true) {
                    Log.d("UUUUUU--->>>", "---555---");
                    // Used only for files with no matching stored path. mkdirs also creates the
                    // folder if it is missing.
                    File backupDir = new File(Environment.getExternalStorageDirectory() + "/Gallery Backup");
                    if (!backupDir.exists()) {
                        Log.d("UUUUUU--->>>", "---666---");
                        backupDir.mkdirs();
                    }
                    File desti = new File(String.valueOf(backupDir) + "/" + fileName);
                    // A file that cannot be moved, or whose name the backup folder already holds,
                    // stays hidden.
                    if (desti.exists() || !from.renameTo(desti)) {
                        continue;
                    }
                    from.delete();
                    ContentValues values = new ContentValues();
                    // Same registration as the original-path branch, using the backup path.
                    if (fileName.endsWith(".mp4") || fileName.endsWith(".MP4") || fileName.endsWith(".3gp") || fileName.endsWith(".3GP") || fileName.endsWith(".mkv") || fileName.endsWith(".MKV")) {
                        values.put(MediaStore.Video.Media.DATA, desti.getPath());
                        Log.d("UUUUUU--->>>", "---777---");
                        Uri uri = Uri.parse(desti.getPath());
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        // As in the branch above, a file the retriever cannot open keeps a null
                        // duration.
                        String durationStr = null;
                        try {
                            retriever.setDataSource(getApplicationContext(), uri);
                            durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        values.put(MediaStore.Video.Media.DURATION, durationStr);
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                        ContentResolver cr = getContentResolver();
                        Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        cr.insert(baseUri, values);
                    }
                }
            }
            // Runs after every file has been processed. refreshAdapter posts the rescan to the UI
            // thread because this method runs on a worker thread.
            refreshAdapter();
            multi_select_flag = false;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.d("SSSSSS====>", "===Dismiss===");
            if (progressDialog != null)
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
        }
    }

    /**
     * Created by each UnLockVideo in onPreExecute and dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog;
    /**
     * Wraps the "oldPath" list. getHideVideoFiles creates a new instance on every scan.
     */
    public Preferenc preferenc;

    /**
     * Flips the row's isSelected flag and moves countSelected by one to match. Example: with two
     * flagged rows, clearing one leaves 1, and clearing the last leaves 0, which turns off
     * selection mode. It does not touch the adapter's position map; callers do that through
     * toggleSelection or selectView.
     */
    public void selectSingleVideo(ArrayList<Model_Video> videos, int position) {
        isSingleSelection = true;
        videos.get(position).isSelected = !videos.get(position).isSelected;
        if (videos.get(position).isSelected) {
            countSelected++;
        } else {
            countSelected--;
        }
        // The test uses <= rather than ==, so a count pushed below zero also ends the selection.
        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectAll = false;
            hideView();
        }
        newHideVideoAdapter.notifyDataSetChanged();
    }

    public void visibleView() {
        multi_select_flag = true;
    }

    private void hideView() {
        multi_select_flag = false;
    }

    //    ============refreshAdapter() Function Start===============//
    public void refreshAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideVideo = new ArrayList<>();
                hideVideo = getHideVideoFiles();
                getFirstHiddenAlbum();
                newHideVideoAdapter = new NewHideVideoAdapter(DataHideActivity.this.getApplicationContext(), hideVideo, DataHideActivity.this);
                hidevideorView.setAdapter(newHideVideoAdapter);
                refresh_all_video.setRefreshing(false);
                onBottomMenuClickEvent();
                BottomMenuHandlar();
            }
        });
    }
    //    ================refreshAdapter() Function End================//

    //    =====================getFirstHiddenAlbum() Function Start========================//
    public void getFirstHiddenAlbum() {
        // Collections.sort is stable, so folders move ahead of files while each group keeps the
        // order it already had.
        Collections.sort(hideVideo, new Comparator<Model_Video>() {
            @Override
            public int compare(Model_Video lhs, Model_Video rhs) {
                // The arguments are swapped so true sorts first. Example: lhs a folder and rhs a
                // file gives Boolean.compare(false, true) = -1, so the folder comes first.
                return Boolean.compare(rhs.isDirectory, lhs.isDirectory);
            }
        });
    }
    //    ====================getFirstHiddenAlbum() Function End=============================//

    //    ========================getHideVideoFiles() Function Start============================//
    public ArrayList<Model_Video> getHideVideoFiles() {
        Log.d("kkkkk:::===>", "---000---");
        preferenc = new Preferenc(this);
        Model_Video model_video;
        ArrayList<Model_Video> files = new ArrayList<>();
        String path = Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/downloader/";
        File listFile[] = new File(path).listFiles();
        if (listFile != null) {
            Log.d("kkkkk:::===>", "---111---");
            for (File f : listFile) {
                if (f != null) {
                    Log.d("kkkkk:::===>", "---222---");
                    if (f.isDirectory()) {
                        Log.d("kkkkk:::===>", "---333---");
                        model_video = new Model_Video();
                        // The text after the last "/", which is the folder's own name.
                        String parent_album_path_name = f.getPath().substring(f.getPath().lastIndexOf("/") + 1);
                        ArrayList<Model_Video> folderList = new ArrayList<>();
                        File innerFile[] = f.listFiles();
                        // Each child, whatever its kind, becomes a plain file entry whose
                        // str_fpath is the folder.
                        for (File listFileInner : innerFile) {
                            {
                                Log.d("kkkkk:::===>", "---444---");
                                String inner_path = listFileInner.getParent();
                                String inner_name = listFileInner.getPath().substring(listFileInner.getPath().lastIndexOf("/") + 1);
                                Model_Video model = new Model_Video();
                                model.isDirectory = false;
                                model.str_title = inner_name;
                                model.str_fpath = inner_path;
                                model.str_path = listFileInner.getPath();
                                model.isSelected = false;
                                folderList.add(model);
                            }
                        }
                        if (folderList.size() > 0) {
                            Log.d("kkkkk:::===>", "---555---");
                            model_video.setSubFile(folderList);
                            model_video.isDirectory = true;
                            model_video.str_title = parent_album_path_name;
                            model_video.str_fpath = f.getPath();
                            // The folder's row shows and plays its first file.
                            model_video.str_path = folderList.get(0).str_path;
                            model_video.isSelected = false;
                            files.add(model_video);
                        } else {
                            Log.d("kkkkk:::===>", "---6666---");
                            f.delete();
                        }
                    } else {
                        Log.d("kkkkk:::===>", "---777---");
                        String file_name = f.getPath().substring(f.getPath().lastIndexOf("/") + 1);
                        File parentDir = new File(f.getParent());
                        // The match is case-exact, so only .mp4/.MP4, .3gp/.3GP and .mkv/.MKV are
                        // listed. A name like "a.Mp4" is skipped.
                        if (file_name.endsWith(".mp4") || file_name.endsWith(".MP4") || file_name.endsWith(".3gp") || file_name.endsWith(".3GP") || file_name.endsWith(".mkv") || file_name.endsWith(".MKV")) {
                            model_video = new Model_Video();
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            // Stays null if the retriever cannot read the file. The adapter then
                            // fails to parse it and leaves the duration text untouched.
                            String durationStr = null;
                            try {
                                retriever.setDataSource(getApplicationContext(), Uri.parse(f.getPath()));
                                durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                retriever.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            model_video.str_title = file_name;
                            model_video.str_path = f.getPath();
                            model_video.str_duration = durationStr;
                            model_video.str_fpath = parentDir.getPath();
                            Log.d("kkkkk:::===>", "---777---Name-" + file_name);
                            Log.d("kkkkk:::===>", "---777---Path-" + f.getPath());
                            Log.d("kkkkk:::===>", "---777---Time-" + durationStr);
                            Log.d("kkkkk:::===>", "---777---FPath-" + parentDir.getPath());
                            model_video.isDirectory = false;
                            model_video.isSelected = false;
                            files.add(model_video);
                        }
                    }
                }
            }
        }
        return files;
    }
    //    ================getHideVideoFiles() Function End==============================//

    //    ===============OnBottomMenuClickEvent() Function Start=====================//
    public void onBottomMenuClickEvent() {
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If every row is already in the position map, a press clears everything.
                // Otherwise every row is added. Example: with 5 rows and 2 selected, the remaining
                // 3 are added to both the map and the flags.
                if (newHideVideoAdapter.getSelectedCount() == hideVideo.size()) {
                    newHideVideoAdapter.removeSelection();
                } else {
                    for (int i = 0; i < hideVideo.size(); i++) {
                        // Each call redraws the list and updates the bottom bar, once per row.
                        newHideVideoAdapter.selectView(i, true);
                        // Unhide reads isSelected, so each row is marked there too.
                        if (!hideVideo.get(i).isSelected) {
                            selectSingleVideo(hideVideo, i);
                        }
                        // After the selectView above the map is never empty here, so this keeps
                        // the bar visible.
                        boolean anySelected;
                        if (newHideVideoAdapter.getSelectedCount() > 0) {
                            anySelected = true;
                        } else {
                            anySelected = false;
                        }
                        if (anySelected && bottom_main_layout.getVisibility() == View.GONE) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        } else if (!anySelected && bottom_main_layout.getVisibility() == View.VISIBLE) {
                            bottom_main_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        unhide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the isSelected flags, the same set the unhide task will move.
                if (getSelected().size() > 0) {
                    unlockVideoDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "Select Video", Toast.LENGTH_LONG).show();
                }
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing uses the position map, not the isSelected flags. selectView deletes a
                // position instead of storing false, so every value here is true and the positions
                // array is filled completely.
                final SparseBooleanArray selectedIds = newHideVideoAdapter.getSelectedIds();
                int[] positions = new int[selectedIds.size()];
                ArrayList<Model_Video> videoIds = new ArrayList<>();
                StringBuilder vIDBuilder = new StringBuilder();
                for (int i = 0; i < selectedIds.size(); i++) {
                    if (selectedIds.valueAt(i)) {
                        positions[i] = selectedIds.keyAt(i);
                        vIDBuilder.append(selectedIds.keyAt(i)).append(":");
                        videoIds.add(hideVideo.get(positions[i]));
                    }
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("video/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ArrayList<Uri> videoUris = new ArrayList<>();
                for (int j = 0; j < positions.length; j++) {
                    int position = positions[j];
                    // The authority must match a FileProvider declared for the app. The read-grant
                    // flag on the intent lets the receiving app open these content URIs.
                    videoUris.add(FileProvider.getUriForFile(DataHideActivity.this, "renvevel.tube.app.provider", new File(hideVideo.get(position).getStr_path())));
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, videoUris);
                }
                startActivity(Intent.createChooser(shareIntent, "share Video!"));
                // Once the chooser has started, the selection is cleared and the bar is hidden.
                newHideVideoAdapter.removeSelection();
                BottomMenuHandlar();
            }
        });
    }
    //    ==============OnBottomMenuClickEvent() Function End==========================//

    //    ================BottomMenuHandlar() Function Start===================//
    public void BottomMenuHandlar() {
        if (newHideVideoAdapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
            hasSelection = true;
        } else {
            hasSelection = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }
    //    ================BottomMenuHandlar() Function End===================//

    public void setShuffleVideoPlay(String key, boolean randomize) {
        SharedPreferences sharedPreferences = getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, randomize);
        editor.commit();
    }

    //    ===============Override = onCreateOptionsMenu() Function Start===============//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hide_vmenu, menu);
        return true;
    }
    //    ===============Override = onCreateOptionsMenu() Function End===============//

    //    =======================Override =  onOptionsItemSelected(MenuItem item) Function Start=====================//
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens VideoAllData. Coming back runs onResume, which rescans only if checkhidevideo is
        // set.
        if (item.getItemId() == R.id.action_add_hvideo) {
            startActivity(new Intent(this, VideoAllData.class));
        }
        return super.onOptionsItemSelected(item);
    }
    //    =======================Override = onOptionsItemSelected(MenuItem item) Function End=====================//

    //    ===========Override - onRefresh() Function Start=============//
    @Override
    public void onRefresh() {
        refresh_all_video.setRefreshing(false);
        init();
    }
    //    ===========Override - onRefresh() Function End===============//

    //    ===========Override - onResume() Function Start=================//
    @Override
    public void onResume() {
        if (checkhidevideo) {
            Log.d("kkkkkk===>", "---000---");
            init();
        }
        // Without a rescan, the rows are still redrawn, so sizes and thumbnails are read again
        // from the files.
        if (newHideVideoAdapter != null) {
            try {
                newHideVideoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }
    //    ===========  onResume Function End=================//

    //    =======================On Back Perss Function Start====================//
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // With a selection open, the first back press only clears it. The next one leaves the
        // screen.
        if (hasSelection) {
            newHideVideoAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }
    //    ===================On Back Perss Function End====================//


    ////=========================================================//
    /////========================now Its Adapter ===================//
    //////==========================================================//
    public class NewHideVideoAdapter extends RecyclerView.Adapter<NewHideVideoAdapter.ViewHolder> {
        ArrayList<Model_Video> al_video;
        SparseBooleanArray mSelectedItemsIds;
        Context context;
        DataHideActivity hiddenActivity;

        public NewHideVideoAdapter(Context context, ArrayList<Model_Video> al_video, DataHideActivity hiddenActivity) {
            this.al_video = al_video;
            this.context = context;
            this.hiddenActivity = hiddenActivity;
            mSelectedItemsIds = new SparseBooleanArray();
            // Each new adapter resets the activity's flagged count, since a fresh scan marks every
            // row unselected.
            countSelected = 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_all_videos, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // Loads a 200 by 200 center-cropped frame from the row's file, with white shown until
            // it arrives.
            Glide.with(context).load(Uri.fromFile(new File(al_video.get(position).getStr_path()))).placeholder(R.color.white).override(200, 200).centerCrop().into(viewHolder.iv_image);
            viewHolder.video_fName.setText(al_video.get(position).getStr_title());
            try {
                // A null or non-numeric duration, as folder rows and failed reads have, throws
                // inside the try and leaves the text as it was.
                String set_duration = al_video.get(position).getStr_duration();
                viewHolder.video_fDuration.setText(getDuration(Long.parseLong(set_duration)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For a folder row this is the size of its first file, not of the whole folder.
            File filelength = new File(al_video.get(position).getStr_path());
            long length = filelength.length();
            viewHolder.video_fSize.setText(humanReadableByteCount(length));
            viewHolder.select_layout.setVisibility(View.GONE);
            // SparseBooleanArray.get returns false for a missing key, so unboxing never meets
            // null.
            Boolean isSelected = mSelectedItemsIds.get(position);
            if (isSelected) {
                viewHolder.select_layout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.select_layout.setVisibility(View.GONE);
            }
            // In selection mode, a tap toggles the row's position. The isSelected flag flips only
            // when isSingleSelection is set. Outside selection mode, the tap plays the row.
            viewHolder.rl_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (multi_select_flag) {
                        toggleSelection(position);
                        sendHideVideo = new ArrayList<>();
                        sendHideVideo = al_video;
                        Log.d("HHHH----", "-Item Click-");
                        if (!isSingleSelection) {
                            String file_name = sendHideVideo.get(position).getStr_path();
                            String extension = file_name.substring(file_name.lastIndexOf("."));
                            if (extension.endsWith(".mp4") || extension.endsWith(".MP4")
                                    || extension.endsWith(".3gp") || extension.endsWith(".3GP")
                                    || extension.endsWith(".mkv") || extension.endsWith(".MKV")) {
                            }
                        } else {
                            folderPath = sendHideVideo.get(position).getStr_path();
                            visibleView();
                            selectSingleVideo(sendHideVideo, position);
                        }
                    } else {
                        setShuffleVideoPlay("shufflevideoplay", false);
                        // The player gets this row's path, the whole list and the index, with
                        // shuffle stored as off.
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("videoItem", al_video.get(position).getStr_path());
                        intent.putExtra("videoList", al_video);
                        intent.putExtra("posss", position);
                        hiddenActivity.startActivity(intent);
                    }
                }
            });
            // A long press starts selection mode and marks the row in both the position map and
            // the flag, so select-all, share and unhide all see it.
            viewHolder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleSelection(position);
                    sendHideVideo = new ArrayList<>();
                    sendHideVideo = al_video;
                    folderPath = sendHideVideo.get(position).getStr_fpath();
                    visibleView();
                    selectSingleVideo(sendHideVideo, position);
                    return true;
                }
            });
            viewHolder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.showVideoFolderMorePopup(view, position);
                }
            });
        }

        /**
         * Holds the details dialog so its Cancel button can close it.
         */
        AlertDialog alert_Detail = null;
        /**
         * The row whose details MediaMetaDataTask reads. It is set just before the task starts.
         */
        Model_Video modelVideo;
        /**
         * Index of the row whose popup menu was opened last. Every menu action reads it.
         */
        int poss;

        @Override
        public int getItemCount() {
            return al_video.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
            ImageView iv_image;
            RelativeLayout rl_select;
            TextView video_fName, video_fDuration, video_fSize;
            View mPopMenu;
            ImageView mOtherMenu;
            FrameLayout select_layout;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_image = itemView.findViewById(R.id.video_img_all_Videos);
                rl_select = itemView.findViewById(R.id.mainlayout_all_Videos);
                video_fName = itemView.findViewById(R.id.video_name_all_Videos);
                video_fDuration = itemView.findViewById(R.id.video_duration_all_Videos);
                video_fSize = itemView.findViewById(R.id.size_all_Videos);
                mPopMenu = itemView.findViewById(R.id.view_all_Videos);
                mOtherMenu = itemView.findViewById(R.id.menu_more_Videos);
                select_layout = itemView.findViewById(R.id.selection_bg_all_video);
            }

            /**
             * The popup is anchored to the row's mPopMenu view and uses this holder as its click
             * listener.
             */
            public void showVideoFolderMorePopup(View v, int pos) {
                PopupMenu popup = new PopupMenu(new ContextThemeWrapper(v.getContext(), R.style.MyPopupMenu), mPopMenu);
                popup.inflate(R.menu.hpopmenu);
                popup.setOnMenuItemClickListener(this);
                popup.show();
                poss = pos;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.hv_play) {
                    Log.d("kkk--->", "Path---" + al_video.get(poss).getStr_path());
                    setShuffleVideoPlay("shufflevideoplay", false);
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    intent.putExtra("videoItem", al_video.get(poss).getStr_path());
                    intent.putExtra("videoList", al_video);
                    intent.putExtra("posss", poss);
                    hiddenActivity.startActivity(intent);
                } else if (itemId == R.id.hv_unhide) {
                    sendHideVideo = new ArrayList<>();
                    sendHideVideo = al_video;
                    folderPath = sendHideVideo.get(poss).getStr_fpath();
                    // This marks the row, unless a selection already holds it. Ending a selection
                    // clears every flag, so outside a selection the dialog unhides just this row.
                    if (!sendHideVideo.get(poss).isSelected) {
                        selectSingleVideo(sendHideVideo, poss);
                    }
                    unlockVideoDialog();
                } else if (itemId == R.id.hv_detail) {
                    // Reading the metadata is done off the UI thread, and the dialog appears only
                    // if it succeeds.
                    try {
                        modelVideo = al_video.get(poss);
                        new NewHideVideoAdapter.MediaMetaDataTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId == R.id.hv_share) {
                    share_Video(al_video.get(poss).getStr_path());
                }
                return false;
            }
        }
//    ================share_Video Function Start=============//

        public void share_Video(String mpath) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "renvevel.tube.app.provider", new File(mpath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            hiddenActivity.startActivity(Intent.createChooser(intent, "Share Video !!!"));
        }

        /**
         * Returns the live map, not a copy.
         */
        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }

        /**
         * Clears both selection stores, the count and selection mode together, then updates the
         * bottom bar.
         */
        public void removeSelection() {
            mSelectedItemsIds = new SparseBooleanArray();
            for (Model_Video video : al_video) video.isSelected = false;
            countSelected = 0;
            notifyDataSetChanged();
            multi_select_flag = false;
            hiddenActivity.BottomMenuHandlar();
        }

        public void toggleSelection(int position) {
            // A missing key reads as false, so an unselected row gets selected.
            selectView(position, !mSelectedItemsIds.get(position));
        }

        /**
         * True stores the position and false deletes it, so the map's size always equals the
         * number of selected rows. Selection mode turns on with any change and turns off again
         * when the map ends up empty.
         */
        public void selectView(int position, boolean value) {
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
            if (!multi_select_flag)
                multi_select_flag = true;
            if (getSelectedCount() > 0) {
            } else {
                multi_select_flag = false;
            }
            hiddenActivity.BottomMenuHandlar();
        }

        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        /**
         * Uses a base of 1024 and picks the largest unit whose value is above 1. Example:
         * 1,572,864 bytes gives 1536 KB and 1.5 MB, so "1.5 MB". The test is strict, so exactly
         * 1024 bytes prints as "1024.0 B".
         */
        public String humanReadableByteCount(long bytes) {
            double KB = (double) bytes / 1024;
            double MB = KB / 1024;
            double GB = MB / 1024;
            double TB = GB / 1024;
            // DecimalFormat follows the default locale, so the decimal mark may be a comma.
            DecimalFormat df = new DecimalFormat("0.0");
            if (TB > 1) {
                return df.format(TB).concat(" TB");
            }
            if (GB > 1) {
                return df.format(GB).concat(" GB");
            }
            if (MB > 1) {
                return df.format(MB).concat(" MB");
            }
            if (KB > 1) {
                return df.format(KB).concat(" KB");
            }
            return df.format(bytes).concat(" B");
        }

        /**
         * Turns milliseconds into "H:MM:SS", or "MM:SS" under an hour. Example: 3,725,000 ms is
         * 3725 s, which gives 5 seconds, then 62 min, which gives 2 minutes and 1 hour, so
         * "1:02:05". Zero, negative values and anything of a day or more print "00:00".
         */
        public String getDuration(long millis) {
            if (millis <= 0 || millis >= 24 * 60 * 60 * 1000) {
                return "00:00";
            }
            long x = millis / 1000;
            int seconds = (int) (x % 60);
            x /= 60;
            int minutes = (int) (x % 60);
            x /= 60;
            int hours = (int) (x);
            StringBuilder stringBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
            stringBuilder.setLength(0);
            if (hours > 0) {
                return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        }

        /**
         * Reads duration, MIME type, title and frame size for modelVideo on a worker thread. On
         * any failure it returns null, and then no dialog is shown.
         */
        class MediaMetaDataTask extends AsyncTask<Void, Void, VideoMetaData> {
            public MediaMetaDataTask() {

            }

            @Override
            public VideoMetaData doInBackground(Void... params) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                VideoMetaData metaData;
                try {
                    mediaMetadataRetriever.setDataSource(modelVideo.getStr_path());
                    //metadata duration
                    String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    //get type of video
                    String videoType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                    //get title of video
                    String videoTitle = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    //video dimension
                    String vWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String vHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    // A missing duration makes parseInt throw, so the whole read returns null.
                    String videoDuration = getDuration(Integer.parseInt(durationStr));
                    String videoDimension = null;
                    if (vHeight != null && vWidth != null) {
                        // Written as height first, then width.
                        videoDimension = vHeight + " X " + vWidth;
                    }
                    File file = new File(modelVideo.getStr_path());
                    long length = file.length();
                    Log.d("llllkkk---", "---path---" + modelVideo.getStr_path());
                    Log.d("llllkkk---", "---Title---" + videoTitle);
                    Log.d("llllkkk---", "---Size---" + humanReadableByteCount(length));
                    Log.d("llllkkk---", "---Dur---" + videoDuration);
                    metaData = new VideoMetaData(videoDuration, videoTitle, videoType, videoDimension, humanReadableByteCount(length));
                } catch (Exception e) {
                    return null;
                }
                try {
                    // Errors while releasing the retriever are ignored, and the metadata already
                    // read is still returned.
                    mediaMetadataRetriever.release();
                } catch (Exception e) {

                }
                return metaData;
            }

            @Override
            public void onPostExecute(VideoMetaData videoMetaData) {
                // The dialog shows the list title, path and file extension, with duration, size
                // and frame size taken from the metadata.
                if (videoMetaData != null) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(DataHideActivity.this);
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = layoutInflater.inflate(R.layout.vdetaildialog, null);
                    TextView tv_FName = view.findViewById(R.id.vDialog_Fname);
                    TextView tv_Duration = view.findViewById(R.id.vDialog_Duration);
                    TextView tv_PATH = view.findViewById(R.id.vDialog_Location);
                    TextView tv_Size = view.findViewById(R.id.vDialog_Size);
                    TextView str_Extension = view.findViewById(R.id.vDialog_Format);
                    TextView tv_Resol = view.findViewById(R.id.vDialog_resol);
                    TextView tv_Cancel = view.findViewById(R.id.vDialog_Cancel);
                    tv_Cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert_Detail.dismiss();
                        }
                    });
                    alertDialog.setView(view);
                    tv_FName.setText(modelVideo.getStr_title());
                    tv_Duration.setText(videoMetaData.getVideoDuration());
                    tv_PATH.setText(modelVideo.getStr_path());
                    tv_Size.setText(videoMetaData.getFileSize());
                    // The text after the last dot of the path, without the dot.
                    str_Extension.setText(FilenameUtils.getExtension(modelVideo.getStr_path()));
                    tv_Resol.setText(videoMetaData.getVideoDimension());
                    alertDialog.setCancelable(true);
                    // alert_Detail is assigned before the dialog is shown, so the Cancel listener
                    // always finds it.
                    alert_Detail = alertDialog.create();
                    alert_Detail.show();
                }
            }
        }
    }
}
