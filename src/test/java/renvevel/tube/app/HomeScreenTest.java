/*
 * Robolectric tests for the home screen. Each one builds MainActivity through a controller, taps
 * bottom-bar items or drawer header rows, and then checks which fragment fills content_frame, what
 * the toolbar title says, which screen starts next, and which dialogs and toasts appear. Before
 * each test the three tabs' static selection flags are cleared and FakeMediaStore is registered,
 * because statics are not reset when a new activity is built. The next helper skips the system's
 * permission-request intents, so assertions see the screen that a tap opened, or null when the tap
 * opened nothing.
 */
package renvevel.tube.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import renvevel.tube.app.DataActivityMain.MainActivity;
import renvevel.tube.app.DataActivityMain.PasscodeActivity;
import renvevel.tube.app.DataActivityMain.SettingActivity;
import renvevel.tube.app.DataActivityMain.VideoViewActivity;
import renvevel.tube.app.DataActivityMain.WSDownload;
import renvevel.tube.app.DowVideoPAck.Activity.HomeBrowserAc;
import renvevel.tube.app.Fragment.AllVideos;
import renvevel.tube.app.Fragment.Folders;
import renvevel.tube.app.Fragment.WhatsappStatus;
import renvevel.tube.app.MainAdapterData.FoldersAdapter;
import renvevel.tube.app.Mp3Downloader.AdsManager.AdsControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's bottom bar, drawer rows, dialogs, back and storage permission flow. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can drive lifecycle steps such as pause and resume after setup.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void reset() {
        // These statics outlive any one activity, so a flag left true by one test would change how
        // back behaves in the next.
        AllVideos.hasSelection = false;
        Folders.hasSelection = false;
        WhatsappStatus.hasSelection = false;
        FakeMediaStore.register();
    }

    /**
     * When granted is true, both storage permissions are granted before setup, so onCreate already
     * sees them. When it is false they stay refused and the screen asks for them on start.
     */
    private void start(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
    }

    /** Taps a bottom-bar item (on the activity) or a drawer row (in the navigation header). */
    private View tap(int id) {
        View v = home.findViewById(id);
        // Falls back to the navigation header's first view when the activity's own lookup finds
        // nothing.
        if (v == null) {
            v = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
        }
        v.performClick();
        // Runs the fragment transaction and any other work the click posted, so the checks that
        // follow see its result.
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    private void assertTab(Class<?> fragment, String title) {
        // Fails with a NullPointerException if content_frame holds no fragment.
        assertEquals(fragment, home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        assertEquals(title, ((Toolbar) home.findViewById(R.id.main_toolbar)).getTitle().toString());
    }

    /** The next screen started, past the system's storage permission requests. */
    private Intent next() {
        Intent i;
        // Each call takes one intent off the started list, so repeated calls never return the same
        // screen twice.
        do {
            i = shadowOf(home).getNextStartedActivity();
        } while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    private void assertOpened(Class<?> target) {
        Intent next = next();
        // Fails with a NullPointerException when nothing was started.
        assertEquals(target.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bottomBarTabsSwapContentFrameAndStayOnResume() {
        start(true);
        tap(R.id.linearLayoutBar2);
        assertTab(AllVideos.class, "All Videos");
        tap(R.id.linearLayoutBar4);
        assertTab(WhatsappStatus.class, "Whatsapp Status");
        // The tab chosen before pause must still be shown after resume.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(WhatsappStatus.class, "Whatsapp Status");
        tap(R.id.linearLayoutBar1);
        assertTab(Folders.class, "Video File");
    }

    @Test
    public void bottomBarThreeAndFiveOpenTheirScreens() {
        start(true);
        tap(R.id.linearLayoutBar3);
        assertOpened(renvevel.tube.app.Mp3Downloader.MainActivity.class);
        tap(R.id.linearLayoutBar5);
        assertOpened(HomeBrowserAc.class);
    }

    @Test
    public void drawerTabRowsSwapContentFrame() {
        start(true);
        tap(R.id.lll_all_videos);
        assertTab(AllVideos.class, "All Videos");
        tap(R.id.lll_folder);
        assertTab(Folders.class, "Video File");
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        start(true);
        // Each entry pairs a header row id with the activity class the code expects that row to
        // start.
        Object[][] rows = {
                {R.id.lll_music_player, renvevel.tube.app.MusicPlayer.ui.activities.MainActivity.class},
                {R.id.lll_all_videos_downloader, HomeBrowserAc.class},
                {R.id.lll_wp_status, renvevel.tube.app.Mp3Downloader.MainActivity.class},
                {R.id.lll_wp_status_downloader, WSDownload.class},
                {R.id.lll_settings, SettingActivity.class},
        };
        // next consumes one started intent per row, so each check sees only the screen opened by
        // that row's tap.
        for (Object[] row : rows) {
            tap((Integer) row[0]);
            assertOpened((Class<?>) row[1]);
        }
    }

    @Test
    public void fabAndHideRowClearChangepassThenOpenPasscode() {
        start(true);
        for (int id : new int[]{R.id.fab, R.id.lll_hide}) {
            // Reset to true before each tap, so reading false afterwards shows that this tap
            // cleared it. commit writes synchronously, so the value is stored before the tap reads
            // it.
            app.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("changepass", true).commit();
            tap(id);
            assertFalse(app.getSharedPreferences("MyPrefsFile", 0).getBoolean("changepass", true));
            assertOpened(PasscodeActivity.class);
        }
    }

    private Dialog openStreamDialog(String url) {
        tap(R.id.lll_nStream);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.url_edit)).setText(url);
        return dialog;
    }

    @Test
    public void networkStreamDialogPlaysValidUrlToastsInvalidAndCancels() {
        start(true);
        // The surrounding spaces are trimmed, because the started intent carries the URL without
        // them.
        Dialog dialog = openStreamDialog(" http://example.com/clip.mp4 ");
        dialog.findViewById(R.id.url_ok).performClick();
        Intent play = next();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://example.com/clip.mp4", play.getStringExtra("videoItemurl"));
        assertEquals(0, play.getIntExtra("posss", -1));
        assertFalse(dialog.isShowing());

        // Text that is not a URL shows a toast, starts nothing and still closes the dialog.
        dialog = openStreamDialog("not a url");
        dialog.findViewById(R.id.url_ok).performClick();
        assertEquals("Video Url Is InValid.", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        assertFalse(dialog.isShowing());

        // Cancel only closes the dialog; nothing is started.
        dialog = openStreamDialog("");
        dialog.findViewById(R.id.url_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next());
    }

    @Test
    public void networkStreamOfflineShowsNoInternetAlertAndWifiOnlyPlays() {
        start(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
        // Both network types report disconnected, so the screen sees no connection at all.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Dialog dialog = openStreamDialog("http://example.com/clip.mp4");
        dialog.findViewById(R.id.url_ok).performClick();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(dialog.isShowing());
        assertNull(next());

        // Mobile info is removed and wifi alone is connected, which is still enough for the stream
        // to play.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        openStreamDialog("http://example.com/clip.mp4").findViewById(R.id.url_ok).performClick();
        assertEquals(VideoViewActivity.class.getName(), next().getComponent().getClassName());
    }

    private AlertDialog rateDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate App", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private void press(int button) {
        rateDialog().getButton(button).performClick();
        // Runs the work the button click posted before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateRowOpensStoreOrWebPageAndExitFinishes() {
        start(true);
        tap(R.id.lll_rate);
        press(AlertDialog.BUTTON_POSITIVE);
        // By default Robolectric lets any start through, so the first choice, the market URI for
        // this package, is what gets recorded.
        assertEquals(Uri.parse("market://details?id=renvevel.tube.app"), next().getData());

        // No store app: market:// finds no activity, so the web page opens instead.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=renvevel.tube.app");
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only the web VIEW intent gets a match, so the market start
        // fails and the screen opens the web page instead.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        tap(R.id.lll_rate);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(web, next().getData());

        tap(R.id.lll_rate);
        Button exit = rateDialog().getButton(AlertDialog.BUTTON_NEGATIVE);
        TypedValue dialogBackground = new TypedValue();
        exit.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, dialogBackground, true);
        // 4.5:1 is the WCAG AA minimum contrast for normal text, measured against the theme's
        // colorBackground.
        assertTrue(ColorUtils.calculateContrast(exit.getCurrentTextColor(), dialogBackground.data) >= 4.5); // readable, not white on near-white
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyRowOpensPolicyPage() {
        start(true);
        tap(R.id.lll_share);
        Intent page = next();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // By the code, this header row opens the page named by AdsControl.Privacy_Policy.
        assertEquals(Uri.parse(AdsControl.Privacy_Policy), page.getData());
    }

    @Test
    public void closeRowFinishes() {
        start(true);
        tap(R.id.lll_Close);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backClearsSelectionThenClosesDrawerThenAsksToRate() {
        start(true);
        // Folders is the first tab. A FoldersAdapter with an empty list is installed as its static
        // adapter, and toggleSelection(0) marks one entry, so the count is 1 before back is
        // pressed.
        Folders tab = (Folders) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        FoldersAdapter adapter = new FoldersAdapter(home, tab, new ArrayList<>());
        Folders.foldersAdapter = adapter;
        adapter.toggleSelection(0);
        Folders.hasSelection = true;
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);

        // The first back press only clears the selection; the drawer stays open and no dialog
        // appears.
        home.onBackPressed();
        assertEquals(0, adapter.getSelectedCount());
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Folders.hasSelection = false;
        home.onBackPressed();
        // 20 steps of 50 ms each give one second of frames, so the drawer's closing slide can
        // finish before its state is read.
        for (int i = 0; i < 20; i++) { // frames for the drawer's closing slide
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With nothing selected and the drawer closed, back asks to rate the app.
        home.onBackPressed();
        rateDialog();
    }

    @Test
    public void storagePermissionRequestFlagToastsAndGates() {
        start(false);
        // On start the screen asks for storage with request code 23, and READ_EXTERNAL_STORAGE
        // comes first.
        assertEquals(23, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Without the grant, bar item three starts nothing and the FAB only shows the
        // notpermission toast.
        tap(R.id.linearLayoutBar3);
        assertNull(next());
        tap(R.id.fab);
        assertEquals(app.getString(R.string.notpermission), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Clears earlier toasts, so the next check reads the toast from the result callback.
        ShadowToast.reset();
        home.onRequestPermissionsResult(23, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.notpermission), ShadowToast.getTextOfLatestToast());
        assertFalse(app.getSharedPreferences("Permissioncheck", 0).getBoolean("savepermission", false));

        // The shadow never receives the permissions here, yet after a granted result the
        // Permissioncheck flag is set and bar item three opens its screen.
        home.onRequestPermissionsResult(23, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted Now You Can Read The Storage", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getSharedPreferences("Permissioncheck", 0).getBoolean("savepermission", false));
        tap(R.id.linearLayoutBar3);
        assertOpened(renvevel.tube.app.Mp3Downloader.MainActivity.class);
    }

    @Test
    public void settingsRowResetsNetworkStreamHighlight() {
        start(true);
        TextView text = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.text_nStream);
        // Tapping the stream row gives it its highlight; the settings row must then restore a
        // white background and black text.
        View row = tap(R.id.lll_nStream);
        ShadowDialog.getLatestDialog().dismiss();
        tap(R.id.lll_settings);
        assertEquals(ContextCompat.getColor(home, R.color.white), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(home, R.color.black), text.getCurrentTextColor());
    }
}
