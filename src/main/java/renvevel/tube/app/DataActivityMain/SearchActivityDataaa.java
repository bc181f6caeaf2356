/*
 * A WebView browser with an address box, bookmarks, history and a download button. The
 * WebViewClient keeps the state downloads depend on: onPageStarted clears pageVideoUrl, and
 * onLoadResource records the latest resource whose path ends in a video extension. offerDownload
 * tries, in order, a Vimeo id, a Dailymotion id and that recorded URL. Every route ends in
 * downloadFile, which saves through OkHttpUtils and then has the media scanner index the file.
 */
package renvevel.tube.app.DataActivityMain;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import renvevel.tube.app.DowVideoPAck.Activity.HomeBrowserAc;
import renvevel.tube.app.DowVideoPAck.Adapter.BookMarkAd;
import renvevel.tube.app.DowVideoPAck.Adapter.HistoryListAdapter;
import renvevel.tube.app.DowVideoPAck.DownloadDialogSheet.BottomDialogSheet;
import renvevel.tube.app.DowVideoPAck.DownloadDialogSheet.SimpleSheetDialog;
import renvevel.tube.app.DowVideoPAck.DownloadDialogSheet.VideoEntityJson;
import renvevel.tube.app.DowVideoPAck.DownloadService.ServicceDaily;
import renvevel.tube.app.DowVideoPAck.DownloadService.Vimeo_Service;
import renvevel.tube.app.R;

/**
 * The in-app browser: loads extra "WebSearchUrl" or the page a bookmark/history row stored, keeps
 * history and bookmarks, and downloads the page's video into "Video Downloader".
 */
public class SearchActivityDataaa extends AppCompatActivity {

