/*
 * Binds downloaded videos to rows that show thumbnail, title, duration and size, and starts
 * VideoViewActivity when a row is tapped. Each tap first stores false under shufflevideoplay in
 * the PROJECT_NAME preferences, then passes the whole list, the tapped path and its index in the
 * extras VideoViewActivity reads. The list is used as given, so a caller that changes it has to
 * notify the adapter.
 */
package renvevel.tube.app.DowVideoPAck.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.DataActivityMain.VideoViewActivity;
import renvevel.tube.app.MainAdapterData.FoldersAdapter;
import renvevel.tube.app.MainAdapterData.WPStatusDAdapter;
import renvevel.tube.app.R;

/**
 * Downloaded videos of DownloadVideoActivity: thumbnail, title, duration and size; a tap plays the
 * list from that row.
 */
public class VideoDDD extends RecyclerView.Adapter<VideoDDD.ViewHolder> {

    /**
     * Held as given by the caller, and put whole into each play intent as a Serializable extra.
     */
    public ArrayList<Model_Video> al_video;
    public Context mContext;

    public VideoDDD(Context context, ArrayList<Model_Video> list) {
        this.mContext = context;
        this.al_video = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_image, mOtherMenu;
        RelativeLayout rl_select;
        TextView video_fName, video_fDuration, video_fSize;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.video_img_all_Videos);
            rl_select = (RelativeLayout) itemView.findViewById(R.id.mainlayout_all_Videos);
            video_fName = (TextView) itemView.findViewById(R.id.video_name_all_Videos);
            video_fDuration = (TextView) itemView.findViewById(R.id.video_duration_all_Videos);
            video_fSize = (TextView) itemView.findViewById(R.id.size_all_Videos);
            mOtherMenu = (ImageView) itemView.findViewById(R.id.menu_more_Videos);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Glide loads a frame from the local file path; the placeholder shows until it is ready.
        Glide.with(mContext).load(Uri.fromFile(new File(al_video.get(position).getStr_path()))).placeholder(R.drawable.all_videos_icon2).into(holder.iv_image);
        holder.video_fName.setText(al_video.get(position).getStr_title());
        // Duration and size are stored as numeric strings; a value that is not a whole number
        // throws NumberFormatException here.
        holder.video_fDuration.setText(WPStatusDAdapter.getDuration(Long.parseLong(al_video.get(position).getStr_duration())));
        holder.video_fSize.setText(FoldersAdapter.getFileSize(Long.parseLong(al_video.get(position).getStr_size())));
        // Rows here have no row menu, so the overflow icon is hidden on every bind.
        holder.mOtherMenu.setVisibility(View.GONE);

        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as false before every start, so a play from this list clears any shuffle
                // flag set elsewhere.
                setShuffleVideoPlay("shufflevideoplay", false);
                Intent mIntent = new Intent(mContext, VideoViewActivity.class);
                // videoItem plays first; videoList and posss let onVideoCompletion step to the
                // next row, so posss must be the index of videoItem in the list.
                mIntent.putExtra("videoItem", al_video.get(position).getStr_path());
                mIntent.putExtra("videoList", al_video);
                mIntent.putExtra("posss", position);
                mContext.startActivity(mIntent);
            }
        });
    }

    /**
     * commit writes synchronously, so the flag is stored before the player activity is started.
     */
    public void setShuffleVideoPlay(String key, boolean flag) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, flag);
        editor.commit();
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }
}
