/*
 * Shows a list of video folders in a RecyclerView and handles what the user does on each row:
 * open, select several, delete or view details. A tap first goes through an AdsControl full-screen
 * ad, and only in its onDone callback does it either toggle selection or open VideoFolder with the
 * folder as the "fInVideos" extra. A long tap toggles selection, and the selection is kept as a
 * SparseBooleanArray keyed by row position. Each selection change tells the Folders fragment
 * through BottomMenuHandlar. The overflow popup records the row in mPos, and its menu handler
 * reads mPos to open the folder, show its size and location, or confirm and delete its files.
 * Deletion removes the files from disk and the media store, then removes the list entry and asks
 * the fragment to refresh.
 */
package renvevel.tube.app.MainAdapterData;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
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
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renvevel.tube.app.AllMediaCllass.FolderMediaiai;
import renvevel.tube.app.DataActivityMain.VideoFolder;
import renvevel.tube.app.Fragment.Folders;
import renvevel.tube.app.Mp3Downloader.AdsManager.ActionListener;
import renvevel.tube.app.Mp3Downloader.AdsManager.AdsControl;
import renvevel.tube.app.R;

/**
 * The adapter holds on to the caller's list rather than a copy, so removals in deleteTmpFile also
 * change the list the fragment passed in.
 */
