/*
 * Robolectric tests for the downloads screen's list and its storage-permission paths, and for the
 * QR scanner reading a picked image. The list tests register FakeMediaStore before building the
 * activity, so its queries answer from files written under external storage. The permission tests
 * share two helpers: answer, which replies to the screen's pending permission request as the
 * system dialog would, and idle, which moves the main looper's clock forward so posted work runs.
 */
package renvevel.tube.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import renvevel.tube.app.DataActivityMain.DownloadVideoActivity;
import renvevel.tube.app.DataActivityMain.ScannQRDataa;
import renvevel.tube.app.DataActivityMain.SearchActivityDataaa;
import renvevel.tube.app.DataActivityMain.VideoViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** DownloadVideoActivity's list and permission paths, and the QR scanner. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsListTest {

    /**
     * Passed to answer in this order, which pairs each name with one entry of its results array.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void listsVideoDownloaderFilesAndTapPlays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        FakeMediaStore.register();
        // Only this file sits under the Video Downloader folder. The Movies file is there to show
        // that videos elsewhere are left out, as the single-row count below checks. Its size is 3
        // * 1024 * 1024 = 3145728 bytes, shown as "3 MB".
        File clip = FakeMediaStore.video("Video Downloader/Ocean Waves 480p.mp4", 3 * 1024 * 1024);
        FakeMediaStore.video("Movies/other.mp4", 1000);
        DownloadVideoActivity downloads = Robolectric.buildActivity(DownloadVideoActivity.class).setup().get();
        // Runs work the screen posted, including delayed work due within 200 ms, before the list
        // is read.
        idle(200);

        RecyclerView list = downloads.findViewById(R.id.rAll_download_video);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Ocean Waves 480p.mp4", text(row, R.id.video_name_all_Videos));
        // FakeMediaStore gives every row a duration of 61000 ms, which is 1 minute 1 second.
        assertEquals("01:01", text(row, R.id.video_duration_all_Videos));
        assertEquals("3 MB", text(row, R.id.size_all_Videos));
        row.findViewById(R.id.mainlayout_all_Videos).performClick();
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("videoItem"));
        // The tapped row is the first, so its position is 0.
        assertEquals(0, play.getIntExtra("posss", -1));
        // The list passed to the player holds only the one matching file, not the Movies one.
        assertEquals(1, ((java.util.List<?>) play.getSerializableExtra("videoList")).size());
    }

    /**
     * Starts without storage permission, so the list container stays hidden until the request is
     * answered.
     */
    @Test
    public void grantGivenInTheSystemDialogLoadsTheList() {
        FakeMediaStore.register();
        DownloadVideoActivity downloads = Robolectric.buildActivity(DownloadVideoActivity.class).setup().get();
        idle(200);
        assertEquals(View.GONE, downloads.findViewById(R.id.linear_dVideo).getVisibility());

        // Granted in the shadow before the reply, so any check the screen makes after the result
        // sees the permission held. The result alone only reports the choice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // 0 is PERMISSION_GRANTED, so both permissions are reported granted.
        answer(downloads, 0);
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.linear_dVideo).getVisibility());
    }

    @Test
    public void refusedForGoodShowsTheSettingsDialog() {
        DownloadVideoActivity downloads = Robolectric.buildActivity(DownloadVideoActivity.class).setup().get();
        idle(200);
        // Refused in the grant library's request, then in the screen's own request (code 1000).
        answer(downloads, -1);
        answer(downloads, -1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Next refresh, refused again with no rationale left to show: the screen sends the user to Settings.
        downloads.onRefresh();
        idle(200);
        answer(downloads, -1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is the one that leads to the app's settings page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idleFor(0) runs the tasks already due without moving the clock.
        idle(0);
        Intent settings = shadowOf(downloads).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:renvevel.tube.app", settings.getDataString());
    }

    /**
     * Native graphics make setPixel and PNG compression real, so the written file holds a
     * decodable code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannerOpensTheQrTextInTheBrowser() throws Exception {
        // Encodes the URL into a 200 by 200 module matrix; the loop below paints each module black
        // or white.
        BitMatrix matrix = new QRCodeWriter().encode("https://vimeo.com/100002", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ScannQRDataa scanner = Robolectric.buildActivity(ScannQRDataa.class).setup().get();
        // On start the scanner asks for content with GET_CONTENT; the test answers that request
        // with the PNG's file Uri, as a picker would.
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The decoded text goes to SearchActivityDataaa under the WebSearchUrl extra.
        Intent browser = shadowOf(scanner).getNextStartedActivity();
        assertEquals(SearchActivityDataaa.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://vimeo.com/100002", browser.getStringExtra("WebSearchUrl"));
    }

    /** Answers the screen's open permission request the way the system's dialog does. */
    static void answer(Activity activity, int result) {
        // The pending for-result request is what receiveResult pairs the reply with; if nothing is
        // pending this throws a NullPointerException.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity(); // the same request, from the list of all started ones
        // Sends the two extras that a permission request returns, using one result for both names:
        // -1 (PERMISSION_DENIED) refuses both and 0 grants both.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void idle(long ms) {
        // The main looper is paused in tests, so tasks run only when due within the given span; 0
        // runs only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
