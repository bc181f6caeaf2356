/*
 * Hosts two search tabs in a ViewPager with a shared search box. The search button and the
 * keyboard's search action both send the trimmed text to every attached tab fragment. The activity
 * also owns one MediaPlayer, handed out by getMediaPlayer and released in onDestroy. An AdsControl
 * starts loading a full-screen ad at creation, so loadAD can show it later if it is ready.
 */
package renvevel.tube.app.Mp3Downloader;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import renvevel.tube.app.Mp3Downloader.AdsManager.AdsControl;
import renvevel.tube.app.Mp3Downloader.fragments.SearchKWFragment_flac;
import renvevel.tube.app.Mp3Downloader.fragments.SearchSharedFragment;
import renvevel.tube.app.R;

/**
 * Mp3 search: one box searches both tabs, Kuwo and 4shared. The download dialogs of both tabs
 * preview through the one MediaPlayer of this activity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Created with the activity and released once in onDestroy; callers must not use it after
     * that.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private AdsControl adsControl;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3_main);
        adsControl = new AdsControl(this);
        adsControl.LoadFullAds();
        ViewPager viewPager = findViewById(R.id.mp3_viewpager);
        viewPager.setAdapter(new SearchPager(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.mp3_tabs)).setupWithViewPager(viewPager);
        etSearch = findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false lets other editor actions go
                // on as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.bt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString().trim());
            }
        });
    }

    /**
     * The tabs drop a search made before they are attached, so it goes to the fragments the
     * pager has attached (also the ones restored after a recreation).
     */
    private void search(String q) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Other fragments the manager holds are skipped.
            if (fragment instanceof SearchKWFragment_flac) {
                ((SearchKWFragment_flac) fragment).search(q);
            } else if (fragment instanceof SearchSharedFragment) {
                ((SearchSharedFragment) fragment).search(q);
            }
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void loadAD() {
        adsControl.ShowInterstitialWithoutConuter();
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    private class SearchPager extends FragmentPagerAdapter {

        SearchPager(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position,
            // so restored tabs are reused instead of built again.
            return position == 0 ? SearchKWFragment_flac.newInstance(1) : SearchSharedFragment.newInstance(2);
        }

        @Override
        public int getCount() {
            // Two pages: 0 is the Kuwo tab and 1 is the 4shared tab.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.mp3_tab_kuwo : R.string.mp3_tab_shared);
        }
    }
}
