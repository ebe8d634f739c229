package com.tv.tdtspain.utilidades;

import http.HttpClient;
import http.Request;
import http.RequestBuilder;
import http.Response;

import io.CloseableUtils;

import java.util.concurrent.TimeUnit;

public final class HttpUtils {
    /**
     * Fetches a URL as text with a 2-unit timeout. It returns an empty string, never null, on
     * network failure, a non-success status, a null body or a close error.
     */
    public static String fetchText(String url) {
        HttpClient.Builder builder = new HttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        long timeout = 2L;
        builder.timeout(timeout);
        HttpClient client = new HttpClient(builder);
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.url(url);
        Request request = new Request(requestBuilder);
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        String text;
        try {
            if (response.successful) {
                text = response.body.string();
                if (text == null) {
                    text = "";
                }
            } else {
                text = "";
            }
        } catch (Throwable error) {
            // Closes the response while keeping the original failure
            try {
                CloseableUtils.closeFinally(response, error);
                throw error;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        try {
            // On the success path the response is closed before the text is returned.
            response.close();
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
