/*
 * Fetches a JSON document about one video on a background thread, takes one stream URL per known
 * quality from it, and hands a quality-to-URL map, the title and a poster URL to a
 * CompleteListener on the UI thread. onPreExecute checks the constructor URL and resets state.
 * doInBackground reads the whole response from the URL passed to execute, not the constructor one,
 * and gives it to parseJson, which fills mVideosList and streamUrls. onPostExecute dismisses the
 * progress dialog and picks the callback; in checking mode no dialog is shown and onSuccess is
 * called whatever was parsed.
 */
package renvevel.tube.app.DowVideoPAck.DownloadService;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renvevel.tube.app.DataActivityMain.SearchActivityDataaa;

public class ServicceDaily extends AsyncTask<String, String, String> {

    /**
     * Gets one callback per completed run: onSuccess in checking mode, otherwise onSuccess or
     * onFailure depending on whether any quality was parsed.
     */
    private CompleteListener mListener;

    private SearchActivityDataaa browserkActivity;
    /**
     * When true the run is silent, with no dialog, and the listener is told success even if
     * parsing found nothing.
     */
    private boolean mJustChecking;
    private ProgressDialog mProgressDialog;

    /**
     * Grows by one URL for every entry put into mVideosList, so it is non-empty whenever the map
     * is.
     */
    private ArrayList<String> streamUrls = new ArrayList();
    /**
     * Quality label to stream URL, e.g. "720p HD" to the second entry's url of key "720"; a
     * repeated label overwrites the earlier URL.
     */
    private HashMap<String, String> mVideosList = new HashMap<>();
    private boolean mJustChecking1 = false;
    private String mSelectedQuality = "";
    private String mUrl = "";

    private String mVideoTitle = "";
    /**
     * Poster URL, written only when parseJson reaches its last step, so a failed parse leaves the
     * previous value.
     */
    public String image_glide="";

    /**
     * mUrl is used only for the gate in onPreExecute; the address actually fetched is the first
     * execute argument.
     */
    public ServicceDaily(SearchActivityDataaa activity, String url, boolean justChecking, CompleteListener listener) {
        browserkActivity = activity;
        mUrl = url;
        mJustChecking = justChecking;
        Log.d("KKKKKK===>","000=DD=Boolean==="+mJustChecking);
        Log.d("KKKKKK===>","000=DD=URL==="+mUrl);
        mListener = listener;
        initProgressDialog();
    }

    /**
     * Not cancelable, so only dismissDialog in onPostExecute closes it.
     */
    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(browserkActivity);
        mProgressDialog.setMessage("Fetching downloader...");
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onPreExecute() {
        Log.d("KKKKKK===>","000=DD=onPreExecute===");
        // The task runs only when the constructor URL is a video page (www.dailymotion.com/video/<id>);
        // otherwise it is cancelled, so onPostExecute never runs and the listener gets neither
        // callback.
        if (mUrl.contains("video")) {
            if (!mJustChecking) {
                mProgressDialog.show();
            }
            // Clearing lets a reused instance start empty, but streamUrls is not cleared here, so
            // entries from earlier parses stay in it.
            mVideosList.clear();
            mSelectedQuality = "";
            super.onPreExecute();
            Log.d("KKKKKK===>","000=DD=Return===");
        } else {
            cancel(true);
        }
    }

    @Override
    public String doInBackground(String... params) {
        Log.d("KKKKKK===>","000=DD=doInBackground===");
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(params[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            Log.d("KKKKKK===>","111=DD=doInBackground===");
            urlConnection.connect();
            // Throws IOException before rd exists if the server answers with an error, which the
            // outer catch handles.
            BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            try {
                Log.d("KKKKKK===>","555=DD=doInBackground===");
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = rd.readLine()) != null) {
                    // Re-adding the newline keeps line breaks inside the body, which JSON parsing
                    // ignores between tokens.
                    sb.append(line + "\n");
                    Log.d("Response: ", "> " + line);
                }
                // Runs on the background thread; AsyncTask delivers onPostExecute after this
                // returns, so the fields are complete when read there.
                parseJson(sb.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // Fields set before the failing key keep their values: with a valid qualities
                // object but no poster_url, the map is filled and image_glide is unchanged.
                return null;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Disconnect and close run on every path, failed reads and parses included.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                rd.close();
            }
        } catch (MalformedURLException m) {
            Log.d("KKKKKK===>","222=DD=doInBackground===");
            m.printStackTrace();
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            Log.d("videourl", "null");
            return null;
        } catch (IOException i) {
            Log.d("KKKKKK===>","333=DD=doInBackground===");
            i.printStackTrace();
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            Log.d("videourl", "null");
            return null;
        } catch (Throwable throwable) {
            // Only unchecked errors reach here, since the checked IO exceptions are caught above;
            // they are rethrown after the connection is closed.
            Log.d("KKKKKK===>","444=DD=doInBackground===");
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            throw throwable;
        }
        return null;
    }

