/*
 * WebView that hosts a YouTube IFrame player built from an inline HTML page, and drives it by
 * running JavaScript through loadUrl. The constructor configures the WebView, attaches a kind 0
 * PlayerWebViewClient (which sets ready once the page finishes) and a YoutubeChromeClient, then
 * loads the page. If any of that setup throws, available becomes false and seekBy and stopPlayback
 * turn into no-ops. The page keeps the player in a global variable and defines functions that load
 * a video behind a black overlay and that stop it.
 */
package com.tv.tdtspain.videoplayer;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class YouTubePlayerView extends WebView {
    /**
     * False only when the constructor's setup threw; it says nothing about whether the page or
     * player has loaded, which ready tracks.
     */
    public boolean available;

    public YouTubePlayerView(Context context) {
        super(context);
        this.available = true;
        try {
            // JavaScript must be on for the IFrame API script and for the javascript: calls made
            // by seekBy and stopPlayback.
            getSettings().setJavaScriptEnabled(true);
            getSettings().setDomStorageEnabled(true);
            // Lets loadVideoById start playback without a tap on the view.
            getSettings().setMediaPlaybackRequiresUserGesture(false);
            getSettings().setLoadWithOverviewMode(true);
            getSettings().setUseWideViewPort(true);
            getSettings().setBuiltInZoomControls(false);
            // Allows http content inside the page, whose base URL is https.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            // Reports a desktop browser user agent instead of the WebView default.
            getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Safari/537.36");

            // Kind 0 makes the client set ready on this view when the page finishes loading.
            setWebViewClient(new PlayerWebViewClient(this, 0));

            setWebChromeClient(new YoutubeChromeClient(this));

            // The page stacks a black overlay and a hidden spinner over the player div, and
            // creates the global player once the IFrame API loads, with autoplay and controls off.
            // Playing hides both layers, buffering shows the spinner, and ending hides both. The
            // ready, playing and quality-change events ask for hd1080, falling back to the first
            // listed level. playPlayerAndShowOverlay shows both layers and loads a video id only
            // if the player exists, and stopPlayerAndShowOverlay stops it and leaves just the
            // overlay.
            String playerHtml = "            <!DOCTYPE html>\n            <html>\n            <head>\n                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n                <script defer src=\"https://www.youtube.com/iframe_api\"></script>\n                <style>\n                    html, body {\n                        margin: 0;\n                        padding: 0;\n                        height: 100%;\n                        background-color: black;\n                    }\n                    #player {\n                        width: 100%;\n                        height: 100%;\n                    }\n                    /* Overlay negro (inicio y stop) */\n                    #overlay {\n                        position: absolute;\n                        top: 0;\n                        left: 0;\n                        width: 100%;\n                        height: 100%;\n                        background-color: black;\n                        z-index: 9999;\n                        display: flex;\n                        justify-content: center;\n                        align-items: center;\n                    }\n                    /* Spinner de carga */\n                    #spinner {\n                        position: absolute;\n                        top: 50%;\n                        left: 50%;\n                        transform: translate(-50%, -50%);\n                        border: 8px solid rgba(255, 255, 255, 0.2);\n                        border-top: 8px solid white;\n                        border-radius: 50%;\n                        width: 60px;\n                        height: 60px;\n                        animation: spin 1s linear infinite;\n                        display: none; /* oculto por defecto */\n                        z-index: 10000;\n                    }\n                    @keyframes spin {\n                        0% { transform: translate(-50%, -50%) rotate(0deg); }\n                        100% { transform: translate(-50%, -50%) rotate(360deg); }\n                    }\n                </style>\n            </head>\n            <body>\n                <div id=\"overlay\"></div>\n                <div id=\"spinner\"></div>\n                <div id=\"player\"></div>\n            </body>\n            <script type=\"text/javascript\">\n                    var player;\n                    function onYouTubeIframeAPIReady() {\n                        player = new YT.Player('player', {\n                            height: '100%',\n                            width: '100%',\n//                            videoId: '', // <-- tu ID de video aquí\n                            playerVars: {\n                                autoplay: 0 ,\n                                controls: 0,\n                                modestbranding: 1,\n                                rel: 0,\n                                fs: 1,\n                                playsinline: 1,\n                                iv_load_policy: 3\n                            },\n                            events: {\n                                'onReady': onPlayerReady,\n                              'onPlaybackQualityChange': onPlayerPlaybackQualityChange,\n                                'onStateChange': onPlayerStateChange\n                            }\n                        });\n                    }\n\n                    function onPlayerReady(event) {\n                        console.log(\"Player is ready\");\n                        forceQuality(event, 'hd1080');\n                    }\n\n                    function onPlayerStateChange(event) {\n                        if (event.data == YT.PlayerState.PLAYING) {\n                            // Ocultar overlay negro y spinner al empezar a reproducir\n                            document.getElementById('overlay').style.display = 'none';\n                            document.getElementById('spinner').style.display = 'none';\n                            forceQuality(event, 'hd1080');\n                        }\n                        if (event.data == YT.PlayerState.BUFFERING) {\n                            // Mostrar solo el spinner durante el buffering\n                            document.getElementById('spinner').style.display = 'block';\n                        }\n                        if (event.data == YT.PlayerState.ENDED) {\n                            // Restaurar overlay negro al parar\n                            document.getElementById('overlay').style.display = 'none';\n                            document.getElementById('spinner').style.display = 'none';\n                        }\n//                        if (event.data == YT.PlayerState.UNSTARTED) {\n//                            document.getElementById('overlay').style.display = 'none';\n//                            document.getElementById('spinner').style.display = 'none';\n//                        }\n                    }\n                    \n                    function playPlayerAndShowOverlay(videoId) {\n                        document.getElementById('overlay').style.display = 'flex';\n                        // comentar anterior y descomentar esta para test.\n//                      document.getElementById('overlay').style.display = 'none';\n                        document.getElementById('spinner').style.display = 'block';\n                        if (player && typeof player.loadVideoById === 'function') {\n                            player.loadVideoById(videoId);\n                        }\n                    }\n\n                    function stopPlayerAndShowOverlay() {\n                        if (player && typeof player.stopVideo === 'function') {\n                            player.stopVideo();\n                        }\n                        document.getElementById('overlay').style.display = 'flex';\n                        document.getElementById('spinner').style.display = 'none';\n                    }\n\n                    function onPlayerPlaybackQualityChange(event) {\n                        var playbackQuality = event.target.getPlaybackQuality();\n                        var desiredQuality = 'hd1080';\n                        if (playbackQuality !== desiredQuality) {\n                            forceQuality(event, desiredQuality);\n                        }\n                    }\n\n                    function forceQuality(event, desiredQuality = 'hd1080') {\n                        var available = event.target.getAvailableQualityLevels();\n                        // console.log(\"Available qualities:\", available);\n                        if (available.includes(desiredQuality)) {\n                            event.target.setPlaybackQuality(desiredQuality);\n                        } else {\n                            event.target.setPlaybackQuality(available[0]);\n                        }\n                    }\n                </script>\n            </html>";
            // Loading with an https localhost base URL gives the inline page an https origin
            // instead of an opaque one.
            loadDataWithBaseURL("https://localhost/", playerHtml, "text/html", "utf-8", null);

        } catch (Exception e) {
            // A setup failure leaves the view in place but turns off seekBy and stopPlayback.
            this.available = false;
        }
    }

    /**
     * Seeks relative to the current position through a javascript: URL, and negative values go
     * back; for example, at 30 s, seekBy(-10) calls seekTo(20, true). trimIndent strips the shared
     * indentation and the blank first and last lines. The script uses the page's global player, so
     * calling this before the IFrame API has created the player fails inside the page only.
     */
    public final void seekBy(int seconds) {
        if (!this.available) {
            return;
        }
        loadUrl(kotlin.text.StringsKt.trimIndent("\n        javascript:\n        (function() {\n            var current = player.getCurrentTime();\n            player.seekTo(current + " + seconds + ", true);\n        })()\n    "));
    }

    /**
     * Calls the page's stopPlayerAndShowOverlay, which stops the video if the player exists and
     * shows the black overlay with the spinner hidden.
     */
    public final void stopPlayback() {
        if (!this.available) {
            return;
        }
        loadUrl("javascript:stopPlayerAndShowOverlay();");
    }

    public final boolean getReady() {
return ready;
    }

    public final void setReady(boolean ready) {
this.ready = ready;
    }

    /**
     * False from construction until the kind 0 PlayerWebViewClient sets it when the page finishes
     * loading; it tracks the page load separately from available.
     */
    public boolean ready;
}
