/*
 * Drives the browser screen's download button against StubServer, from lookup to saved file. The
 * page URL, or a media URL the page reported loading, picks the lookup. The lookup fills either a
 * quality sheet or a simple sheet. Clicking a row saves the file under "Video Downloader" on
 * external storage, shows a "Saved to" toast and passes the path to the media scanner. Each test
 * starts the server and runs AsyncTask work inline, then pumps the main looper with idle() so
 * posted UI work lands before it asserts. Downloads that finish off the main thread are awaited
 * with waitFor, which polls the latest toast.
 */
package renvevel.tube.app;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import renvevel.tube.app.DataActivityMain.SearchActivityDataaa;
import renvevel.tube.app.DowVideoPAck.DownloadDialogSheet.QualityListAdapter;
import renvevel.tube.app.DowVideoPAck.DownloadDialogSheet.SimpleSheetDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browser's downloads against the stand-in server (catalogue: Vimeo 100001, Dailymotion
 * x7stub1); its files are height * 256 + 40 bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // tall enough for the sheets to show every row
public class BrowserDownloadTest {

    @Before
    public void startServer() {
        StubServer.start();
        // AsyncTask bodies run on the calling thread, so a lookup's background part finishes
        // during the click and an idle() afterwards delivers its posted result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void vimeoPageDownloadsTheChosenQuality() throws Exception {
        // The Vimeo page URL alone is enough for the download button to look up id 100001.
        SearchActivityDataaa browser = BrowserTest.browser("https://vimeo.com/100001");
        browser.findViewById(R.id.search_download_btn).performClick();
        // The lookup's result is posted to the main looper, and idling delivers it so the quality
        // sheet appears.
        idle();
        RecyclerView rows = sheetRows();
        assertEquals("Mountain Timelapse", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvTitleLayoutDownloadSheetList)));
        // Row index 2 must be the 720p entry, which pins the order in which the sheet lists
        // qualities.
        assertEquals("720p", text(rows.getChildAt(2).findViewById(R.id.tvQualityTitleItemList)));
        rows.getChildAt(2).findViewById(R.id.dVideobtn).performClick();
        // The saved name is the title plus the chosen label and ".mp4". Its size, 720 * 256 + 40 =
        // 184360 bytes, shows that the 720p file was saved and not another quality.
        assertDownloaded("Mountain Timelapse 720p.mp4", 720);
    }

    @Test
    public void dailymotionPageDownloadsTheChosenQuality() throws Exception {
        SearchActivityDataaa browser = BrowserTest.browser("https://www.dailymotion.com/video/x7stub1");
        browser.findViewById(R.id.search_download_btn).performClick();
        idle();
        RecyclerView rows = sheetRows();
        assertEquals(4, rows.getChildCount());
        View row480 = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            String label = text(row.findViewById(R.id.tvQualityTitleItemList));
            // The height is the label's leading digits: replaceAll drops "p" and all after it, so
            // "480p" gives 480. For 480 the file is 480 * 256 + 40 = 122920 bytes, and 122920 /
            // 1024 = 120.04, so the size cell must read "120.0 KiB".
            int height = Integer.parseInt(label.replaceAll("p.*", ""));
            // Each row's size is its own file's: labels and sizes come from the same map, in its order.
            assertEquals(String.format("%.1f KiB", (height * 256 + 40) / 1024.0), text(row.findViewById(R.id.tvSizeItemList)));
            if (height == 480) row480 = row;
        }
        // The method is checked on its own: 1536 / 1024 = 1.5, shown with one decimal as "1.5
        // KiB". The adapter gets null data because only this method is called.
        assertEquals("1.5 KiB", new QualityListAdapter(browser, (java.util.HashMap<String, String>) null, null, null, null).getHumanReadableSize(1536, browser));
        row480.performClick();
        assertDownloaded("Ocean Waves at Noon 480p.mp4", 480);
    }

    @Test
    public void videoThePageLoadsDownloadsFromTheSimpleSheet() throws Exception {
        SearchActivityDataaa browser = BrowserTest.browser("https://www.kuwo.cn/");
        WebView web = browser.findViewById(R.id.search_webview);
        // Robolectric's WebView fetches nothing, so the client's onLoadResource is called directly
        // to report this .mp4 as loaded by the page.
        shadowOf(web).getWebViewClient().onLoadResource(web, "https://www.dailymotion.com/files/x7stub2-144.mp4");
        browser.findViewById(R.id.search_download_btn).performClick();
        // A direct file URL needs no lookup: the simple sheet shows at once, without idle(),
        // titled with the URL's last path segment.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("x7stub2-144.mp4", text(sheet.findViewById(R.id.tvTitleLayoutDownloadSheetList)));
        sheet.findViewById(R.id.imgIcDownload).performClick();
        // 144 * 256 + 40 = 36904 bytes ties the saved file to the 144 download.
        assertDownloaded("x7stub2-144.mp4", 144);
    }

    @Test
    public void emptyAndFailedLookupsAreReported() throws Exception {
        // Vimeo: an unknown id gives no files; the loading sheet says so.
        BrowserTest.browser("https://vimeo.com/999").findViewById(R.id.search_download_btn).performClick();
        idle();
        // SimpleSheetDialog keeps its progress text and dialog in static fields, which is how the
        // test reads them; the sheet stays open on "Try Again!".
        assertEquals("Try Again!", SimpleSheetDialog.progressText.getText().toString());
        assertTrue(SimpleSheetDialog.sheetDialog.isShowing());

        // Dailymotion: an unknown id fails the metadata fetch; a toast, no empty sheet.
        BrowserTest.browser("https://www.dailymotion.com/video/x0none").findViewById(R.id.search_download_btn).performClick();
        idle();
        assertEquals("No video found on this page", ShadowToast.getTextOfLatestToast());
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());

        // A page that loaded no video, then one whose video is gone from the server.
        SearchActivityDataaa browser = BrowserTest.browser("https://www.kuwo.cn/");
        // The toast is reset so the next check sees a toast from this click, not the identical one
        // left by the Dailymotion case.
        ShadowToast.reset();
        browser.findViewById(R.id.search_download_btn).performClick();
        assertEquals("No video found on this page", ShadowToast.getTextOfLatestToast());
        WebView web = browser.findViewById(R.id.search_webview);
        // This file id is unknown to the server, so the sheet shows but the download itself fails.
        shadowOf(web).getWebViewClient().onLoadResource(web, "https://www.dailymotion.com/files/x0none-240.mp4");
        browser.findViewById(R.id.search_download_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgIcDownload).performClick();
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download leaves no file behind in the target folder.
        assertEquals(false, new File(Environment.getExternalStorageDirectory(), "Video Downloader/x0none-240.mp4").exists());
    }

    static RecyclerView sheetRows() {
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerDownloadSheetList);
        // Idling after finding the list lets the RecyclerView lay out its rows, so getChildAt
        // returns them.
        idle();
        return rows;
    }

    static void assertDownloaded(String name, int height) throws InterruptedException {
        File file = new File(Environment.getExternalStorageDirectory(), "Video Downloader/" + name);
        // The length is checked only after the success toast, when the file is complete.
        // String.valueOf turns "no toast yet" (null) into "null", so startsWith never throws.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved to"));
        assertEquals(height * 256 + 40, file.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, about 10 s in all. Each round idles the main looper
        // so results posted from the download thread get run; the assert after the loop fails if
        // the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void idle() {
        // Runs every task now due on the main looper, where posted UI updates land.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
