package renvevel.tube.app.VPlayView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.AllMediaCllass.MyApp;
import renvevel.tube.app.AllMediaCllass.Settings;
import renvevel.tube.app.DataActivityMain.VideoViewActivity;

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

    /**
     * With "hide controls on touch" off, a touch shows the controls but does not hide them.
     */
    @Override
    public void onClickUiToggle() {
        if (Settings.isHideControlOnTouch() || bottomContainer.getVisibility() != VISIBLE) {
            super.onClickUiToggle();
        }
    }

    /**
     * At the end of a video the player screen may go on to the next one in its list.
     */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (getContext() instanceof VideoViewActivity) {
            ((VideoViewActivity) getContext()).onVideoCompletion();
        }
    }

    public static boolean getShuffleVideoPlay(String key) {
        return MyApp.getContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
