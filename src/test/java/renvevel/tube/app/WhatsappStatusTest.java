/*
 * Robolectric tests for the status tab of MainActivity. setUp puts one 2048-byte .mp4 and one .jpg
 * in the hidden statuses folder, builds the home activity, switches to the fourth bottom-bar tab
 * and idles so the tab's list is loaded. The tests check that only the video is listed, that a tap
 * starts the player at that row, and that the long-press selection bar can save, share or be
 * cleared with back. WhatsappStatus.hasSelection and statusVideoAdapter are static, so they are
 * read directly to confirm the selection state after each action.
 */
package renvevel.tube.app;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import renvevel.tube.app.DataActivityMain.MainActivity;
import renvevel.tube.app.DataActivityMain.VideoViewActivity;
import renvevel.tube.app.DataActivityMain.WSDownload;
import renvevel.tube.app.Fragment.WhatsappStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WhatsApp Status tab (bottom bar 4 of the home screen). */
@RunWith(RobolectricTestRunner.class)
public class WhatsappStatusTest {

    private MainActivity home;
    private File status;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.register();
        // The 2048-byte size lets the save test confirm that the copy has the same length as the
        // source.
        status = FakeMediaStore.video("WhatsApp/Media/.Statuses/st1.mp4", 2048);
        // A picture in the same folder; the one-row count shows it is left out of the list.
        FakeMediaStore.video("WhatsApp/Media/.Statuses/st2.jpg", 10);
        home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // linearLayoutBar4 switches to the status tab; the idle that follows lets the tab attach
        // and fill its list.
        home.findViewById(R.id.linearLayoutBar4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        return home.findViewById(R.id.rStatus_video);
    }

    private View row(int position) {
        // Idles first, so any layout or selection change from the previous action is applied
        // before the row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mainlayout_all_Videos);
    }

    private File saved() {
        // Saved statuses land in WSDownload.STATUS_FOLDER, the same folder the saved-status screen
        // lists.
        return new File(Environment.getExternalStorageDirectory(), WSDownload.STATUS_FOLDER + "/st1.mp4");
    }

    @Test
    public void tabListsTheStatusVideos() {
        assertEquals(1, list().getAdapter().getItemCount());
        TextView title = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_name_all_Videos);
        assertEquals("st1.mp4", title.getText().toString());
    }

    @Test
    public void tapPlaysTheStatus() {
        row(0).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(status.getPath(), play.getStringExtra("videoItem"));
        // "posss" carries the tapped row's index in the list, here 0.
        assertEquals(0, play.getIntExtra("posss", -1));
    }

    @Test
    public void longPressSelectsAndSaveCopiesIntoTheStatusFolder() {
        View bar = home.findViewById(R.id.bMain_status);
        assertEquals(View.GONE, bar.getVisibility());
        row(0).performLongClick();
        assertTrue(WhatsappStatus.hasSelection);
        assertEquals(View.VISIBLE, bar.getVisibility());

        home.findViewById(R.id.save_layout_status).performClick();
        assertTrue(saved().exists());
        assertEquals(2048, saved().length());
        // Saving copies rather than moves: the original stays and the copy matches its 2048 bytes.
        assertTrue(status.exists());
        assertEquals("Status Saved Successfully", ShadowToast.getTextOfLatestToast());
        // A successful save clears the selection and hides the bar.
        assertFalse(WhatsappStatus.hasSelection);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void bottomBarSelectsAllAndShares() {
        row(0).performLongClick();
        home.findViewById(R.id.all_select_layout_status).performClick();
        home.findViewById(R.id.share_layout_status).performClick();
        // The share intent is wrapped in a chooser and read from EXTRA_INTENT; the selection is
        // cleared once it is sent.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uris.get(0).getScheme());
        assertFalse(WhatsappStatus.hasSelection);
    }

    @Test
    public void backClearsTheSelection() {
        row(0).performLongClick();
        home.onBackPressed();
        assertFalse(WhatsappStatus.hasSelection);
        assertEquals(View.GONE, home.findViewById(R.id.bMain_status).getVisibility());
        // Back resets both the static flag and the adapter's selected count, so the next long
        // press starts from an empty selection.
        assertEquals(0, WhatsappStatus.statusVideoAdapter.getSelectedCount());
    }

    @Test
    public void savingAStatusAlreadySavedKeepsTheSavedCopy() {
        row(0).performLongClick();
        home.findViewById(R.id.save_layout_status).performClick();
        long first = saved().lastModified();
        row(0).performLongClick();
        home.findViewById(R.id.save_layout_status).performClick();
        assertEquals("Status Already Saved", ShadowToast.getTextOfLatestToast());
        // An unchanged lastModified and a single file in the folder show that the second save
        // neither rewrote the copy nor added another one.
        assertEquals(first, saved().lastModified());
        assertEquals(1, saved().getParentFile().list().length);
    }
}
