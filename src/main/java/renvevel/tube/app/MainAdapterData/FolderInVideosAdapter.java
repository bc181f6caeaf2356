/*
 * Shows the videos of one folder as a RecyclerView list, one row each with thumbnail, title,
 * duration and size, and handles a tap, a long press and a per-row popup menu. A tap either starts
 * VideoViewActivity with the whole list and the tapped index or, while multi-select is on, toggles
 * that row's selection; a long press always toggles. Selection is kept in a SparseBooleanArray
 * keyed by adapter position, and each change calls the owning VideoFolder's BottomMenuHandlar. The
 * popup stores its row index in poss, and every menu action reads poss, so
 * showVideoFolderMorePopup must run before onMenuItemClick.
 */
package renvevel.tube.app.MainAdapterData;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

import lib.folderpicker.FolderPicker;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.AllMediaCllass.VideoMetaData;
import renvevel.tube.app.DataActivityMain.PasscodeActivity;
import renvevel.tube.app.DataActivityMain.VideoFolder;
import renvevel.tube.app.DataActivityMain.VideoViewActivity;
import org.apache.commons.io.FilenameUtils;
import renvevel.tube.app.R;

public class FolderInVideosAdapter extends RecyclerView.Adapter<FolderInVideosAdapter.ViewHolder> {
    /**
     * True while at least one row is selected; it decides whether a row tap plays the video or
     * toggles selection. selectView sets and clears it, and removeSelection clears it.
     */
    public boolean multi_select_flag;
    public ArrayList<Model_Video> fInVideoList;
    public Activity mContext;
    /**
     * Index of the row whose popup menu was opened last; onMenuItemClick and every action it
     * starts use this value rather than a position of their own.
     */
    public int poss;
    /**
     * Holds whichever of the rename or details dialogs was created last, so the cancel button of
     * each dismisses the dialog it belongs to.
     */
    public AlertDialog aDialog = null;
    public VideoFolder fInVideo_activity;
    /**
     * Item whose details MediaMetaDataTask reads, both in the background and when it builds the
     * dialog; it is set just before the task runs.
     */
    public Model_Video modelVideo;
    FrameLayout frameLayout;
    Activity mActivity;
    final int adFrameLayoutSize = 300;
    /**
     * Only true entries are stored here, so its size() is the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private int deviceHeight = 0;
    private int screenwidth = 0;

    /**
     * The list is kept by reference, so removing an entry in deleteTmpFile also changes the
     * caller's list. The adapter starts with no selection and multi-select off.
     */
    public FolderInVideosAdapter(ArrayList<Model_Video> folderInVideoList, Activity mContext, VideoFolder activity) {
        this.multi_select_flag = false;
        this.fInVideoList = folderInVideoList;
        this.mContext = mContext;
        this.fInVideo_activity = activity;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Glide loads the video file as the row thumbnail and shows the placeholder icon until it
        // is ready.
        Glide.with(mContext).load(Uri.fromFile(new File(fInVideoList.get(position).getStr_path()))).placeholder(R.drawable.video_player_icon).into(holder.iv_image);

        holder.video_fName.setText(fInVideoList.get(position).getStr_title());
        // Duration and size are stored as strings and parsed here; a value that is not a number
        // throws NumberFormatException during binding.
        holder.video_fDuration.setText(getDuration(Long.parseLong(fInVideoList.get(position).getStr_duration())));
        holder.video_fSize.setText(humanReadableByteCount(Long.parseLong(fInVideoList.get(position).getStr_size())));

        holder.select_layout.setVisibility(View.GONE);

        // SparseBooleanArray.get returns false for a missing key, so unselected rows hide the
        // overlay. Both branches are needed because holders are reused for other positions.
        final Boolean isSelected = mSelectedItemsIds.get(position);
        if (isSelected) {
            holder.select_layout.setVisibility(View.VISIBLE);
        } else {
            holder.select_layout.setVisibility(View.GONE);
        }


        // The listeners capture the position bound here; after a removal, notifyDataSetChanged
        // rebinds the rows so they get fresh positions.
        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multi_select_flag) {
                    toggleSelection(position);
                } else {

                    // Writes false under shufflevideoplay before playback starts from a plain tap.
                    setShuffleVideoPlay("shufflevideoplay",false);


                    Intent intent = new Intent(mContext, VideoViewActivity.class);

                    intent.putExtra("videoItem", fInVideoList.get(position).getStr_path());
                    // The whole list goes along as one extra, together with the tapped index under
                    // "posss".
                    intent.putExtra("videoList", fInVideoList);
                    intent.putExtra("posss", position);
                    fInVideo_activity.startActivity(intent);
                }

            }
        });

        // A long press toggles selection whatever the mode is, and that is how multi-select first
        // turns on through selectView.
        holder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleSelection(position);
                return true;
            }
        });
        holder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.showVideoFolderMorePopup(view, position);
            }
        });
    }

    /**
     * The edit box starts with the file name and the cursor at its end. OK checks four cases in
     * order: empty input shows an error, an unchanged name closes the dialog, an existing target
     * shows an error, and otherwise the file is renamed.
     */
    public void renameDialog(final Model_Video fInVideo, final int position) {
        Log.d("rrrkkk:::--->", "111---Ranme---" + fInVideo.getStr_title());
        AlertDialog.Builder adBuilder = new AlertDialog.Builder(fInVideo_activity);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = inflater.inflate(R.layout.rename_dialog, null);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.rename_edit);
        TextView cancel = (TextView) promptsView.findViewById(R.id.rename_cancel);
        TextView ok = (TextView) promptsView.findViewById(R.id.rename_ok);

        Log.d("rrrkkk:::--->", "000---Rename---" + fInVideo.getStr_title());
        // Takes the text after the last '/'; for example, "/sdcard/Movies/clip.mp4" gives
        // "clip.mp4".
        final String name = fInVideo.getStr_path().substring(fInVideo.getStr_path().lastIndexOf('/') + 1, fInVideo.getStr_path().length());
        Log.d("rrrkkk:::--->", "111---Rename---" + name);
        userInput.setText(name);
        userInput.setSelection(userInput.getText().length());
        userInput.requestFocus();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Boolean close = false;
                String temp_name = userInput.getText().toString().trim();
                String orignal_input = fInVideo.getStr_path();
                String check[] = orignal_input.split("/");
                // rebuild the parent directory path, without the file name
                String path = "";
                // Appends every part except the last one. For "/sdcard/Movies/clip.mp4" the split
                // gives "", "sdcard", "Movies", "clip.mp4", and the loop builds "/sdcard/Movies/".
                for (int f = 0; f < check.length; f++) {
                    if (f == (check.length - 1)) {
                        break;
                    }
                    path = path + check[f] + "/";
                }
                // The current file is built from that directory and the stored title, not from the
                // name taken from the path.
                File currentFile = new File(path, fInVideo.getStr_title());
                currentFile.setWritable(true);
                // The new name swaps the old file name inside the title for the input; for
                // example, title "clip.mp4" with input "trip.mp4" gives "trip.mp4".
                File newFile = new File(path, fInVideo.getStr_title().replace(name, temp_name));
                Log.d("rrrkkk:::--->", "111---Rename---" + temp_name);

                // On every error branch close stays false, so the dialog stays open and the user
                // can edit the input.
                if (temp_name.isEmpty()) {
                    userInput.setError("Invalid input");
                } else if (temp_name.equals(name)) {
                    close = true;
                } else if (newFile.exists()) {
                    userInput.setError("File name already exists");
                } else {
                    // The model's title and path change only after renameTo succeeds, so the row
                    // and the file on disk keep the same name.
                    if (currentFile.renameTo(newFile)) {
                        close = true;
                        fInVideo.setStr_title(fInVideo.getStr_title().replace(name, temp_name));
                        fInVideo.setStr_path(newFile.getPath());

                        // Both the old and the new path are broadcast so the media scanner can
                        // drop the old entry and index the new one.
                        mContext.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(currentFile)));


                        mContext.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(newFile)));

                        try {
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Redraws the list, then lets the activity reload its own video data.
                        fInVideo_activity.refreshAllVideos();

                    } else {
                        userInput.setError("Invalid format");
                    }
                }

                if (close) {
                    aDialog.dismiss();
                }
            }
        });
        adBuilder.setView(promptsView);
        adBuilder.setCancelable(true);
        aDialog = adBuilder.create();
        aDialog.show();
    }

    public void share_Video(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        // FileProvider turns the path into a content URI under the "renvevel.tube.app.provider"
        // authority; getUriForFile throws IllegalArgumentException for a path the provider does
        // not cover.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "renvevel.tube.app.provider", new File(path)));
        // The read grant lets the app that receives the share open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fInVideo_activity.startActivity(Intent.createChooser(intent, "Share Video !!!"));
    }

    /**
     * Yes deletes the item at pos through deleteTmpFile; No only closes the dialog.
     */
    public void showDeleteConfirmDialog(final Model_Video f, final int pos) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                fInVideo_activity, R.style.MyDialogTheme).create();
        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        deleteTmpFile(f.getStr_path(), pos);
                        dialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();

    }

    /**
     * Deletes the file, its media store rows and list entry pos; when the file is already missing
     * or delete() fails nothing is removed and only a failure toast is shown.
     */
    public void deleteTmpFile(String vPath, int pos) {

        Log.d("kkk:::---", "All Videos---Size---" + fInVideoList.size());
        Log.d("kkk:::---", "vPath---0---" + vPath);
        for (int y = 0; y < fInVideoList.size(); y++) {
            Log.d("kkk:::---", "All Videos---0kk---" + fInVideoList.get(y).getStr_path());

        }

        final File f = new File(vPath);
        // Because of short-circuit evaluation, delete() is only tried on a file that exists.
        if (f.exists() && f.delete()) {
            try {
                // The order is media store row, then list entry pos, then activity refresh; pos
                // must still point at the same item it had when the dialog opened.
                deleteFileFromMediaStore(fInVideo_activity.getContentResolver(), f);
                fInVideoList.remove(pos);
                fInVideo_activity.refreshAllVideos();
                Log.d("kkk:::---", "All Videos---Size-After---" + fInVideoList.size());
                Toast.makeText(fInVideo_activity, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();

                int r = new Random().nextInt(2);
                Log.d("r---", "r numbver - " + r);
            } catch (Exception e) {
                // An exception after the file is gone is only printed, and the scan below still
                // runs.
                e.printStackTrace();
            }
            // Scanning the deleted path lets the media scanner update its record for that file.
            MediaScannerConnection.scanFile(fInVideo_activity,
                    new String[]{f.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } else {
            Toast.makeText(fInVideo_activity, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Deletes rows of the external Files table whose DATA column equals the file's canonical path.
     * If none are removed and the absolute path differs, for example through a symbolic link, it
     * tries again with the absolute path. When getCanonicalPath throws, both paths are the same
     * absolute path, so the retry is skipped.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // MediaStore.Files first exists at API level 11 (Honeycomb), so older systems skip the
        // delete.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = contentResolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        }
    }

    /**
     * Returns the live array itself; removeSelection replaces it, so a caller still holding the
     * old one will not see later changes.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Starts a new empty array, redraws every row, turns multi-select off and lets the activity
     * update its bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        fInVideo_activity.BottomMenuHandlar();

    }

    public void toggleSelection(int position) {
        // A missing key reads as false, so an unselected row becomes selected, and a selected one
        // is deselected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Only true values are stored, so the count stays exact. The flag is set first and then
     * cleared if the count is zero; for example, deselecting the last row leaves size 0, and the
     * next tap plays the video. The activity is told about every change.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
        if (multi_select_flag == false) {
            multi_select_flag = true;
        }

        if (getSelectedCount() <= 0) {
            multi_select_flag = false;
        }

        fInVideo_activity.BottomMenuHandlar();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Finds the row's views once, and acts as the popup menu's click listener so each menu choice
     * comes back here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
        RoundedImageView iv_image;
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

        public void showVideoFolderMorePopup(View view, int position) {

            // The theme wrapper styles the popup, which is anchored to the mPopMenu view rather
            // than to the tapped button.
            Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu);
            PopupMenu popupMenu = new PopupMenu(wrapper, mPopMenu);
            popupMenu.inflate(R.menu.avpopupmenu);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
            // poss is stored before the user can choose an item, because the menu callback only
            // runs later.
            poss = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            Log.d("kkk--->","Path---"+fInVideoList.get(poss).getStr_path());
            // Play works the same way as a plain row tap.
            if (id == R.id.av_play) {

                setShuffleVideoPlay("shufflevideoplay",false);
                Intent intent = new Intent(mContext, VideoViewActivity.class);

                intent.putExtra("videoItem",fInVideoList.get(poss).getStr_path());
                intent.putExtra("videoList",fInVideoList);
                intent.putExtra("posss",poss);
                fInVideo_activity.startActivity(intent);
            }
            else if (id == R.id.av_delete) {
                showDeleteConfirmDialog(fInVideoList.get(poss), poss);
            } else if (id == R.id.av_details) {

                // modelVideo must be set before execute, because the task reads it on the
                // background thread and again in onPostExecute.
                modelVideo = fInVideoList.get(poss);
                Log.d("kkk--->","Path---"+fInVideoList.get(poss).getStr_path());
                new MediaMetaDataTask().execute();
            } else if (id == R.id.av_share) {
                share_Video(fInVideoList.get(poss).getStr_path());
            } else if (id == R.id.av_rename) {
                renameDialog(fInVideoList.get(poss), poss);
            } else if (id == R.id.av_hide) {

                // Hiding runs only when "isLogin" in the "checkbox" preferences is true; otherwise
                // PasscodeActivity opens and the video is not hidden.
                SharedPreferences mCheckBoxShare = mContext.getSharedPreferences("checkbox", Context.MODE_PRIVATE);
                boolean isLogedIn = mCheckBoxShare.getBoolean("isLogin", false);
                if (isLogedIn) {
                    ArrayList<Model_Video> list = new ArrayList<>();
                    list.add(fInVideoList.get(poss));
                    fInVideo_activity.HideVideos(list);
                    Toast.makeText(mContext, "Successfully Hide Video", Toast.LENGTH_LONG).show();

                } else if (!isLogedIn) {
                    fInVideo_activity.startActivity(new Intent(mContext, PasscodeActivity.class));
                    Toast.makeText(mContext, "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();
                }

            } else if (id == R.id.av_copy) {
                // Copy and move both store the row index under "arryIndex" and use "ischeck" to
                // tell them apart (true for copy, false for move). commit() writes synchronously,
                // so the values are saved before FolderPicker opens with request code 0.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorcheck = sharedPreferences.edit();
                editorcheck.putInt("arryIndex", poss);
                editorcheck.putBoolean("ischeck", true);
                editorcheck.commit();

                fInVideo_activity.startActivityForResult(new Intent(mContext, FolderPicker.class), 0);

            } else if (id == R.id.av_move) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorcheck = sharedPreferences.edit();
                editorcheck.putInt("arryIndex", poss);
                editorcheck.putBoolean("ischeck", false);
                editorcheck.commit();

                fInVideo_activity.startActivityForResult(new Intent(mContext, FolderPicker.class), 0);

            }

            // Returning false means the menu click is not marked as consumed.
            return false;
        }
    }

    /**
     * Picks the largest unit whose value is above 1 and formats it with one decimal; for example,
     * 1,572,864 bytes gives "1.5 MB". Exactly 1024 bytes is 1.0 KB, which is not above 1, so it
     * shows as "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {
        // The TB divisor uses long arithmetic because 1024 to the fourth power overflows int; the
        // smaller divisors still fit in int.
        double sizeInTB = (double) bytes / (1024L * 1024 * 1024 * 1024);
        double sizeInGB = (double) bytes / (1024 * 1024 * 1024);
        double sizeInMb = (double) bytes / (1024 * 1024);
        double sizeInKb = (double) bytes / (1024);
        DecimalFormat df = new DecimalFormat("0.0");

        if (sizeInTB > 1)
            return (df.format(sizeInTB).concat(" TB"));
        if (sizeInGB > 1)
            return (df.format(sizeInGB).concat(" GB"));
        if (sizeInMb > 1)
            return (df.format(sizeInMb).concat(" MB"));
        if (sizeInKb > 1)
            return (df.format(sizeInKb).concat(" KB"));

        return (df.format((double) bytes).concat(" B"));

    }

    /**
     * Zero, negative values and anything of 24 hours or more give "00:00". For example, 3,725,000
     * ms is 3725 s, which is 1 h, 2 min and 5 s, giving "1:02:05"; 65,000 ms gives "01:05".
     */
    public static String getDuration(long millis) {
        if (millis <= 0 || millis >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long total = millis / 1000;
        int second = (int) (total % 60);
        int minute = (int) (total / 60 % 60);
        int hour = (int) (total / 3600);
        Formatter mFormatter;
        // A new Formatter is made on each call because format() appends to its StringBuilder.
        mFormatter = new Formatter(new StringBuilder(), Locale.getDefault());

        return hour > 0 ? mFormatter.format("%d:%02d:%02d", hour, minute, second).toString()
                : mFormatter.format("%02d:%02d", minute, second).toString();
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so an entry removed by deleteTmpFile disappears after
        // the next notify.
        return fInVideoList.size();
    }

    /**
     * Reads duration, MIME type, title and frame size of modelVideo in the background and shows
     * the details dialog; a file the retriever cannot open shows only what the list holds.
     */
    class MediaMetaDataTask extends AsyncTask<Void, Void, VideoMetaData> {

        @Override
        public VideoMetaData doInBackground(Void... voids) {
            MediaMetadataRetriever metaRetriever = null;
            try {
                metaRetriever = new MediaMetadataRetriever();
                // A path the retriever cannot open throws here and goes to the fallback below.
                metaRetriever.setDataSource(modelVideo.getStr_path());

                String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String mimeType = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                String title = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                // A file without a duration shows "00:00", as its row does.
                String videoDuration = getDuration(duration == null ? 0 : Integer.parseInt(duration));

                // Stays null when either side is missing; otherwise it reads height first, for
                // example "1080 X 1920".
                String videoDimension = null;

                if (height != null && width != null) {
                    videoDimension = height + " X " + width;
                }

                return new VideoMetaData(videoDuration, title, mimeType, videoDimension, humanReadableByteCount(Long.parseLong(modelVideo.getStr_size())));
            } catch (Exception e) {


                // The fallback keeps only the file size, so the dialog shows empty fields for the
                // rest.
                return new VideoMetaData(null, null, null, null, humanReadableByteCount(Long.parseLong(modelVideo.getStr_size())));
            } finally {
                try {
                    // release runs on both the success and the fallback path, and any error it
                    // raises is ignored.
                    metaRetriever.release();
                } catch (Exception e) {

                }
            }

        }

        @Override
        public void onPostExecute(VideoMetaData videoMetaData) {
            if (videoMetaData != null) {
                AlertDialog.Builder adb = new AlertDialog.Builder(fInVideo_activity);
                LayoutInflater inflater = (LayoutInflater) fInVideo_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.vdetaildialog, null);
                TextView fname = (TextView) dialogView.findViewById(R.id.vDialog_Fname);
                TextView duration = (TextView) dialogView.findViewById(R.id.vDialog_Duration);
                TextView location = (TextView) dialogView.findViewById(R.id.vDialog_Location);
                TextView size = (TextView) dialogView.findViewById(R.id.vDialog_Size);
                TextView format = (TextView) dialogView.findViewById(R.id.vDialog_Format);
                TextView resolution = (TextView) dialogView.findViewById(R.id.vDialog_resol);
                TextView cBtn = (TextView) dialogView.findViewById(R.id.vDialog_Cancel);


                // aDialog is assigned just below before show(), so when this button is clicked it
                // refers to this dialog.
                cBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        aDialog.dismiss();
                    }
                });
                adb.setView(dialogView);

                fname.setText(modelVideo.getStr_title());
                duration.setText(videoMetaData.getVideoDuration());
                location.setText(modelVideo.getStr_path());
                Log.d("kkkll--->","Path---"+modelVideo.getStr_path());
                size.setText(videoMetaData.getFileSize());
                // The format shown is the file extension, not the MIME type read by the retriever.
                format.setText(FilenameUtils.getExtension(modelVideo.getStr_path()));

                resolution.setText(videoMetaData.getVideoDimension());
                adb.setCancelable(true);

                aDialog = adb.create();
                aDialog.show();
            }
        }
    }

    /**
     * Writes a boolean under key in the "PROJECT_NAME" preferences; commit() is synchronous, so
     * the value is saved before the player activity starts.
     */
    public void setShuffleVideoPlay(String key, boolean condition) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();

        editor.putBoolean(key, condition);
        editor.commit();
    }
}
