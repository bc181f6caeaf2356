/*
 * Shows a list of video files as thumbnail rows with title, duration and size, and acts on them
 * through taps, long-press selection and a per-row popup menu. A tap plays the video in
 * VideoViewActivity with the whole list, unless a selection is in progress, in which case it
 * toggles that row. The popup's actions are play, delete, details, share, rename, hide, copy and
 * move; they reach the host screen through the static activity field. Copy and move only store the
 * row index and a mode flag in SharedPreferences before starting FolderPicker with request code 0.
 * Selection lives in a SparseBooleanArray keyed by adapter position, and every change to it calls
 * activity.BottomMenuHandlar().
 */
package renvevel.tube.app.MainAdapterData;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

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
import renvevel.tube.app.DataActivityMain.VideoViewActivity;
import renvevel.tube.app.DataActivityMain.WSDownload;
import org.apache.commons.io.FilenameUtils;
import renvevel.tube.app.R;

public class WPStatusDAdapter extends RecyclerView.Adapter<WPStatusDAdapter.ViewHolder> {

    /**
     * Video whose details dialog is being built; it is set before MediaMetaDataTask starts and
     * read by both its background and UI-thread steps.
     */
    Model_Video modelVideo;
    /**
     * The most recent rename or details dialog; their cancel and OK listeners dismiss through this
     * field, so opening a second dialog retargets the first one's buttons.
     */
    AlertDialog aDialog = null;
    /**
     * Row whose popup menu was opened last; set in showVideoFolderMorePopup and read by every menu
     * action.
     */
    public int menuPosition;
    public ArrayList<Model_Video> al_video;
    public Context mContext;
    /**
     * Static, so every adapter instance shares it and each constructor call replaces it; it starts
     * activities, hosts dialogs and receives refresh and bottom-menu callbacks.
     */
    public static WSDownload activity;
    /**
     * Keys are adapter positions. Deselecting deletes the key rather than storing false, so size()
     * equals the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * True while at least one row is selected; it switches a row tap from playing to toggling
     * selection.
     */
    boolean multi_select_flag = false;


    public WPStatusDAdapter(Context mContext, ArrayList<Model_Video> al_video, WSDownload act) {
        this.al_video = al_video;
        this.mContext = mContext;
        WPStatusDAdapter.activity = act;
        mSelectedItemsIds = new SparseBooleanArray();

    }

    /**
     * Holds one row's views and also serves as the click listener for that row's popup menu.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {

        ImageView iv_image, mOtherMenu;
        RelativeLayout rl_select;
        TextView video_fName, video_fDuration, video_fSize;
        FrameLayout select_layout;
        View mPopMenu;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_image = (ImageView) itemView.findViewById(R.id.video_img_all_Videos);

            rl_select = (RelativeLayout) itemView.findViewById(R.id.mainlayout_all_Videos);

            video_fName = (TextView) itemView.findViewById(R.id.video_name_all_Videos);

            video_fDuration = (TextView) itemView.findViewById(R.id.video_duration_all_Videos);

            video_fSize = (TextView) itemView.findViewById(R.id.size_all_Videos);


            mPopMenu = (View) itemView.findViewById(R.id.view_all_Videos);
            mOtherMenu = (ImageView) itemView.findViewById(R.id.menu_more_Videos);

            select_layout = (FrameLayout) itemView.findViewById(R.id.selection_bg_all_video);

        }

        /**
         * The popup is anchored to mPopMenu, not to the tapped view v, which only supplies the
         * themed context; menuPosition is written here so it is set before any item of this popup
         * can be clicked.
         */
        public void showVideoFolderMorePopup(View v, int position) {

            Log.d("jjjjjkkkkk--->", "---111---");
            ContextThemeWrapper ctw = new ContextThemeWrapper(v.getContext(), R.style.MyPopupMenu);
            PopupMenu mAllVideoMorePopupmenu = new PopupMenu(ctw, mPopMenu);
            mAllVideoMorePopupmenu.inflate(R.menu.avpopupmenu);
            mAllVideoMorePopupmenu.setOnMenuItemClickListener(this);
            mAllVideoMorePopupmenu.show();
            WPStatusDAdapter.this.menuPosition = position;
        }

