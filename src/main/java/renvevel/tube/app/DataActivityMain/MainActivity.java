/*
 * Runs the home screen, where taps on drawer rows and bottom bar slots either swap a fragment into
 * content_frame through selectItem or start another activity. Most handlers first call
 * AdsControl.ShowFullAdsAdmob and do all their work inside its onDone callback, so nothing changes
 * on screen until that callback runs. On API 23 and later, screens that need storage open only
 * when the boolean stored under savepermission in the Permissioncheck preferences is true.
 * checkPermission stores that value when read or write storage is granted and otherwise asks the
 * system, and a grant repaints everything through DefaultSelection. Back presses first clear a
 * fragment's list selection, then close the drawer, then show the rate-or-exit dialog.
 */
package renvevel.tube.app.DataActivityMain;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.facebook.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.Random;

import renvevel.tube.app.DowVideoPAck.Activity.HomeBrowserAc;
import renvevel.tube.app.Fragment.AllVideos;
import renvevel.tube.app.Fragment.Folders;
import renvevel.tube.app.Fragment.WhatsappStatus;
import renvevel.tube.app.Mp3Downloader.AdsManager.ActionListener;
import renvevel.tube.app.Mp3Downloader.AdsManager.AdsControl;
import renvevel.tube.app.R;

/**
 * Home screen. A navigation drawer and a five-item bottom bar select among the same tabs and are
 * kept in step by hand. selectedTab holds the recorded tab: 0 Folders, 1 AllVideos, 2 no
 * fragment, 3 WhatsappStatus, 4 the browser screen. DefaultSelection redraws from it on every
 * resume.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Filled from the application context at the start of onCreate, so it is null if read before
     * onCreate runs. The store links in RateApp call getPackageName directly and do not read this
     * field.
     */
    public String PACKAGE_NAME;
    FrameLayout main_frameLayout;
    DrawerLayout main_drawerLayout;
    Toolbar main_toolbar;
    NavigationView main_navigationView;
    LinearLayout main_nav_layout;

    LinearLayout l_all_videos, l_music_player, l_all_videos_downloader, l_wp_status, l_nstream, l_hide, l_rate, l_share, l_settings, l_wp_status_download,
            l_folder, l_Close;
    ImageView i_all_videos, i_music_player, i_all_videos_downloader, i_wp_status, i_nstream, i_hide, i_rate, i_share, i_settings, i_wp_status_download,
            i_folder;
    TextView t_all_videos, t_music_player, t_all_videos_downloader, t_wp_status, t_nstream, t_hide, t_rate, t_share, t_settings, t_wp_status_download,
            t_folder;

    ActionBarDrawerToggle mDrawerToggle;

    public AppCompatImageView mImageViewBar1, mImageViewBar2, mImageViewBar3, mImageViewBar4, mImageViewBar5;
    public AppCompatTextView mTextViewBar1, mTextViewBar2, mTextViewBar3, mTextViewBar4, mTextViewBar5;
    public View mViewBar1, mViewBar2, mViewBar3, mViewBar4, mViewBar5;
    private LinearLayout mLLBar1, mLLBar2, mLLBar3, mLLBar4, mLLBar5;
    FloatingActionButton fab;
    AdsControl adsControl;
    ProgressDialog dialog;
    long back_pressed;

    private InterstitialAd doc_interstitialAd1;

    //check Permission
    private int STORAGE_PERMISSION_CODE = 23;
    /**
     * Holds the dialog most recently built by networkStreamVideo. The OK and Cancel listeners of
     * that dialog dismiss through this field rather than through a captured local. That works
     * because the field is assigned before show is called, so no button can be tapped while the
     * field still holds an older dialog or null.
     */
    AlertDialog urlDialog = null;

    /**
     * Tab number that DefaultSelection repaints from. Only the bar 1, bar 2 and bar 4 handlers and
     * the Folders and AllVideos drawer rows write it. It is a plain instance field and is not put
     * into saved state, so an activity recreated by the system starts again at 0 and shows
     * Folders.
     */
    int selectedTab = 0;

    /**
     * Titles indexed by tab number. selectItem sets the toolbar title from the entry at its
     * position, and onCreate labels bar slots 1 to 5 with entries 0 to 4 in order. For example
     * selectItem(3) titles the toolbar "Whatsapp Status", and the bar 4 slot shows that same text.
     * Reordering the entries changes the bar labels and the toolbar titles together.
     */
    String[] fragment_list_title = {"Video File", "All Videos", "Mp3 Downloader", "Whatsapp Status", "Video Downloader"};
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before every findViewById below. Each lookup returns null
        // until then, and the first method call on such a view would throw.
        setContentView(R.layout.activity_main);

        // The ad helper is created and asked to load its full-screen ad before any listener is
        // attached. Most tap handlers below route through adsControl.ShowFullAdsAdmob and would
        // throw on a null field if a tap arrived before this line.
        adsControl = new AdsControl(MainActivity.this);
        adsControl.LoadFullAds();

        PACKAGE_NAME = getApplicationContext().getPackageName();
        main_frameLayout = findViewById(R.id.content_frame);
        main_drawerLayout = findViewById(R.id.drawer_layout);
        main_toolbar = findViewById(R.id.main_toolbar);
        // setSupportActionBar makes main_toolbar the action bar. selectItem later sets the title
        // and title colour directly on main_toolbar, and setupDrawerToggle hooks the drawer toggle
        // onto it, so both depend on the lookup just above.
        setSupportActionBar(main_toolbar);
        // nextInt(2) returns 0 or 1. The value only goes to the debug log on the next line and
        // affects nothing else in this method.
        int randomNumber = new Random().nextInt(2);
        Log.d("r---","r numbver - "+randomNumber);
        // The floating button reaches PasscodeActivity through the same ad, preference and
        // permission steps as the hide row in the drawer. Unlike that row, it shows a toast when
        // the stored flag is false, and it leaves the drawer and bar styling untouched.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All of the button's work sits inside onDone, so it runs only when AdsControl
                // invokes that callback. If the helper never calls back, the tap has no visible
                // effect.
                adsControl.ShowFullAdsAdmob(new ActionListener() {
                    @Override
                    public void onDone() {
                        // Below API 23, storage permissions are granted at install time, so the
                        // stored flag is skipped and the screen opens directly. From API 23 on,
                        // the value stored by checkPermission decides whether the screen opens.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            // commit writes synchronously, so changepass is already stored as
                            // false in MyPrefsFile when PasscodeActivity is started on the next
                            // lines.
                            SharedPreferences preferences = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("changepass", false);
                            editor.commit();
                            startActivity(new Intent(MainActivity.this, PasscodeActivity.class));
                        } else {
                            // getPermissionCheck reads the boolean under savepermission, which
                            // defaults to false. It becomes true only after checkPermission or a
                            // granted permission result stores it. So on a fresh install, before
                            // storage is granted, a tap falls through to the toast.
                            if (getPermissionCheck("savepermission")) {

                                SharedPreferences preferences = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("changepass", false);
                                editor.commit();
                                startActivity(new Intent(MainActivity.this, PasscodeActivity.class));

                            } else {

                                Toast.makeText(MainActivity.this, R.string.notpermission, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });


        // The toggle is built from main_drawerLayout and main_toolbar, so this call has to follow
        // their lookups above. It also has to precede setDrawerListener on the next line, which
        // registers the toggle so the indicator follows the drawer's slide.
        setupDrawerToggle();
        main_drawerLayout.setDrawerListener(mDrawerToggle);
        main_navigationView = findViewById(R.id.nav_view);
        // Every drawer row below is looked up in this header view rather than in the
        // NavigationView menu. Navigation is therefore driven by the click listeners set on these
        // layouts, not by a menu item listener.
        View header = main_navigationView.getHeaderView(0);
        main_nav_layout = (LinearLayout) header.findViewById(R.id.main_navigation_layout);
        main_nav_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main_drawerLayout.closeDrawer(Gravity.START);
            }
        });


        // Each drawer row is a triple. The l_ layout takes the click and carries the highlight
        // background. The i_ image switches between its 1 and 2 drawables. The t_ text turns
        // colorPrimary when selected and black otherwise. l_Close has no image or text field
        // because its handler changes no styling.
        l_folder = header.findViewById(R.id.lll_folder);
        i_folder = header.findViewById(R.id.img_folder);
        t_folder = header.findViewById(R.id.text_folder);
        l_all_videos = header.findViewById(R.id.lll_all_videos);
        l_Close = header.findViewById(R.id.lll_Close);
        i_all_videos = header.findViewById(R.id.img_all_videos);
        t_all_videos = header.findViewById(R.id.text_all_videos);
        l_music_player = header.findViewById(R.id.lll_music_player);
        i_music_player = header.findViewById(R.id.img_music_player);
        t_music_player = header.findViewById(R.id.text_music_player);
        l_all_videos_downloader = header.findViewById(R.id.lll_all_videos_downloader);
        i_all_videos_downloader = header.findViewById(R.id.img_all_videos_downloader);
        t_all_videos_downloader = header.findViewById(R.id.text_all_videos_downloader);
        l_wp_status = header.findViewById(R.id.lll_wp_status);
        i_wp_status = header.findViewById(R.id.img_wp_status);
        t_wp_status = header.findViewById(R.id.text_wp_status);
        l_wp_status_download = header.findViewById(R.id.lll_wp_status_downloader);
        i_wp_status_download = header.findViewById(R.id.img_wp_status_downloader);
        t_wp_status_download = header.findViewById(R.id.text_wp_status_downloader);
        l_nstream = header.findViewById(R.id.lll_nStream);
        i_nstream = header.findViewById(R.id.img_nStream);
        t_nstream = header.findViewById(R.id.text_nStream);
        l_hide = header.findViewById(R.id.lll_hide);
        i_hide = header.findViewById(R.id.img_hide);
        t_hide = header.findViewById(R.id.text_hide);
        l_rate = header.findViewById(R.id.lll_rate);
        i_rate = header.findViewById(R.id.img_rate);
        t_rate = header.findViewById(R.id.text_rate);
        l_share = header.findViewById(R.id.lll_share);
        i_share = header.findViewById(R.id.img_share);
        t_share = header.findViewById(R.id.text_share);
        l_settings = header.findViewById(R.id.lll_settings);
        i_settings = header.findViewById(R.id.img_settings);
        t_settings = header.findViewById(R.id.text_settings);


