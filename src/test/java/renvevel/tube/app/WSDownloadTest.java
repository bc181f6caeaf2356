/*
 * Robolectric tests that drive the saved-status screen from its row menu, its long-press bottom
 * bar and its reloads, and then check the files on external storage, the adapter count and the
 * intents or dialogs that were started. setUp grants storage permissions, registers FakeMediaStore
 * and creates one 3000-byte video in WSDownload.STATUS_FOLDER before the activity is built. list()
 * and menu() idle the main looper before reading views, so work the screen posts has run before
 * any assertion. Hiding only moves files once the "isLogin" flag is set in the "checkbox"
 * preferences; without it the screen asks for a pin.
 */
package renvevel.tube.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

import lib.folderpicker.FolderPicker;
import renvevel.tube.app.DataActivityMain.PasscodeActivity;
import renvevel.tube.app.DataActivityMain.VideoViewActivity;
import renvevel.tube.app.DataActivityMain.WSDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WhatsApp status saver: the saved statuses, their row menu, bottom bar and reload. */
@RunWith(RobolectricTestRunner.class)
public class WSDownloadTest {

    private Application app;
    private ActivityController<WSDownload> controller;
    private WSDownload screen;
    /**
     * The single status video each test starts with; later assertions on its existence show
     * whether delete, rename, hide or move acted on it.
     */
    private File saved;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so any permission check made during setup()
        // already passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.register();
        // The file is created before the activity exists, so the first load lists it;
        // listsTheSavedStatuses expects exactly this one row.
        saved = FakeMediaStore.video(WSDownload.STATUS_FOLDER + "/saved.mp4", 3000);
        // setup() takes the activity through create, start, resume and visible, so the list is
        // populated when a test begins.
        controller = Robolectric.buildActivity(WSDownload.class, new Intent(app, WSDownload.class)).setup();
        screen = controller.get();
    }

    private RecyclerView list() {
        // Runs anything queued on the main looper, such as a reload after a menu action, before
        // the RecyclerView is read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.rAll_wsdownload);
    }

    private File external(String path) {
        // Paths in the assertions are relative to the external storage root, so "Copies/saved.mp4"
        // resolves under the same directory the screen writes to.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** Opens row 0's menu and clicks the item with the id, through the popup's own list. */
    private void menu(int itemId) {
        // Clicking row 0's more button opens a popup, which the shadow application records as its
        // latest popup window.
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_more_Videos).performClick();
        // The popup's ListView can be nested inside wrapper views, so it is found by searching
        // instead of casting the content view.
        ListView items = findList(shadowOf(app).getLatestPopupWindow().getContentView());
        // Items are matched by id rather than position, so a change in menu order does not break
        // the tests; with no break, two items sharing an id would both be clicked.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
            }
        }
        // Lets the chosen action's posted work finish, so dialogs, intents and file changes exist
        // when the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search that returns the first ListView in the tree, or null if there is none;
     * menu() would then fail with a NullPointerException.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private Intent folderPicked(String folder) {
        // Takes the next activity started for a result, so this helper must run right after the
        // copy or move menu item is clicked.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FolderPicker.class.getName(), pick.getComponent().getClassName());
        // The target folder is created first, so the copy or move has an existing destination.
        external(folder).mkdirs();
        // Returns RESULT_OK with the chosen path under the "data" extra, which is the form the
        // screen reads back from the picker.
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("data", external(folder).getPath()));
        return pick;
    }

    @Test
    public void listsTheSavedStatuses() {
        assertEquals(1, list().getAdapter().getItemCount());
        TextView title = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_name_all_Videos);
        assertEquals("saved.mp4", title.getText().toString());
        // linear_wsdownload is hidden while rows exist; menuDelete shows it becomes visible once
        // the list is empty.
        assertEquals(View.GONE, screen.findViewById(R.id.linear_wsdownload).getVisibility());
    }

    @Test
    public void menuPlay() {
        menu(R.id.av_play);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the file's absolute path in the "videoItem" extra.
        assertEquals(saved.getPath(), play.getStringExtra("videoItem"));
    }

    @Test
    public void menuDelete() {
        menu(R.id.av_delete);
        // Deletion happens only after the confirmation dialog's positive button is pressed; the
        // idle that follows lets the delete and the reload run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_wsdownload).getVisibility());
    }

    @Test
    public void menuDetails() {
        // 61000 ms is 61 seconds, which the dialog shows as "01:01" (one minute, one second).
        ShadowMediaMetadataRetriever.addMetadata(saved.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        // AsyncTasks run on the calling thread, so the details dialog already has its fields
        // filled when it is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        menu(R.id.av_details);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("saved.mp4", ((TextView) details.findViewById(R.id.vDialog_Fname)).getText().toString());
        assertEquals("01:01", ((TextView) details.findViewById(R.id.vDialog_Duration)).getText().toString());
        assertEquals(saved.getPath(), ((TextView) details.findViewById(R.id.vDialog_Location)).getText().toString());
    }

    @Test
    public void menuDetailsOfAVideoWithoutDurationOrUnreadable() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        menu(R.id.av_details);
        // With no duration metadata registered, the duration field reads "00:00".
        assertEquals("00:00", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.vDialog_Duration)).getText().toString());

        // The retriever now throws for this path, and the dialog still opens with an empty
        // duration while the location is filled.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(saved.getPath()), new IllegalArgumentException());
        menu(R.id.av_details);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", ((TextView) details.findViewById(R.id.vDialog_Duration)).getText().toString());
        assertEquals(saved.getPath(), ((TextView) details.findViewById(R.id.vDialog_Location)).getText().toString());
    }

    @Test
    public void menuShareSendsAContentUri() {
        menu(R.id.av_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, which is read from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The content URI comes from the app's own provider authority, and the read-grant flag
        // lets the receiving app open it without a file path.
        assertEquals("renvevel.tube.app.provider", uri.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void menuRenameKeepsTheExtension() {
        menu(R.id.av_rename);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = rename.findViewById(R.id.rename_edit);
        // The field is prefilled with the name without its extension; after typing "mine", the
        // ".mp4" extension is appended to give mine.mp4.
        assertEquals("saved", name.getText().toString());
        name.setText("mine");
        // No idle is needed before the file checks, because the rename is visible straight after
        // the click; list() idles before the title is read.
        rename.findViewById(R.id.rename_ok).performClick();
        assertTrue(external(WSDownload.STATUS_FOLDER + "/mine.mp4").exists());
        assertFalse(saved.exists());
        TextView title = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_name_all_Videos);
        assertEquals("mine.mp4", title.getText().toString());
    }

    @Test
    public void menuHideAsksForThePinFirst() {
        menu(R.id.av_hide);
        assertEquals(PasscodeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Without the login flag, hiding starts PasscodeActivity, shows this toast and leaves the
        // file in place.
        assertEquals("Please Set Pin Lock & Security Question", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.exists());

        // commit() writes the flag synchronously, so the next hide sees it.
        app.getSharedPreferences("checkbox", 0).edit().putBoolean("isLogin", true).commit();
        menu(R.id.av_hide);
        assertFalse(saved.exists());
        // Hidden files go to .MyGallery/downloader under the external storage root and drop out of
        // the list.
        assertTrue(external(".MyGallery/downloader/saved.mp4").exists());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void menuCopyAndMoveToAFolder() {
        menu(R.id.av_copy);
        folderPicked("Copies");
        assertTrue(external("Copies/saved.mp4").exists());
        // A copy leaves the source in place, so row 0 is still saved.mp4 when the move runs next.
        assertTrue(saved.exists());

        menu(R.id.av_move);
        folderPicked("Moved");
        assertTrue(external("Moved/saved.mp4").exists());
        // A move removes the source, which empties the list.
        assertFalse(saved.exists());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshAndReturnReload() throws Exception {
        FakeMediaStore.video(WSDownload.STATUS_FOLDER + "/second.mp4", 10);
        // The refresh listener is read from SwipeRefreshLayout's private "mListener" field;
        // calling onRefresh() stands in for the pull gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(screen.findViewById(R.id.sLayout_wsdownload), "mListener");
        pull.onRefresh();
        assertEquals(2, list().getAdapter().getItemCount());

        FakeMediaStore.video(WSDownload.STATUS_FOLDER + "/third.mp4", 10);
        // A pause and resume also reloads the folder, picking up the third file.
        controller.pause().resume();
        assertEquals(3, list().getAdapter().getItemCount());
    }

    @Test
    public void bottomBarSelectsAllSharesAndHides() throws Exception {
        FakeMediaStore.video(WSDownload.STATUS_FOLDER + "/second.mp4", 10);
        // The second file is picked up by a resume, so select-all below covers two rows.
        controller.pause().resume();
        View bar = screen.findViewById(R.id.bMain_wsdownload);
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainlayout_all_Videos).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // With the bar showing, back only closes the selection and does not finish the activity.
        screen.onBackPressed();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(screen.isFinishing());

        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainlayout_all_Videos).performLongClick();
        screen.findViewById(R.id.all_select_layout_wsdownload).performClick();
        screen.findViewById(R.id.share_layout_wsdownload).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Select-all followed by share sends one content URI per row, 2 here, and the bar closes
        // afterwards.
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        assertEquals(View.GONE, bar.getVisibility());

        app.getSharedPreferences("checkbox", 0).edit().putBoolean("isLogin", true).commit();
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainlayout_all_Videos).performLongClick();
        screen.findViewById(R.id.all_select_layout_wsdownload).performClick();
        screen.findViewById(R.id.hide_layout_wsdownload).performClick();
        // Select-all followed by hide moves every row to the hidden folder once the login flag is
        // set.
        assertTrue(external(".MyGallery/downloader/saved.mp4").exists());
        assertTrue(external(".MyGallery/downloader/second.mp4").exists());
        assertEquals(0, list().getAdapter().getItemCount());
    }
}
