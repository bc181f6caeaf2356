/*
 * Exercises the browser home grid, the in-app browser and the bookmark/history screen through
 * Robolectric activities. browser() opens SearchActivityDataaa with a WebSearchUrl extra, and
 * finishPage() fakes a finished load so the page reaches history. bookmarks() opens
 * ActBookMarkAccc on a tab, and page() and rowUrls() read that tab's list.
 * HomeBrowserAc.checkbookhistory is static state the screens share: home tiles set it, the
 * browser's own button clears it, and a history or bookmark row behaves differently depending on
 * it. Tests set it themselves before relying on it.
 */
package renvevel.tube.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import renvevel.tube.app.DataActivityMain.ActBookMarkAccc;
import renvevel.tube.app.DataActivityMain.DownloadVideoActivity;
import renvevel.tube.app.DataActivityMain.ScannQRDataa;
import renvevel.tube.app.DataActivityMain.SearchActivityDataaa;
import renvevel.tube.app.DowVideoPAck.Activity.HomeBrowserAc;
import renvevel.tube.app.DowVideoPAck.Fragment.BookmarkList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browser home, the browser's pages, history and bookmarks, and ActBookMarkAccc. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    @Before
    public void runTasksInline() {
        // Loaders run inline so the bookmark and history lists are filled during setup; one test
        // swaps this executor for a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void homeTilesAndSearchOpenTheirTargets() {
        HomeBrowserAc home = Robolectric.buildActivity(HomeBrowserAc.class).setup().get();
        GridView grid = home.findViewById(R.id.home_screen_GridView);
        // Each entry pairs a tile's expected target with its expected extra. The first three carry
        // a URL, Downloads carries none, and the last two carry the settab index: 0 for bookmarks,
        // 1 for history.
        Object[][] tiles = {{SearchActivityDataaa.class, "https://vimeo.com"}, {SearchActivityDataaa.class, "https://www.facebook.com"},
                {SearchActivityDataaa.class, "http://instagram.com"}, {DownloadVideoActivity.class, null},
                {ActBookMarkAccc.class, 0}, {ActBookMarkAccc.class, 1}};
        for (int i = 0; i < tiles.length; i++) {
            // Reset before every click, so the later check proves this tile set the flag and not
            // an earlier one.
            HomeBrowserAc.checkbookhistory = false;
            grid.performItemClick(grid.getChildAt(i), i, 0);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) tiles[i][0]).getName(), next.getComponent().getClassName());
            // Only the three site tiles send WebSearchUrl; index 3, Downloads, has no extra to
            // compare.
            if (i < 3) assertEquals(tiles[i][1], next.getStringExtra("WebSearchUrl"));
            if (i > 3) {
                // The -1 default would show up if the tile sent no settab.
                assertEquals(tiles[i][1], next.getIntExtra("settab", -1));
                assertTrue(HomeBrowserAc.checkbookhistory);
            }
        }
        assertEquals("History", ((TextView) grid.getChildAt(5).findViewById(R.id.grid_text)).getText().toString());

        home.findViewById(R.id.ic_scan_qr).performClick();
        assertEquals(ScannQRDataa.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ((SearchView) home.findViewById(R.id.home_screen_searchView)).setQuery("cats & dogs", true);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivityDataaa.class.getName(), search.getComponent().getClassName());
        // The query is URL-encoded, with %20 for spaces and %26 for "&", inside a Google
        // video-search URL. A raw "&" would end the q parameter early.
        assertEquals("https://www.google.com/search?q=cats%20%26%20dogs&source=lnms&tbm=vid&sa=", search.getStringExtra("WebSearchUrl"));
    }

    @Test
    @Config(qualifiers = "w640dp-h258dp") // one row of tiles fits: a fling's long step recycles its cells
    public void scrolledTilesShowTheirOwnLabels() {
        // The qualifiers make the grid one tile row tall, so scrolling reuses the cells of tiles
        // that left the screen.
        GridView grid = Robolectric.buildActivity(HomeBrowserAc.class).setup().get().findViewById(R.id.home_screen_GridView);
        grid.scrollListBy(grid.getHeight() - 17); // the longest step: the height inside the padding, less 1
        // Index 3 (Downloads) is now first, so a whole row of three tiles has moved off.
        assertEquals(3, grid.getFirstVisiblePosition());
        // Recycled cells must show their new positions' labels, not those of the tiles they held
        // before.
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"Downloads", "Bookmark", "History"}[i],
                    ((TextView) grid.getChildAt(i).findViewById(R.id.grid_text)).getText().toString());
        }
    }

    @Test
    public void browserLoadsWebSearchUrlAndTypedAddresses() {
        SearchActivityDataaa browser = browser("https://vimeo.com");
        WebView web = browser.findViewById(R.id.search_webview);
        assertEquals("https://vimeo.com", shadowOf(web).getLastLoadedUrl());

        EditText box = browser.findViewById(R.id.search_address_box);
        box.setText("example.org/page");
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.org/page", shadowOf(web).getLastLoadedUrl());
        box.setText("red fox");
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Plain words become a Google video search, with spaces encoded as %20.
        assertEquals("https://www.google.com/search?q=red%20fox&source=lnms&tbm=vid&sa=", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void finishedPagesGoToHistoryAndBookmarkButtonToBookmarks() {
        SearchActivityDataaa browser = browser("https://vimeo.com/100001");
        // Each finished page goes into history; the bookmark button then saves the current page,
        // the last one finished.
        finishPage(browser, "https://vimeo.com/100001");
        finishPage(browser, "https://www.dailymotion.com/video/x7stub1");
        browser.findViewById(R.id.search_bookmark_btn).performClick();
        assertEquals("Bookmark saved", ShadowToast.getTextOfLatestToast());

        ActBookMarkAccc book = bookmarks(0);
        // Bookmarks hold only the Dailymotion page, which was current when the button was pressed.
        assertEquals("[https://www.dailymotion.com/video/x7stub1]", rowUrls(page(book, 0)).toString());
        // History lists the newest page first.
        assertEquals("[https://www.dailymotion.com/video/x7stub1, https://vimeo.com/100001]", rowUrls(page(book, 1)).toString());
    }

    @Test
    public void bookmarkAndHistoryRowsReopenTheirPage() {
        SearchActivityDataaa browser = browser("https://vimeo.com/100001");
        // Bookmarks the Vimeo page loaded at start, before any other page finishes.
        browser.findViewById(R.id.search_bookmark_btn).performClick();
        finishPage(browser, "https://www.dailymotion.com/video/x7stub2");

        // From the home screen's Bookmark tile: the row starts a new browser, which loads it.
        HomeBrowserAc.checkbookhistory = true;
        ActBookMarkAccc book = bookmarks(0);
        page(book, 0).getChildAt(0).performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        // That path both starts a browser and finishes the list.
        assertTrue(book.isFinishing());
        SearchActivityDataaa reopened = Robolectric.buildActivity(SearchActivityDataaa.class, next).setup().get();
        // The new browser loads the row's URL from the intent that started it.
        assertEquals("https://vimeo.com/100001", shadowOf((WebView) reopened.findViewById(R.id.search_webview)).getLastLoadedUrl());

        // From the browser's own button: the row only closes the list, and the browser loads it on return.
        ActivityController<SearchActivityDataaa> controller = Robolectric.buildActivity(SearchActivityDataaa.class,
                new Intent().putExtra("WebSearchUrl", "https://vimeo.com")).setup();
        controller.get().findViewById(R.id.search_bookmarks_btn).performClick();
        Intent list = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActBookMarkAccc.class.getName(), list.getComponent().getClassName());
        // The browser's own button clears the flag, so a row click will only close the list.
        assertFalse(HomeBrowserAc.checkbookhistory);
        // Pausing and stopping the browser, as happens behind the list, means resuming it later
        // runs its return-from-list code.
        controller.pause().stop();
        // The started intent is reused with settab 1 so the list opens on history, whose row 0 is
        // the newest page, x7stub2.
        ActBookMarkAccc history = Robolectric.buildActivity(ActBookMarkAccc.class, list.putExtra("settab", 1)).setup().get();
        page(history, 1).getChildAt(0).performClick();
        assertTrue(history.isFinishing());
        // On this path no activity is started; the browser picks up the chosen URL when it
        // resumes.
        assertEquals(null, shadowOf(history).getNextStartedActivity());
        controller.restart().resume();
        WebView web = controller.get().findViewById(R.id.search_webview);
        assertEquals("https://www.dailymotion.com/video/x7stub2", shadowOf(web).getLastLoadedUrl());
        // The default true makes the test fail if the key is missing; after the pick is loaded,
        // the flag must be false.
        assertFalse(controller.get().getSharedPreferences("saveurlcheck", 0).getBoolean("mybbbhhhcheck", true));
    }

    @Test
    public void rowDeleteAndClearAllEmptyTheLists() {
        SearchActivityDataaa browser = browser("https://vimeo.com/100001");
        browser.findViewById(R.id.search_bookmark_btn).performClick();
        finishPage(browser, "https://vimeo.com/100001");
        finishPage(browser, "https://vimeo.com/100002");

        ActBookMarkAccc book = bookmarks(0);
        RecyclerView bookmarks = page(book, 0);
        // The row's more button opens a PopupMenu. Its listener is called directly with the Delete
        // item, as a tap on that item would.
        bookmarks.getChildAt(0).findViewById(R.id.linearLayout_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.popup_delete));
        idle();
        assertEquals(0, bookmarks.getChildCount());
        // The clear-all button sits in the page's root view, reached through the history list's
        // parent.
        View deleteAll = ((View) page(book, 1).getParent()).findViewById(R.id.deleteAllBookHistory);
        deleteAll.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Browser History Clear!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page(book, 1).getChildCount());
        // Clear-all on an already empty history only shows a toast.
        deleteAll.performClick();
        assertEquals("No Any One History!", ShadowToast.getTextOfLatestToast());

        // Both files are empty now: reopened, each tab shows its empty state.
        ActBookMarkAccc again = bookmarks(0);
        // Each tab's page root has an empty-state view that must be visible with that tab's own
        // message.
        for (int tab = 0; tab < 2; tab++) {
            View root = (View) page(again, tab).getParent();
            assertEquals(View.VISIBLE, root.findViewById(R.id.book_history_emptylist).getVisibility());
            assertEquals(tab == 0 ? "No bookmarks found!" : "No Any History",
                    ((TextView) root.findViewById(R.id.book_history_emptyTxt)).getText().toString());
        }
    }

    @Test
    public void leavingTheListsBeforeTheyLoadDoesNotCrash() {
        // Tasks are queued instead of run, so the activity can be destroyed while its loaders are
        // still pending.
        java.util.List<Runnable> pending = new java.util.ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        Robolectric.buildActivity(ActBookMarkAccc.class, new Intent().putExtra("settab", 0)).setup().pause().stop().destroy();
        assertEquals(2, pending.size()); // the bookmark and history loaders
        // Running the loaders after destroy mimics late results; the test passes if nothing throws
        // here or while idling.
        for (Runnable task : pending) task.run();
        idle();
    }

    /**
     * Builds a fully set-up browser on this URL; BrowserDownloadTest uses it too.
     */
    static SearchActivityDataaa browser(String url) {
        return Robolectric.buildActivity(SearchActivityDataaa.class, new Intent().putExtra("WebSearchUrl", url)).setup().get();
    }

    /** Robolectric's WebView loads nothing: record the URL and run the client's page-finished step. */
    static void finishPage(SearchActivityDataaa browser, String url) {
        WebView web = browser.findViewById(R.id.search_webview);
        // loadUrl makes the shadow record the URL as last loaded before the client hears the page
        // finished.
        web.loadUrl(url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    static ActBookMarkAccc bookmarks(int tab) {
        ActBookMarkAccc book = Robolectric.buildActivity(ActBookMarkAccc.class, new Intent().putExtra("settab", tab)).setup().get();
        // Idling lets the loaders' posted results reach the lists before the caller reads them.
        idle();
        return book;
    }

    /** The list of tab 0 (bookmarks) or 1 (history); the pager keeps both pages. */
    static RecyclerView page(ActBookMarkAccc book, int tab) {
        for (Fragment f : book.getSupportFragmentManager().getFragments()) {
            // Comparing the two booleans picks BookmarkList for tab 0 and the other page for tab 1
            // in one test.
            if ((tab == 0) == (f instanceof BookmarkList)) return f.getView().findViewById(R.id.book_history_recyclerview);
        }
        throw new AssertionError("no page " + tab);
    }

    static java.util.List<String> rowUrls(RecyclerView list) {
        // Reads the URL cell of each row on screen, top to bottom.
        java.util.List<String> urls = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            urls.add(((TextView) list.getChildAt(i).findViewById(R.id.bookmark_history_item_url)).getText().toString());
        }
        return urls;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