public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.MyViewHolder> {

    public List<FolderMediaiai> folderList;
    public Folders foldersFragment;
    public Activity mContext;
    public AlertDialog aDialog = null;
    /**
     * Position of the row whose popup menu was opened last, shared by all view holders and read by
     * onMenuItemClick.
     */
    public int mPos;
    /**
     * True while at least one row is selected, and then a tap toggles selection instead of opening
     * the folder.
     */
    public boolean multi_select_flag=false;
    final int adFrameLayoutSize = 300;
    Activity mActivity;
    /**
     * Assigned again by every new MyViewHolder, so row taps use the AdsControl of the holder
     * created most recently.
     */
    AdsControl adsControl;
    FrameLayout frameLayout;
    private InterstitialAd doc_interstitialAd1;
    /**
     * Selected row positions mapped to true; unselected positions are deleted rather than stored
     * as false, so size() is the selection count.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private int deviceHeight=0;
    private int screenwidth=0;

    public FoldersAdapter(Activity context, Folders foldersFragment, ArrayList<FolderMediaiai> folderList) {
        mContext = context;
        this.foldersFragment = foldersFragment;
        this.folderList = folderList;
        mSelectedItemsIds = new SparseBooleanArray();
        doc_interstitialAd1 = new InterstitialAd(mContext, foldersFragment.getString(R.string.fb_inter));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_folders, parent, false);
        Log.d("r----====","folder");
        return new MyViewHolder(view);
    }


    /**
     * The listeners capture the position given at bind time, and the data rebinds after each
     * notifyDataSetChanged. The highlight comes from mSelectedItemsIds, so it stays correct when a
     * row view is reused.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (folderList != null) {

            FolderMediaiai mediaFolder = folderList.get(position);

            holder.mFoldeName.setText(mediaFolder.getVideoFolderName());
            holder.mNoVideos.setText(mediaFolder.getNoOfVideosTxt(false));

            if (mSelectedItemsIds.get(position)) {
                holder.select_layout.setVisibility(View.VISIBLE);
            } else {
                holder.select_layout.setVisibility(View.GONE);
            }

        }

        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The click result runs only when the ad flow calls onDone, so the open or toggle
                // happens after the ad step.
                adsControl.ShowFullAdsAdmob(new ActionListener() {
                    public void onDone() {

                if (multi_select_flag) {
                    toggleSelection(position);
                    Log.e("169check","onClick: "+folderList.get(position).getPath());

                } else {
                    Intent intent = new Intent(mContext, VideoFolder.class);
                    intent.putExtra("fInVideos", folderList.get(position));
                    foldersFragment.startActivity(intent);
                }
                    }});
            }
        });

        holder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleSelection(position);
                return true;
            }
        });

        holder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.showFolderMorePopup(v, position);
            }
        });

    }


    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }


    /**
     * Swaps in a fresh empty map instead of clearing the old one, leaves multi-select mode and
     * redraws every row. The fragment then updates its bottom menu for zero selected items.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag =  false;

        foldersFragment.BottomMenuHandlar();
    }


    /**
     * Flips the stored state, and a position that is absent counts as false, so the first toggle
     * selects it.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }


    /**
     * Each call enters multi-select mode, then leaves it again if the map is now empty. For
     * example, selecting row 2 and then toggling row 2 again leaves size 0, so the flag ends
     * false.
     */
    public void selectView(int position,boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, true);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();

        if (!(multi_select_flag)) {
            multi_select_flag = true;
        }

        if (getSelectedCount() <= 0) {
            multi_select_flag = false;
        }

        foldersFragment.BottomMenuHandlar();
    }


    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }


    /**
     * Deleting acts on the folder's getParent() path and the given list position. "No" only closes
     * the dialog.
     */
    public void showDeleteConfirmDialog(final FolderMediaiai mediaFolder, final int Pos) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.MyDialogTheme).create();
        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                final String path = mediaFolder.getParent();
                deleteTmpFile(path, Pos);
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
     * Deletes the files directly inside the folder and their media store rows, removes the entry
     * at Pos and refreshes the fragment. A missing or unreadable folder only shows a failure toast
     * and leaves the list as it is; a child that stays on disk keeps its media store row and
     * gives the failure toast.
     */
    public void deleteTmpFile(final String vPath, final int Pos) {

        Log.d("kkk:::---", "vPath---0---" + vPath);
        // Because list() gives null for a plain file, the outer check lets only directories
        // through.
        File file = new File(vPath);
        // list() gives null for a folder that cannot be read.
        if (file.exists() && file.list() != null) {
            boolean deleted = true;
            if (file.isDirectory()) {
                for (String vChild : file.list()) {
                    File vFile = new File(file, vChild);
                    Log.d("kkk:::---","vPath---1---"+vFile);
                    // The media store row is removed only for a file that delete() removed.
                    if (vFile.delete()) {
                        deleteFileFromMediaStore(mContext.getContentResolver(), vFile);
                    } else {
                        deleted = false;
                    }
                }
            }
            // The entry is removed whenever the folder was listable, even if some children stayed
            // on disk; only the toast tells the two cases apart.
            folderList.remove(Pos);
            foldersFragment.refreshAllVideos();
            Toast.makeText(mContext, deleted ? "Video Delete Successfully..." : "Video Does Not Delete...", Toast.LENGTH_SHORT).show();

            int numb = new Random().nextInt(2);
            Log.d("r---","r numbver - "+numb);

            // Asks the media scanner to rescan the folder path, and the callback only logs the
            // scanned path and uri.
            MediaScannerConnection.scanFile(mContext,
                    new String[] { file.toString() }, null,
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
     * Deletes media store rows whose _data column equals the file's path, trying the canonical
     * form first. If getCanonicalPath throws, the absolute path is used from the start.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = contentResolver.delete(uri, "_data=?", new String[]{canonicalPath});
            // Fall back to the absolute path when the canonical one matched nothing
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                // A second delete only happens when the absolute path differs from the canonical
                // one, because the same string would match nothing again.
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri, "_data=?", new String[]{absolutePath});
                }
            }
        }
    }


    /**
     * Opens a rename dialog filled with the current folder name, the cursor at its end. OK renames
     * the folder on disk and updates the list item, and the dialog stays open while the input is
     * rejected.
     */
    private void renameDialog(final FolderMediaiai mediaFolder, final int Pos) {

        Log.d("kkk--->", "Path---" + mediaFolder.getParent());
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogTheme);
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.rename_dialog, null);
        final EditText editText = view.findViewById(R.id.rename_edit);
        final TextView _cancel = view.findViewById(R.id.rename_cancel);
        final TextView _ok = view.findViewById(R.id.rename_ok);

        Log.d("kkk--->", "Title---" + mediaFolder.getVideoFolderName());
        final String videoFolderName = mediaFolder.getVideoFolderName();
        Log.d("rrrkkk:::--->","111---Rename---"+videoFolderName);
        editText.setText(videoFolderName);
        editText.setSelection(editText.getText().length());
        _cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });

        _ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Boolean close = false;
                String value = editText.getText().toString().trim();
                Log.d("rrrkkk1:::--->","000---Path---"+mediaFolder.getParent());
                // Rebuild the path without its last segment
                String[] segments = mediaFolder.getParent().split("/");
                String actualPath = "";
                for (int i = 0; i < segments.length; i++) {
                    if (i != segments.length - 1) {
                        actualPath = actualPath + segments[i] + "/";
                    } else {
                        break;
                    }
                }

                Log.d("rrrkkk1:::--->","111---Path---"+actualPath);

                File from = new File(actualPath, mediaFolder.getVideoFolderName());
                from.setWritable(true);
                // The name being replaced is the whole current name, so the target is actualPath
                // joined with the trimmed input.
                File to = new File(actualPath, mediaFolder.getVideoFolderName().replace(videoFolderName, value));
                Log.d("rrrkkk1:::--->","111---To---"+to);

                // Checks run in order: empty input, unchanged name (closes with no rename),
                // existing target, and then the actual rename. Only the unchanged case and a
                // successful rename close the dialog.
                if (value.isEmpty()) {
                    editText.setError("Invalid input");
                } else if (value.equals(videoFolderName)) {
                    close = true;
                } else if (to.exists()) {
                    editText.setError("File name already exists");
                } else {
                    boolean mRename =from.renameTo(to);
                    if (mRename) {
                        close = true;
                        // The item's name and parent path are updated in place. Both old and new
                        // paths are then broadcast for scanning so the media store forgets the old
                        // location and indexes the new one.
                        mediaFolder.setVideoFolderName(mediaFolder.getVideoFolderName().replace(videoFolderName, value));
                        mediaFolder.setParent(to.getPath());
                        mContext.sendBroadcast(new Intent((Intent.ACTION_MEDIA_SCANNER_SCAN_FILE), Uri.fromFile(from)));
                        mContext.sendBroadcast(new Intent((Intent.ACTION_MEDIA_SCANNER_SCAN_FILE), Uri.fromFile(to)));
                        try {
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        foldersFragment.refreshAllVideos();
                    } else {
                        editText.setError("Invalid format");
                    }
                }
                if (close) {
                    aDialog.dismiss();
                }
            }
        });

        builder.setView(view);
        builder.setCancelable(true);
        aDialog = builder.create();
        aDialog.show();
    }


    /**
     * Fills the details dialog from the folder item. The total size is worked out on the spot by
     * walking the folder's parent path, so a large tree delays showing the dialog.
     */
    public void showFolderDetails(final FolderMediaiai mediaFolder) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.MyDialogTheme);
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.fdetaildialog, null);
        final TextView nametext = view.findViewById(R.id.folder_name);
        final TextView loctext = view.findViewById(R.id.loc_file);
        final TextView nofiletext = view.findViewById(R.id.contain_name);
        final TextView fdtext = view.findViewById(R.id.totalsize_name);
        final TextView closebtn = view.findViewById(R.id.txt_Cancel);
        builder.setView(view);

        nametext.setText(mediaFolder.getVideoFolderName());
        loctext.setText(mediaFolder.getParent());
        nofiletext.setText(mediaFolder.getNoOfVideosTxt(false));

        long filesize = getFolderSize(new File(mediaFolder.getParent()));

        fdtext.setText(getFileSize(filesize));

        closebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });

        builder.setCancelable(true);
        aDialog = builder.create();
        aDialog.show();
    }


    /**
     * Adds up file lengths recursively through subfolders. Directories themselves add nothing, and
     * a missing path gives 0.
     */
    public static long getFolderSize(File folder) {
        long length = 0;
        if (!folder.exists())
            return length;
        // listFiles returns null when the path is not a readable directory, which adds nothing.
        File[] files = folder.listFiles();

        int count = files == null ? 0 : files.length;

        for (int i = 0; i < count; i++) {
            if (files[i].isDirectory()) {
                length += getFolderSize(files[i]);
            } else {
                length += files[i].length();
            }
        }
        return length;
    }


    /**
     * Picks the unit from floor(log base 1024 of size) and prints at most one decimal. For
     * example, 1536 gives 1 digit group and 1536/1024 = 1.5, so "1.5 KB", while 500 gives group 0
     * and "500 B". Sizes of 0 or less give the bare string "0" with no unit.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    @Override
    public int getItemCount() {
        // A null list shows an empty RecyclerView instead of failing.
        if (folderList != null) {
            return folderList.size();
        } else {
            return 0;
        }
    }


    /**
     * Holds the views of one row and serves as the popup menu listener for that row's overflow
     * menu.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
        public TextView mFoldeName;
        public ImageView mOtherMenu;
        public TextView mNoVideos;
        RelativeLayout rl_select;
        private View mView;
        private View mPopupAnchor;
        FrameLayout select_layout;

        MyViewHolder(View mview) {
            super(mview);

            mView = mview;

            // A new AdsControl is made per holder and starts loading its full-screen ad at
            // creation, replacing the adapter-wide adsControl.
            adsControl = new AdsControl(mview.getContext());
            adsControl.LoadFullAds();

            mFoldeName = mview.findViewById(R.id.folder_name_folders);
            mOtherMenu = mview.findViewById(R.id.menu_more_folders);
            rl_select = mview.findViewById(R.id.mainlayout_folders);
            mNoVideos = mview.findViewById(R.id.size_folders);
            mPopupAnchor = mview.findViewById(R.id.view_folders);
            select_layout = mview.findViewById(R.id.selection_bg_folders);

        }


        public void showFolderMorePopup(View view, int position) {
            // The popup is anchored to the row's view_folders view, not the tapped icon, and uses
            // the MyPopupMenu theme. mPos is set right after show() and before any menu item can
            // be picked.
            PopupMenu popup = new PopupMenu(new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu), mPopupAnchor);
            popup.inflate(R.menu.fpopmenu);
            popup.setOnMenuItemClickListener(this);
            popup.show();
            mPos = position;
        }


        /**
         * Reads the adapter-wide mPos, so it acts on the row whose popup was opened last. It
         * returns false after each case and takes no action for ids not listed.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            switch (menuItem.getItemId()) {
                case R.id.fPopup_open:    //---open folder---
                    Intent intent = new Intent(mContext, VideoFolder.class);
                    intent.putExtra("fInVideos", folderList.get(mPos));
                    mContext.startActivity(intent);
                    break;

                case R.id.fPopup_details:  //---------folder details----------
                    showFolderDetails(folderList.get(mPos));
                    break;

                case R.id.fPopup_delete:
                    //------Delete Folder-----------
                    Log.d("kkkksss---->","---FPath---"+folderList.get(mPos).getPath());
                    showDeleteConfirmDialog(folderList.get(mPos), mPos);
                    break;
            }

            return false;
        }


    }


}
