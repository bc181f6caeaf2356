/*
 * Static flags shared across the app; SongService sets pause and clears playing.
 */
package renvevel.tube.app.VBGPlayService.receiver;

public class UtilClass {
    public static Boolean playing = false;
    public static boolean pause = false;

    public UtilClass() {
    }
}
