/*
 * Browser home screen with a native banner, a grid of six site and tool tiles, a search box, a
 * QR-scanner button and a back icon. Every tile tap goes through AdsControl.ShowFullAdsAdmob and
 * starts its screen only from the listener's onDone, so navigation waits on the ad flow. Search
 * text becomes a Google video search URL, which is handed to SearchActivityDataaa under the
 * "WebSearchUrl" extra, as the site tiles also do. A full-screen ad is requested in onCreate and
 * again in each onResume.
 */
package renvevel.tube.app.DowVideoPAck.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.Arrays;

import renvevel.tube.app.DataActivityMain.ActBookMarkAccc;
import renvevel.tube.app.DataActivityMain.DownloadVideoActivity;
import renvevel.tube.app.DataActivityMain.ScannQRDataa;
import renvevel.tube.app.DataActivityMain.SearchActivityDataaa;
import renvevel.tube.app.DowVideoPAck.Adapter.ScreenGridMAMMA;
import renvevel.tube.app.DataActivityMain.MainActivity;
import renvevel.tube.app.Mp3Downloader.AdsManager.ActionListener;
import renvevel.tube.app.Mp3Downloader.AdsManager.AdsControl;
import renvevel.tube.app.R;

public class HomeBrowserAc extends AppCompatActivity {
    final int adFrameLayoutSize = 400;
    FrameLayout frameLayout;
    /**
     * Static and shared across screens: set to true just before the Bookmark or History tile opens
     * ActBookMarkAccc, and never reset in this class.
     */
    public static boolean checkbookhistory = false;
    ImageView home;
    private SearchView searchView;
    private GridView homescreenGridview;
    private ScreenGridMAMMA customGridScreen;
    private ArrayList<String> textListNameScreen;
    /**
     * Set together with screenwidth by defineScreenSize at the end of onCreate; both stay 0 until
     * then.
     */
    private int deviceHeight = 0;
    private Toolbar toolbar;
    private InterstitialAd doc_interstitialAd1;
    AdsControl adsControl;

    /**
     * The grid shows these labels in order and the click handler acts by position, so index 0 is
     * Vimeo and index 5 is History. Reordering this array requires changing the position branches
     * to match.
     */
    private String[] nameScreen = new String[]{"Vimeo", "Facebook", "Instagram", "Downloads", "Bookmark", "History"};
    private int screenwidth = 0;
    ImageView btn_back;


