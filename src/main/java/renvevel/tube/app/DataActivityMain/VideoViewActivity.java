package renvevel.tube.app.DataActivityMain;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.AllMediaCllass.Settings;
import renvevel.tube.app.R;
import renvevel.tube.app.VBGPlayService.service.SongService;
import renvevel.tube.app.VBGPlayService.util.PlayerConstants;
import renvevel.tube.app.VPlayView.JzvdStd;

/**
 * Plays the video it is given and moves through the list it came with. The lists send
 * videoItem/videoList/posss, the network stream dialog videoItemurl/posss without a list, and the
 * background play notification videoItem0/videoList0/posss0.
 */
public class VideoViewActivity extends AppCompatActivity {

    JzvdStd jzvdStd;
    ArrayList<Model_Video> videoList;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        jzvdStd = findViewById(R.id.videoplayer);

        // The player keeps this orientation also after a video ends; it remembers and resumes
        // each video's position while "resume last played" is on.
        Jzvd.NORMAL_ORIENTATION = Settings.getScreenOrientation();
        setRequestedOrientation(Jzvd.NORMAL_ORIENTATION);
        Jzvd.SAVE_PROGRESS = Settings.isResumeLastPlayed();

        Intent intent = getIntent();
        String videoItem;
        if (intent.hasExtra("videoItem0")) {
            videoItem = intent.getStringExtra("videoItem0");
            videoList = (ArrayList<Model_Video>) intent.getSerializableExtra("videoList0");
            position = intent.getIntExtra("posss0", 0);
        } else {
            videoItem = intent.hasExtra("videoItemurl") ? intent.getStringExtra("videoItemurl") : intent.getStringExtra("videoItem");
            videoList = (ArrayList<Model_Video>) intent.getSerializableExtra("videoList");
            position = intent.getIntExtra("posss", 0);
        }
        if (videoList == null) {
            // A network stream comes alone: it is a list of one.
            Model_Video video = new Model_Video();
            video.setStr_path(videoItem);
            video.setStr_title(videoItem);
            videoList = new ArrayList<>();
            videoList.add(video);
            position = 0;
        }
        playVideo(videoItem);
    }

    private void playVideo(String path) {
        jzvdStd.setUp(path, new File(path).getName(), Jzvd.SCREEN_WINDOW_NORMAL);
        jzvdStd.startVideo();
    }

    /**
     * Called by the player at the end of a video: with auto play on, the next one in the list
     * starts; the last one stays.
     */
    public void onVideoCompletion() {
        if (Settings.isautoplaynextvideo() && position < videoList.size() - 1) {
            position++;
            playVideo(videoList.get(position).getStr_path());
        }
    }

    /**
     * Coming back to the player ends background play and goes on with the video.
     */
    @Override
    protected void onStart() {
        super.onStart();
        stopService(new Intent(this, SongService.class));
        Jzvd.goOnPlayOnResume();
    }

    /**
     * Leaving the player hands the list to background play when bg_play_video is on; SongService
     * goes on from the player's position, so a playing video is paused, not released (the next
     * video started releases it). Otherwise playback stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.bg_play_video), false)) {
            JzvdStd.allVideosList = videoList;
            PlayerConstants.SONG_NUMBER = position;
            PlayerConstants.SONG_PAUSED = false;
            Jzvd current = JzvdMgr.getCurrentJzvd();
            if (current != null && current.currentState == Jzvd.CURRENT_STATE_PLAYING) {
                Jzvd.goOnPlayOnPause();
            }
            startService(new Intent(this, SongService.class));
        } else {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onBackPressed() {
        // The player leaves full screen first.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
