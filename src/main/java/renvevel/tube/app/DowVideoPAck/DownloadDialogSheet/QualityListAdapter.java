/*
 * Lists download choices as rows, each with a title, a size and a download button. Titles come
 * from mList, which also sets the row count. Each row's URL is used only for the size lookup, and
 * it comes either from a HashMap's values or from VideoEntityJson entries, depending on which
 * constructor built the adapter. Binding a row starts an AsyncTask that reads that URL's
 * Content-Length and writes a binary-unit size into the row. Taps go through QualityListItem to
 * onItemClick, which reports to RecyclerCallBack.
 */
package renvevel.tube.app.DowVideoPAck.DownloadDialogSheet;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import renvevel.tube.app.DataActivityMain.SearchActivityDataaa;
import renvevel.tube.app.R;

public class QualityListAdapter extends RecyclerView.Adapter<QualityListAdapter.QualityListHolder> {

    private SearchActivityDataaa browserkActivity;
    private ArrayList<String> mList;
    private RecyclerCallBack mCallBack;
    private String mTag;
    /**
     * Only the second constructor sets this list and only the first sets hashMap, so normally one
     * of the two is null, and that decides the size source in onBindViewHolder.
     */
    List<VideoEntityJson> videoEntityJsonList;
    HashMap<String, String> hashMap;

    public interface RecyclerCallBack {
        void onItemClicked(String str);
    }

    public class QualityListHolder extends RecyclerView.ViewHolder {
        public Button mImgIcDownload;
        public TextView mTvSize;
        public TextView mTvTitle;
        public RelativeLayout itemview;

        public QualityListHolder(View view) {
            super(view);
            this.mTvTitle = (TextView) view.findViewById(R.id.tvQualityTitleItemList);
            this.mTvSize = (TextView) view.findViewById(R.id.tvSizeItemList);
            this.mImgIcDownload = (Button) view.findViewById(R.id.dVideobtn);
            this.itemview = (RelativeLayout) view.findViewById(R.id.itemview);
        }
    }

    public QualityListAdapter(SearchActivityDataaa browserkActivity, HashMap<String, String> hashMap, ArrayList<String> arrayList, String str, RecyclerCallBack recyclerCallBack) {
        this.browserkActivity = browserkActivity;
        this.mList = arrayList;
        this.mCallBack = recyclerCallBack;
        this.mTag = str;
        this.hashMap = hashMap;
    }

    public QualityListAdapter(SearchActivityDataaa browserkActivity, ArrayList<String> arrayList, List<VideoEntityJson> videoEntityJsonList, String str, RecyclerCallBack recyclerCallBack) {
        this.browserkActivity = browserkActivity;
        this.mList = arrayList;
        this.mCallBack = recyclerCallBack;
        this.mTag = str;
        this.videoEntityJsonList = videoEntityJsonList;
    }

    public QualityListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new QualityListHolder(LayoutInflater.from(browserkActivity).inflate(R.layout.item_quality_list, viewGroup, false));
    }

    public void onBindViewHolder(QualityListHolder qualityListHolder, final int i) {
        final String str = this.mList.get(i);
        // The map's values are copied into a new list on every bind and indexed by position in the
        // map's iteration order, so row i looks up the i-th value.
        if (hashMap != null) {

            ArrayList<String> sizeUrls = new ArrayList<String>(hashMap.values());
            Log.e("kkkkkkkkkkk", "str2......11." + "str..:::" + hashMap.values());

            getFileSize(sizeUrls.get(i), qualityListHolder.mTvSize, browserkActivity);


        }
        if (videoEntityJsonList != null) {

            getFileSize(videoEntityJsonList.get(i).url, qualityListHolder.mTvSize, browserkActivity);
        }

        // The whole row and its button each get a listener with the same position and title, so
        // either tap reports the same choice.
        qualityListHolder.mTvTitle.setText(str);
        qualityListHolder.itemview.setOnClickListener(new QualityListItem(this, i, str));
        qualityListHolder.mImgIcDownload.setOnClickListener(new QualityListItem(this, i, str));
    }


    /**
     * Looks up the size by opening a connection; failure shows up as 0 and the text view stays
     * empty. A result is shown only while the text view is still bound to this URL.
     */
    public void getFileSize(final String str, final TextView textView, final Activity activity) {
        // Clearing the text first keeps a recycled row from showing the size of the item it held
        // before; the tag records which URL the view now waits for.
        textView.setTag(str);
        textView.setText("");

        AsyncTask<Void, Void, Long> sizeTask = new AsyncTask<Void, Void, Long>() {
            @Override
            public Long doInBackground(Void... params) {
                try {
                    // Runs off the main thread. getContentLengthLong connects and reads the
                    // response headers of a GET request. Any exception, such as one from a
                    // malformed URL or a non-HTTP URL that fails the cast, becomes 0.
                    URL url = new URL(str);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    long contentLength = connection.getContentLengthLong();
                    connection.disconnect();
                    return contentLength;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0L;
                }
            }

            @Override
            public void onPostExecute(Long result) {
                super.onPostExecute(result);
                Log.d("SSSVVV--->", "===Value===" + result);
                // getContentLengthLong() reports -1 when the size is unknown
                if (result > 0 && str.equals(textView.getTag())) {
                    // onPostExecute runs on the main thread, so the view may be written here; for
                    // example 5242880 shows as 5.0 in the MiB format.
                    textView.setText(getHumanReadableSize(result, activity));
                }
            }
        };

        // The default AsyncTask executor runs tasks one after another, so the lookups for the rows
        // queue behind each other.
        sizeTask.execute();
    }


    // Vimeo entries are reported by position, others by their title
    public final void onItemClick(int i, String str, View view) {
        // equalsIgnoreCase needs a non-null mTag, and it also accepts "TAG_VIMEO".
        if (this.mTag.equalsIgnoreCase("tag_vimeo")) {
            this.mCallBack.onItemClicked(String.valueOf(i));
        } else {
            this.mCallBack.onItemClicked(str);
        }
    }


    public int getItemCount() {
        return this.mList.size();
    }

    /**
     * Uses binary units: for example 1536 gives 1.5 in the KiB format and 3145728 gives 3.0 in the
     * MiB format. A null context yields "".
     */
    public String getHumanReadableSize(long j, Context context) {
        if (context == null) {
            return "";
        }
        // Values below 1024, including 0 or negative ones, go through the bytes format still as a
        // Double, so app_size_b must use a floating-point specifier.
        if (j < 1024) {
            return String.format(context.getString(R.string.app_size_b), new Object[]{Double.valueOf(j)});
        }
        double d = j;
        // Each branch compares against the next power of 1024. Exactly 1048576 therefore already
        // uses MiB and gives 1.0, while 2147483648 falls to the last branch and gives 2.0 in the
        // GiB format.
        if (d < Math.pow(1024.0d, 2.0d)) {
            return String.format(context.getString(R.string.app_size_kib), new Object[]{Double.valueOf(d / 1024)});
        } else if (d < Math.pow(1024.0d, 3.0d)) {
            String string = context.getString(R.string.app_size_mib);
            double pow = Math.pow(1024.0d, 2.0d);
            Double.isNaN(d);
            return String.format(string, new Object[]{Double.valueOf(d / pow)});
        } else {
            String string2 = context.getString(R.string.app_size_gib);
            double pow2 = Math.pow(1024.0d, 3.0d);
            Double.isNaN(d);
            return String.format(string2, new Object[]{Double.valueOf(d / pow2)});
        }
    }
}