    @Override
    protected void onResume() {
        // Asks AdsControl to load a full-screen ad each time the screen comes back; on first start
        // this follows the load already made in onCreate.
        super.onResume();
        if (adsControl != null) {
            adsControl.LoadFullAds();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_home_screen);
        toolbar = findViewById(R.id.home_screen_toolbar);
        toolbar.setTitle("");
        // Created before the native banner load and before any listener that uses it.
        adsControl = new AdsControl(HomeBrowserAc.this);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        adsControl.LoadNativeFAN(nativeAdLayout);
        // The toolbar must be installed as the action bar before getSupportActionBar() is queried
        // below.
        setSupportActionBar(toolbar);
        adsControl.LoadFullAds();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        searchView = (SearchView) findViewById(R.id.home_screen_searchView);


        btn_back=(ImageView)findViewById(R.id.ic_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new home screen (MainActivity) instead of finishing this one, so this screen stays on
                // the back stack.
                Intent i = new Intent(HomeBrowserAc.this, MainActivity.class);
                startActivity(i);

            }
        });
        // SearchView never submits an empty query, so the QR scanner has its own button.
        findViewById(R.id.ic_scan_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the scanner directly, with no ad in between.
                startActivity(new Intent(HomeBrowserAc.this, ScannQRDataa.class));
            }
        });


        homescreenGridview = (GridView) findViewById(R.id.home_screen_GridView);
        // A list copy of nameScreen backs the adapter, so the grid's order is the array's order.
        textListNameScreen = new ArrayList<>(Arrays.asList(nameScreen));
        customGridScreen = new ScreenGridMAMMA(HomeBrowserAc.this, textListNameScreen);
        homescreenGridview.setAdapter(customGridScreen);
        homescreenGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch passes its navigation as an ActionListener; nothing starts unless
                // AdsControl calls onDone.
                if (position == 0) {

                    adsControl.ShowFullAdsAdmob(new ActionListener() {
                        @Override
                        public void onDone() {
                            Intent intent = new Intent(HomeBrowserAc.this, SearchActivityDataaa.class);
                            // The site URL goes in the "WebSearchUrl" extra, the same key the
                            // search box uses.
                            intent.putExtra("WebSearchUrl", "https://vimeo.com");
                            startActivity(intent);
                        }
                    });


                } else if (position == 1) {
                    adsControl.ShowFullAdsAdmob(new ActionListener() {
                        @Override
                        public void onDone() {
                            Intent intent = new Intent(HomeBrowserAc.this, SearchActivityDataaa.class);
                            intent.putExtra("WebSearchUrl", "https://www.facebook.com");
                            startActivity(intent);
                        }
                    });

                } else if (position == 2) {
                    adsControl.ShowFullAdsAdmob(new ActionListener() {
                        @Override
                        public void onDone() {
                            Intent intent = new Intent(HomeBrowserAc.this, SearchActivityDataaa.class);
                            intent.putExtra("WebSearchUrl", "http://instagram.com");
                            startActivity(intent);
                        }
                    });

                } else if (position == 3) {
                    adsControl.ShowFullAdsAdmob(new ActionListener() {
                        @Override
                        public void onDone() {
                            HomeBrowserAc.this.startActivity(new Intent(HomeBrowserAc.this, DownloadVideoActivity.class));

                        }
                    });

                } else if (position == 4) {
                    adsControl.ShowFullAdsAdmob(new ActionListener() {
                        @Override
                        public void onDone() {
                            Intent browserIntent = new Intent(HomeBrowserAc.this, ActBookMarkAccc.class);
                            // settab selects the tab of ActBookMarkAccc: 0 from the Bookmark tile,
                            // 1 from History.
                            browserIntent.putExtra("settab", 0);
                            checkbookhistory = true;
                            HomeBrowserAc.this.startActivity(browserIntent);
                        }
                    });


                } else if (position == 5) {
                    adsControl.ShowFullAdsAdmob(new ActionListener() {
                        @Override
                        public void onDone() {
                            Intent browserIntent = new Intent(HomeBrowserAc.this, ActBookMarkAccc.class);

                            browserIntent.putExtra("settab", 1);
                            checkbookhistory = true;
                            HomeBrowserAc.this.startActivity(browserIntent);
                        }
                    });


                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does nothing; returning false leaves the SearchView's own handling
                // in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query opens the QR scanner instead of running a search.
                if (query.isEmpty()) {
                    HomeBrowserAc.this.startActivity(new Intent(HomeBrowserAc.this, ScannQRDataa.class));
                    HomeBrowserAc.this.getPackageManager().getLaunchIntentForPackage(query);
                } else {
                    // "tbm=vid" restricts the results to videos.
                    StringBuilder URL = new StringBuilder();
                    URL.append("https://www.google.com/search?q=");
                    // Uri.encode percent-escapes the query so that spaces and & cannot break the
                    // URL: "cat videos" becomes "cat%20videos" before it is added after q=.
                    URL.append(Uri.encode(query));
                    URL.append("&source=lnms&tbm=vid&sa=");
                    String target = URL.toString();

                    Intent i = new Intent(HomeBrowserAc.this, SearchActivityDataaa.class);
                    i.putExtra("WebSearchUrl", target);
                    HomeBrowserAc.this.startActivity(i);
                    HomeBrowserAc.this.getPackageManager().getLaunchIntentForPackage(target);
                }
                // Returning false lets the SearchView carry out its default submit action after
                // the new screen has started.
                return false;
            }
        });


        defineScreenSize();
    }

    /**
     * Reads the default display's size in pixels into screenwidth and deviceHeight; for a
     * 1080×2340 display they become 1080 and 2340.
     */
    private void defineScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenwidth = metrics.widthPixels;
        deviceHeight = metrics.heightPixels;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