        /**
         * Returns false for every item, including those it handles.
         */
        @Override
        public boolean onMenuItemClick(MenuItem mItem) {

            // Every branch indexes al_video with menuPosition, which is the position captured when
            // the popup was opened; if the list changed meanwhile it may name another video.
            int i = mItem.getItemId();

            if (i == R.id.av_play) {
                Log.d("kkk--->", "Path---" + al_video.get(menuPosition).getStr_path());

                // Both play paths store shufflevideoplay=false before launching the player, then
                // pass the path, the full list and the row position as extras.
                setShuffleVideoPlay("shufflevideoplay", false);
                Intent mIntent = new Intent(mContext, VideoViewActivity.class);
                mIntent.putExtra("videoItem", al_video.get(menuPosition).getStr_path());
                mIntent.putExtra("videoList", al_video);
                mIntent.putExtra("posss", menuPosition);
                activity.startActivity(mIntent);
            } else if (i == R.id.av_delete) {
                showDeleteConfirmDialog(al_video.get(menuPosition), menuPosition);

            } else if (i == R.id.av_details) {
                modelVideo = al_video.get(menuPosition);
                Log.d("kkk--->", "Path---" + al_video.get(menuPosition).getStr_path());
                new MediaMetaDataTask().execute();

            } else if (i == R.id.av_share) {
                share_Video(al_video.get(menuPosition).getStr_path());

            } else if (i == R.id.av_rename) {

                Log.d("kkk--->", "Path---" + al_video.get(menuPosition).getStr_path());
                renameDialog(al_video.get(menuPosition), menuPosition);

            } else if (i == R.id.av_hide) {

                // Hiding needs the "isLogin" flag in the "checkbox" preferences; without it the
                // passcode screen opens instead and nothing is hidden.
                SharedPreferences shf = mContext.getSharedPreferences("checkbox", Context.MODE_PRIVATE);
                boolean a = shf.getBoolean("isLogin", false);
                if (a) {
                    ArrayList hideItem = new ArrayList();
                    hideItem.add(al_video.get(menuPosition));
                    activity.HideVideos(hideItem);
                    Toast.makeText(mContext, "Successfully Hide Video", Toast.LENGTH_LONG).show();
                } else if (!a) {

                    Intent mintent = new Intent(mContext, PasscodeActivity.class);
                    activity.startActivity(mintent);
                    Toast.makeText(mContext, "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();


                }
            } else if (i == R.id.av_copy) {
                // Copy and move write to the same keys and differ only in "ischeck" (true for
                // copy, false for move); commit() writes synchronously, so the values are stored
                // before the picker starts.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("arryIndex", menuPosition);
                editor.putBoolean("ischeck", true);
                editor.commit();
                activity.startActivityForResult(new Intent(mContext, FolderPicker.class), 0);

            } else if (i == R.id.av_move) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("arryIndex", menuPosition);
                editor.putBoolean("ischeck", false);
                editor.commit();
                activity.startActivityForResult(new Intent(mContext, FolderPicker.class), 0);

            }


            return false;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Glide loads the thumbnail from the file path and shows the placeholder icon until it is
        // ready.
        Glide.with(mContext).load(Uri.fromFile(new File(al_video.get(position).getStr_path()))).placeholder(R.drawable.all_videos_icon2).into(holder.iv_image);

        holder.video_fName.setText(al_video.get(position).getStr_title());
        // Duration and size are stored as strings and must hold plain numbers, milliseconds and
        // bytes; a non-numeric value throws NumberFormatException during binding.
        holder.video_fDuration.setText(getDuration(Long.parseLong(al_video.get(position).getStr_duration())));
        holder.video_fSize.setText(humanReadableByteCount(Long.parseLong(al_video.get(position).getStr_size())));
        // Holders are recycled, so the overlay is reset on every bind and shown only when this
        // position is in the selection.
        holder.select_layout.setVisibility(View.GONE);
        if (mSelectedItemsIds.get(position) == Boolean.valueOf(true))
            holder.select_layout.setVisibility(View.VISIBLE);
        else
            holder.select_layout.setVisibility(View.GONE);

        // The listeners capture the position passed to this bind; notifyDataSetChanged after
        // selection or rename rebinds the rows, which rebuilds them.
        holder.rl_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (multi_select_flag) {
                    toggleSelection(position);
                } else {

                    setShuffleVideoPlay("shufflevideoplay", false);
                    Intent mIntent = new Intent(mContext, VideoViewActivity.class);
                    mIntent.putExtra("videoItem", al_video.get(position).getStr_path());
                    mIntent.putExtra("videoList", al_video);
                    mIntent.putExtra("posss", position);
                    activity.startActivity(mIntent);
                }
            }
        });

        // A long press always toggles selection, even outside multi-select, which is how selection
        // mode starts; returning true consumes the event so the plain click handler does not also
        // run.
        holder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                toggleSelection(position);

                return true;
            }
        });

        holder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.showVideoFolderMorePopup(v, position);
            }
        });


    }

    /**
     * Writes one boolean to the "PROJECT_NAME" preferences and commits it synchronously.
     */
    public void setShuffleVideoPlay(String key, boolean flag) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, flag);
        editor.commit();
    }

    /**
     * Returns the live array, not a snapshot; removeSelection swaps in a new array, so a reference
     * kept from before goes stale.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Clears all selections, rebinds every row, leaves multi-select mode and lets the activity
     * update its bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar();
    }

    /**
     * get() returns false for absent keys. For example, position 3 unselected becomes
     * selectView(3, true) and is added; a second toggle becomes selectView(3, false) and is
     * removed.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Adds or removes the key, rebinds the rows, then sets the mode from the count: any call turns
     * multi-select on, and an empty selection turns it off again. Deselecting the last row
     * therefore makes taps play videos again.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
        if (multi_select_flag == false) {
            multi_select_flag = true;
        }

        if (getSelectedCount() <= 0) {
            multi_select_flag = false;
        }
        activity.BottomMenuHandlar();

    }

    /**
     * The count is the array size, because only selected positions are kept as keys.
     */
    public int getSelectedCount() {
        if (mSelectedItemsIds != null) {
            return mSelectedItemsIds.size();
        }
        return 0;
    }


    /**
     * Builds the rename dialog with the current base name prefilled; the entered name replaces
     * only that base name.
     */
    public void renameDialog(final Model_Video video, final int pos) {

        Log.d("kkk--->", "Path---" + video.getStr_path());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater
                = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View aView = layoutInflater.inflate(R.layout.rename_dialog, null);
        final EditText editText = (EditText) aView.findViewById(R.id.rename_edit);
        TextView rename_cancel = (TextView) aView.findViewById(R.id.rename_cancel);
        TextView rename_ok = (TextView) aView.findViewById(R.id.rename_ok);
        Log.d("kkk--->", "Title---" + video.getStr_title());
        // The title must contain a dot: lastIndexOf returns -1 otherwise, and substring(0, -1)
        // throws. For "clip.mp4" the base name is "clip".
        final String baseName = video.getStr_title().substring(0, video.getStr_title().lastIndexOf('.'));
        Log.d("rrrkkk:::--->", "111---Rename---" + baseName);
        editText.setText(baseName);
        // Puts the cursor after the prefilled text.
        editText.setSelection(editText.getText().length());
        rename_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aDialog.dismiss();
            }
        });
        rename_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean flag = false;
                String Rename = editText.getText().toString().trim();
                // Rebuilds the parent folder by joining every segment except the last with '/':
                // "/sdcard/Movies/clip.mp4" gives "/sdcard/Movies/".
                String[] segments = video.getStr_path().split("/");
                String parentPath = "";
                for (int i = 0; i < segments.length; i++) {
                    if (i != segments.length - 1)
                        parentPath = parentPath + segments[i] + "/";
                }

                // The old file is located by the title, not by the path's last segment, so the
                // title must equal the file name on disk. Renaming "clip.mp4" to "holiday" targets
                // "/sdcard/Movies/holiday.mp4".
                final File oldFile = new File(parentPath, video.getStr_title());
                oldFile.setWritable(true);
                // Only the base name is swapped; the extension after it is kept as it is.
                final File newFile = new File(parentPath, Rename + video.getStr_title().substring(baseName.length()));
                Log.d("rrrkkk:::--->", "111---Rename---" + Rename);
                // Order of checks: an empty name shows an error; an unchanged name just closes; an
                // existing target shows an error; a failed renameTo shows an error. Only a success
                // or an unchanged name dismisses the dialog.
                if (Rename.isEmpty()) {
                    editText.setError("Invalid input");
                } else if (Rename.equals(baseName)) {
                    flag = true;
                } else {
                    if (newFile.exists()) {
                        editText.setError("File name already exists");
                    } else {
                        if (oldFile.renameTo(newFile)) {
                            flag = true;
                            // The model is updated in place, so the list shared with the activity
                            // and the player carries the new name and path.
                            video.setStr_title(newFile.getName());
                            video.setStr_path(newFile.getPath());
                            // Asks the media scanner to scan both the old and the new path, so the
                            // media index can drop the old entry and add the new one.
                            mContext.sendBroadcast(
                                    new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(oldFile))
                            );

                            mContext.sendBroadcast(
                                    new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(newFile))
                            );
                            try {
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            activity.refreshDownloadVideo();
                        } else {
                            editText.setError("Invalid format");
                        }
                    }
                }
                if (flag) {
                    aDialog.dismiss();
                }
            }
        });
        builder.setView(aView);
        builder.setCancelable(true);
        aDialog = builder.create();
        aDialog.show();
    }

    /**
     * Shares through a content URI from the FileProvider with this authority, which the manifest
     * must declare and whose paths must cover the file, or getUriForFile throws
     * IllegalArgumentException; the read grant lets the receiving app open it.
     */
    public void share_Video(String str_vid) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "renvevel.tube.app.provider", new File(str_vid)));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(Intent.createChooser(share, "Share Video !!!"));

    }

    /**
     * Deletes only after the user confirms with Yes; No just closes the dialog.
     */
    public void showDeleteConfirmDialog(final Model_Video video, final int pos) {

        AlertDialog.Builder alertdialog = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = alertdialog.create();
        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                deleteTmpFile(video.getStr_path(), pos);

                dialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Removes the list entry by index, not by path, so pos must still point to the video at vPath.
     * Steps run in this order: delete the file, delete its media index row, remove the entry,
     * refresh the activity, then rescan the path.
     */
    public void deleteTmpFile(String vPath, int pos) {
        Log.d("kkk:::---", "All Videos---Size---" + al_video.size());
        Log.d("kkk:::---", "vPath---0---" + vPath);
        for (int i = 0; i < al_video.size(); i++) {
            Log.d("kkk:::---", "All Videos---0kk---" + al_video.get(i).getStr_path());
        }

        File dfs = new File(vPath.toString());
        // The list entry and the index row are removed only when delete() removed the file.
        if (dfs.exists() && dfs.delete()) {
            deleteFileFromMediaStore(mContext.getContentResolver(), dfs);
            al_video.remove(pos);
            activity.refreshDownloadVideo();
            Log.d("kkk:::---", "All Videos---Size-After---" + al_video.size());
            Toast.makeText(mContext, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();
            Random random = new Random();
            Log.d("r---", "r numbver - " + random.nextInt(2));
            // Rescans the deleted path; the callback only logs the result.
            MediaScannerConnection.scanFile(
                    mContext,
                    new String[]{dfs.toString()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } else {
            Toast.makeText(mContext, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the media index row whose DATA column equals the file's canonical path, falling back
     * to the absolute path if canonicalisation fails.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (final IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = contentResolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            // When no row matched the canonical path and the absolute path differs, for example on
            // storage reached through a symbolic link, it retries with the absolute path; if the
            // two are equal, no retry is made.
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
     * Uses 1024 steps and strict "greater than 1" checks with one decimal place. 1536 bytes gives
     * "1.5 KB", but exactly 1024 bytes gives "1024.0 B" and 1048576 bytes gives "1024.0 KB"; 0
     * gives "0.0 B".
     */
    public String humanReadableByteCount(long bytes) {
        double size, mb, gb, tb;
        size = bytes * 1.0;
        mb = (size / 1024) / 1024;
        gb = mb / 1024;
        tb = gb / 1024;
        DecimalFormat dec = new DecimalFormat("0.0");
        String result;
        if (tb > 1) {
            result = dec.format(tb).concat(" TB");
        } else if (gb > 1) {
            result = dec.format(gb).concat(" GB");
        } else if (mb > 1) {
            result = dec.format(mb).concat(" MB");
        } else if (size / 1024 > 1) {
            result = dec.format(size / 1024).concat(" KB");
        } else {
            result = dec.format(size).concat(" B");
        }
        return result;

    }

    /**
     * Zero, negative values and anything of 24 hours or more give "00:00". 65000 ms gives "01:05";
     * 3725000 ms gives 3725 s, which is "1:02:05", with hours unpadded and shown only when
     * non-zero.
     */
    public static String getDuration(long milliseconds) {
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }


    @Override
    public int getItemCount() {
        return al_video.size();
    }

    /**
     * Reads metadata off the main thread for the video stored in modelVideo, then shows the
     * details dialog; a file the retriever cannot open shows only what the list holds.
     */
    class MediaMetaDataTask extends AsyncTask<Void, Void, VideoMetaData> {
        /**
         * Returns metadata in both the success and the fallback case; the retriever is released in
         * finally whichever way the method exits.
         */
        @Override
        public VideoMetaData doInBackground(Void... voids) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(modelVideo.getStr_path());
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String mimetype = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                String videoTitle = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                // A file without a duration shows "00:00", as its row does.
                String duration_ = getDuration(duration == null ? 0 : Integer.parseInt(duration));
                String videoDimension = null;
                // Dimensions read height first, as in "1080 X 1920"; if either value is missing
                // the field stays null.
                if (height != null && width != null)
                    videoDimension = height + " X " + width;

                VideoMetaData videoMetaData = new VideoMetaData(duration_,
                        videoTitle,
                        mimetype,
                        videoDimension,
                        humanReadableByteCount(Long.parseLong(modelVideo.getStr_size())));
                return videoMetaData;
            } catch (RuntimeException e) {
                // Runtime failures, such as a path the retriever cannot open or a non-numeric
                // duration, land here; only the size taken from the list is kept.
                return new VideoMetaData(null, null, null, null, humanReadableByteCount(Long.parseLong(modelVideo.getStr_size())));
            } catch (Throwable throwable) {
                // Errors and other non-runtime throwables are rethrown unchanged through
                // sneakyThrow.
                throw sneakyThrow(throwable);
            } finally {
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPostExecute(VideoMetaData videoMetaData) {
            if (videoMetaData != null) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                LayoutInflater dialogInflater
                        = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = dialogInflater.inflate(R.layout.vdetaildialog, null);
                TextView obj_filename = (TextView) dialogView.findViewById(R.id.vDialog_Fname);
                TextView obj_duration = (TextView) dialogView.findViewById(R.id.vDialog_Duration);
                TextView obj_path = (TextView) dialogView.findViewById(R.id.vDialog_Location);
                TextView obj_fsize = (TextView) dialogView.findViewById(R.id.vDialog_Size);
                TextView obj_ftype = (TextView) dialogView.findViewById(R.id.vDialog_Format);
                TextView obj_quality = (TextView) dialogView.findViewById(R.id.vDialog_resol);
                TextView cclBtn = (TextView) dialogView.findViewById(R.id.vDialog_Cancel);
                // The cancel button dismisses through aDialog, which is assigned below before the
                // dialog is shown, so it always points to this dialog by the time it can be
                // clicked.
                cclBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        aDialog.dismiss();
                    }
                });

                alertDialog.setView(dialogView);
                obj_filename.setText(modelVideo.getStr_title());
                obj_duration.setText(videoMetaData.getVideoDuration());

                obj_path.setText(modelVideo.getStr_path());
                Log.d("kkkll--->", "Path---" + modelVideo.getStr_path());
                obj_fsize.setText(videoMetaData.getFileSize());
                // The Format field shows the path's extension, such as "mp4", not the MIME type
                // read by the retriever.
                obj_ftype.setText(FilenameUtils.getExtension(modelVideo.getStr_path()));
                obj_quality.setText(videoMetaData.getVideoDimension());
                alertDialog.setCancelable(true);
                aDialog = alertDialog.create();
                aDialog.show();
            }
        }

        // Rethrows any throwable (checked ones included) unchanged.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so any throwable, checked ones included, leaves unwrapped;
            // the RuntimeException return type only lets callers write "throw sneakyThrow(...)".
            throw (T) thrown;
        }
    }


}
