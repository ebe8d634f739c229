package com.tv.tdtspain.videoplayer;

import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import measurement.NativeBridgeStatePublisher;
import measurement.SessionStatePublisher;

import reference.ViewReference;

/**
 * Kind 0 serves a YouTubePlayerView and kind 1 a NativeBridgeStatePublisher. The target must match
 * the kind.
 */
public final class PlayerWebViewClient extends WebViewClient {
    // Selects which owner this client serves.
    public final int kind;
    public final Object target;

    public PlayerWebViewClient(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        // No kind has its own page-finished handling, so every kind falls back to WebViewClient.
        switch (kind) {
            default:
                super.onPageFinished(view, url);
                return;
        }
    }

    @Override // android.webkit.WebViewClient
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        switch (kind) {
            case 1:
                Log.w("NativeBridge", "WebView renderer gone: " + detail.toString() + "for WebView: " + view);
                SessionStatePublisher publisher = (NativeBridgeStatePublisher) target;
                // The bridge drops its reference only when the dead view is its own, so a crash in
                // another WebView does not detach it.
                if (publisher.getWebView() == view) {
                    Log.w("NativeBridge", "Deallocating the Native bridge as it is unusable. No further events will be generated for this session.");
                    publisher.viewReference = new ViewReference(null);
                }
                // Returning true tells WebView the app handled the crash, so the app process is
                // not killed; the dead view must be destroyed and not used again.
                view.destroy();
                return true;
            default:
                // Other kinds keep the default result, which lets the app crash along with the
                // renderer.
                return super.onRenderProcessGone(view, detail);
        }
    }
}