//----------------------- LinearLayout bottombar Show----------------------------------//

        mLLBar1 = findViewById(R.id.linearLayoutBar1);
        // Each bottom bar slot has a clickable layout, an underline view, an icon and a label.
        // Icons are always set with setBackgroundResource rather than setImageResource, so any new
        // repaint code must use the same call to replace the drawable that is shown.
        mLLBar2 = findViewById(R.id.linearLayoutBar2);
        mLLBar3 = findViewById(R.id.linearLayoutBar3);
        mLLBar4 = findViewById(R.id.linearLayoutBar4);
        mLLBar5 = findViewById(R.id.linearLayoutBar5);
        // Underlines are switched between VISIBLE and INVISIBLE rather than GONE. Hidden
        // underlines keep their space, so the slots do not shift when the selection moves.
        mViewBar1 = findViewById(R.id.viewBar1);
        mViewBar2 = findViewById(R.id.viewBar2);
        mViewBar3 = findViewById(R.id.viewBar3);
        mViewBar4 = findViewById(R.id.viewBar4);
        mViewBar5 = findViewById(R.id.viewBar5);
        mImageViewBar1 =  findViewById(R.id.imageViewBar1);
        mImageViewBar2 = findViewById(R.id.imageViewBar2);
        mImageViewBar3 = findViewById(R.id.imageViewBar3);
        mImageViewBar4 = findViewById(R.id.imageViewBar4);
        mImageViewBar5 = findViewById(R.id.imageViewBar5);

        mTextViewBar1 =  findViewById(R.id.textViewBar1);
        mTextViewBar2 = findViewById(R.id.textViewBar2);
        mTextViewBar3 = findViewById(R.id.textViewBar3);
        mTextViewBar4 = findViewById(R.id.textViewBar4);
        mTextViewBar5 = findViewById(R.id.textViewBar5);

        // checkPermission runs before the first paint. When storage is already granted, the flag
        // is therefore stored as true before DefaultSelection or any tap handler reads it. When it
        // is not granted, the system dialog is requested and its answer arrives later in
        // onRequestPermissionsResult.
        checkPermission();
        // All drawer and bar views are assigned by now, which DefaultSelection requires. With
        // selectedTab still 0, it paints the Folders state and loads a Folders fragment, and
        // onResume repeats this shortly after.
        DefaultSelection();

        //----------------------- Defalat Selected Bottombar----------------------------------//

        mImageViewBar1.setBackgroundResource(R.drawable.folders_icon1);
        mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
        mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
        mImageViewBar4.setBackgroundResource(R.drawable.music_player_icon2);
        mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

        // Bar labels are set here only, once, from fragment_list_title. DefaultSelection and
        // setView change label colours but never the label text. The icon lines just above draw
        // the same look that the selectedTab 0 branch of DefaultSelection has just drawn.
        mTextViewBar1.setText(fragment_list_title[0]);
        mTextViewBar1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        mTextViewBar2.setText(fragment_list_title[1]);
        mTextViewBar3.setText(fragment_list_title[2]);
        mTextViewBar4.setText(fragment_list_title[3]);
        mTextViewBar5.setText(fragment_list_title[4]);


        //----------------------- BottombarAction Listener----------------------------------//

        mLLBar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedTab is written before setView, so onResume and a later permission
                // grant redraw this tab. Bar 1 skips the ad step.
                selectedTab = 0;
                setView(v);
                checkPermission();
            }
        });

        // Bar 2 shows the AllVideos list. The tab number 1 is stored inside onDone, before setView
        // repaints. If the ad callback never arrives, selectedTab stays on the previous tab and
        // onResume keeps drawing that tab.
        mLLBar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                adsControl.ShowFullAdsAdmob(new ActionListener() {
                    @Override
                    public void onDone() {
                        selectedTab = 1;
                        setView(v);
                        checkPermission();
                    }
                });
            }
        });


        // setView's bar 3 branch starts renvevel.tube.app.Mp3Downloader.MainActivity instead of
        // loading a fragment. It does so before the checkPermission call below refreshes the
        // stored flag, so a grant obtained by that call only takes effect on a later tap.
        mLLBar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Bar 3 neither shows an ad nor writes selectedTab. It opens another screen,
               // and on return onResume redraws whichever tab was recorded before.
               setView(v);
               checkPermission();
            }
        });

        // Bar 4 stores tab number 3, not 4, because tab numbers follow fragment_list_title and the
        // selectItem switch, where 2 belongs to the bar 3 slot. Traced: tap bar 4, onDone sets
        // selectedTab to 3, setView matches linearLayoutBar4 and calls selectItem(3), which loads
        // WhatsappStatus with the title "Whatsapp Status".
        mLLBar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                adsControl.ShowFullAdsAdmob(new ActionListener() {
                    @Override
                    public void onDone() {
                        selectedTab = 3;
                        setView(v);
                        checkPermission();
                    }
                });
            }
        });

        // Bar 5 reaches the browser screen only after the ad callback, through setView's bar 5
        // branch. That branch applies the same API 23 permission gate as every other launching
        // path in this class.
        mLLBar5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                adsControl.ShowFullAdsAdmob(new ActionListener() {
                    @Override
                    public void onDone() {
                        // Like bar 3, this leaves selectedTab alone, so returning from the
                        // browser redraws the previous tab.
                        setView(v);
                        checkPermission();
                    }
                });
            }
        });

        //----------------------- NevigationDrawable onclick----------------------------------//
        l_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The drawer row handlers repaint every row and slot themselves and do not call
                // setView or DefaultSelection. A change to the selected look of any row or slot
                // therefore has to be repeated in each handler, in setView and in
                // DefaultSelection, or the two controls will disagree after some taps.
                adsControl.ShowFullAdsAdmob(new ActionListener() {
                    @Override
                    public void onDone() {
                        // selectedTab is written before the repaint and the fragment swap, so a
                        // later onResume or permission grant rebuilds Folders. checkPermission
                        // here only refreshes the stored flag, and Folders is loaded whatever its
                        // result.
                        selectedTab = 0;
                        checkPermission();
                        // The chosen row gets the clickBackground colour, its 1 icon and
                        // colorPrimary text. Every other row is reset to white, its 2 icon and
                        // black text. Resetting all rows on every tap is what leaves a single
                        // highlighted row, whatever was highlighted before.
                        l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                        i_folder.setImageResource(R.drawable.folders_icon1);
                        t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                        l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                        t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_music_player.setImageResource(R.drawable.music_player_icon2);
                        t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                        t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status.setImageResource(R.drawable.music_player_icon2);
                        t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status_download.setImageResource(R.drawable.download_icon);
                        t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                        t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_hide.setImageResource(R.drawable.hide_icon2);
                        t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_rate.setImageResource(R.drawable.rate_icon2);
                        t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_share.setImageResource(R.drawable.privacy_icon2);
                        t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_settings.setImageResource(R.drawable.settings_icon2);
                        t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                        // The bottom bar is put into the same state as setView's bar 1 branch
                        // draws, so the drawer and the bar agree after this tap.
                        mViewBar1.setVisibility(View.VISIBLE);
                        mViewBar2.setVisibility(View.INVISIBLE);
                        mViewBar3.setVisibility(View.INVISIBLE);
                        mViewBar4.setVisibility(View.INVISIBLE);
                        mViewBar5.setVisibility(View.INVISIBLE);

                        mImageViewBar1.setBackgroundResource(R.drawable.folders_icon1);
                        mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
                        mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
                        mImageViewBar4.setBackgroundResource(R.drawable.music_player_icon2);
                        mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

                        mTextViewBar1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                        mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                        // selectItem also closes the drawer and sets the toolbar title. The
                        // explicit close here only starts the drawer animation before the fragment
                        // replacement is committed.
                        main_drawerLayout.closeDrawer(Gravity.START);
                        selectItem(0);
                    }
                });
            }
        });

        l_all_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adsControl.ShowFullAdsAdmob(new ActionListener() {
                    @Override
                    public void onDone() {
                        // Same sequence as the Folders row, with tab 1: record the tab, refresh
                        // the flag, highlight the AllVideos row and slot 2, close the drawer, and
                        // load AllVideos through selectItem(1).
                        selectedTab = 1;
                        checkPermission();
                        l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_folder.setImageResource(R.drawable.folders_icon2);
                        t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                        i_all_videos.setImageResource(R.drawable.all_videos_icon1);
                        t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                        l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_music_player.setImageResource(R.drawable.music_player_icon2);
                        t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                        t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status.setImageResource(R.drawable.music_player_icon2);
                        t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status_download.setImageResource(R.drawable.download_icon);
                        t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                        t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_hide.setImageResource(R.drawable.hide_icon2);
                        t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_rate.setImageResource(R.drawable.rate_icon2);
                        t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_share.setImageResource(R.drawable.privacy_icon2);
                        t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_settings.setImageResource(R.drawable.settings_icon2);
                        t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                        mViewBar1.setVisibility(View.INVISIBLE);
                        mViewBar2.setVisibility(View.VISIBLE);
                        mViewBar3.setVisibility(View.INVISIBLE);
                        mViewBar4.setVisibility(View.INVISIBLE);
                        mViewBar5.setVisibility(View.INVISIBLE);

                        mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
                        mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon1);
                        mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
                        mImageViewBar4.setBackgroundResource(R.drawable.music_player_icon2);
                        mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

                        mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                        mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                        main_drawerLayout.closeDrawer(Gravity.START);
                        selectItem(1);
                    }
                });
            }
        });

        l_music_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adsControl.ShowFullAdsAdmob(new ActionListener() {
                    @Override
                    public void onDone() {
                        // This row does not write selectedTab. When the music screen
                        // closes, onResume redraws the recorded tab over the bar 3 highlight set
                        // here.
                        checkPermission();
                        // Highlights the music row and slot 3 just as setView's bar 3 branch does.
                        // The screen started below, however, is
                        // renvevel.tube.app.MusicPlayer.ui.activities.MainActivity, while the bar
                        // 3 slot starts renvevel.tube.app.Mp3Downloader.MainActivity.
                        l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_folder.setImageResource(R.drawable.folders_icon2);
                        t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                        t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                        i_music_player.setImageResource(R.drawable.music_player_icon1);
                        t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                        l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                        t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status.setImageResource(R.drawable.music_player_icon2);
                        t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status_download.setImageResource(R.drawable.download_icon);
                        t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                        t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_hide.setImageResource(R.drawable.hide_icon2);
                        t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_rate.setImageResource(R.drawable.rate_icon2);
                        t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_share.setImageResource(R.drawable.privacy_icon2);
                        t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_settings.setImageResource(R.drawable.settings_icon2);
                        t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                        mViewBar1.setVisibility(View.INVISIBLE);
                        mViewBar2.setVisibility(View.INVISIBLE);
                        mViewBar3.setVisibility(View.VISIBLE);
                        mViewBar4.setVisibility(View.INVISIBLE);
                        mViewBar5.setVisibility(View.INVISIBLE);

                        mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
                        mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
                        mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon1);
                        mImageViewBar4.setBackgroundResource(R.drawable.music_player_icon2);
                        mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

                        mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                        mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                        main_drawerLayout.closeDrawer(Gravity.START);
                        // On API 23 and up with the flag false, this closes the drawer and leaves
                        // the music row and slot 3 highlighted without opening anything or showing
                        // a message. That highlight stays until the next onResume repaints from
                        // selectedTab.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            startActivity(new Intent(MainActivity.this, renvevel.tube.app.MusicPlayer.ui.activities.MainActivity.class));
                        } else {
                            if (getPermissionCheck("savepermission")) {
                                startActivity(new Intent(MainActivity.this, renvevel.tube.app.MusicPlayer.ui.activities.MainActivity.class));
                            }

                        }
                    }
                });
            }
        });

        l_all_videos_downloader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsControl.ShowFullAdsAdmob(new ActionListener() {
                    @Override
                    public void onDone() {
                        // Drawer row for the browser screen. It paints the drawer and bar the way
                        // setView's bar 5 branch does. Unlike the Folders and AllVideos rows, it
                        // leaves selectedTab as it was, and the fragment in content_frame stays in
                        // place beneath the browser.
                        checkPermission();
                        l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_folder.setImageResource(R.drawable.folders_icon2);
                        t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                        t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_music_player.setImageResource(R.drawable.music_player_icon2);
                        t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                        i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon1);
                        t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                        l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status.setImageResource(R.drawable.music_player_icon2);
                        t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status_download.setImageResource(R.drawable.download_icon);
                        t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                        t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_hide.setImageResource(R.drawable.hide_icon2);
                        t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_rate.setImageResource(R.drawable.rate_icon2);
                        t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_share.setImageResource(R.drawable.privacy_icon2);
                        t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_settings.setImageResource(R.drawable.settings_icon2);
                        t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                        mViewBar1.setVisibility(View.INVISIBLE);
                        mViewBar2.setVisibility(View.INVISIBLE);
                        mViewBar3.setVisibility(View.INVISIBLE);
                        mViewBar4.setVisibility(View.INVISIBLE);
                        mViewBar5.setVisibility(View.VISIBLE);

                        mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
                        mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
                        mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
                        mImageViewBar4.setBackgroundResource(R.drawable.music_player_icon2);
                        mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon1);

                        mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                        mTextViewBar5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));


                        main_drawerLayout.closeDrawer(Gravity.START);
                        // Below API 23, the browser opens directly. Otherwise it opens only when
                        // savepermission is already stored as true. The checkPermission call at
                        // the top of onDone stores true at once when access was granted earlier,
                        // so only a pending first-time request falls through without opening.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            startActivity(new Intent(MainActivity.this, HomeBrowserAc.class));
                        } else {
                            if (getPermissionCheck("savepermission")) {
                                startActivity(new Intent(MainActivity.this, HomeBrowserAc.class));
                            }

                        }
                    }
                });
            }
        });

        l_wp_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsControl.ShowFullAdsAdmob(new ActionListener() {
                    @Override
                    public void onDone() {
                        // This row highlights itself and bar 4, then opens
                        // renvevel.tube.app.Mp3Downloader.MainActivity. selectedTab is not
                        // changed.
                        checkPermission();
                        l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_folder.setImageResource(R.drawable.folders_icon2);
                        t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                        t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_music_player.setImageResource(R.drawable.music_player_icon2);
                        t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                        t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                        i_wp_status.setImageResource(R.drawable.wp_status_icon1);
                        t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                        l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status_download.setImageResource(R.drawable.download_icon);
                        t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                        t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_hide.setImageResource(R.drawable.hide_icon2);
                        t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_rate.setImageResource(R.drawable.rate_icon2);
                        t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_share.setImageResource(R.drawable.privacy_icon2);
                        t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_settings.setImageResource(R.drawable.settings_icon2);
                        t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                        mViewBar1.setVisibility(View.INVISIBLE);
                        mViewBar2.setVisibility(View.INVISIBLE);
                        mViewBar3.setVisibility(View.INVISIBLE);
                        // The bar styling here is the same slot 4 state that tab 3 gets in
                        // DefaultSelection. No fragment is swapped and selectedTab is untouched,
                        // so content_frame keeps whichever fragment was loaded before.
                        mViewBar4.setVisibility(View.VISIBLE);
                        mViewBar5.setVisibility(View.INVISIBLE);

                        mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
                        mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
                        mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
                        mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon1);
                        mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

                        mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        mTextViewBar4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                        mTextViewBar5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

                        main_drawerLayout.closeDrawer(Gravity.START);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            startActivity(new Intent(MainActivity.this, renvevel.tube.app.Mp3Downloader.MainActivity.class));
                        } else {
                            if (getPermissionCheck("savepermission")) {
                                startActivity(new Intent(MainActivity.this, renvevel.tube.app.Mp3Downloader.MainActivity.class));
                            }
                        }
                    }
                });
            }
        });

        l_wp_status_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsControl.ShowFullAdsAdmob(new ActionListener() {
                    @Override
                    public void onDone() {
                        // The status download row repaints only the drawer. The bottom bar keeps
                        // its previous underline, icons and colours. WSDownload then opens behind
                        // the usual API 23 flag gate, and the drawer closes after that start is
                        // requested.
                        checkPermission();
                        l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_folder.setImageResource(R.drawable.folders_icon2);
                        t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                        t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_music_player.setImageResource(R.drawable.music_player_icon2);
                        t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                        t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status.setImageResource(R.drawable.music_player_icon2);
                        t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                        l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                        i_wp_status_download.setImageResource(R.drawable.download_icon2);
                        t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                        l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                        t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_hide.setImageResource(R.drawable.hide_icon2);
                        t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_rate.setImageResource(R.drawable.rate_icon2);
                        t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_share.setImageResource(R.drawable.privacy_icon2);
                        t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_settings.setImageResource(R.drawable.settings_icon2);
                        t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            startActivity(new Intent(MainActivity.this, WSDownload.class));
                        } else {
                            if (getPermissionCheck("savepermission")) {
                                startActivity(new Intent(MainActivity.this, WSDownload.class));
                            }
                        }
                        main_drawerLayout.closeDrawer(Gravity.START);
                    }
                });
            }
        });

        l_Close.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           // No ad, dialog or repaint. finishAffinity finishes
                                           // this activity and every activity below it in the
                                           // current task that shares its affinity.
                                           ActivityCompat.finishAffinity(MainActivity.this);
                                       }
                                   }
        );

        //----------------------- Navigation Setting On Clcik ----------------------------------//

        l_nstream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stream row shows no ad. Its repaint highlights only the stream row, using
                // the white link icon, and leaves the bottom bar as it was. The URL dialog then
                // opens behind the same flag gate, and the drawer closes afterwards.
                checkPermission();
                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_folder.setImageResource(R.drawable.folders_icon2);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_music_player.setImageResource(R.drawable.music_player_icon2);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status.setImageResource(R.drawable.music_player_icon2);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status_download.setImageResource(R.drawable.download_icon);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_nstream.setImageResource(R.drawable.ic_link_white_24dp);
                t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));

                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_hide.setImageResource(R.drawable.hide_icon2);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_rate.setImageResource(R.drawable.rate_icon2);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_share.setImageResource(R.drawable.privacy_icon2);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_settings.setImageResource(R.drawable.settings_icon2);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // The application context passed here is only used to get the layout inflater.
                    // The dialog itself is built on MainActivity.this, because an AlertDialog
                    // needs an activity window to show in.
                    networkStreamVideo(getApplicationContext());
                } else {
                    if (getPermissionCheck("savepermission")) {
                        networkStreamVideo(getApplicationContext());
                    }

                }


                main_drawerLayout.closeDrawer(Gravity.START);
            }
        });

        l_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adsControl.ShowFullAdsAdmob(new ActionListener() {
                    @Override
                    public void onDone() {
                        // The hide row ends in the same PasscodeActivity start as the floating
                        // button, with changepass stored as false first. When the flag is false it
                        // shows no toast and simply closes the drawer.
                        checkPermission();
                        l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_folder.setImageResource(R.drawable.folders_icon2);
                        t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                        t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_music_player.setImageResource(R.drawable.music_player_icon2);
                        t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                        t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status.setImageResource(R.drawable.music_player_icon2);
                        t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                        l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status_download.setImageResource(R.drawable.download_icon);
                        t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                        t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                        i_hide.setImageResource(R.drawable.hide_icon1);
                        t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                        l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_rate.setImageResource(R.drawable.rate_icon2);
                        t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_share.setImageResource(R.drawable.privacy_icon2);
                        t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_settings.setImageResource(R.drawable.settings_icon2);
                        t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            SharedPreferences preferences = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("changepass", false);
                            editor.commit();
                            startActivity(new Intent(MainActivity.this, PasscodeActivity.class));
                        } else {
                            if (getPermissionCheck("savepermission")) {

                                SharedPreferences preferences = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("changepass", false);
                                editor.commit();
                                startActivity(new Intent(MainActivity.this, PasscodeActivity.class));

                            }
                        }
                        main_drawerLayout.closeDrawer(Gravity.START);
                    }
                });


            }
        });

        l_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rate row, with no ad. It highlights itself, then shows the same rate-or-exit
                // dialog as a final back press. A dialog does not pause this activity, so the
                // highlight stays while the dialog is up. It is cleared only when onResume
                // repaints after another screen has been in front.
                checkPermission();
                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_folder.setImageResource(R.drawable.folders_icon2);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_music_player.setImageResource(R.drawable.music_player_icon2);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status.setImageResource(R.drawable.music_player_icon2);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status_download.setImageResource(R.drawable.download_icon);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_hide.setImageResource(R.drawable.hide_icon2);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_rate.setImageResource(R.drawable.rate_icon1);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_share.setImageResource(R.drawable.privacy_icon2);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_settings.setImageResource(R.drawable.settings_icon2);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                GivenRateApp();
                main_drawerLayout.closeDrawer(Gravity.START);
            }
        });

        l_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share row highlights itself and hands the address in
                // AdsControl.Privacy_Policy to setShareApp. It shows no ad and leaves selectedTab
                // unchanged, so returning from the opened app repaints the recorded tab.
                checkPermission();
                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_folder.setImageResource(R.drawable.folders_icon2);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_music_player.setImageResource(R.drawable.music_player_icon2);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status.setImageResource(R.drawable.music_player_icon2);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status_download.setImageResource(R.drawable.download_icon);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_hide.setImageResource(R.drawable.hide_icon2);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_rate.setImageResource(R.drawable.rate_icon2);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_share.setImageResource(R.drawable.share_icon1);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_settings.setImageResource(R.drawable.settings_icon2);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                setShareApp();
                main_drawerLayout.closeDrawer(Gravity.START);
            }
        });

        l_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsControl.ShowFullAdsAdmob(new ActionListener() {
                    @Override
                    public void onDone() {
                        // Settings row. After the ad it highlights itself and opens
                        // SettingActivity behind the flag gate. The bottom bar is not repainted,
                        // so it keeps showing the recorded tab.
                        checkPermission();
                        l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_folder.setImageResource(R.drawable.folders_icon2);
                        t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                        t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_music_player.setImageResource(R.drawable.music_player_icon2);
                        t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                        t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status.setImageResource(R.drawable.music_player_icon2);
                        t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                        l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_wp_status_download.setImageResource(R.drawable.download_icon);
                        t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                        t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_hide.setImageResource(R.drawable.hide_icon2);
                        t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_rate.setImageResource(R.drawable.rate_icon2);
                        t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        i_share.setImageResource(R.drawable.privacy_icon2);
                        t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                        i_settings.setImageResource(R.drawable.settings_icon1);
                        t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            startActivity(new Intent(MainActivity.this, SettingActivity.class));
                        } else {
                            if (getPermissionCheck("savepermission")) {
                                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                            }
                        }
                        main_drawerLayout.closeDrawer(Gravity.START);
                    }
                });
            }
        });
    }

    /**
     * Shows a dialog that asks for a stream URL and then opens VideoViewActivity with it. urlDialog
     * is assigned at the end of this method, after the button listeners are built. The listeners
     * read it at click time, when it already holds this dialog. Each call replaces urlDialog, so
     * only the latest dialog can be dismissed through it.
     */
    public void networkStreamVideo(Context context) {

        // Each call builds a fresh dialog with a fresh nstream_dialog view. The builder gets the
        // activity, while the inflater comes from whatever context the caller passes.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.nstream_dialog, null);

        // These three views are locals captured by the listeners. Each dialog therefore reads its
        // own text field, even though the dismiss calls go through the shared urlDialog field.
        EditText url_edit = (EditText) dialogView.findViewById(R.id.url_edit);
        TextView url_ok = dialogView.findViewById(R.id.url_ok);
        TextView url_cancel = dialogView.findViewById(R.id.url_cancel);

        url_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlDialog.dismiss();
            }
        });

        url_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connected means that the mobile or Wi-Fi entry from getNetworkInfo reports
                // CONNECTED. Other transport types are not consulted, and a device without one of
                // the two has no entry for it.
                ConnectivityManager cmgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobile = cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // Worked cases: Wi-Fi CONNECTED with no mobile entry passes. Both entries present
                // but CONNECTING or DISCONNECTED fails and shows the offline alert. Mobile
                // CONNECTED with Wi-Fi off passes.
                if (!((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                        || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED))) {

                    // The offline alert is a separate dialog. The URL dialog is dismissed right
                    // after the alert is shown, so the typed URL is discarded and the user has to
                    // reopen the stream row to try again.
                    AlertDialog.Builder nointernetalert = new AlertDialog.Builder(MainActivity.this);
                    nointernetalert.setTitle("No Internet Connection");
                    nointernetalert.setMessage("Please Turn On Internet Connection To Continue.");
                    nointernetalert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    AlertDialog alert = nointernetalert.create();
                    alert.setCancelable(true);
                    alert.show();
                    urlDialog.dismiss();
                } else {

                // The text is read only when OK is pressed. Leading and trailing spaces are
                // trimmed before validation, so a URL pasted with a stray space still passes.
                String videoItemurl = url_edit.getText().toString().trim();
                // isValidURL is static and is called through the class. An empty field returns
                // false and leads to the invalid toast.
                if (MainActivity.isValidURL(videoItemurl)) {
                    // VideoViewActivity receives the position 0 under the key posss and the
                    // trimmed text under videoItemurl. These keys are plain strings, so renaming
                    // one here must be matched wherever the extras are read.
                    Intent intent = new Intent(MainActivity.this, VideoViewActivity.class);
                    intent.putExtra("posss", 0);
                    intent.putExtra("videoItemurl", videoItemurl);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                }

                    // Both the valid and the invalid branch end here. A mistyped URL therefore
                    // closes the dialog after the toast, and the user has to start again from the
                    // drawer.
                    urlDialog.dismiss();
                }
            }
        });

        builder.setView(dialogView);
        // The URL dialog can be cancelled too. urlDialog then keeps the closed dialog until the
        // next call replaces it.
        builder.setCancelable(true);
        urlDialog = builder.create();
        urlDialog.show();

    }

    public static boolean isValidURL(String start) {
        if (TextUtils.isEmpty(start)) {
            return false;
        }
        return URLUtil.isValidUrl(start);
    }

    //----------------------- BottombarAction Listener SetupView ----------------------------------//

    public void setView(View bar) {

        // All five underlines are hidden first so that at most one is visible afterwards. An id
        // that matches none of the five bars leaves every underline hidden and changes nothing
        // else.
        mViewBar1.setVisibility(View.INVISIBLE);
        mViewBar2.setVisibility(View.INVISIBLE);
        mViewBar3.setVisibility(View.INVISIBLE);
        mViewBar4.setVisibility(View.INVISIBLE);
        mViewBar5.setVisibility(View.INVISIBLE);


        // Branches key on the id of the tapped bar layout, not on selectedTab. The bar 1,
        // bar 2 and bar 4 handlers write that field themselves before calling here.
        if (bar.getId() == R.id.linearLayoutBar1) {
            // Bar 1 branch. Besides the bar, it paints the drawer with the Folders row
            // highlighted, then loads Folders through selectItem(0). Its drawer styling matches
            // the Folders row handler, so both entry points leave identical views.
            mViewBar1.setVisibility(View.VISIBLE);
            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon1);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);
            mTextViewBar1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