    WebView webView;
    EditText addressBox;
    /**
     * The last video-like resource the current page loaded, or null; later matches overwrite
     * earlier ones.
     */
    String pageVideoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_dataaa);
        addressBox = findViewById(R.id.search_address_box);
        webView = findViewById(R.id.search_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageVideoUrl = null;
                addressBox.setText(url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Case-insensitive, with an optional query string: "CLIP.MP4?t=1" matches, while
                // "clip.mp4/x" and "clip.m3u8" do not.
                if (url.matches("(?i).*\\.(mp4|3gp|webm|mkv)(\\?.*)?")) {
                    pageVideoUrl = url;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // History is written on each onPageFinished with the title known at that moment;
                // the adapter is built with null arguments only to reach saveHistory.
                new HistoryListAdapter(SearchActivityDataaa.this, null, null, null).saveHistory(SearchActivityDataaa.this, url, pageTitle());
            }
        });

        addressBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = addressBox.getText().toString().trim();
                if (text.contains(" ") || !text.contains(".")) {
                    text = "https://www.google.com/search?q=" + Uri.encode(text) + "&source=lnms&tbm=vid&sa=";
                } else if (!text.contains("://")) {
                    text = "http://" + text;
                }
                webView.loadUrl(text);
                return true;
            }
        });
        findViewById(R.id.search_bookmark_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BookMarkAd(SearchActivityDataaa.this, null, null, null).saveBookmark(SearchActivityDataaa.this, webView.getUrl(), pageTitle());
                Toast.makeText(SearchActivityDataaa.this, "Bookmark saved", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.search_bookmarks_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false: a tapped row only finishes ActBookMarkAccc and onResume loads it here.
                HomeBrowserAc.checkbookhistory = false;
                startActivity(new Intent(SearchActivityDataaa.this, ActBookMarkAccc.class));
            }
        });
        findViewById(R.id.search_download_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerDownload();
            }
        });

        String url = getIntent().getStringExtra("WebSearchUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Opened from a bookmark or history row (new, or returning from ActBookMarkAccc): load the URL
     * the row stored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("saveurlcheck", MODE_PRIVATE);
        // The flag is cleared after one load so later resumes do not reload the stored URL;
        // because onResume runs after onCreate, this URL wins over a WebSearchUrl extra when both
        // are set.
        if (sharedPreferences.getBoolean("mybbbhhhcheck", false)) {
            webView.loadUrl(sharedPreferences.getString("myurlcheck", ""));
            sharedPreferences.edit().putBoolean("mybbbhhhcheck", false).apply();
        }
    }

    String pageTitle() {
        // getTitle can be null before a page has loaded; bookmarks and history then get an empty
        // title.
        return webView.getTitle() == null ? "" : webView.getTitle();
    }

    void offerDownload() {
        // String.valueOf turns a null URL, when nothing is loaded yet, into "null", which matches
        // neither pattern.
        String url = String.valueOf(webView.getUrl());
        // Matches "vimeo.com/123" and "vimeo.com/video/123", capturing 123; find() searches the
        // whole URL, so "player.vimeo.com/video/123" matches too.
        Matcher vimeo = Pattern.compile("vimeo\\.com/(?:video/)?(\\d+)").matcher(url);
        // Captures the alphanumeric id after /video/: ".../video/x7abc?playlist=1" yields "x7abc".
        Matcher daily = Pattern.compile("dailymotion\\.com/video/([A-Za-z0-9]+)").matcher(url);
        if (vimeo.find()) {
            downloadVimeo(vimeo.group(1));
        } else if (daily.find()) {
            downloadDaily(url, daily.group(1));
        } else if (pageVideoUrl != null) {
            final String videoUrl = pageVideoUrl;
            // getLastPathSegment drops the query, so ".../media/clip.mp4?t=1" names the file
            // "clip.mp4".
            final String name = Uri.parse(videoUrl).getLastPathSegment();
            new BottomDialogSheet(this).showSimpleSheet(name, null, "", new BottomDialogSheet.BSCallBack() {
                public void onBsHidden() {
                }

                public void onDownloadClicked(String str) {
                    downloadFile(videoUrl, name);
                }
            });
        } else {
            Toast.makeText(this, "No video found on this page", Toast.LENGTH_SHORT).show();
        }
    }

    void downloadVimeo(String id) {
        // Shown before the request starts; onFailure and onSuccess then hand results to
        // showListSheet_vimeo.
        SimpleSheetDialog.createListSheet(this).show();
        new Vimeo_Service(this, "https://player.vimeo.com/video/" + id, false, new Vimeo_Service.CompleteListener() {
            public void onPreExecute() {
            }

            public void onFailure() {
                // An empty list turns the loading sheet into "Try Again!".
                SimpleSheetDialog.showListSheet_vimeo(SearchActivityDataaa.this, null, null, new ArrayList<String>(), null, "tag_vimeo", null);
            }

            public void onSuccess(HashMap<String, VideoEntityJson> hashMap, final List<VideoEntityJson> list, final String title) {
                // labels and list share positions, so the index string the sheet returns picks the
                // matching entry: "1" means the second quality listed.
                ArrayList<String> labels = new ArrayList<>();
                for (VideoEntityJson json : list) {
                    labels.add(json.quality);
                }
                SimpleSheetDialog.showListSheet_vimeo(SearchActivityDataaa.this, null, title, labels, list, "tag_vimeo", new SimpleSheetDialog.BSCallBack() {
                    public void onBsHidden() {
                    }

                    public void onDownloadClicked(String index) {
                        VideoEntityJson json = list.get(Integer.parseInt(index));
                        // A title "Trip" and quality "720p" give "Trip 720p.mp4"; downloadFile
                        // then replaces characters a file name cannot hold.
                        downloadFile(json.url, title + " " + json.quality + ".mp4");
                    }
                });
            }
        }).execute();
    }

    void downloadDaily(String pageUrl, String id) {
        new ServicceDaily(this, pageUrl, false, new ServicceDaily.CompleteListener() {
            public void onSuccess(final HashMap<String, String> videoList, final String title, String img_url) {
                // The labels are the map's keys in HashMap order, which is not sorted; the tapped
                // label is looked up in the map again to get its URL.
                new BottomDialogSheet(SearchActivityDataaa.this).showListSheet(title, img_url, new ArrayList<>(videoList.keySet()), videoList, "tag_daily", new BottomDialogSheet.BSCallBack() {
                    public void onBsHidden() {
                    }

                    public void onDownloadClicked(String label) {
                        downloadFile(videoList.get(label), title + " " + label + ".mp4");
                    }
                });
            }

            public void onFailure() {
                Toast.makeText(SearchActivityDataaa.this, "No video found on this page", Toast.LENGTH_SHORT).show();
            }
        }).execute("https://www.dailymotion.com/player/metadata/video/" + id);
    }

    void downloadFile(String url, String name) {
        // Every download goes to the same "Video Downloader" folder at the root of external
        // storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "Video Downloader");
        Toast.makeText(this, "Downloading " + name, Toast.LENGTH_SHORT).show();
        // Replaces \ / : * ? " < > | with underscores, so "a/b:c.mp4" is saved as "a_b_c.mp4".
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir.getAbsolutePath(), name.replaceAll("[\\\\/:*?\"<>|]", "_")) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SearchActivityDataaa.this, "Download failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File file, int id) {
                // Scanning adds the new file to the media store, so media queries can find it.
                MediaScannerConnection.scanFile(SearchActivityDataaa.this, new String[]{file.getAbsolutePath()}, null, null);
                Toast.makeText(SearchActivityDataaa.this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
