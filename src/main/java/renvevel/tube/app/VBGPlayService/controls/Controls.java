package renvevel.tube.app.VBGPlayService.controls;

import android.content.Context;
import android.os.Handler;

import renvevel.tube.app.R;
import renvevel.tube.app.VBGPlayService.util.PlayerConstants;

/**
 * Commands for the background player. They reach SongService through the handlers it installs
 * when it starts; before that they do nothing.
 */
public class Controls {

    public static void playControl(Context context) {
        sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER, context.getResources().getString(R.string.play));
    }

    public static void pauseControl(Context context) {
        sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER, context.getResources().getString(R.string.pause));
    }

    /**
     * Goes to the next video; at the last one it stays there.
     */
    public static void nextControl(Context context) {
        if (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() - 1) {
            PlayerConstants.SONG_NUMBER++;
            changeSong();
        }
    }

    /**
     * Goes to the previous video; at the first one it stays there.
     */
    public static void previousControl(Context context) {
        if (PlayerConstants.SONG_NUMBER > 0) {
            PlayerConstants.SONG_NUMBER--;
            changeSong();
        }
    }

    private static void changeSong() {
        PlayerConstants.SONG_PAUSED = false;
        sendMessage(PlayerConstants.SONG_CHANGE_HANDLER, "");
    }

    private static void sendMessage(Handler handler, String message) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, message));
        }
    }
}