//----------------------- Selected Nevigationdrawable----------------------------------//
            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_folder.setImageResource(R.drawable.folders_icon1);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));

            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.music_player_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));


            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.privacy_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            selectItem(0);
        } else if (bar.getId() == R.id.linearLayoutBar2) {

            // Bar 2 branch. The AllVideos row and slot 2 are highlighted, and selectItem(1) loads
            // AllVideos with the title "All Videos".
            mViewBar2.setVisibility(View.VISIBLE);
            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon1);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);
            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
//----------------------- Selected Nevigationdrawable----------------------------------//
            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_all_videos.setImageResource(R.drawable.all_videos_icon1);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.music_player_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.privacy_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            selectItem(1);

        } else if (bar.getId() == R.id.linearLayoutBar3) {

            // Bar 3 branch. It highlights the music row and slot 3, then starts an activity
            // instead of loading a fragment. The current fragment stays in content_frame
            // underneath. On API 23 and up with the flag false, nothing is started, and bar 3
            // stays highlighted over the old content.
            mViewBar3.setVisibility(View.VISIBLE);
            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon1);
            mImageViewBar4.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);
            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
//----------------------- Selected Nevigationdrawable----------------------------------//
            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_music_player.setImageResource(R.drawable.music_player_icon1);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.music_player_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.privacy_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                startActivity(new Intent(MainActivity.this, renvevel.tube.app.Mp3Downloader.MainActivity.class));
            } else {
                if (getPermissionCheck("savepermission")) {
                    startActivity(new Intent(MainActivity.this, renvevel.tube.app.Mp3Downloader.MainActivity.class));
                }

            }
        } else if (bar.getId() == R.id.linearLayoutBar4) {

            // Bar 4 branch. It highlights the status row, gives slot 4 the wp_status_icon1
            // drawable and loads WhatsappStatus through selectItem(3).
            mViewBar4.setVisibility(View.VISIBLE);
            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon1);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);
            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
