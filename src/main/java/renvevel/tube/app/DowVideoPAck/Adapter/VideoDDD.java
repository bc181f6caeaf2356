package renvevel.tube.app.DowVideoPAck.Adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;

public class VideoDDD extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public VideoDDD(Context context, ArrayList<Model_Video> list) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
