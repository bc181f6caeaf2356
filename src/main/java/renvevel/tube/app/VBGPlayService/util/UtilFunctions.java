package renvevel.tube.app.VBGPlayService.util;

import android.os.Build;

public class UtilFunctions {

    /**
     * Custom big notification views exist from Jelly Bean on.
     */
    public static boolean currentVersionSupportBigNotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * RemoteControlClient lock-screen controls exist from Ice Cream Sandwich on.
     */
    public static boolean currentVersionSupportLockScreenControls() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
