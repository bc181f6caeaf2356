package renvevel.tube.app;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import renvevel.tube.app.Mp3Downloader.MainActivity;
import renvevel.tube.app.Mp3Downloader.Music;
import renvevel.tube.app.Mp3Downloader.dialog.DownloadDialog;
import renvevel.tube.app.Mp3Downloader.fragments.SearchKWFragment_flac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Mp3DownloaderTest {

    private static final String LOCAL = "/sdcard/preview.mp3";

    @Test
    public void previewPlaysPausesSeeksAndCloseStopsIt() {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        DownloadDialog dialog = open(act, music(LOCAL), 200);
        MediaPlayer player = act.getMediaPlayer();
        assertFalse(player.isPlaying());
        idle(300);
        assertTrue(player.isPlaying());

        dialog.iv_play.performClick();
        assertFalse(player.isPlaying());
        dialog.iv_play.performClick();
        assertTrue(player.isPlaying());

        drag(dialog.seek_play, 0.5f);
        assertTrue(player.getCurrentPosition() >= 29000);

        dialog.getView().findViewById(R.id.iv_close).performClick();
        idle(0);
        assertFalse(player.isPlaying());
        assertNull(kw(act).getChildFragmentManager().findFragmentByTag("download"));
    }

    @Test
    public void previewClosedWhilePreparingStaysSilent() {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        DownloadDialog dialog = open(act, music(LOCAL), 1000);
        dialog.getView().findViewById(R.id.iv_close).performClick();
        idle(2000);
        assertFalse(act.getMediaPlayer().isPlaying());
    }

    private static Music music(String url) {
        Music m = new Music();
        m.setSongname("Copper Rain");
        m.setArtistname("The Slow Rivers");
        m.setMp3url(url);
        return m;
    }

    private static DownloadDialog open(MainActivity act, Music m, int prepareMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.getMp3url()), new ShadowMediaPlayer.MediaInfo(60000, prepareMs));
        DownloadDialog.newInstance(m).show(kw(act).getChildFragmentManager(), "download");
        idle(0);
        return (DownloadDialog) kw(act).getChildFragmentManager().findFragmentByTag("download");
    }

    private static SearchKWFragment_flac kw(MainActivity act) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchKWFragment_flac) return (SearchKWFragment_flac) f;
        }
        throw new AssertionError("no Kuwo tab");
    }

    private static void drag(SeekBar bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    private static void idle(long ms) {
        if (ms > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        else shadowOf(Looper.getMainLooper()).idle();
    }
}
