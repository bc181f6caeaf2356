package renvevel.tube.app.VPlayView;

/**
 * The player's media manager, under the name the app uses: instance() and jzMediaInterface come
 * from the library.
 */
public class JZMediaManager extends cn.jzvd.JZMediaManager {
}
