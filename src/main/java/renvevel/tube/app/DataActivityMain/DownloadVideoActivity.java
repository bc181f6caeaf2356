/*
 * Lists downloaded videos found through MediaStore whose file path contains "Video Downloader", in
 * a RecyclerView with pull-to-refresh and a native banner ad above it. Creating, resuming or
 * refreshing the screen posts refreshDownloadVideo with a 100 ms delay. It goes through the grant
 * library, then init() rebuilds the list and either queries the media store or requests storage
 * permission. A granted system request leads back to fatch_video, which fills the adapter and
 * switches between the list and an empty-state layout.
 */
package renvevel.tube.app.DataActivityMain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Video.Media;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.DowVideoPAck.Adapter.VideoDDD;
import renvevel.tube.app.DowVideoPAck.PermissionUtils;
import renvevel.tube.app.Mp3Downloader.AdsManager.AdsControl;
import renvevel.tube.app.R;

public class DownloadVideoActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout mSwipeToRefresh;
    private LinearLayout layout_vDownload;
    private ArrayList<Model_Video> al_video;
    private VideoDDD obj_adapter;
    private RecyclerView recyclerView;
    private Handler handler;
    AdsControl adsControl;
    /**
     * Matched in onRequestPermissionsResult so only this screen's own request is handled there.
     */
    private int PERMISSION_REQUEST_CODE = 1000;
    final int adFrameLayoutSize = 300;
    FrameLayout frameLayout;
    private int deviceHeight = 0, screenwidth = 0;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsControl = new AdsControl( getApplicationContext() );
        setContentView(R.layout.activity_download_video);
        NativeAdLayout frameLayoutNative = findViewById(R.id.native_banner_ad_container);
        adsControl.LoadNativeBanner(frameLayoutNative);
        Toolbar download_manager_toolbar = (Toolbar) findViewById(R.id.download_manager_toolbar);
        setSupportActionBar(download_manager_toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Created on the main thread in onCreate, so posted refreshes run on the UI thread;
        // onResume and onRefresh both depend on it already existing.
        handler = new Handler();
        // onResume always follows onCreate, so a fresh launch posts two refreshes; each one
        // rebuilds the list from scratch.
        handler.postDelayed(new Runnable() {
            public void run() {
                refreshDownloadVideo();
            }
        }, 100);
    }

    public void init() {
        // A new list on every call keeps repeated refreshes from appending duplicate rows.
        al_video = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.rAll_download_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        layout_vDownload = (LinearLayout) findViewById(R.id.linear_dVideo);
        mSwipeToRefresh = (SwipeRefreshLayout) findViewById(R.id.sLayout_download_video);
        mSwipeToRefresh.setOnRefreshListener(this);



        // The request path runs only when neither storage permission is granted; if either one is
        // held, the query goes ahead.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // Below API 23 there is no runtime request, so it returns without loading anything.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            // The dialog is used only when PermissionUtils reports both permissions as
            // never-ask-again; otherwise the system prompt is shown.
            if (PermissionUtils.neverAskAgainSelected(this, "android.permission.WRITE_EXTERNAL_STORAGE") && PermissionUtils.neverAskAgainSelected(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                displayNeverAskAgainDialog();
                return;
            }
            // The answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);
            return;
        }
        fatch_video();


    }

    public void fatch_video() {
         // The LIKE pattern with % on both sides matches any path containing the folder name, and
         // rows come ordered by date taken, newest first.
         Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{"_data", Media.BUCKET_DISPLAY_NAME, Media._ID, Media.DISPLAY_NAME, "duration", "_size", "_data", Media.DATE_MODIFIED}, "_data like?", new String[]{"%Video Downloader%"}, "datetaken DESC");

         int column_index_data = cursor.getColumnIndexOrThrow("_data");
         int column_index_folder_name = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
         int column_id = cursor.getColumnIndexOrThrow(Media._ID);
         // The index is kept as a string and parsed back to an int wherever the title is read; it
         // is the same column index either way.
         String column_title = String.valueOf(cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME));
         int column_duraion = cursor.getColumnIndexOrThrow("duration");
         int column_size = cursor.getColumnIndexOrThrow(Media.SIZE);
         // This is the same DATA column as the path, so each item's thumbnail value equals its
         // file path.
         int column_thumb = cursor.getColumnIndexOrThrow(Media.DATA);
         int column_date = cursor.getColumnIndexOrThrow(Media.DATE_MODIFIED);

         while (cursor.moveToNext()) {
             String absolutePathOfImage = cursor.getString(column_index_data);
             Log.d("dddkkkddd:::--->", "---Column---" + absolutePathOfImage);
             Log.d("dddkkk:::--->", "---Folder---" + cursor.getString(column_index_folder_name));
             Log.d("dddkkk:::--->", "---column_id---" + cursor.getString(column_id));
             Log.d("dddkkk:::--->", "---column_title---" + cursor.getString(Integer.parseInt(column_title)));
             Log.d("dddkkk:::--->", "---column_duraion---" + cursor.getString(column_duraion));
             Log.d("dddkkk:::--->", "---thum---" + cursor.getString(column_thumb));
             // Every field is copied as a string, including duration, size and modified date.
             Model_Video obj_model = new Model_Video();
             obj_model.setStr_path(absolutePathOfImage);
             obj_model.setStr_thumb(cursor.getString(column_thumb));
             obj_model.setStr_title(cursor.getString(Integer.parseInt(column_title)));
             obj_model.setStr_duration(cursor.getString(column_duraion));
             obj_model.setStr_size(cursor.getString(column_size));
             obj_model.setStr_date(cursor.getString(column_date));
             File tempView = new File(absolutePathOfImage);
             al_video.add(obj_model);
         }
         // Closed before the adapter is built; the models already hold copies of the row values.
         cursor.close();
         Log.d("dddkkkddd:::--->", "---LIST---" + al_video.size());
         // Re-sorts by modified date, replacing the date-taken order from the query.
         shorArraylist(al_video);
         obj_adapter = new VideoDDD(this, al_video);
         recyclerView.setAdapter(obj_adapter);
         obj_adapter.notifyDataSetChanged();
         // An empty result hides the swipe layout together with its list and shows the empty-state
         // layout in its place.
         if (al_video.size() == 0) {
             Log.d("kkklll--->", "---000---");
             mSwipeToRefresh.setVisibility(View.GONE);
             layout_vDownload.setVisibility(View.VISIBLE);
         } else {
             Log.d("kkklll--->", "---111---");
             mSwipeToRefresh.setVisibility(View.VISIBLE);
             layout_vDownload.setVisibility(View.GONE);
         }



    }

    /**
     * Running the same sort once per element leaves the same order as one sort, and an empty list
     * is never sorted.
     */
    public void shorArraylist(ArrayList<Model_Video> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            Collections.sort(arrayList, new Comparator<Model_Video>() {
                public int compare(Model_Video dd1, Model_Video dd2) {
                    // Arguments are reversed to get descending order; the dates are compared as
                    // strings, not as numbers.
                    return dd2.getStr_date().compareTo(dd1.getStr_date());
                }
            });
        }
    }

    /**
     * The spinner is stopped at once, and the reload follows 100 ms later.
     */
    public void onRefresh() {
        mSwipeToRefresh.setRefreshing(false);
        handler.postDelayed(new Runnable() {
            public void run() {
                refreshDownloadVideo();
            }
        }, 100);
    }

    /**
     * Reloading here also picks up permission changes made on the app settings screen opened by
     * the dialog.
     */
    public void onResume() {
        super.onResume();
        handler.postDelayed(new Runnable() {
            public void run() {
                refreshDownloadVideo();
            }
        }, 100);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it: Settings opens this app's details page
     * through a package URI, and Cancel closes the activity.
     */
    private void displayNeverAskAgainDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Storage permission is require to download videos.Settings screen.\n\nSelect Permissions -> Enable permission");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", DownloadVideoActivity.this.getPackageName(), null));
                DownloadVideoActivity.this.startActivity(intent);
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                finish();
            }
        });
        dialog.show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded before the request-code check so the grant library can settle its own pending
        // request whatever code was used.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        if (PERMISSION_REQUEST_CODE != requestCode) {
            return;
        }
        // Only the first result, the write permission in the order requested, decides the outcome;
        // a denial records the status of both permissions through PermissionUtils.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.setShouldShowStatus(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            PermissionUtils.setShouldShowStatus(this, "android.permission.READ_EXTERNAL_STORAGE");
            return;
        }
        Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_LONG).show();
        // The list was already created by init() before the request, so the query fills it
        // directly.
        fatch_video();

    }

    /**
     * Goes through the grant library before init(). On denial init() asks again, or shows the
     * never-ask-again dialog once both permissions were refused for good.
     */
    public void refreshDownloadVideo() {
        // Both branches call init(), which runs its own permission check; only the granted branch
        // clears the refresh indicator.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionsResultAction() {
            public void onGranted() {
                DownloadVideoActivity.this.init();
                DownloadVideoActivity.this.mSwipeToRefresh.setRefreshing(false);
            }

            public void onDenied(String str) {
                DownloadVideoActivity.this.init();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
