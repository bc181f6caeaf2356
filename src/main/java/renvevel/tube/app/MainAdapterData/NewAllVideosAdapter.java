/*
 * Binds a list of Model_Video items to rows that show a thumbnail, a title, a formatted duration
 * and a size. It also keeps a set of selected positions that drives the host VideoAllData's bottom
 * menu. Each row's overflow button opens a popup, and the chosen action works on the position
 * stored in the shared field poss: play, delete, details, share, rename, hide, copy or move.
 * Delete and rename change the file on disk, then update the in-memory list and the media index,
 * and ask the activity to refresh. Details reads metadata in an AsyncTask before showing a dialog,
 * while copy and move save the index and mode in preferences and then launch a folder picker for a
 * result.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import renvevel.tube.app.DataActivityMain.VideoAllData;
import renvevel.tube.app.DataActivityMain.VideoViewActivity;
import org.apache.commons.io.FilenameUtils;
import renvevel.tube.app.R;

public class NewAllVideosAdapter extends RecyclerView.Adapter<NewAllVideosAdapter.ViewHolder> {

    /**
     * The very list object the caller passed in, so removals and renames made here are visible to
     * the caller as well.
     */
    ArrayList<Model_Video> al_video;
    Context context;
    /**
     * Item captured when Details is chosen; MediaMetaDataTask reads it both in its background step
     * and again when it builds the dialog on the UI thread.
     */
    Model_Video modelVideo;
    VideoAllData activity;
    /**
     * Keyed by adapter position and holding only true entries, so its size() is the number of
     * selected rows.
     */
    SparseBooleanArray mSelectedItemsIds;
    /**
     * True while at least one row is selected; selectView recomputes it and removeSelection clears
     * it.
     */
    boolean multi_select_flag=false;
    /**
     * Position of the row whose popup was opened last; every menu action reads this field rather
     * than a position of its own.
     */
    int poss;
    /**
     * Shared by the rename and details dialogs so that their custom buttons can dismiss whichever
     * of the two was created last.
     */
    AlertDialog aDialog=null;


    public NewAllVideosAdapter(Context context, ArrayList<Model_Video> videoList, VideoAllData activity) {
        this.al_video = videoList;
        this.context = context;
        this.activity=activity;

        // The adapter starts with nothing selected.
        mSelectedItemsIds=new SparseBooleanArray();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_all_videos, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Glide loads the thumbnail from the file path and shows the placeholder until the load
        // finishes.
        Glide.with(context).load(Uri.fromFile(new File(al_video.get(position).getStr_path()))).placeholder(R.drawable.video_player_icon).into(holder.iv_image);

        holder.more_layout.setVisibility(View.GONE);

        holder.video_fName.setText(al_video.get(position).getStr_title());

        // Both stored strings must hold whole numbers, or Long.parseLong throws
        // NumberFormatException and binding fails.
        holder.video_fDuration.setText(getDuration(Long.parseLong(al_video.get(position).getStr_duration())));

        holder.video_fSize.setText(humanReadableByteCount(Long.parseLong((al_video.get(position).getStr_size()))));

        holder.select_layout.setVisibility(View.GONE);


        // The overlay follows the selection set, so the notifyDataSetChanged in selectView redraws
        // every row with its current state.
        if(mSelectedItemsIds.get(position)){
            holder.select_layout.setVisibility(View.VISIBLE);
        }else{
            holder.select_layout.setVisibility(View.GONE);
        }


        // Tap and long press both toggle the row, using the position captured when the row was
        // bound.
        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(position);
            }
        });

        holder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);
                // Returning true consumes the long press, so a plain click does not also fire
                // afterwards.
                return true;
            }
        });

        holder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.showVideoFolderMorePopup(view,position);
            }
        });


    }

    /**
     * Returns the live array, not a copy, so later selection changes show through it.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Swaps in a fresh empty array, redraws all rows, clears the flag, then tells the activity so
     * its bottom menu can follow.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag=false;
        activity.BottomMenuHandlar();
    }

    public void toggleSelection(int position) {
        // An unselected position reads as false, so the first toggle selects it and the second one
        // removes it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void selectView(int position, boolean value) {
        // Deleting instead of storing false keeps size() equal to the selected count.
        if(value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        // The whole list is redrawn because any row's overlay may have changed.
        notifyDataSetChanged();

        //if multi select flag is false then make it true
        if(!multi_select_flag)
            multi_select_flag = true;

        //check if no more items are selected
        if(getSelectedCount()<=0)
            multi_select_flag = false;
        // Example: selecting position 3 gives a count of 1 and sets the flag to true; toggling 3
        // again gives a count of 0 and sets it back to false. The activity is notified after every
        // change.
        activity.BottomMenuHandlar();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }



    /**
     * Holds one row's views and is also the click listener for that row's popup menu.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {

        ImageView iv_image,mOtherMenu;
        TextView video_fName,video_fDuration,video_fSize;
        RelativeLayout rl_select;
        View mPopMenu;
        FrameLayout select_layout;
        LinearLayout more_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_image=itemView.findViewById(R.id.video_img_all_Videos);
            rl_select=itemView.findViewById(R.id.mainlayout_all_Videos);
            video_fName=itemView.findViewById(R.id.video_name_all_Videos);
            video_fDuration=itemView.findViewById(R.id.video_duration_all_Videos);
            video_fSize=itemView.findViewById(R.id.size_all_Videos);
            mPopMenu=itemView.findViewById(R.id.view_all_Videos);
            mOtherMenu=itemView.findViewById(R.id.menu_more_Videos);
            select_layout = itemView.findViewById(R.id.selection_bg_all_video);
            more_layout = itemView.findViewById(R.id.linearLayout2_all_Videos);

        }

        public void showVideoFolderMorePopup(View view,int position) {

            // The popup is themed through ContextThemeWrapper and anchored on the mPopMenu view
            // rather than on the button that was tapped.
            PopupMenu popup = new PopupMenu(new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu),mPopMenu);
            popup.inflate(R.menu.avpopupmenu);
            popup.setOnMenuItemClickListener(this);

            popup.show();

            // Set right after show(); a menu click can only arrive later on the UI thread, so poss
            // is already in place when onMenuItemClick reads it.
            poss=position;

        }


        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            int itemId = menuItem.getItemId();

            if (itemId == R.id.av_play) {

                Log.d("kkk--->","Path---"+al_video.get(poss).getStr_path());

                // Stores false under this key in the PROJECT_NAME preferences before the player
                // starts.
                setShuffleVideoPlay("shufflevideoplay",false);

                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("videoItem", al_video.get(poss).getStr_path());
                // The whole list goes in as a Serializable extra, so every Model_Video in it must
                // serialize at runtime; the position travels under the key posss.
                intent.putExtra("videoList", al_video);
                intent.putExtra("posss", poss);
                activity.startActivity(intent);

            } else if (itemId == R.id.av_delete) {

                showDeleteConfirmDialog(al_video.get(poss),poss);

            } else if (itemId == R.id.av_details) {

                modelVideo=al_video.get(poss);

                Log.d("kkk--->","Path---"+al_video.get(poss).getStr_path());

                // Metadata is read off the UI thread; the dialog only appears once onPostExecute
                // runs.
                new MediaMetaDataTask().execute();

            } else if (itemId == R.id.av_share) {

                share_Video(al_video.get(poss).getStr_path());

            } else if (itemId == R.id.av_rename) {

                Log.d("kkk--->","Path---"+al_video.get(poss).getStr_path());

                renameDialog(al_video.get(poss),poss);

            } else if (itemId == R.id.av_hide) {

                // Hiding goes ahead only when isLogin in the checkbox preferences is true;
                // otherwise the user is sent to PasscodeActivity instead.
                SharedPreferences sharedPref = context.getSharedPreferences("checkbox", Context.MODE_PRIVATE);

                boolean isLogin=sharedPref.getBoolean("isLogin",false);

                if(isLogin==true)
                {
                    ArrayList<Model_Video> hidelist = new ArrayList<Model_Video>();

                    hidelist.add(al_video.get(poss));

                    activity.HideVideos(hidelist);

                    Toast.makeText(context, "Successfully Hide Video", Toast.LENGTH_LONG).show();

                }
                else if(isLogin==false)
                {
                    activity.startActivity(new Intent(context, PasscodeActivity.class));

                    Toast.makeText(context, "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();
                }

            } else if (itemId == R.id.av_copy) {

                // Copy and move both use request code 0 with the same picker, so the ischeck flag
                // (true for copy, false for move) is all that tells them apart. commit() writes
                // synchronously, so both values are stored before the picker starts.
                SharedPreferences sharedPref = context.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor  = sharedPref.edit();
                editor.putInt("arryIndex", poss);
                editor.putBoolean("ischeck", true);
                editor.commit();

                Intent pickerIntent = new Intent(context, FolderPicker.class);

                activity.startActivityForResult(pickerIntent, 0);

            } else if (itemId == R.id.av_move) {

                SharedPreferences sharedPref = context.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor  = sharedPref.edit();
                editor.putInt("arryIndex", poss);
                editor.putBoolean("ischeck", false);
                editor.commit();

                Intent pickerIntent = new Intent(context, FolderPicker.class);
                activity.startActivityForResult(pickerIntent, 0);

            }

            return false;
        }
    }

    /**
     * Shows an editable name dialog; its OK handler renames the file and keeps the model, the
     * media index and the list view in step.
     */
    public void renameDialog(final Model_Video video, final int position) {
        Log.d("kkk--->","Path---"+video.getStr_path());
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = inflater.inflate(R.layout.rename_dialog, null);

        final EditText editText = (EditText) promptsView.findViewById(R.id.rename_edit);
        TextView cancel = (TextView) promptsView.findViewById(R.id.rename_cancel);
        TextView ok = (TextView) promptsView.findViewById(R.id.rename_ok);
        Log.d("kkk--->","Title---"+video.getStr_title());
        // Takes the text after the last '/' in the title, or the whole title when it has none,
        // because lastIndexOf returns -1 and the substring then starts at 0.
        final String currentName = video.getStr_title().substring(video.getStr_title().lastIndexOf('/') + 1, video.getStr_title().length());
        Log.d("rrrkkk:::--->","111---Rename---"+currentName);
        editText.setText(currentName);
        editText.requestFocus();
        // Places the cursor at the end of the prefilled name.
        editText.setSelection(editText.getText().length());

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // aDialog is assigned before show(), so it already refers to this dialog when the
                // button is pressed.
                aDialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Boolean close = Boolean.FALSE;
                String newName = editText.getText().toString().trim();
                String[] path = video.getStr_path().split("/");
                String basePath = "";
                // Rebuilds the directory by joining every segment except the last, each followed
                // by '/'. For example, /storage/emulated/0/Movies/a.mp4 gives
                // /storage/emulated/0/Movies/.
                for (int pathIndex = 0; pathIndex < path.length; pathIndex++) {
                    if (pathIndex == path.length - 1) {
                        break;
                    }
                    basePath = basePath + path[pathIndex] + "/";
                }
                // The source file is found by title rather than by the last path segment, so
                // renaming works only when the two match.
                File from = new File(basePath, video.getStr_title());
                from.setWritable(true);
                // String.replace swaps every occurrence of currentName in the title, not only the
                // first.
                File to = new File(basePath, video.getStr_title().replace(currentName, newName));
                Log.d("rrrkkk:::--->", "111---Rename---" + newName);
                // The checks run in order: empty input, unchanged name, existing target, then the
                // rename itself. Each error leaves close false, so the dialog stays open for
                // another try.
                if (newName.isEmpty()) {
                    editText.setError("Invalid input");
                } else if (newName.equals(currentName)) {
                    close = Boolean.TRUE;
                } else if (to.exists()) {
                    editText.setError("File name already exists");
                } else if (from.renameTo(to)) {
                    close = Boolean.TRUE;
                    video.setStr_title(video.getStr_title().replace(currentName, newName));
                    video.setStr_path(to.getPath());
                    // Both the old and the new path are sent to the media scanner so the index can
                    // drop the old entry and pick up the new one.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));

                    try {
                        notifyDataSetChanged();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.refreshAllVideos();
                } else {
                    editText.setError("Invalid format");
                }
                if (close) {
                    aDialog.dismiss();
                }
            }
        });

        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(true);
        aDialog = alertDialogBuilder.create();
        aDialog.show();
    }

    public void share_Video(String path) {
        Intent share = new Intent(Intent .ACTION_SEND);
        share.setType("video/*");
        // FileProvider turns the path into a content URI under this authority, and the read-grant
        // flag lets the receiving app open it.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "renvevel.tube.app.provider", new File(path)));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "Share Video !!!"));
    }

    public void showDeleteConfirmDialog(final Model_Video modelVideo, final int pos) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Deletion runs only after Yes; No just closes the dialog.
                        deleteTmpFile(modelVideo.getStr_path(),pos);

                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });

        alertDialog.show();
    }

    public void deleteTmpFile(String vPath,final int pos) {

        Log.d("kkk:::---", "All Videos---Size---" + al_video.size());

        Log.d("kkk:::---", "vPath---0---" + vPath);

        // Only logs each path in the list and does not affect the deletion.
        for(int i=0; i<al_video.size();i++)
        {
            Log.d("kkk:::---", "All Videos---0kk---" + al_video.get(i).getStr_path());
        }

        final File fdelete = new File(vPath);

        // The MediaStore entry and the list item are removed only when delete() removed the file.
        if (fdelete.exists() && fdelete.delete()) {

            // Removes the index entry right away, before the list entry and the refresh.
            deleteFileFromMediaStore(context.getContentResolver(), fdelete);

            // Removes the item at pos from the shared list before the activity is asked to
            // refresh.
            al_video.remove(pos);

            activity.refreshAllVideos();

            Log.d("kkk:::---", "All Videos---Size-After---" + al_video.size());

            Toast.makeText(context,"Video Delete Successfully...",Toast.LENGTH_SHORT).show();

            Random r = new Random();

            Log.d("r---", "r numbver - " + r.nextInt(2));

            // Scanning the now-missing path lets the media scanner notice it is gone; the callback
            // only logs.
            MediaScannerConnection.scanFile(context,
                    new String[] { fdelete.toString() },null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });

        }else
        {
            Toast.makeText(context,"Video Does Not Delete...",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes MediaStore rows whose _data column equals the file's canonical path, falling back to
     * the absolute path when canonicalisation throws. If nothing matched and the two paths differ,
     * for example through a symbolic link, it retries with the absolute path.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // MediaStore.Files exists only from Honeycomb on, so on older systems no index entry is
        // removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Uri uri = MediaStore.Files.getContentUri("external");
            if (contentResolver.delete(uri, "_data=?", new String[]{canonicalPath}) == 0 && !file.getAbsolutePath().equals(canonicalPath)) {
                contentResolver.delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
            }
        }
    }

    /**
     * Divides by 1024 at each step and returns the largest unit whose value is strictly above 1,
     * with one decimal. For example, 1,572,864 bytes gives 1536 KB and 1.5 MB, so the result is
     * 1.5 MB. Exactly 1024 bytes gives 1.0 KB, which is not above 1, so the result is 1024.0 B.
     * DecimalFormat follows the default locale, so the decimal mark may be a comma.
     */
    public String humanReadableByteCount(long bytes) {
        double size = (double) bytes;
        double kb = (size / 1024);
        double mb = ((kb / 1024));
        double gb = ((mb / 1024));
        double tb = ((gb / 1024));

        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (tb > 1) {
            return decimalFormat.format(tb).concat(" TB");
        }
        if (gb > 1) {
            return decimalFormat.format(gb).concat(" GB");
        }
        if (mb > 1) {
            return decimalFormat.format(mb).concat(" MB");
        }
        if (kb > 1) {
            return decimalFormat.format(kb).concat(" KB");
        }
        return decimalFormat.format(size).concat(" B");
    }

    /**
     * Any value outside 0 to 24 hours, both ends excluded, shows as 00:00. For example, 3,725,000
     * ms is 3725 s, which gives 1:02:05, while 65,000 ms gives 01:05 with no hour field.
     */
    public static String getDuration(long milliseconds) {

        if (milliseconds > 0 && milliseconds < 86400000) {

            long seconds = milliseconds / 1000;
            int s = (int) (seconds % 60);
            int m = (int) ((seconds / 60) % 60);
            int h = (int) ((seconds / 3600));
            Formatter f = new Formatter(new StringBuilder(), Locale.getDefault());
            if (h > 0) {
                return f.format("%d:%02d:%02d", h, m, s).toString();
            } else {
                return f.format("%02d:%02d", m, s).toString();
            }
        } else {
            return "00:00";
        }
    }

    /**
     * Runs the metadata read on a background thread, then builds the details dialog in
     * onPostExecute on the UI thread.
     */
    class MediaMetaDataTask extends AsyncTask<Void, Void, VideoMetaData> {
        /**
         * Reads metadata of the item captured in modelVideo when Details was chosen; a file the
         * retriever cannot open gives only what the list holds.
         */
        public VideoMetaData doInBackground(Void[] voids) {
            MediaMetadataRetriever metaDataRetriver = new MediaMetadataRetriever();
            try {
                metaDataRetriver.setDataSource(modelVideo.getStr_path());
                // extractMetadata returns null for any key the file does not carry.
                String vDuration = metaDataRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String vMimeType = metaDataRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                String vTitle = metaDataRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                String vHeight = metaDataRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String vWidth = metaDataRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                // A file without a duration shows "00:00", as its row does.
                vDuration = getDuration(vDuration == null ? 0 : Integer.parseInt(vDuration));
                // Resolution is shown as height X width only when both values are present;
                // otherwise it is left null.
                if (vHeight != null && vWidth != null) {
                    vHeight = vHeight + " X " + vWidth;
                } else {
                    vHeight = null;
                }
                // The size comes from the list's stored value, not from the retriever.
                return new VideoMetaData(vDuration, vTitle, vMimeType, vHeight,humanReadableByteCount(Long.parseLong(modelVideo.getStr_size())));
            } catch (RuntimeException e) {
                // This also catches a NumberFormatException from parsing the duration, so that
                // case too gives a result holding only the size.
                return new VideoMetaData(null, null, null, null, humanReadableByteCount(Long.parseLong(modelVideo.getStr_size())));
            } catch (Throwable th) {
                // Any other throwable is rethrown unchanged, without wrapping.
                throw sneakyThrow(th);
            } finally {
                try {
                    // The finally block releases the retriever on every path; its IOException is
                    // printed and not passed on.
                    metaDataRetriver.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Title and location come from the captured model, while duration, size and resolution
         * come from the task's result.
         */
        public void onPostExecute(VideoMetaData mvideoMetaData) {
            if (mvideoMetaData != null) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mInflaterView = layoutInflater.inflate(R.layout.vdetaildialog, null);

                final TextView cTitle = (TextView) mInflaterView.findViewById(R.id.vDialog_Fname);
                final TextView cDuration = (TextView) mInflaterView.findViewById(R.id.vDialog_Duration);
                final TextView cLocation = (TextView) mInflaterView.findViewById(R.id.vDialog_Location);
                final TextView cSize = (TextView) mInflaterView.findViewById(R.id.vDialog_Size);
                final TextView cFormat = (TextView) mInflaterView.findViewById(R.id.vDialog_Format);
                final TextView cWxH = (TextView) mInflaterView.findViewById(R.id.vDialog_resol);
                TextView cCancel = (TextView) mInflaterView.findViewById(R.id.vDialog_Cancel);

                cCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // aDialog holds this details dialog from the moment it is created below
                        // until another dialog replaces it.
                        aDialog.dismiss();
                    }
                });

                alertDialogBuilder.setView(mInflaterView);
                cTitle.setText(modelVideo.getStr_title());
                cDuration.setText(mvideoMetaData.getVideoDuration());
                cLocation.setText(modelVideo.getStr_path());
                Log.d("kkkll--->","Path---"+modelVideo.getStr_path());
                cSize.setText(mvideoMetaData.getFileSize());
                // The format is the text after the last dot in the path, as returned by
                // FilenameUtils, and is empty when there is no extension.
                cFormat.setText(FilenameUtils.getExtension(modelVideo.getStr_path()));
                cWxH.setText(mvideoMetaData.getVideoDimension());
                alertDialogBuilder.setCancelable(true);
                aDialog = alertDialogBuilder.create();
                aDialog.show();
            }
        }

        // Rethrows any throwable, including checked ones, without wrapping it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }

    /**
     * commit() writes synchronously, so the value is stored before the next line, such as starting
     * the player, runs.
     */
    public void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }
}
