/*
 * Robolectric tests for the downloader screen. A query typed into et_search and sent with
 * bt_search fills two tabs, found by class through kw() and shared(), and the tests poll those
 * tabs' adapters for row counts and row fields. Tapping a row, or showing a DownloadDialog
 * directly with open(), previews the track on the activity's MediaPlayer and downloads it into
 * Utils.getSongDir(). start() brings up StubServer and FakeMediaStore before each activity is
 * built. Replies arrive on other threads while the main looper runs only when idle() advances it,
 * so tests poll with waitFor, or use settle to show that nothing more arrives.
 */
package renvevel.tube.app;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import renvevel.tube.app.Mp3Downloader.MainActivity;
import renvevel.tube.app.Mp3Downloader.Music;
import renvevel.tube.app.Mp3Downloader.Utils;
import renvevel.tube.app.Mp3Downloader.dialog.DownloadDialog;
import renvevel.tube.app.Mp3Downloader.fragments.SearchKWFragment_flac;
import renvevel.tube.app.Mp3Downloader.fragments.SearchSharedFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mp3 search and download against the stand-in server (stubs/server/catalogue.txt). */
@RunWith(RobolectricTestRunner.class)
public class Mp3DownloaderTest {

    /**
     * Source the first tab's tapped result resolves to; tests register ShadowMediaPlayer media
     * info under it so the preview can prepare, and the downloaded bytes are compared with
     * StubServer.file("103.mp3").
     */
    private static final String LINK_103 = "http://www.kuwo.cn/files/103.mp3";
    /**
     * Kept so recreate() can rebuild the activity; act must be read again from it afterwards, as
     * the rotation test does.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity act;

    /**
     * StubServer and FakeMediaStore are set up before setup() runs the activity's create and
     * resume, so they are in place for anything those steps trigger.
     */
    @Before
    public void start() {
        StubServer.start();
        FakeMediaStore.register();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        act = screen.get();
    }

    /**
     * The first page holds 100 rows in the kw tab and 10 in the shared tab; shared rows carry
     * "artist - song" as their song name, and the kw time shows as mm:ss.
     */
    @Test
    public void searchFillsBothTabs() {
        search("lantern");
        // Both counts are polled together because each tab fills its own adapter independently.
        waitFor(() -> kw().adapter.getCount() == 100 && shared().adapter.getCount() == 10);
        assertEquals("Lantern Song 1", kw().adapter.getItem(0).getSongname());
        assertEquals("Lantern Choir", kw().adapter.getItem(0).getArtistname());
        assertEquals("02:00", kw().adapter.getItem(0).getTime());
        assertEquals("Lantern Choir - Lantern Song 1", shared().adapter.getItem(0).getSongname());
    }

