/*
 * Loads a video page with Jsoup on a background thread, cuts the embedded progressive stream array
 * and the title out of the page body with regular expressions, and parses the array with lenient
 * Gson into VideoEntityJson objects. doInBackground runs call() and then indexes the parsed list
 * by quality in mVideosList. onPostExecute reports onFailure when that map is empty and otherwise
 * onSuccess with the map, the raw list and the title. The listener's own onPreExecute is called
 * before every run.
 */
package renvevel.tube.app.DowVideoPAck.DownloadService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

import renvevel.tube.app.DowVideoPAck.DownloadDialogSheet.VideoEntityJson;

public class Vimeo_Service extends AsyncTask<Void, Void, Void> {
    public Context mContext;
    public ProgressDialog mProgressDialog;
    private CompleteListener mListener;
    /**
     * Parsed entries in page order, handed unchanged to onSuccess next to the map.
     */
    List<VideoEntityJson> list = new ArrayList<>();
    /**
     * Keyed by getQuality(); when two entries share a quality, the later one in the list wins.
     */
    private HashMap<String, VideoEntityJson> mVideosList = new HashMap<>();
    private String mVideoTitle = "";
    private String url = "";

    public Vimeo_Service(Context context, String url,boolean justChecking,  CompleteListener listener) {
        mContext = context;
        this.url = url;
        mListener = listener;
        initProgressDialog();
    }

    /**
     * Posting to the main looper lets the constructor run on any thread; the field stays null
     * until the posted task has run.
     */
    private void initProgressDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Fetching downloader...");
            mProgressDialog.setCancelable(false);
        }
        });

    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            call();
            for (VideoEntityJson json : list) {
                mVideosList.put(json.getQuality(), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        // The listener is told before the map is cleared for the new run.
        mListener.onPreExecute();
        mVideosList.clear();
        super.onPreExecute();
    }

    public void call() throws Exception {
        List<VideoEntityJson> emptyList = new ArrayList<>();
        try {
            String bodyContent = Jsoup.connect(url).get().body().toString();
            // Greedy and without DOTALL, so the capture runs to the last },"lang" on the same line
            // as "progressive":.
            Pattern progressivePattern = Pattern.compile("\"progressive\":(.*)\\}\\,\\\"lang\\\"");
            Matcher progressiveMatcher = progressivePattern.matcher(bodyContent);
            Pattern titlePattern = Pattern.compile("\\\"title\\\"\\:\\\"(.*?)\\\"\\,");
            Matcher titleMatcher = titlePattern.matcher(bodyContent);
            Pattern basePattern = Pattern.compile("\\\"base\\\"\\:\\\"(.*?)\\}");
            Matcher baseMatcher = basePattern.matcher(bodyContent);
            // Because || stops at the first failed find: no progressive match makes group(1) below
            // throw and the outer catch empties the list; no title match still parses the list but
            // sends the title to the timestamp fallback; a missing base alone does not stop
            // parsing.
            if (!progressiveMatcher.find() || !titleMatcher.find() || !baseMatcher.find()) {
                this.list = emptyList;
            }
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            // Gson fills the list through VideoEntityListType, which carries the element type at
            // runtime.
            this.list = gsonBuilder.create().fromJson(progressiveMatcher.group(1).trim(), new VideoEntityListType().getType());
            try {
                this.mVideoTitle = "" + titleMatcher.group(1);
            } catch (Exception e) {
                // Fallback title uses dd-MM-yyyy hh-mm-ss, a 12-hour clock without an AM/PM
                // marker.
                this.mVideoTitle = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss").format(Long.valueOf(System.currentTimeMillis()));
                e.printStackTrace();
            }
        } catch (Exception e2) {
            // Any network or parse failure ends with an empty list, which leaves the map empty and
            // leads to onFailure.
            this.list = emptyList;
            e2.printStackTrace();
        }
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mProgressDialog.dismiss();
        HashMap<String, VideoEntityJson> hashMap = mVideosList;
        if (hashMap == null || hashMap.isEmpty()) {
            mListener.onFailure();
        } else {
            mListener.onSuccess(mVideosList, list, mVideoTitle);
        }
    }

    /**
     * Subclassing TypeToken keeps the generic ArrayList<VideoEntityJson> type available to Gson at
     * runtime.
     */
    class VideoEntityListType extends TypeToken<ArrayList<VideoEntityJson>> {
        VideoEntityListType() {
        }
    }

    public interface CompleteListener {
        void onFailure();

        void onPreExecute();

        void onSuccess(HashMap<String, VideoEntityJson> hashMap, List<VideoEntityJson> list, String str);
    }
}
