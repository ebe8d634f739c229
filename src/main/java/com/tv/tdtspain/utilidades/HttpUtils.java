/*
 * Fetches a URL's body as text with a blocking OkHttp GET, turning each failure it catches into an
 * empty string.
 */
package com.tv.tdtspain.utilidades;

import kotlin.io.CloseableKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.concurrent.TimeUnit;

public final class HttpUtils {
    /**
     * Builds a new client on every call, with a 2-second limit on the whole call. It returns the
     * body only for 2xx responses, and "" for network errors, timeouts, other statuses, read
     * errors or close errors, so callers cannot tell an empty body from a failure.
     */
    public static String fetchText(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.callTimeout(2L, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        String text;
        try {
            if (response.isSuccessful()) {
                text = response.body().string();
                if (text == null) {
                    text = "";
                }
            } else {
                text = "";
            }
        } catch (Throwable error) {
            // Closes the response while keeping the original failure
            try {
                // closeFinally closes the response and attaches any close failure to error before
                // it is rethrown. An Exception then yields "", while an Error escapes to the
                // caller.
                CloseableKt.closeFinally(response, error);
                throw error;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        try {
            response.close();
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