    /**
     * Reaching the last row appends one page: the kw tab grows by 20 (100 to 120), the shared tab
     * by 10 (10 to 20); item 119 being song 120 shows pages append in order, numbered from 1.
     */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        search("lantern");
        waitFor(() -> kw().adapter.getCount() == 100 && shared().adapter.getCount() == 10);
        scrollToEnd(kw().listView);
        scrollToEnd(shared().listView);
        waitFor(() -> kw().adapter.getCount() == 120 && shared().adapter.getCount() == 20);
        assertEquals("Lantern Song 120", kw().adapter.getItem(119).getSongname());
        assertEquals("Lantern Choir - Lantern Song 20", shared().adapter.getItem(19).getSongname());
    }

    /**
     * After a second page (120 rows), a refresh must replace the rows with the first page again
     * (100 rows, song 1 on top) rather than append to them.
     */
    @Test
    public void pullToRefreshRepeatsTheSearch() {
        search("lantern");
        waitFor(() -> kw().adapter.getCount() == 100);
        scrollToEnd(kw().listView);
        waitFor(() -> kw().adapter.getCount() == 120);
        // Returns to the top row before the pull, as a user must be at the top to pull.
        kw().listView.setSelection(0);
        idle(50);
        pull(kw().swipe);
        waitFor(() -> kw().adapter.getCount() == 100);
        assertEquals("Lantern Song 1", kw().adapter.getItem(0).getSongname());
    }

    /**
     * For "lantern" the kw tab ends at 120 rows and "marina" gives a single shared page of 2, so a
     * further scroll must add nothing.
     */
    @Test
    public void lastPageLoadsNothingMore() {
        search("lantern");
        waitFor(() -> kw().adapter.getCount() == 100);
        scrollToEnd(kw().listView);
        waitFor(() -> kw().adapter.getCount() == 120);
        scrollToEnd(kw().listView);
        // waitFor cannot wait for something not to happen, so settle gives any page request a
        // fixed time to answer before the count is checked.
        settle();
        assertEquals(120, kw().adapter.getCount());

        search("marina");
        waitFor(() -> shared().adapter.getCount() == 2);
        scrollToEnd(shared().listView);
        settle();
        assertEquals(2, shared().adapter.getCount());
    }

    /**
     * A query with no hits must clear rows left from the previous query in both tabs and stop both
     * refresh spinners.
     */
    @Test
    public void searchWithNoResultsEmptiesBothTabs() {
        search("lantern");
        waitFor(() -> kw().adapter.getCount() == 100 && shared().adapter.getCount() == 10);
        search("no such song");
        waitFor(() -> kw().adapter.getCount() == 0 && shared().adapter.getCount() == 0);
        // Lets any late reply land before checking that no rows came back and no spinner still
        // runs.
        settle();
        assertEquals(0, kw().adapter.getCount() + shared().adapter.getCount());
        assertFalse(kw().swipe.isRefreshing() || shared().swipe.isRefreshing());
    }

    /**
     * Selecting a row fetches its track link first, and only then is the dialog shown with that
     * row's song and artist.
     */
    @Test
    public void tappingAKuwoResultFetchesItsLinkAndOpensTheDialog() {
        DownloadDialog dialog = openKuwo("copper");
        assertEquals("Copper Rain", text(dialog, R.id.tv_songname));
        assertEquals("The Slow Rivers", text(dialog, R.id.tv_artist));
        // Advances the looper so the preview, registered with no preparation delay, can prepare
        // and start.
        idle(300);
        assertEquals(DataSource.toDataSource(LINK_103), shadowOf(act.getMediaPlayer()).getDataSource());
        assertTrue(act.getMediaPlayer().isPlaying());
    }

    /**
     * The file is named "song - artist.mp3" and must match the server's bytes; afterwards the open
     * action replaces the progress bar and a broadcast carries the file's Uri.
     */
    @Test
    public void downloadSavesTheSongAndOpenPlaysIt() throws Exception {
        DownloadDialog dialog = openKuwo("copper");
        File saved = new File(Utils.getSongDir(), "Copper Rain - The Slow Rivers.mp3");
        download(dialog);
        assertArrayEquals(StubServer.file("103.mp3"), Files.readAllBytes(saved.toPath()));
        assertEquals(View.VISIBLE, dialog.tvOpen.getVisibility());
        assertEquals(View.GONE, dialog.progress_download.getVisibility());
        // Index 0 assumes the broadcast about the saved file is the first one sent in this test.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(saved), scan.getData());

        // Registers an activity with a filter for ACTION_VIEW on content URIs of type audio/mpeg,
        // so the open intent has something that can handle it.
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Play");
        ShadowPackageManager pm = shadowOf(act.getPackageManager());
        pm.addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("audio/mpeg");
        pm.addIntentFilterForActivity(player, filter);
        // The open intent must point at the app's own provider authority and grant read access,
        // since the receiving player cannot read the file path directly.
        dialog.getView().findViewById(R.id.ll_open).performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("audio/mpeg", open.getType());
        assertEquals("content", open.getData().getScheme());
        assertEquals("renvevel.tube.app.provider", open.getData().getAuthority());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Downloads repeat, up to 150 times, until the latest dialog is an AlertDialog, which is the
     * rating prompt; the score status goes from 0 to 1 on the positive button, and a market
     * details URI for the app's package is started.
     */
    @Test
    public void ratingPromptWritesItsStatus() {
        DownloadDialog dialog = open(music("http://www.kuwo.cn/files/101.mp3"), 0);
        AlertDialog prompt = null;
        for (int i = 0; i < 150 && prompt == null; i++) {
            download(dialog);
            Dialog latest = ShadowDialog.getLatestDialog();
            prompt = latest instanceof AlertDialog ? (AlertDialog) latest : null;
        }
        assertEquals(0, Utils.getScoreStatus(act));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(1, Utils.getScoreStatus(act));
        assertEquals(Uri.parse("market://details?id=renvevel.tube.app"), shadowOf(act).getNextStartedActivity().getData());
    }

    /**
     * The single "harbourside" shared result has its preview source registered before the tap; its
     * file name begins with the artist, unlike the first tab's "song - artist" files.
     */
    @Test
    public void aSharedResultDownloadsToo() throws Exception {
        search("harbourside");
        waitFor(() -> shared().adapter.getCount() == 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://backend.amoyshare.com:8081/files/101.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        tap(shared().listView, 0);
        // The dialog lives in the shared tab's child fragment manager, not the kw tab's.
        DownloadDialog dialog = (DownloadDialog) shared().getChildFragmentManager().findFragmentByTag("download");
        download(dialog);
        assertArrayEquals(StubServer.file("101.mp3"),
                Files.readAllBytes(new File(Utils.getSongDir(), "Marina Vale - Harbourside Lights.mp3").toPath()));
    }

    /**
     * A track whose download does not succeed must show "Download failed", bring the download
     * button back, keep the open action hidden and leave no file behind.
     */
    @Test
    public void failedDownloadBringsTheButtonBack() {
        DownloadDialog dialog = open(music("http://www.kuwo.cn/files/999.mp3"), 0);
        dialog.btDownload.performClick();
        waitFor(() -> ShadowToast.showedToast("Download failed"));
        assertEquals(View.VISIBLE, dialog.btDownload.getVisibility());
        assertEquals(View.GONE, dialog.tvOpen.getVisibility());
        assertFalse(new File(Utils.getSongDir(), "Copper Rain - The Slow Rivers.mp3").exists());
    }

    /**
     * With a 200 ms preparation delay the player is still silent right after the dialog opens; 300
     * ms of looper time passes the delay and playback starts.
     */
    @Test
    public void previewPlaysPausesSeeksAndCloseStopsIt() {
        DownloadDialog dialog = open(music(LINK_103), 200);
        MediaPlayer player = act.getMediaPlayer();
        assertFalse(player.isPlaying());
        idle(300);
        assertTrue(player.isPlaying());

        // iv_play toggles between pause and resume.
        dialog.iv_play.performClick();
        assertFalse(player.isPlaying());
        dialog.iv_play.performClick();
        assertTrue(player.isPlaying());

        // Half of the 60000 ms duration is 30000 ms; the check for at least 29000 leaves room for
        // the seek bar's step size.
        drag(dialog.seek_play, 0.5f);
        assertTrue(player.getCurrentPosition() >= 29000);

        // Closing must stop playback and remove the "download" fragment.
        dialog.getView().findViewById(R.id.iv_close).performClick();
        idle(0);
        assertFalse(player.isPlaying());
        assertNull(kw().getChildFragmentManager().findFragmentByTag("download"));
    }

    /**
     * Closing before the 1000 ms preparation ends, then running 2000 ms of looper time, must not
     * let a late prepare start playback.
     */
    @Test
    public void previewClosedWhilePreparingStaysSilent() {
        DownloadDialog dialog = open(music(LINK_103), 1000);
        dialog.getView().findViewById(R.id.iv_close).performClick();
        idle(2000);
        assertFalse(act.getMediaPlayer().isPlaying());
    }

    /**
     * setDataSource throws the registered IOException; EMULATE makes later calls in an invalid
     * player state act as on a device instead of being ignored.
     */
    @Test
    public void anUnreachableTrackLeavesTheDialogUsable() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(LINK_103), new IOException("unreachable"));
        shadowOf(act.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        DownloadDialog dialog = open(music(LINK_103), 0);
        // After the failure the loading spinner is gone and the toast says so, yet downloading
        // still works.
        assertEquals(View.GONE, dialog.progress_loading.getVisibility());
        assertEquals("Preview failed", ShadowToast.getTextOfLatestToast());
        download(dialog);
    }

    /**
     * A playback error is scheduled 500 ms into the track; playback must stop and exactly one
     * "Preview failed" toast appear.
     */
    @Test
    public void aPreviewThatFailsStopsAndSaysSoOnce() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LINK_103), info);
        // Shown directly, because open() would register a new MediaInfo under the same source and
        // replace the one carrying the error.
        DownloadDialog.newInstance(music(LINK_103)).show(kw().getChildFragmentManager(), "download");
        idle(2000);
        assertFalse(act.getMediaPlayer().isPlaying());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Preview failed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A download started before the activity is recreated must still finish, and the restored
     * "download" dialog must show the same song.
     */
    @Test
    public void turningTheScreenWhileADownloadRunsKeepsTheAppRunning() {
        DownloadDialog dialog = open(music(LINK_103), 0);
        shadowOf(act.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        dialog.btDownload.performClick();
        screen.recreate();
        // The old activity is gone after recreate(), so later helpers must read fragments from the
        // new one.
        act = screen.get();
        waitFor(() -> new File(Utils.getSongDir(), "Copper Rain - The Slow Rivers.mp3").exists());
        settle();
        assertEquals("Copper Rain", text((DownloadDialog) kw().getChildFragmentManager().findFragmentByTag("download"), R.id.tv_songname));
    }

    /**
     * Looked up on each call rather than cached, because recreation replaces the tab fragment
     * instances.
     */
    private SearchKWFragment_flac kw() {
        return (SearchKWFragment_flac) tab(SearchKWFragment_flac.class);
    }

    private SearchSharedFragment shared() {
        return (SearchSharedFragment) tab(SearchSharedFragment.class);
    }

    /**
     * Returns the first fragment of the given class in the activity's fragment manager, or fails
     * the test if no tab matches.
     */
    private Fragment tab(Class<?> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * idle(0) runs only what the click posted; results arrive later, so callers follow with
     * waitFor.
     */
    private void search(String q) {
        ((EditText) act.findViewById(R.id.et_search)).setText(q);
        act.findViewById(R.id.bt_search).performClick();
        idle(0);
    }

    /**
     * Expects exactly one kw result; the preview source is registered before the tap, and the
     * dialog is awaited because it appears only after the link fetch answers.
     */
    private DownloadDialog openKuwo(String q) {
        search(q);
        waitFor(() -> kw().adapter.getCount() == 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LINK_103), new ShadowMediaPlayer.MediaInfo(60000, 0));
        tap(kw().listView, 0);
        waitFor(() -> kw().getChildFragmentManager().findFragmentByTag("download") != null);
        return (DownloadDialog) kw().getChildFragmentManager().findFragmentByTag("download");
    }

    /**
     * The fixed names make every download from these songs save as "Copper Rain - The Slow
     * Rivers.mp3".
     */
    private static Music music(String url) {
        Music m = new Music();
        m.setSongname("Copper Rain");
        m.setArtistname("The Slow Rivers");
        m.setMp3url(url);
        return m;
    }

    /**
     * Skips searching and the link fetch: registers a 60000 ms track with the given preparation
     * delay, then shows the dialog in the kw tab under the "download" tag.
     */
    private DownloadDialog open(Music m, int prepareMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.getMp3url()), new ShadowMediaPlayer.MediaInfo(60000, prepareMs));
        DownloadDialog.newInstance(m).show(kw().getChildFragmentManager(), "download");
        idle(0);
        return (DownloadDialog) kw().getChildFragmentManager().findFragmentByTag("download");
    }

    /**
     * The toast count is read before the click, so any new toast ends the wait; the text check
     * then turns a failure toast into an assertion error instead of a timeout.
     */
    private static void download(DownloadDialog dialog) {
        int toasts = ShadowToast.shownToastCount();
        dialog.btDownload.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("The download is complete", ShadowToast.getTextOfLatestToast());
    }

    private static String text(DownloadDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /**
     * getChildAt indexes visible rows only, so position matches the adapter position only while
     * the list shows its first row at the top.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle(0);
    }

    /**
     * idle(50) gives the list's scrolling time to notice the end and ask for the next page.
     */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle(50);
    }

    /** A pull ends in the refresh listener once the spinner's animation has run, which needs drawn frames. */
    private static void pull(SwipeRefreshLayout swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Reads the private mListener field by reflection and calls onRefresh directly; idle(0)
        // then runs what it posted.
        idle(0);
    }

    /**
     * x lies inside the track: paddingLeft plus the fraction of the width left after both
     * paddings, e.g. width 1000 with 20 px padding each side and 0.5 gives 20 + 0.5 * 960 = 500; a
     * down and an up at that point 10 ms apart make a tap there.
     */
    private static void drag(SeekBar bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /**
     * Each round sleeps 20 ms of real time for work on other threads, then runs 20 ms of looper
     * time so posted results and delayed callbacks run; after 20 s of wall-clock time the test
     * fails.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(20);
        }
    }

    /** Lets any request still under way answer. */
    private static void settle() {
        // 25 rounds give about 500 ms of real time and 500 ms of looper time.
        for (int i = 0; i < 25; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(20);
        }
    }

    /**
     * A positive ms advances the looper clock by that much, running tasks that fall due; 0 runs
     * only the tasks already due.
     */
    private static void idle(long ms) {
        if (ms > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        else shadowOf(Looper.getMainLooper()).idle();
    }
}
