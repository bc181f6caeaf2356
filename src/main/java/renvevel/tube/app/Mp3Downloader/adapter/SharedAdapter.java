/*
 * Backs a list view of Music rows built from the adapter_music_shared layout, growing one page at
 * a time. addPage appends results and advances a page counter, clear empties the list and resets
 * it, and getView binds each row's song name, artist and time through a cached holder.
 */
package renvevel.tube.app.Mp3Downloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renvevel.tube.app.Mp3Downloader.Music;
import renvevel.tube.app.R;

public class SharedAdapter extends BaseAdapter {
    private List<Music> musicList = new ArrayList<>();
    private Context context;
    /**
     * Next page number: it starts at 1 and rises by one on each addPage, so it reads 2 after the
     * first page.
     */
    private int pageNo = 1;

    public SharedAdapter(Context context) {
        this.context = context;
    }


    /**
     * The counter and the list are reset together, so getPageNo starts again at 1.
     */
    public void clear(){
        pageNo = 1;
        musicList.clear();
        notifyDataSetChanged();
    }
    /**
     * The counter advances even for an empty page; a null list throws NullPointerException from
     * addAll before anything changes.
     */
    public void addPage(List<Music> musics){
        musicList.addAll(musics);
        pageNo = pageNo+1;
        notifyDataSetChanged();
    }
    public int getPageNo(){
        return pageNo;
    }
    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Music getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes for an item after a clear.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its child views are cached in the tag; a recycled
        // convertView gets its holder back from that tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_music_shared,parent,false);
            holder = new ViewHolder();
            holder.tvSongname = convertView.findViewById(R.id.tv_songname);
            holder.tvArtist = convertView.findViewById(R.id.tv_artist);
            holder.ivDownload = convertView.findViewById(R.id.iv_download);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSongname.setText(musicList.get(position).getSongname());
        holder.tvArtist.setText(musicList.get(position).getArtistname());
        holder.ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.tvTime.setText(musicList.get(position).getTime());
        return convertView;
    }
    class ViewHolder{
        public TextView tvSongname;
        public TextView tvArtist;
        public ImageView ivDownload;
        public TextView tvTime;
    }
}