    /**
     * Example:
     * {"title":"T","poster_url":"p","qualities":{"auto":[{..}],"720":[{..},{"type":"v","url":"u"}]}}
     * gives mVideosList {"720p HD":"u"}, streamUrls ["u"], title "T" and image_glide "p"; "auto"
     * has a single entry and is skipped.
     */
    public void parseJson(String results) throws JSONException {
        Log.d("KKKKKK===>","=DD=Parser Json===");

        JSONObject jSONObject = new JSONObject(results);
        ArrayList<Video> videos = new ArrayList<>();
        JSONArray jsonArray = jSONObject.getJSONObject("qualities").names();
        mVideoTitle = jSONObject.getString("title");
        for (int i = 0; i < jsonArray.length(); i++) {

            // Only arrays with at least two entries count, and always their second entry is used.
            if(jSONObject.getJSONObject("qualities").getJSONArray(jsonArray.get(i).toString()).length()>1){
                JSONObject stream = new JSONObject(jSONObject.getJSONObject("qualities").getJSONArray(jsonArray.get(i).toString()).get(1).toString());
                // Every counted entry must carry type and url, even for keys not listed below, or
                // the JSONException ends the parse.
                videos.add(new Video(stream.getString("type"), stream.getString("url"), jSONObject.getString("title")));
                // Key "380" becomes "380p"; a key outside these six adds nothing to the map or to
                // streamUrls.
                if (jsonArray.get(i).toString().equals("144")) {
                    Log.e("kkkkkkkkk","jSONObject2......."+stream.getString("type"));
                    mVideosList.put("144p", stream.getString("url"));
                    streamUrls.add(stream.getString("url"));
                } else if (jsonArray.get(i).toString().equals("240")) {
                    mVideosList.put("240p", stream.getString("url"));
                    streamUrls.add(stream.getString("url"));
                } else if (jsonArray.get(i).toString().equals("380")) {
                    mVideosList.put("380p", stream.getString("url"));
                    streamUrls.add(stream.getString("url"));
                } else if (jsonArray.get(i).toString().equals("480")) {
                    mVideosList.put("480p", stream.getString("url"));
                    streamUrls.add(stream.getString("url"));
                } else if (jsonArray.get(i).toString().equals("720")) {
                    mVideosList.put("720p HD", stream.getString("url"));
                    streamUrls.add(stream.getString("url"));
                } else if (jsonArray.get(i).toString().equals("1080")) {
                    mVideosList.put("1080p HD", stream.getString("url"));
                    streamUrls.add(stream.getString("url"));
                }
            }
        }
        // Read last, so a missing poster_url throws only after every quality is stored.
        image_glide = jSONObject.getString("poster_url");
    }

    @Override
    public void onPostExecute(String unused) {
        super.onPostExecute(unused);
        dismissDialog();
        Log.d("KKKKKK===>","222=DD=onPostExecute==="+mJustChecking);
        // A checking run reports success even with an empty map.
        if (mJustChecking) {
            Log.d("KKKKKK===>","333=DD=Boolean==="+mJustChecking);
            mListener.onSuccess(mVideosList, mVideoTitle,image_glide);
        } else {
            Log.d("KKKKKK===>","444=DD=List Size==="+mVideosList.size());
            // In normal mode an empty map means onFailure; since every put also appends to
            // streamUrls, the inner check holds whenever the map is non-empty.
            if (mVideosList != null && mVideosList.size() > 0){
                if (streamUrls != null && streamUrls.size() > 0) {
                    Log.e("kkkkkkkkk","Size......"+streamUrls);
                    mListener.onSuccess(mVideosList, mVideoTitle,image_glide);
                }
            } else
            mListener.onFailure();
        }
    }

    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * videoList keys are labels such as "480p" or "1080p HD", and img_url is the poster URL or an
     * empty string.
     */
    public interface CompleteListener {
        void onSuccess(HashMap<String, String> videoList, String title,String img_url);

        void onFailure();
    }
}
