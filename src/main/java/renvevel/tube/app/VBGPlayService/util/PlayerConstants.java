package renvevel.tube.app.VBGPlayService.util;

import android.os.Handler;

import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;

/**
 * State shared by the background player, its notification and the controls: the list being
 * played, the index in it, whether it is paused, and the handlers SongService installs.
 */
public class PlayerConstants {
    public static ArrayList<Model_Video> SONGS_LIST = new ArrayList<Model_Video>();
    public static int SONG_NUMBER = 0;
    public static boolean SONG_PAUSED = true;
    public static Handler SONG_CHANGE_HANDLER;
    public static Handler PLAY_PAUSE_HANDLER;
    public static Handler PROGRESSBAR_HANDLER;
}
