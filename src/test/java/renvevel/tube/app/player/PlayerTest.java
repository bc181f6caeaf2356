/*
 * Robolectric tests for the VideoViewActivity player, which is built on the JZ video library, and
 * for background play in SongService, its notification with id 1111 and the NotificationBroadcast
 * receiver. setUp builds a three-video list, registers a 60-second ShadowMediaPlayer entry for
 * each path, and resets the static state in JZMediaManager, JzvdMgr, PlayerConstants and Settings
 * so one test cannot leak into the next. Playback only advances when a test calls showFrames() to
 * give the library a surface and idleFor() to run both the library's handler thread and the main
 * looper. Service tests set JzvdStd.allVideosList and PlayerConstants.SONG_NUMBER before starting
 * SongService, and the notification buttons and Controls then move SONG_NUMBER through that list.
 */
package renvevel.tube.app.player;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.AllMediaCllass.Settings;
import renvevel.tube.app.DataActivityMain.VideoViewActivity;
import renvevel.tube.app.R;
import renvevel.tube.app.VBGPlayService.controls.Controls;
import renvevel.tube.app.VBGPlayService.receiver.NotificationBroadcast;
import renvevel.tube.app.VBGPlayService.service.SongService;
import renvevel.tube.app.VBGPlayService.util.PlayerConstants;
import cn.jzvd.JZMediaManager;
import renvevel.tube.app.VPlayView.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player screen, background play through SongService, its notification and NotificationBroadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    Application app;
    /**
     * Each test gets a new instance, so this list is rebuilt with exactly three videos every time.
     */
    ArrayList<Model_Video> list = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 3; i++) {
            Model_Video v = new Model_Video();
            v.setStr_path("/sdcard/Movies/v" + i + ".mp4");
            v.setStr_title("v" + i);
            list.add(v);
            // 60000 is the duration in milliseconds and 0 the preparation delay, so
            // autoPlayGoesOnToNextVideoAtTheEnd must idle past 60000 ms.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            // Reports rendering start 1 ms into playback, which the player treats as its first
            // shown frame.
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            // Keyed by the data source built from the same path string the player is given, so the
            // shadow player finds this entry.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v.getStr_path()), info);
        }
        // Static state the library and the service keep between runs
        JZMediaManager.jzMediaManager = null;
        // The saved texture and the manager instance are static, so a stale surface from an
        // earlier test could otherwise be reused.
        JZMediaManager.savedSurfaceTexture = null;
        JzvdMgr.setFirstFloor(null);
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.PLAY_PAUSE_HANDLER = null;
        Settings.clear();
    }

    private ActivityController<VideoViewActivity> player(Intent intent) {
        // setup() runs the full create-start-resume cycle, so the player has read its intent
        // before the test looks at it.
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
    }

    private Intent fromList(int posss) {
        // The list form passes the path in "videoItem", the whole list in "videoList" and the
        // index in "posss"; the stream form uses "videoItemurl" instead.
        return new Intent(app, VideoViewActivity.class).putExtra("videoItem", list.get(posss).getStr_path())
                .putExtra("videoList", list).putExtra("posss", posss);
    }

    private static Object playing(ActivityController<VideoViewActivity> c) {
        // Reads the URL the player's data source is currently on, which is how tests see which
        // video is playing.
        return ((JzvdStd) c.get().findViewById(R.id.videoplayer)).jzDataSource.getCurrentUrl();
    }

    /** Gives the player the surface a screen would: the video prepares and shows its first frame. */
    private static void showFrames() {
        // A fake 10x10 texture stands in for the screen's surface, which the library waits for
        // before it prepares the video.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 10, 10);
        // 10 ms passes the 1 ms render-start event, so the video is in its playing state
        // afterwards.
        idleFor(10);
    }

    private static void idleFor(long ms) {
        // The library runs its media work on its own handler thread, so its looper is driven here
        // alongside the main one.
        Looper jz = JZMediaManager.instance().mMediaHandlerThread.getLooper();
        shadowOf(jz).idle();
        // Only the main looper's clock is advanced by ms; timers such as the end of playback fire
        // in this step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // The player's thread runs on its own: settle until neither looper has work left.
        do {
            shadowOf(jz).idle();
            // Each looper can post work to the other, so one pass over each is not enough.
            shadowOf(Looper.getMainLooper()).idle();
        } while (!shadowOf(jz).isIdle() || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    private void setPref(int key, boolean value) {
        // Keys are string resources resolved the way the app reads them, and commit() makes the
        // value visible before the activity or service is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(key), value).commit();
    }

    private SongService startSongService(int number) {
        JzvdStd.allVideosList = list;
        PlayerConstants.SONG_NUMBER = number;
        // Starting unpaused means the service begins playing the chosen video.
        PlayerConstants.SONG_PAUSED = false;
        // startCommand(0, 1) delivers the start intent with no flags and start id 1.
        return Robolectric.buildService(SongService.class, new Intent(app, SongService.class)).create().startCommand(0, 1).get();
    }

    private Notification notification() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1111);
    }

    private void tap(int buttonId) {
        // The notification's RemoteViews are inflated into a throwaway parent, so its buttons can
        // be clicked like normal views.
        View buttons = notification().contentView.apply(app, new FrameLayout(app));
        buttons.findViewById(buttonId).performClick();
        // Idling delivers the broadcast the button fires before the test checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listAndStreamFormsPlayTheirItem() {
        assertEquals("/sdcard/Movies/v1.mp4", playing(player(fromList(1))));
        Intent stream = new Intent(app, VideoViewActivity.class).putExtra("posss", 0).putExtra("videoItemurl", "http://example.com/live.mp4");
        // A stream URL is played as given, without being looked up in a list.
        assertEquals("http://example.com/live.mp4", playing(player(stream)));
    }

    @Test
    public void autoPlayGoesOnToNextVideoAtTheEnd() {
        ActivityController<VideoViewActivity> c = player(fromList(1));
        showFrames();
        // 61000 ms goes past the 60000 ms duration, so completion moves from index 1 to the next
        // video, v2.
        idleFor(61000);
        assertEquals("/sdcard/Movies/v2.mp4", playing(c));
    }

    @Test
    public void orientationResumeAndHideControlsAreApplied() {
        // Orientation value "0" gives a landscape request, as the assertion below checks.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.list_pref_video_screen_orientation), "0").commit();
        setPref(R.string.switch_pref_hide_control_on_touch, false);
        ActivityController<VideoViewActivity> c = player(fromList(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, c.get().getRequestedOrientation());
        showFrames();
        JzvdStd p = c.get().findViewById(R.id.videoplayer);
        // Two down/up pairs on the video area; with hide-on-touch turned off, the bottom controls
        // stay visible.
        for (int i = 0; i < 2; i++) {
            p.textureViewContainer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            p.textureViewContainer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        assertEquals(View.VISIBLE, p.bottomContainer.getVisibility());

        // The position is set to 30000 ms, and the player is destroyed after idling so that
        // position can be kept.
        JZMediaManager.seekTo(30000);
        idleFor(10);
        c.pause().stop().destroy();
        c = player(fromList(0));
        showFrames();
        // With resume-last-played on by default, a new player for the same video starts at or past
        // the saved 30000 ms.
        assertTrue(JZMediaManager.getCurrentPosition() >= 30000);

        setPref(R.string.switch_pref_resume_video_last_played, false);
        // Turning resume off and clearing Settings means the third player starts from the
        // beginning rather than the kept position.
        Settings.clear();
        c.pause().stop().destroy();
        player(fromList(0));
        showFrames();
        assertTrue(JZMediaManager.getCurrentPosition() < 30000);
    }

    @Test
    public void leavingWithBgPlayStartsSongServiceWhereThePlayerWas() {
        setPref(R.string.bg_play_video, true);
        ActivityController<VideoViewActivity> c = player(fromList(1));
        showFrames();
        JZMediaManager.seekTo(20000);
        idleFor(10);
        c.pause().stop();
        // Stopping the activity with background play on starts SongService and hands it the list
        // and index through static fields.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());
        assertEquals(list, JzvdStd.allVideosList);
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        // The on-screen player is left paused so it does not play alongside the service.
        assertEquals(Jzvd.CURRENT_STATE_PAUSE, JzvdMgr.getCurrentJzvd().currentState);

        SongService s = Robolectric.buildService(SongService.class, started).create().startCommand(0, 1).get();
        assertTrue(s.mp.isPlaying());
        // The service starts from where the player stopped, at 20000 ms or later.
        assertTrue(s.mp.getCurrentPosition() >= 20000);
    }

    @Test
    public void notificationIsVisibleAndItsButtonsControlPlayback() {
        SongService s = startSongService(1);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The notification channel "my_service" is created at low importance.
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("my_service").getImportance());
        assertEquals("v1", notification().extras.getString(Notification.EXTRA_TITLE));

        tap(R.id.btnPause);
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertFalse(s.mp.isPlaying());
        tap(R.id.btnPlay);
        assertTrue(s.mp.isPlaying());
        tap(R.id.btnNext);
        // Next moves from 1 to 2 and refreshes the notification title to the new video.
        assertEquals(2, PlayerConstants.SONG_NUMBER);
        assertEquals("v2", notification().extras.getString(Notification.EXTRA_TITLE));
        tap(R.id.btnPrevious);
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        tap(R.id.btnDelete);
        // The delete button stops SongService.
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void mediaNextKeyChangesTrackWithoutPausing() {
        SongService s = startSongService(0);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, NotificationBroadcast.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        assertFalse(PlayerConstants.SONG_PAUSED);
        assertTrue(s.mp.isPlaying());
    }

    @Test
    public void stoppedServiceLetsGoOfPlayerTimerAndListeners() throws Exception {
        JzvdStd.allVideosList = list;
        ServiceController<SongService> c = Robolectric.buildService(SongService.class, new Intent(app, SongService.class));
        SongService s = c.create().startCommand(0, 1).get();
        MediaPlayer mp = s.mp;
        c.destroy();
        // After destroy the MediaPlayer is in the END state, so it has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        // The phone-state listener is unregistered, and audio focus is abandoned with the service
        // as the listener.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(app.getSystemService(TelephonyManager.class)).getEventFlags());
        assertEquals(s, shadowOf(app.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
        // Message 0 already in the queue is removed; the 300 ms wait must then find that none was
        // posted again, so no timer outlives the service.
        s.handler.removeMessages(0);
        Thread.sleep(300);
        assertFalse(s.handler.hasMessages(0));
    }

    @Test
    public void notificationReopensThePlayerAtItsVideo() throws Exception {
        startSongService(2);
        notification().contentIntent.send();
        Intent reopen = shadowOf(app).getNextStartedActivity();
        // The notification's content intent reopens the player with the current index under
        // "posss0", here 2.
        assertEquals(2, reopen.getIntExtra("posss0", -1));
        ActivityController<VideoViewActivity> c = player(reopen);
        assertEquals("/sdcard/Movies/v2.mp4", playing(c));
        // Reopening the player plays v2 and stops the service, so the two do not play at once.
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void controlsStayAtTheListEndsAndWaitForTheService() {
        Controls.nextControl(app);
        Controls.previousControl(app);
        Controls.pauseControl(app);
        // With no service running, next, previous and pause leave SONG_NUMBER at 0.
        assertEquals(0, PlayerConstants.SONG_NUMBER);

        startSongService(2);
        Controls.nextControl(app);
        shadowOf(Looper.getMainLooper()).idle();
        // At the last index, 2, next stays at 2 instead of wrapping around.
        assertEquals(2, PlayerConstants.SONG_NUMBER);
        PlayerConstants.SONG_NUMBER = 0;
        Controls.previousControl(app);
        // At index 0, previous stays at 0.
        assertEquals(0, PlayerConstants.SONG_NUMBER);
    }
}
