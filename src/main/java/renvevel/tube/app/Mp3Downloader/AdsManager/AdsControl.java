package renvevel.tube.app.Mp3Downloader.AdsManager;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;

import renvevel.tube.app.R;

/**
 * Drives the ad SDK for the screens: a full-screen ad before some actions and native ads in
 * their containers. The action behind an ad always goes on, in ActionListener.onDone().
 */
public class AdsControl {

    public static String Privacy_Policy = "https://www.example.com/privacy-policy";

    private Context context;
    private InterstitialAd interstitialAd;

    public AdsControl(Context context) {
        this.context = context;
    }

    public void LoadFullAds() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_inter));
        }
        interstitialAd.loadAd();
    }

    /**
     * Shows the loaded ad, if there is one, and goes on with the action.
     */
    public void ShowFullAdsAdmob(ActionListener listener) {
        ShowInterstitialWithoutConuter();
        listener.onDone();
    }

    public void ShowInterstitialWithoutConuter() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Native ads come from the SDK only; with none loaded the container stays empty.
     */
    public void LoadNativeBanner(NativeAdLayout nativeAdLayout) {
        nativeAdLayout.removeAllViews();
    }

    public void LoadNativeFAN(NativeAdLayout nativeAdLayout) {
        LoadNativeBanner(nativeAdLayout);
    }
}
