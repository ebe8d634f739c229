package com.tv.tdtspain.videoplayer;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the YouTube page: the page's console goes to the log, and the video poster is a
 * transparent pixel so the WebView's grey play icon is not shown while the video loads.
 */
public final class YoutubeChromeClient extends WebChromeClient {
    public final YouTubePlayerView view;

    public YoutubeChromeClient(YouTubePlayerView view) {
        this.view = view;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // A new bitmap is made on every call.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("YouTubePlayerView", consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        // Returning true marks the message as handled, so the WebView does not also log it by
        // itself.
        return true;
    }
}
