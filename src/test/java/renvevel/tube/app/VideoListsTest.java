/*
 * Robolectric tests for the video screens: the folders and all-videos tabs of the main activity,
 * VideoFolder, and NewAllVideosAdapter. setUp grants storage permissions, registers FakeMediaStore
 * and adds two videos under Movies and one under Camera. Tests reach rows through list(), which
 * idles the main looper and lays the RecyclerView out at 1080x1920 so its rows exist as children,
 * then find rows by text with row() or read them with rows(). Popup actions go through menu() or
 * newMenu(), and confirmations through yes(), checking the files, toasts, rows and started intents
 * that result.
 */
package renvevel.tube.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import renvevel.tube.app.AllMediaCllass.FolderMediaiai;
import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.DataActivityMain.MainActivity;
import renvevel.tube.app.DataActivityMain.PasscodeActivity;
import renvevel.tube.app.DataActivityMain.VideoAllData;
import renvevel.tube.app.DataActivityMain.VideoFolder;
import renvevel.tube.app.DataActivityMain.VideoViewActivity;
import renvevel.tube.app.Fragment.AllVideos;
import renvevel.tube.app.Fragment.Folders;
import renvevel.tube.app.MainAdapterData.NewAllVideosAdapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    Application app;
    /**
     * a and b sit in Movies and c in Camera; tests check their existence on disk after deletes,
     * moves and hides.
     */
    File a, b, c;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.register();
        a = FakeMediaStore.video("Movies/a.mp4", 2048);
        b = FakeMediaStore.video("Movies/b.mp4", 1000);
        c = FakeMediaStore.video("Camera/c.mp4", 3000);
        // These selection flags are static, so a selection left by an earlier test could otherwise
        // carry over.
        AllVideos.hasSelection = false;
        Folders.hasSelection = false;
    }

    /**
     * Folder rows read as name plus count, with "Video" for a count of one; the order is not
     * fixed, so rows are compared as sets.
     */
    @Test
    public void foldersTabRowsTapOpensVideoFolderLongPressSelectsBackClears() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = list(home, R.id.rAll_folders);
        assertEquals(new HashSet<>(Arrays.asList("Movies 2 Videos", "Camera 1 Video")),
                new HashSet<>(rows(rv, R.id.folder_name_folders, R.id.size_folders)));

        // Rows are matched by the name view alone, since rows() joins name and size.
        row(rv, R.id.folder_name_folders, "Movies").findViewById(R.id.mainlayout_folders).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoFolder.class.getName(), open.getComponent().getClassName());
        assertEquals(a.getParent(), ((FolderMediaiai) open.getSerializableExtra("fInVideos")).getParent());

        row(rv, R.id.folder_name_folders, "Camera").findViewById(R.id.mainlayout_folders).performLongClick();
        assertTrue(Folders.hasSelection);
        assertEquals(View.VISIBLE, home.findViewById(R.id.bMain_folders).getVisibility());
        home.onBackPressed();
        assertFalse(Folders.hasSelection);
        assertEquals(View.GONE, home.findViewById(R.id.bMain_folders).getVisibility());

        // A selection does not outlive the tab: back must not reach the replaced fragment.
        row(rv, R.id.folder_name_folders, "Camera").findViewById(R.id.mainlayout_folders).performLongClick();
        home.findViewById(R.id.linearLayoutBar2).performClick();
        idle();
        assertFalse(Folders.hasSelection);
    }

    /**
     * Open starts VideoFolder for the Movies folder, details show its count and path, and delete,
     * once confirmed, removes only the Movies videos and refreshes the list.
     */
    @Test
    public void folderRowMenuOpenDetailsDelete() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = list(home, R.id.rAll_folders);
        menu(row(rv, R.id.folder_name_folders, "Movies").findViewById(R.id.menu_more_folders), R.id.fPopup_open);
        assertEquals(a.getParent(), ((FolderMediaiai) shadowOf(home).getNextStartedActivity().getSerializableExtra("fInVideos")).getParent());

        menu(row(rv, R.id.folder_name_folders, "Movies").findViewById(R.id.menu_more_folders), R.id.fPopup_details);
        assertEquals("2 Videos", text(ShadowDialog.getLatestDialog().findViewById(R.id.contain_name)));
        assertEquals(a.getParent(), text(ShadowDialog.getLatestDialog().findViewById(R.id.loc_file)));

        menu(row(rv, R.id.folder_name_folders, "Movies").findViewById(R.id.menu_more_folders), R.id.fPopup_delete);
        yes();
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        assertEquals(Arrays.asList("Camera 1 Video"), rows(list(home, R.id.rAll_folders), R.id.folder_name_folders, R.id.size_folders));
        assertEquals("Video Delete Successfully...", ShadowToast.getTextOfLatestToast());

        // The bottom-bar delete after a long-press removes c, leaving no folder rows.
        row(list(home, R.id.rAll_folders), R.id.folder_name_folders, "Camera").findViewById(R.id.mainlayout_folders).performLongClick();
        home.findViewById(R.id.delete_layout_folders).performClick();
        yes();
        assertFalse(c.exists());
        assertEquals(0, list(home, R.id.rAll_folders).getChildCount());
    }

    /**
     * Deleting a folder whose subfolder holds a video removes the direct videos but not the nested
     * one and reports failure; each subfolder then appears as its own row, listed by its own name.
     */
    @Test
    public void folderDeleteLeavingANestedFolderReportsFailure() throws Exception {
        File d = FakeMediaStore.video("Movies/Trip/d.mp4", 500);
        File e = FakeMediaStore.video("Camera/Old/e.mp4", 500);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(row(list(home, R.id.rAll_folders), R.id.folder_name_folders, "Movies").findViewById(R.id.menu_more_folders), R.id.fPopup_delete);
        yes();
        assertFalse(a.exists() || b.exists());
        assertTrue(d.exists());
        assertEquals("Video Does Not Delete...", ShadowToast.getTextOfLatestToast());
        assertEquals(new HashSet<>(Arrays.asList("Trip 1 Video", "Camera 1 Video", "Old 1 Video")),
                new HashSet<>(rows(list(home, R.id.rAll_folders), R.id.folder_name_folders, R.id.size_folders)));

        // The bottom-bar delete behaves the same way: c goes, Old/e.mp4 stays, and failure is
        // reported.
        row(list(home, R.id.rAll_folders), R.id.folder_name_folders, "Camera").findViewById(R.id.mainlayout_folders).performLongClick();
        home.findViewById(R.id.delete_layout_folders).performClick();
        yes();
        assertTrue(!c.exists() && e.exists());
        assertEquals("Video Does Not Delete...", ShadowToast.getTextOfLatestToast());
    }

    /**
     * VideoFolder lists only the Movies videos, and a tap plays within that two-item list.
     */
    @Test
    public void videoFolderListsItsVideosAndTapPlays() {
        VideoFolder folder = movies();
        RecyclerView rv = list(folder, R.id.rVideo_folder);
        assertEquals(new HashSet<>(Arrays.asList("a.mp4", "b.mp4")), new HashSet<>(rows(rv, R.id.video_name_all_Videos)));

        row(rv, R.id.video_name_all_Videos, "a.mp4").findViewById(R.id.mainlayout_all_Videos).performClick();
        assertPlays(shadowOf(folder).getNextStartedActivity(), a, 2);
    }

    /**
     * The all-videos tab lists every video, so a tap plays within a three-item list; sharing the
     * selection clears it, as does back.
     */
    @Test
    public void allVideosTabListsEveryVideoTapPlaysLongPressSelectsBackClears() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.linearLayoutBar2).performClick();
        RecyclerView rv = list(home, R.id.rAll_videos);
        assertEquals(new HashSet<>(Arrays.asList("a.mp4", "b.mp4", "c.mp4")), new HashSet<>(rows(rv, R.id.video_name_all_Videos)));

        row(rv, R.id.video_name_all_Videos, "c.mp4").findViewById(R.id.mainlayout_all_Videos).performClick();
        assertPlays(shadowOf(home).getNextStartedActivity(), c, 3);

        row(rv, R.id.video_name_all_Videos, "c.mp4").findViewById(R.id.mainlayout_all_Videos).performLongClick();
        assertTrue(AllVideos.hasSelection);
        assertEquals(View.VISIBLE, home.findViewById(R.id.bMain_all_videos).getVisibility());
        home.findViewById(R.id.share_layout_all_videos).performClick();
        // The started activity is a chooser that wraps the actual send intent in EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertFalse(AllVideos.hasSelection);

        row(rv, R.id.video_name_all_Videos, "c.mp4").findViewById(R.id.mainlayout_all_Videos).performLongClick();
        home.onBackPressed();
        assertFalse(AllVideos.hasSelection);
        assertEquals(View.GONE, home.findViewById(R.id.bMain_all_videos).getVisibility());
    }

    /**
     * Runnable::run makes AsyncTask work run at once on the calling thread, so the details dialog
     * is filled before the checks; 61000 ms shows as "01:01" (1 min 1 s), and the format comes
     * from the extension.
     */
    @Test
    public void videoMenuDetailsDeleteShare() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaMetadataRetriever.addMetadata(a.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        VideoFolder folder = movies();
        videoMenu(folder, "a.mp4", R.id.av_details);
        idle();
        assertEquals("a.mp4", text(ShadowDialog.getLatestDialog().findViewById(R.id.vDialog_Fname)));
        assertEquals("01:01", text(ShadowDialog.getLatestDialog().findViewById(R.id.vDialog_Duration)));
        assertEquals("mp4", text(ShadowDialog.getLatestDialog().findViewById(R.id.vDialog_Format)));
        // b.mp4 has no duration metadata: its details still show.
        videoMenu(folder, "b.mp4", R.id.av_details);
        idle();
        assertEquals("b.mp4", text(ShadowDialog.getLatestDialog().findViewById(R.id.vDialog_Fname)));
        assertEquals("00:00", text(ShadowDialog.getLatestDialog().findViewById(R.id.vDialog_Duration)));

        videoMenu(folder, "a.mp4", R.id.av_share);
        assertSharesProviderUri(shadowOf(folder).getNextStartedActivity(), a);

        videoMenu(folder, "a.mp4", R.id.av_delete);
        yes();
        assertFalse(a.exists());
        assertEquals(Arrays.asList("b.mp4"), rows(list(folder, R.id.rVideo_folder), R.id.video_name_all_Videos));
        assertEquals("Video Delete Successfully...", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The rename dialog starts with the current name; an empty name or one already in the folder
     * sets an error and leaves the dialog open and the file in place, while a free name renames it
     * in the same folder and closes the dialog.
     */
    @Test
    public void videoMenuRenameRejectsEmptyAndTakenNames() {
        VideoFolder folder = movies();
        videoMenu(folder, "a.mp4", R.id.av_rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = dialog.findViewById(R.id.rename_edit);
        assertEquals("a.mp4", edit.getText().toString());
        for (String[] tried : new String[][]{{"", "Invalid input"}, {"b.mp4", "File name already exists"}}) {
            edit.setText(tried[0]);
            dialog.findViewById(R.id.rename_ok).performClick();
            // String.valueOf turns the CharSequence error into a String for comparison.
            assertEquals(tried[1], String.valueOf(edit.getError()));
            assertTrue(dialog.isShowing() && a.exists());
        }
        edit.setText("x.mp4");
        dialog.findViewById(R.id.rename_ok).performClick();
        assertFalse(dialog.isShowing() || a.exists());
        assertTrue(new File(a.getParent(), "x.mp4").exists());
        assertEquals(new HashSet<>(Arrays.asList("x.mp4", "b.mp4")), new HashSet<>(rows(list(folder, R.id.rVideo_folder), R.id.video_name_all_Videos)));
    }

    /**
     * Without "isLogin" in the "checkbox" preferences, hide sends the user to PasscodeActivity and
     * keeps the file; with it, the file moves under .MyGallery/downloader in external storage and
     * leaves the list.
     */
    @Test
    public void videoMenuHideNeedsPinThenMovesToHiddenFolder() {
        VideoFolder folder = movies();
        videoMenu(folder, "a.mp4", R.id.av_hide);
        assertEquals(PasscodeActivity.class.getName(), shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Please Set Pin Lock & Security Question", ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());

        // commit() writes at once, so the next menu action sees the flag.
        app.getSharedPreferences("checkbox", 0).edit().putBoolean("isLogin", true).commit();
        videoMenu(folder, "a.mp4", R.id.av_hide);
        assertFalse(a.exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".MyGallery/downloader/a.mp4").exists());
        assertEquals(Arrays.asList("b.mp4"), rows(list(folder, R.id.rVideo_folder), R.id.video_name_all_Videos));
    }

    /**
     * Copy keeps the source; move refuses when the target already has that name, does nothing when
     * the picker is cancelled, and otherwise removes the file from this folder.
     */
    @Test
    public void videoMenuCopyAndMoveThroughFolderPicker() {
        VideoFolder folder = movies();
        videoMenu(folder, "a.mp4", R.id.av_copy);
        pick(folder, Activity.RESULT_OK, c.getParent());
        assertTrue(a.exists() && new File(c.getParent(), "a.mp4").exists());
        assertEquals("Video Copied Successfully", ShadowToast.getTextOfLatestToast());

        // The target folder already has the file: nothing moves.
        videoMenu(folder, "a.mp4", R.id.av_move);
        pick(folder, Activity.RESULT_OK, c.getParent());
        assertTrue(a.exists());
        assertEquals("File already exists in this folder", ShadowToast.getTextOfLatestToast());

        // Nothing chosen: the picker comes back cancelled.
        videoMenu(folder, "b.mp4", R.id.av_move);
        pick(folder, Activity.RESULT_CANCELED, null);
        assertTrue(b.exists());

        videoMenu(folder, "b.mp4", R.id.av_move);
        pick(folder, Activity.RESULT_OK, c.getParent());
        assertFalse(b.exists());
        assertTrue(new File(c.getParent(), "b.mp4").exists());
        assertEquals(Arrays.asList("a.mp4"), rows(list(folder, R.id.rVideo_folder), R.id.video_name_all_Videos));
    }

    /**
     * Back with a selection only hides the bar and keeps the activity open; select-all then share
     * sends both Movies videos, and hide with the pin set moves only the selected b.
     */
    @Test
    public void videoFolderBottomBarSelectAllShareHideAndBack() {
        VideoFolder folder = movies();
        RecyclerView rv = list(folder, R.id.rVideo_folder);
        View bar = folder.findViewById(R.id.bMain_video_folder);
        row(rv, R.id.video_name_all_Videos, "a.mp4").findViewById(R.id.mainlayout_all_Videos).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        folder.onBackPressed();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(folder.isFinishing());

        row(rv, R.id.video_name_all_Videos, "a.mp4").findViewById(R.id.mainlayout_all_Videos).performLongClick();
        folder.findViewById(R.id.all_select_layout_video_folder).performClick();
        folder.findViewById(R.id.share_layout_video_folder).performClick();
        Intent send = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals(View.GONE, bar.getVisibility());

        app.getSharedPreferences("checkbox", 0).edit().putBoolean("isLogin", true).commit();
        row(rv, R.id.video_name_all_Videos, "b.mp4").findViewById(R.id.mainlayout_all_Videos).performLongClick();
        folder.findViewById(R.id.hide_layout_video_folder).performClick();
        assertTrue(a.exists());
        assertFalse(b.exists());
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * The adapter is hosted in a bare RecyclerView set as VideoAllData's content, fed with every
     * video from AllVideos.fetchVideos.
     */
    @Test
    public void newAllVideosAdapterMenuShareAndDelete() {
        VideoAllData host = Robolectric.buildActivity(VideoAllData.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        rv.setAdapter(new NewAllVideosAdapter(host, AllVideos.fetchVideos(host, null), host));
        host.setContentView(rv);
        layout(rv);

        newMenu(host, rv, "a.mp4", R.id.av_share);
        assertSharesProviderUri(shadowOf(host).getNextStartedActivity(), a);

        // Set before details so that dialog is filled before the checks; the share step above
        // needs no background work.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        newMenu(host, rv, "b.mp4", R.id.av_details);
        assertEquals("b.mp4", text(ShadowDialog.getLatestDialog().findViewById(R.id.vDialog_Fname)));
        assertEquals("00:00", text(ShadowDialog.getLatestDialog().findViewById(R.id.vDialog_Duration)));

        newMenu(host, rv, "c.mp4", R.id.av_delete);
        yes();
        assertFalse(c.exists());
        assertEquals("Video Delete Successfully...", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds VideoFolder with the same FolderMediaiai extra the folders tab sends for Movies.
     */
    VideoFolder movies() {
        return Robolectric.buildActivity(VideoFolder.class, new Intent(app, VideoFolder.class)
                .putExtra("fInVideos", new FolderMediaiai("Movies", a.getParent(), 2))).setup().get();
    }

    /**
     * The play intent must name the video path, carry the list it belongs to, and give in "posss"
     * the index of that video in the list; reading the shuffle flag with a default of true and
     * expecting false shows it was stored as false.
     */
    void assertPlays(Intent play, File video, int listSize) {
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra("videoItem"));
        ArrayList<Model_Video> list = (ArrayList<Model_Video>) play.getSerializableExtra("videoList");
        assertEquals(listSize, list.size());
        assertEquals(video.getAbsolutePath(), list.get(play.getIntExtra("posss", -1)).getStr_path());
        assertFalse(app.getSharedPreferences("PROJECT_NAME", 0).getBoolean("shufflevideoplay", true));
    }

    /**
     * The shared stream must be a content URI of the app's provider ending in /Movies/ and the
     * file name, with read access granted to the receiver.
     */
    void assertSharesProviderUri(Intent chooser, File video) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://renvevel.tube.app.provider", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Movies/" + video.getName()));
    }

    /**
     * Answers the folder picker started with request code 0: with the chosen path under "data", or
     * with no intent when cancelled.
     */
    void pick(VideoFolder folder, int result, String path) {
        ShadowActivity.IntentForResult picker = shadowOf(folder).getNextStartedActivityForResult();
        assertEquals("lib.folderpicker.FolderPicker", picker.intent.getComponent().getClassName());
        assertEquals(0, picker.requestCode);
        shadowOf(folder).receiveResult(picker.intent, result, path == null ? null : new Intent().putExtra("data", path));
    }

    void videoMenu(VideoFolder folder, String title, int item) {
        menu(row(list(folder, R.id.rVideo_folder), R.id.video_name_all_Videos, title).findViewById(R.id.menu_more_Videos), item);
    }

    /** Opens the row's popup (an android.widget.PopupMenu) and taps the item of the real menu. */
    static void menu(View more, int item) {
        more.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's own listener with the item from its own menu, as tapping that item
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** NewAllVideosAdapter's popup is androidx's, which Robolectric does not track: its holder gets the item. */
    static void newMenu(Activity host, RecyclerView rv, String title, int item) {
        View row = row(rv, R.id.video_name_all_Videos, title);
        row.findViewById(R.id.menu_more_Videos).performClick();
        // This menu is built only to inflate avpopupmenu and obtain a MenuItem with the right id
        // for the row's ViewHolder.
        androidx.appcompat.widget.PopupMenu menu = new androidx.appcompat.widget.PopupMenu(host, row);
        menu.inflate(R.menu.avpopupmenu);
        ((NewAllVideosAdapter.ViewHolder) rv.getChildViewHolder(row)).onMenuItemClick(menu.getMenu().findItem(item));
        idle();
    }

    /**
     * Confirms the newest AlertDialog with its positive button, then idles so what it posted runs.
     */
    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Idles first so pending adapter changes apply, then lays out so the children show them; tests
     * call it again after each change instead of reusing old children.
     */
    static RecyclerView list(Activity activity, int id) {
        idle();
        RecyclerView rv = activity.findViewById(id);
        layout(rv);
        return rv;
    }

    /**
     * A RecyclerView creates row views only during layout, so rows() and row() see only the rows
     * that fit in 1920 px.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Builds one string per visible row from the texts at ids joined by single spaces, e.g. name
     * "Movies" and size "2 Videos" give "Movies 2 Videos".
     */
    public static List<String> rows(RecyclerView rv, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() > 0 ? " " : "").append(text(rv.getChildAt(i).findViewById(id)));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Returns the first visible row whose text at id equals name, or fails the test.
     */
    static View row(RecyclerView rv, int id, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(text(rv.getChildAt(i).findViewById(id)))) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
