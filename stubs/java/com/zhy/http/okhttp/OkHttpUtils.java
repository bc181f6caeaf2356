// Stand-in for com.zhy:okhttputils, which no registry serves: the members this app calls,
// handing on to okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;
        private final Request.Builder builder = new Request.Builder();

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public RequestCall build() {
            if (url == null) {
                throw new IllegalArgumentException("url can not be null.");
            }
            // okhttp3 throws IllegalArgumentException here too for an empty or malformed url.
            return new RequestCall(builder.url(url).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        // parseNetworkResponse runs on okhttp's worker thread; onResponse or onError, then
        // onAfter, run on the main thread.
        public <T> void execute(final Callback<T> callback) {
            // Every request here carries id 0, since this GetBuilder offers no id(); the library's
            // builder can set one that is passed on to the callback.
            final int id = 0;
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendError(call, e, callback, id);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            sendError(call, new IOException("request failed, response code is: " + response.code()), callback, id);
                            return;
                        }
                        final T result = callback.parseNetworkResponse(response, id);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, id);
                                callback.onAfter(id);
                            }
                        });
                    } catch (Exception e) {
                        sendError(call, e, callback, id);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static <T> void sendError(final Call call, final Exception e, final Callback<T> callback, final int id) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, id);
                    callback.onAfter(id);
                }
            });
        }
    }
}
