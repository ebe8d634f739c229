/*
 * WebViewClient whose behaviour depends on kind. Kind 0 serves a YouTubePlayerView and marks it
 * ready once its page finishes loading. Other kinds, and render-process loss for every kind, use
 * the default WebViewClient handling.
 */
package com.tv.tdtspain.videoplayer;

import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PlayerWebViewClient extends WebViewClient {
    // Selects which owner this client serves.
    public final int kind;
    /**
     * For kind 0 this must be a YouTubePlayerView, or onPageFinished throws ClassCastException.
     */
    public final Object target;

    public PlayerWebViewClient(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (kind) {
            case 0:
                super.onPageFinished(view, url);
                ((YouTubePlayerView) target).setReady(true);
                return;
            default:
                super.onPageFinished(view, url);
                return;
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        switch (kind) {
            default:
                return super.onRenderProcessGone(view, detail);
        }
    }
}
