package renvevel.tube.app.VPlayView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.AllMediaCllass.MyApp;

/**
 * The video player view. It also keeps the list that background play goes on with, and reads
 * the shuffle flag that the lists write before they start the player.
 */
public class JzvdStd extends cn.jzvd.JzvdStd {

    public static ArrayList<Model_Video> allVideosList = new ArrayList<Model_Video>();

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean getShuffleVideoPlay(String key) {
        return MyApp.getContext().getSharedPreferences("PROJECT_NAME", 0).getBoolean(key, false);
    }
}
