/*
 * Tests the private video vault. PasscodeActivity handles PIN set-up, checking, changing and reset
 * by security question. DataHideActivity lists videos hidden in .MyGallery/downloader on external
 * storage and plays, shares, details and unhides them. FakeMediaStore creates video files that the
 * app's video queries then find. Setup grants storage permissions and runs AsyncTasks inline, so
 * file moves and list loads finish within a click. Hiding records each file's original path in the
 * "oldPath" list read through Preferenc. Unhiding moves a file back to that path and drops the
 * entry, or uses "Gallery Backup" when no path was stored.
 */
package renvevel.tube.app.DataActivityMain;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import renvevel.tube.app.DataHideMAinn.Preferenc;
import renvevel.tube.app.DataHideMAinn.SettingPreferences;
import renvevel.tube.app.FakeMediaStore;
import renvevel.tube.app.Fragment.AllVideos;
import renvevel.tube.app.R;
import renvevel.tube.app.VideoListsTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    private Application app;
    private File ext;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, so no screen stops at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers FakeMediaStore so the app's video queries return the files the tests create.
        FakeMediaStore.register();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every expected file location below is relative to this directory.
        ext = Environment.getExternalStorageDirectory();
    }

    // ---- PasscodeActivity ----

    private PasscodeActivity passcode(boolean changepass) {
        // The "changepass" flag is written before the activity is built, so the screen starts in
        // the chosen mode: entering the vault or changing the PIN.
        app.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("changepass", changepass).commit();
        return Robolectric.buildActivity(PasscodeActivity.class).setup().get();
    }

    private void storePin() {
        // Stored question number 3 is shown as entry 2 of security_questions, so stored numbers
        // count from 1; the set-up test stores spinner position 1 as 2 the same way.
        SettingPreferences.savepasscode(app, "1234");
        SettingPreferences.savesecurityquestionNumber(app, 3);
        SettingPreferences.savesecurityanswer(app, "Rex");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void ok(Activity a) {
        a.findViewById(R.id.passcode_ok).performClick();
    }

    private static void assertOpened(Activity a, Class<?> target) {
        // Reads the next started intent and compares its component's class name with the expected
        // activity.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstPinSetUpStoresPinQuestionAnswerAndOpensVault() {
        PasscodeActivity a = passcode(false);
        type(a, R.id.passcode_pin, "1234");
        type(a, R.id.passcode_confirm, "1234");
        ((Spinner) a.findViewById(R.id.passcode_question)).setSelection(1);
        type(a, R.id.passcode_answer, "Blue");
        ok(a);
        assertEquals("1234", SettingPreferences.getpasscode(app));
        assertEquals(2, (int) SettingPreferences.getsecurityquestionNumber(app));
        assertEquals("Blue", SettingPreferences.getsecurityanswer(app));
        // First set-up also marks the user logged in, under "isLogin" in the "checkbox"
        // preferences.
        assertTrue(app.getSharedPreferences("checkbox", 0).getBoolean("isLogin", false));
        assertOpened(a, DataHideActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void rightPinOpensVault() {
        storePin();
        PasscodeActivity a = passcode(false);
        type(a, R.id.passcode_pin, "1234");
        ok(a);
        assertOpened(a, DataHideActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePinModeAsksCurrentThenNewPin() {
        storePin();
        PasscodeActivity a = passcode(true);
        type(a, R.id.passcode_pin, "1234");
        // In change mode the first OK checks the current PIN; the second takes the new PIN and its
        // confirmation.
        ok(a);
        type(a, R.id.passcode_pin, "5678");
        type(a, R.id.passcode_confirm, "5678");
        ok(a);
        assertEquals("5678", SettingPreferences.getpasscode(app));
        assertTrue(a.isFinishing());
        // Changing the PIN only closes the screen; it does not open the vault.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wrongPinSaysSoAndStays() {
        storePin();
        PasscodeActivity a = passcode(false);
        type(a, R.id.passcode_pin, "1111");
        ok(a);
        // A wrong PIN gets a toast and leaves the screen open for another try.
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void forgottenPinIsResetAfterTheRightAnswer() {
        storePin();
        PasscodeActivity a = passcode(false);
        a.findViewById(R.id.passcode_forgot).performClick();
        // Forgot replaces the message with the stored question.
        assertEquals(a.getResources().getStringArray(R.array.security_questions)[2],
                ((TextView) a.findViewById(R.id.passcode_message)).getText().toString());
        type(a, R.id.passcode_answer, "Cat");
        ok(a);
        // A wrong answer gets a toast and keeps asking.
        assertEquals("Wrong Answer", ShadowToast.getTextOfLatestToast());
        type(a, R.id.passcode_answer, "Rex");
        ok(a);
        // After the right answer the screen asks for a new PIN and its confirmation, then opens
        // the vault.
        type(a, R.id.passcode_pin, "4321");
        type(a, R.id.passcode_confirm, "4321");
        ok(a);
        assertEquals("4321", SettingPreferences.getpasscode(app));
        assertOpened(a, DataHideActivity.class);
    }

    // ---- hiding and the hidden list ----

    private File hidden(String name) {
        return new File(ext, ".MyGallery/downloader/" + name);
    }

    private List<String> oldPath() {
        // The original absolute paths stored when files were hidden.
        return new Preferenc(app).getListString("oldPath");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView rv, String title) {
        // Idles first so the adapter's rows are bound, then walks adapter positions.
        // findViewHolderForAdapterPosition is null for rows not laid out, so every list used here
        // must fit on screen. It returns the row's inner main layout, the part the tests click.
        idle();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) v.findViewById(R.id.video_name_all_Videos)).getText().toString().equals(title)) {
                return v.findViewById(R.id.mainlayout_all_Videos);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the row's menu and clicks the item with that id in the popup on screen. */
    private void popup(View row, int itemId) {
        ((View) row.getParent()).findViewById(R.id.menu_more_Videos).performClick();
        idle();
        // The popup's items are the MenuItems in its ListView's adapter.
        ListView list = listIn(shadowOf(app).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matching by id, not by position, keeps the helper independent of menu order.
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // Clicking the list position runs the item's action, and idle runs whatever that
                // action posts.
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item");
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        // Depth-first search through nested ViewGroups; returns null when no ListView lies below
        // v.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private DataHideActivity vaultWith(String... relPaths) throws Exception {
        // Each path gets a 2048-byte video under external storage.
        for (String p : relPaths) FakeMediaStore.video(p, 2048);
        // VideoAllData's static hide step hides every video the store returns, so the vault opens
        // already filled.
        VideoAllData.hideVideoFiles(app, AllVideos.fetchVideos(app, null));
        return Robolectric.buildActivity(DataHideActivity.class).setup().get();
    }

    private void unhideConfirmed(DataHideActivity act) {
        act.findViewById(R.id.unhide_layout_hide_video).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the confirm lets the list refresh before the caller counts rows.
        idle();
    }

    @Test
    public void hideFromVideoAllDataMovesSelectedVideosIntoHiddenFolder() throws Exception {
        File a = FakeMediaStore.video("Movies/a.mp4", 2048);
        File b = FakeMediaStore.video("Camera/b.mp4", 2048);
        File c = FakeMediaStore.video("Movies/c.mp4", 2048);
        VideoAllData act = Robolectric.buildActivity(VideoAllData.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.rAll_video_data);
        assertEquals(3, rv.getAdapter().getItemCount());
        row(rv, "a.mp4").performClick();
        // Tapping rows selects them and brings up the bottom bar with the hide action.
        row(rv, "b.mp4").performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.bMain_video_data).getVisibility());
        act.findViewById(R.id.hide_layout_video_data).performClick();
        // Only the selected files move; c stays where it was.
        assertTrue(hidden("a.mp4").exists() && hidden("b.mp4").exists() && c.exists());
        assertFalse(a.exists() || b.exists());
        // Paths are compared as sets, so the order in which hides were recorded doesn't matter.
        assertEquals(new HashSet<>(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath())), new HashSet<>(oldPath()));
        assertTrue(DataHideActivity.checkhidevideo);
        // Hidden files leave the list, and with the selection over the bottom bar is gone.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, act.findViewById(R.id.bMain_video_data).getVisibility());
        // isLogin is set first, as the first PIN set-up would set it, before the row menu's hide
        // is used.
        app.getSharedPreferences("checkbox", 0).edit().putBoolean("isLogin", true).commit();
        popup(row(rv, "c.mp4"), R.id.av_hide);
        assertTrue(hidden("c.mp4").exists());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void vaultListsHiddenVideosPlaysThemAndAddsMore() throws Exception {
        // A file already inside a subfolder of the hidden folder shows as a folder row named
        // "Trip".
        FakeMediaStore.video(".MyGallery/downloader/Trip/x.mp4", 1);
        DataHideActivity act = vaultWith("Camera/b.mp4", "Movies/a.mp4");
        RecyclerView rv = act.findViewById(R.id.rAll_hide_Video);
        assertEquals(3, rv.getAdapter().getItemCount());
        View rowA = row(rv, "a.mp4");
        // The expected order is "Trip", "a.mp4", "b.mp4", not creation order (b was hidden before
        // a).
        assertEquals(Arrays.asList("Trip", "a.mp4", "b.mp4"), VideoListsTest.rows(rv, R.id.video_name_all_Videos));
        rowA.performClick();
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // Playing passes the hidden file's path and the row's adapter position as "posss".
        assertEquals(hidden("a.mp4").getPath(), play.getStringExtra("videoItem"));
        // The position comes from the row view's parent, the item view the RecyclerView tracks.
        assertEquals(rv.getChildAdapterPosition((View) rowA.getParent()), play.getIntExtra("posss", -1));
        View rowB = row(rv, "b.mp4");
        // The row menu's Play must send the same path and position as tapping the row.
        popup(rowB, R.id.hv_play);
        play = shadowOf(act).getNextStartedActivity();
        assertEquals(hidden("b.mp4").getPath(), play.getStringExtra("videoItem"));
        assertEquals(rv.getChildAdapterPosition((View) rowB.getParent()), play.getIntExtra("posss", -1));
        // The toolbar's add item opens VideoAllData to pick more videos.
        shadowOf(act).clickMenuItem(R.id.action_add_hvideo);
        assertOpened(act, VideoAllData.class);
    }

    @Test
    public void detailsShowsTheHiddenVideo() throws Exception {
        DataHideActivity act = vaultWith("Movies/a.mp4");
        String path = hidden("a.mp4").getPath();
        // Robolectric's retriever returns only metadata registered for a path. 61000 ms is 61 s,
        // shown as minutes:seconds "01:01".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        popup(row(act.findViewById(R.id.rAll_hide_Video), "a.mp4"), R.id.hv_detail);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("a.mp4", ((TextView) details.findViewById(R.id.vDialog_Fname)).getText().toString());
        assertEquals("01:01", ((TextView) details.findViewById(R.id.vDialog_Duration)).getText().toString());
        assertEquals(path, ((TextView) details.findViewById(R.id.vDialog_Location)).getText().toString());
    }

    @Test
    public void shareSendsContentUrisAsVideoAndEndsTheSelection() throws Exception {
        DataHideActivity act = vaultWith("Movies/a.mp4", "Camera/b.mp4", "Movies/c.mp4");
        RecyclerView rv = act.findViewById(R.id.rAll_hide_Video);
        // A long click starts selection; select-all then marks all three rows.
        row(rv, "a.mp4").performLongClick();
        act.findViewById(R.id.all_select_layout_hide_video).performClick();
        act.findViewById(R.id.share_layout_hide_video).performClick();
        // Share wraps the send intent in a chooser, and the inner intent is read from
        // EXTRA_INTENT.
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        popup(row(rv, "b.mp4"), R.id.hv_share);
        Intent one = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The row menu's share sends one Uri; it is added so both share forms get the same checks.
        uris.add(one.getParcelableExtra(Intent.EXTRA_STREAM));
        for (Intent i : new Intent[]{send, one}) {
            assertEquals("video/*", i.getType());
            // The read-grant flag is what lets the receiving app open the content URIs.
            assertTrue((i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
        for (Uri uri : uris) {
            assertEquals("content", uri.getScheme());
            assertEquals("renvevel.tube.app.provider", uri.getAuthority());
        }
        // Sharing ended the selection, so this unhide moves only b, and a and c stay hidden.
        popup(row(rv, "b.mp4"), R.id.hv_unhide);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(ext, "Camera/b.mp4").exists());
        assertTrue(hidden("a.mp4").exists() && hidden("c.mp4").exists());
    }

    @Test
    public void selectAllThenUnhideMovesEveryFileBack() throws Exception {
        DataHideActivity act = vaultWith("Movies/a.mp4", "Camera/b.mp4");
        RecyclerView rv = act.findViewById(R.id.rAll_hide_Video);
        row(rv, "a.mp4").performLongClick();
        act.findViewById(R.id.all_select_layout_hide_video).performClick();
        unhideConfirmed(act);
        assertTrue(new File(ext, "Movies/a.mp4").exists() && new File(ext, "Camera/b.mp4").exists());
        assertFalse(hidden("a.mp4").exists() || hidden("b.mp4").exists());
        // Each unhidden file's oldPath entry is removed.
        assertTrue(oldPath().isEmpty());
        assertEquals(0, ((RecyclerView) act.findViewById(R.id.rAll_hide_Video)).getAdapter().getItemCount());
    }

    @Test
    public void unhideRemakesAMissingFolderAndKeepsAFileItCannotMove() throws Exception {
        DataHideActivity act = vaultWith("Movies/a.mp4", "Camera/b.mp4");
        // Movies is emptied by the hide, so it can be deleted; unhide must recreate it.
        assertTrue(new File(ext, "Movies").delete());
        File camera = new File(ext, "Camera");
        // Camera becomes a plain file, so b.mp4 cannot be moved into it.
        assertTrue(camera.delete() && camera.createNewFile());
        RecyclerView rv = act.findViewById(R.id.rAll_hide_Video);
        row(rv, "a.mp4").performLongClick();
        row(rv, "b.mp4").performLongClick();
        unhideConfirmed(act);
        assertTrue(new File(ext, "Movies/a.mp4").exists());
        assertTrue(hidden("b.mp4").exists());
        // Only the failed move keeps its oldPath entry.
        assertEquals(Collections.singletonList(new File(camera, "b.mp4").getAbsolutePath()), oldPath());
        assertEquals(1, ((RecyclerView) act.findViewById(R.id.rAll_hide_Video)).getAdapter().getItemCount());
    }

    @Test
    public void rowMenuUnhideOnASelectedRowUnhidesIt() throws Exception {
        DataHideActivity act = vaultWith("Movies/a.mp4", "Camera/b.mp4");
        RecyclerView rv = act.findViewById(R.id.rAll_hide_Video);
        // A long click selects the row first; its own menu's unhide must still act on it.
        row(rv, "a.mp4").performLongClick();
        popup(row(rv, "a.mp4"), R.id.hv_unhide);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(ext, "Movies/a.mp4").exists());
        // Only the row whose menu was used is unhidden.
        assertTrue(hidden("b.mp4").exists());
    }

    @Test
    public void unhideWithoutStoredPathGoesToBackupUnlessTheNameIsTaken() throws Exception {
        // Files created directly in the hidden folder have no oldPath entry.
        FakeMediaStore.video(".MyGallery/downloader/x.mp4", 1);
        FakeMediaStore.video(".MyGallery/downloader/y.mp4", 2);
        File backup = new File(ext, "Gallery Backup");
        FakeMediaStore.video("Gallery Backup/y.mp4", 3);
        // Reading metadata for x.mp4 at its backup path throws; the move must still count as done.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(new File(backup, "x.mp4").getPath()), new IllegalArgumentException("unreadable"));
        DataHideActivity act = Robolectric.buildActivity(DataHideActivity.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.rAll_hide_Video);
        row(rv, "x.mp4").performLongClick();
        row(rv, "y.mp4").performLongClick();
        unhideConfirmed(act);
        assertTrue(new File(backup, "x.mp4").exists() && !hidden("x.mp4").exists());
        // The backup y.mp4 keeps its 3 bytes, so the hidden 2-byte y was not written over it.
        assertEquals(3, new File(backup, "y.mp4").length());
        // Because the name is taken, y stays hidden and remains the only row in the list.
        assertTrue(hidden("y.mp4").exists());
        assertEquals(Collections.singletonList("y.mp4"), VideoListsTest.rows(act.findViewById(R.id.rAll_hide_Video), R.id.video_name_all_Videos));
    }
}
