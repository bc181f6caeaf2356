/*
 * Shows bookmarks and history as two tabs over a ViewPager, each page a fresh fragment from the
 * inner pager adapter. Two listeners keep the tab strip and the pager in step: swiping updates the
 * selected tab, and tapping a tab moves the pager. The "settab" intent extra picks which tab is
 * selected when the screen opens. Up navigation behaves the same as the back button.
 */
package renvevel.tube.app.DataActivityMain;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import renvevel.tube.app.DowVideoPAck.Fragment.BookmarkList;
import renvevel.tube.app.DowVideoPAck.Fragment.HistoryList;
import renvevel.tube.app.R;

public class ActBookMarkAccc extends AppCompatActivity {
    Intent getIntentFragmentPos;
    private TabLayout tabLayout;
    public ViewPager viewPager;
    final int adFrameLayoutSize = 300;
    FrameLayout frameLayout;
    private int deviceHeight = 0, screenwidth = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmarkhistoryy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.book_history_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tabLayout = findViewById(R.id.book_history_tablayout);
        // Tab order must match the positions in TabPager.getItem: 0 is bookmarks, 1 is history.
        tabLayout.addTab(tabLayout.newTab().setText("Bookmarks"));
        tabLayout.addTab(tabLayout.newTab().setText("History"));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        getIntentFragmentPos = getIntent();
        int intFragmentPos = getIntentFragmentPos.getIntExtra("settab", 0);
        viewPager = findViewById(R.id.book_history_viewpager);
        // The adapter's page count comes from the tab count, so the pager has exactly as many
        // pages as tabs added above.
        TabPager tabPager = new TabPager(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(tabPager);
        // Pager to tab direction: a swipe selects the matching tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab to pager direction: a tap moves the pager to that tab's position.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // Selecting tab 1 fires onTabSelected and moves the pager to page 1; 0 or any other value
        // leaves the first tab and page showing.
        if (intFragmentPos == 0) {
            tabLayout.getTabAt(0).select();
        } else if (intFragmentPos == 1) {
            tabLayout.getTabAt(1).select();
        }
    }
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Creates a new fragment whenever the pager asks for a position; positions other than 0 and 1
     * return null.
     */
    public class TabPager extends FragmentStatePagerAdapter {
        int tabCount;

        public TabPager(FragmentManager manager, int TabCount) {
            super(manager);
            this.tabCount = TabCount;
        }

        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new BookmarkList();
                case 1:
                    return new HistoryList();
                default:
                    return null;
            }
        }

        public int getCount() {
            return this.tabCount;
        }
    }


}
