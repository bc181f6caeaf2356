/*
 * Binds Model_Video rows with a thumbnail, title, duration and size, and keeps a multi-selection
 * keyed by position. A tap toggles selection when multi-select is on; otherwise it opens
 * VideoViewActivity with the whole list and the row's position. A long press always toggles. Every
 * selection change goes through selectView or removeSelection, which redraw all rows, recompute
 * multi_select_flag and run the Runnable the owning fragment passed in.
 */
package renvevel.tube.app.MainAdapterData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.DataActivityMain.VideoViewActivity;
import renvevel.tube.app.R;

/**
 * Rows of the All Videos and WhatsApp Status tabs: a tap plays the video, a long press selects,
 * and every selection change calls back the tab's BottomMenuHandlar.
 */
public class AllVideosAdapter extends RecyclerView.Adapter<AllVideosAdapter.ViewHolder> {
    /**
     * True while at least one row is selected; it turns a plain tap into a toggle.
     */
    public boolean multi_select_flag;
    public ArrayList<Model_Video> al_video;
    public Activity mContext;
    public Fragment allVideos_fragment;
    private Runnable bottomMenuHandlar;
    /**
     * Holds selected positions as true, and deselected ones are deleted, so size() equals the
     * selected count.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public AllVideosAdapter(ArrayList<Model_Video> al_video, Activity mContext, Fragment fragment, Runnable bottomMenuHandlar) {
        this.multi_select_flag = false;
        this.al_video = al_video;
        this.mContext = mContext;
        this.allVideos_fragment = fragment;
        this.bottomMenuHandlar = bottomMenuHandlar;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Glide loads the thumbnail from the local file and shows the player icon until it is
        // ready.
        Glide.with(mContext).load(Uri.fromFile(new File(al_video.get(position).getStr_path()))).placeholder(R.drawable.video_player_icon).into(holder.iv_image);
        holder.video_fName.setText(al_video.get(position).getStr_title());
        // Duration and size are stored as strings and parsed to long here; a non-numeric value
        // throws NumberFormatException.
        holder.video_fDuration.setText(FolderInVideosAdapter.getDuration(Long.parseLong(al_video.get(position).getStr_duration())));
        holder.video_fSize.setText(FoldersAdapter.getFileSize(Long.parseLong(al_video.get(position).getStr_size())));
        // These tabs have no row menu.
        holder.mOtherMenu.setVisibility(View.GONE);
        // get returns false for positions never put, so unselected rows hide the highlight.
        if (mSelectedItemsIds.get(position)) {
            holder.select_layout.setVisibility(View.VISIBLE);
        } else {
            holder.select_layout.setVisibility(View.GONE);
        }

        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    // Stores false under shufflevideoplay in the PROJECT_NAME preferences before
                    // the player opens.
                    setShuffleVideoPlay("shufflevideoplay", false);
                    Intent intent = new Intent(mContext, VideoViewActivity.class);
                    intent.putExtra("videoItem", al_video.get(position).getStr_path());
                    // The whole list and the tapped index go along with the path of the tapped
                    // video.
                    intent.putExtra("videoList", al_video);
                    intent.putExtra("posss", position);
                    allVideos_fragment.startActivity(intent);
                }
            }
        });

        holder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleSelection(position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public void removeSelection() {
        // A new array drops every selection at once; the redraw clears the highlights, then the
        // flag and the callback follow.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        bottomMenuHandlar.run();
    }

    public void toggleSelection(int position) {
        // Inverts the stored state: an unselected row becomes selected, and the reverse.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
        // Example: with two rows selected, deselecting one leaves a count of 1 and keeps
        // multi-select on; deselecting the last makes it 0 and turns it off.
        multi_select_flag = getSelectedCount() > 0;
        bottomMenuHandlar.run();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }

    public void setShuffleVideoPlay(String key, boolean condition) {
        // commit writes synchronously, so the value is stored before the player activity starts.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, condition);
        editor.commit();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image, mOtherMenu;
        RelativeLayout rl_select;
        TextView video_fName, video_fDuration, video_fSize;
        FrameLayout select_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.video_img_all_Videos);
            rl_select = itemView.findViewById(R.id.mainlayout_all_Videos);
            video_fName = itemView.findViewById(R.id.video_name_all_Videos);
            video_fDuration = itemView.findViewById(R.id.video_duration_all_Videos);
            video_fSize = itemView.findViewById(R.id.size_all_Videos);
            mOtherMenu = itemView.findViewById(R.id.menu_more_Videos);
            select_layout = itemView.findViewById(R.id.selection_bg_all_video);
        }
    }
}