//----------------------- Selected Nevigationdrawable----------------------------------//
            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_wp_status.setImageResource(R.drawable.wp_status_icon1);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));

            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.privacy_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            selectItem(3);

        }  else if (bar.getId() == R.id.linearLayoutBar5) {

            // Bar 5 branch. The browser row and slot 5 are highlighted. The browser opens as a
            // separate activity below, so no fragment transaction happens.
            mViewBar5.setVisibility(View.VISIBLE);
            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon1);
            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
//----------------------- Selected Nevigationdrawable----------------------------------//
            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon1);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.music_player_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.privacy_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));


            // The same gate as bar 3, here for the browser screen. selectedTab is left
            // unchanged, so onResume redraws the tab that was recorded before this one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                startActivity(new Intent(MainActivity.this, HomeBrowserAc.class));
            } else {
                if (getPermissionCheck("savepermission")) {
                    startActivity(new Intent(MainActivity.this, HomeBrowserAc.class));
                }

            }
        }


    }


    //----------------------- getSupportFragmentManager ----------------------------------//

    public void selectItem(int position) {
        // selectItem is the one place that fills content_frame. setView, DefaultSelection and the
        // drawer rows all pass it a tab number rather than creating fragments themselves.
        Fragment fragment = null;

        // position 2 has no fragment and falls through to the error log
        switch (position) {
            case 0:
                fragment = new Folders();
                break;
            case 1:
                fragment = new AllVideos();
                break;
            case 2:
                break;
            case 3:
                fragment = new WhatsappStatus();
                break;
            // A position with no case of its own, for example 4, builds a Folders fragment here.
            default:
                fragment = new Folders();
        }

        if (fragment != null) {

            // replace removes whatever fragment sits in content_frame and adds the new one. Each
            // call creates a fresh instance, so every onResume and every re-selection of the
            // current tab discards the old fragment and any list state it held.
            // commitAllowingStateLoss lets the commit proceed even after the activity has saved
            // its state, at the cost that such a change may be dropped on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                    .commitAllowingStateLoss();

            // fragment_list_title is set at construction and never reassigned in this class, so
            // the first branch is the one that runs. For example, position 1 sets the title "All
            // Videos".
            if (fragment_list_title != null) {
                main_toolbar.setTitle(fragment_list_title[position]);
            } else if (fragment_list_title == null) {
                main_toolbar.setTitle("Video Folders");
            }

            // The title colour is reset on every swap. The drawer close here means every call that
            // commits a fragment also ends with the drawer shut.
            main_toolbar.setTitleTextColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            main_drawerLayout.closeDrawer(Gravity.START);
        } else {
            // Reached only for position 2. Nothing is committed, and the toolbar title, title
            // colour and drawer are left as they were.
            Log.e("HomeBrowserAc", "Error in creating fragment");
        }

    }

    /**
     * Redraws the whole selection from selectedTab: drawer rows, bottom bar underline,
     * icons and text colours, then the content. States 0, 1 and 3 replace the fragment through
     * selectItem. State 2 goes through selectItem with no fragment, leaving the current one in
     * place. State 4 opens the browser screen behind the stored permission flag. Any other value
     * draws nothing. Every drawer and bar view is read, so this may only run after onCreate has
     * looked them all up.
     */
    public void DefaultSelection() {

        //----------------------- Nevigationdrawable----------------------------------//
        if (selectedTab == 0) {

            // selectedTab 0 paints the Folders row and slot 1, then calls selectItem(0). This is
            // the state painted at launch, since the field starts at 0.
            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_folder.setImageResource(R.drawable.folders_icon1);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.music_player_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.privacy_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            mViewBar1.setVisibility(View.VISIBLE);
            mViewBar2.setVisibility(View.INVISIBLE);
            mViewBar3.setVisibility(View.INVISIBLE);
            mViewBar4.setVisibility(View.INVISIBLE);
            mViewBar5.setVisibility(View.INVISIBLE);
            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon1);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);
            mTextViewBar1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            selectItem(0);
        } else if (selectedTab == 1) {

            // selectedTab 1 paints the AllVideos row and slot 2, then calls selectItem(1).
            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_all_videos.setImageResource(R.drawable.all_videos_icon1);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.music_player_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.privacy_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            mViewBar1.setVisibility(View.INVISIBLE);
            mViewBar2.setVisibility(View.VISIBLE);
            mViewBar3.setVisibility(View.INVISIBLE);
            mViewBar4.setVisibility(View.INVISIBLE);
            mViewBar5.setVisibility(View.INVISIBLE);
            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon1);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);
            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            selectItem(1);
        } else if (selectedTab == 2) {
            // selectedTab 2 highlights the music row and slot 3, but selectItem(2) builds no
            // fragment and only logs, so the previous content stays. This class itself only
            // assigns 0, 1 and 3 to selectedTab.
            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_music_player.setImageResource(R.drawable.music_player_icon1);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.music_player_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.privacy_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            mViewBar1.setVisibility(View.INVISIBLE);
            mViewBar2.setVisibility(View.INVISIBLE);
            mViewBar3.setVisibility(View.VISIBLE);
            mViewBar4.setVisibility(View.INVISIBLE);
            mViewBar5.setVisibility(View.INVISIBLE);
            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon1);
            mImageViewBar4.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);
            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            selectItem(2);
        } else if (selectedTab == 3) {

            // selectedTab 3 highlights the status row and slot 4 with wp_status_icon1, then calls
            // selectItem(3) to load WhatsappStatus.
            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_wp_status.setImageResource(R.drawable.wp_status_icon1);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));

            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.privacy_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            mViewBar1.setVisibility(View.INVISIBLE);
            mViewBar2.setVisibility(View.INVISIBLE);
            mViewBar3.setVisibility(View.INVISIBLE);
            mViewBar4.setVisibility(View.VISIBLE);
            mViewBar5.setVisibility(View.INVISIBLE);
            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon1);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);
            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            selectItem(3);

        } else if (selectedTab == 4)  {

            // selectedTab 4 highlights the browser row and the slot 5 icon and label. It then
            // starts HomeBrowserAc behind the flag gate instead of loading a fragment.
            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon1);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.music_player_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.privacy_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            mViewBar1.setVisibility(View.INVISIBLE);
            mViewBar2.setVisibility(View.INVISIBLE);
            mViewBar3.setVisibility(View.INVISIBLE);
            mViewBar4.setVisibility(View.VISIBLE);
            mViewBar5.setVisibility(View.INVISIBLE);
            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon1);
            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                startActivity(new Intent(MainActivity.this, HomeBrowserAc.class));
            } else {
                if (getPermissionCheck("savepermission")) {
                    startActivity(new Intent(MainActivity.this, HomeBrowserAc.class));
                }

            }
        }

    }


    /**
     * Refreshes the savepermission flag. If read or write storage is already granted, it stores
     * true. Otherwise it asks the system for both, and the answer arrives later in
     * onRequestPermissionsResult. This method only ever stores true, so a later refusal does not
     * reset a value stored earlier.
     */
    public void checkPermission() {

        if (isReadStorageAllowed()) {
            savePermissionCheck("savepermission", true);
        } else {
            // requestPermissions does not block. Callers that read getPermissionCheck right after
            // this call still see the old value, which is false on a first run.
            requestStoragePermission();
        }
    }

    private boolean isReadStorageAllowed() {

        int readPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Either permission alone counts as allowed. For example, read granted with write denied
        // returns true, and checkPermission stores the flag.
        if (readPermission == PackageManager.PERMISSION_GRANTED || writePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestStoragePermission() {
        // Both permissions go in a single request under STORAGE_PERMISSION_CODE.
        // onRequestPermissionsResult receives their results in this order, with
        // READ_EXTERNAL_STORAGE at index 0.
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results with any other request code are ignored. Only grantResults[0], the read
        // permission, decides success. An empty array, which arrives when the request is
        // interrupted, counts as a refusal.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                savePermissionCheck("savepermission", true);
                Toast.makeText(MainActivity.this, "Permission Granted Now You Can Read The Storage", Toast.LENGTH_LONG).show();
                // After a grant, the screen is repainted from selectedTab, so the recorded tab's
                // content is rebuilt now that storage can be read. For example, at first launch
                // selectedTab is 0, so a grant reloads a fresh Folders fragment.
                DefaultSelection();

            } else {
                // A refusal stores nothing. The flag keeps its old value, false on a fresh
                // install, so the gated screens stay closed until a later check finds access
                // granted.
                Toast.makeText(MainActivity.this, R.string.notpermission, Toast.LENGTH_LONG).show();
            }
        }
    }


    public void RateApp() {
        // The store app is tried first, through the market scheme with this package name.
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
        // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
        Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // If no app handles the market scheme, startActivity throws ActivityNotFoundException. The
        // store's web page for the same package is then opened in a browser instead.
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void GivenRateApp() {
        // THEME_DEVICE_DEFAULT_LIGHT selects the device's light dialog theme. setCancelable(false)
        // below means back and outside taps do not dismiss the dialog, so one of its three buttons
        // must be chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("Rate App")
                .setMessage("You want to exit ? Don't forget to Rate us")
                .setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons dismiss the dialog after their listener runs. Rate
                        // App therefore closes the dialog and opens the store through RateApp
                        // while the app keeps running.
                        RateApp();
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit ends this task's activities that share the affinity, exactly as the
                        // Close row does.
                        ActivityCompat.finishAffinity(MainActivity.this);
                    }
                })
                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel is the only choice that keeps the user on this screen, since the
                        // dialog cannot be cancelled any other way.
                        dialog.cancel();

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show();
    }


    public void setShareApp() {
        // The target comes from the static AdsControl.Privacy_Policy. It is parsed as a URI and
        // handed to whichever app handles ACTION_VIEW for it.
        String url = AdsControl.Privacy_Policy;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Writes to the Permissioncheck file, which is separate from MyPrefsFile and pref. apply
     * updates the in-memory values at once and writes to disk in the background. A
     * getPermissionCheck call right after this one therefore already sees the new value.
     */
    private void savePermissionCheck(String key, boolean value) {
        SharedPreferences pref = this.getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Reads the same Permissioncheck file. A key never written, as on a fresh install, gives
     * false, which closes every gated path on API 23 and up.
     */
    public boolean getPermissionCheck(String key) {
        SharedPreferences pref = this.getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }


    /**
     * DefaultSelection runs here, before super.onResume. So every return to this screen redraws
     * the drawer and bottom bar from selectedTab and replaces the content fragment again.
     * On first launch this repeats the same call made in onCreate, so the fragment for the
     * recorded tab is built twice. A screen opened from a tab that does not write
     * selectedTab comes back to the tab that was recorded before it.
     */
    @Override
    public void onResume() {

        Log.d("kkkgggfff--->","---Check View---"+selectedTab);
        DefaultSelection();
        super.onResume();
    }

    /**
     * The toggle's indicator is synced again after the activity's saved state has been restored,
     * so the icon matches whether the drawer came back open or closed.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    public void setupDrawerToggle() {

        // Both description strings are app_name and serve as the accessibility text for opening
        // and closing the drawer. Passing main_toolbar lets the toggle handle taps on the
        // toolbar's navigation icon itself.
        mDrawerToggle = new ActionBarDrawerToggle(this, main_drawerLayout, main_toolbar, R.string.app_name, R.string.app_name);
        mDrawerToggle.syncState();
    }

    /**
     * Stores a string in the pref file with commit, which writes synchronously on the calling
     * thread. getpreferences reads from the same file.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing key yields the string "0" rather than null, so callers can compare the result
        // without a null check.
        return sharedPreferences.getString(key, "0");
    }

    @Override
    public void onBackPressed() {
        // Back is handled in layers. The static hasSelection flags of AllVideos, Folders and
        // WhatsappStatus are checked in that order. Each press handles at most one of them,
        // through the matching static adapter. With selections in both AllVideos and Folders, the
        // first press goes to AllVideos.
        if (AllVideos.hasSelection) {

            AllVideos.allVideosAdapter.removeSelection();

        }
        else if (Folders.hasSelection) {

            Folders.foldersAdapter.removeSelection();

        }else if (WhatsappStatus.hasSelection) {

            WhatsappStatus.statusVideoAdapter.removeSelection();

        } else {
            // With no selection pending, an open drawer is closed first. Only a press with the
            // drawer shut reaches the rate-or-exit dialog. super.onBackPressed is not called in
            // this method, so back ends the activity only through the dialog's Exit button.
            if (main_drawerLayout.isDrawerOpen(Gravity.START)) {
                main_drawerLayout.closeDrawer(Gravity.START);
            } else {
                GivenRateApp();
            }
        }
    }

}
