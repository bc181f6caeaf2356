package renvevel.tube.app.Mp3Downloader.AdsManager;

/**
 * The action to run once the full-screen ad step is over, whether an ad was shown or not.
 */
public interface ActionListener {
    void onDone();
}
