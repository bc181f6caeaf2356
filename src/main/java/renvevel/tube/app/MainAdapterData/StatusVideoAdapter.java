package renvevel.tube.app.MainAdapterData;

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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.DataActivityMain.VideoViewActivity;
import renvevel.tube.app.Fragment.WhatsappStatus;
import renvevel.tube.app.R;

/**
 * WhatsApp statuses on the WhatsApp Status tab: rows bound like WPStatusDAdapter's, a tap plays,
 * a long-press selects, and every selection change calls back the tab's BottomMenuHandlar.
 */
public class StatusVideoAdapter extends RecyclerView.Adapter<StatusVideoAdapter.ViewHolder> {

    public ArrayList<Model_Video> al_video;
    public Context mContext;
    WhatsappStatus fragment;
    private SparseBooleanArray mSelectedItemsIds;
    boolean multi_select_flag = false;

    public StatusVideoAdapter(Context mContext, ArrayList<Model_Video> al_video, WhatsappStatus fragment) {
        this.al_video = al_video;
        this.mContext = mContext;
        this.fragment = fragment;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_image, mOtherMenu;
        RelativeLayout rl_select;
        TextView video_fName, video_fDuration, video_fSize;
        FrameLayout select_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.video_img_all_Videos);
            rl_select = (RelativeLayout) itemView.findViewById(R.id.mainlayout_all_Videos);
            video_fName = (TextView) itemView.findViewById(R.id.video_name_all_Videos);
            video_fDuration = (TextView) itemView.findViewById(R.id.video_duration_all_Videos);
            video_fSize = (TextView) itemView.findViewById(R.id.size_all_Videos);
            mOtherMenu = (ImageView) itemView.findViewById(R.id.menu_more_Videos);
            select_layout = (FrameLayout) itemView.findViewById(R.id.selection_bg_all_video);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Glide.with(mContext).load(Uri.fromFile(new File(al_video.get(position).getStr_path()))).placeholder(R.drawable.all_videos_icon2).into(holder.iv_image);
        holder.video_fName.setText(al_video.get(position).getStr_title());
        holder.video_fDuration.setText(WPStatusDAdapter.getDuration(Long.parseLong(al_video.get(position).getSet_duration())));
        holder.video_fSize.setText(FoldersAdapter.getFileSize(Long.parseLong(al_video.get(position).getStr_size())));
        // Statuses have no row menu: saving is the tab's bottom bar.
        holder.mOtherMenu.setVisibility(View.GONE);
        if (mSelectedItemsIds.get(position))
            holder.select_layout.setVisibility(View.VISIBLE);
        else
            holder.select_layout.setVisibility(View.GONE);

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
                    mContext.startActivity(mIntent);
                }
            }
        });

        holder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }
        });
    }

    public void setShuffleVideoPlay(String key, boolean flag) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("PROJECT_NAME", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, flag);
        editor.commit();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        fragment.BottomMenuHandlar();
    }

    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
        multi_select_flag = getSelectedCount() > 0;
        fragment.BottomMenuHandlar();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }
}
