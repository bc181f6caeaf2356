/*
 * Callback contract for WebView events: page and lifecycle hooks receive the WebView, a found
 * video arrives with its URLs and title, and intercepted sources arrive as string pairs.
 */
package renvevel.tube.app.DowVideoPAck.Interfaces;

import android.webkit.WebView;

public interface interact {
    void OnreciveVideourl(WebView webView, String url, String pageurl, String title);
    void OnStartsite(WebView webView);
    void OnStart(WebView webView);
    void oncreate(WebView webView);
    void onVideoSrcItercept(String str, String str2);
    void onVideoSourcesItercept(String str, String str2);
    void onAudioSrcItercept(String str, String str2);
    void onAudioSourcesItercept(String str, String str2);
}
