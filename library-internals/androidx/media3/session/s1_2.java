/*
 * Runnable carrying a legacy library stub, a controller, a browser-service Result, an extras
 * Bundle and a media id. Which of three static stub methods it calls is fixed by the constructor
 * used. Each overload sets kind from the order of its String and Bundle parameters, so callers
 * never pass kind directly.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.session.legacy.MediaBrowserServiceCompat;

public final class s1_2 implements Runnable {
    public final int kind;
    public final MediaLibraryServiceLegacyStub stub;
    public final MediaSession.ControllerInfo controllerInfo;
    public final MediaBrowserServiceCompat.Result result;
    public final Bundle extras;
    public final String mediaId;

    /**
     * The Bundle comes before the String here, which sets kind 2. run then takes the default
     * branch and calls g.
     */
    public s1_2(MediaLibraryServiceLegacyStub stub, MediaSession.ControllerInfo controllerInfo, MediaBrowserServiceCompat.Result result, Bundle extras, String mediaId) {
        this.kind = 2;
        this.stub = stub;
        this.controllerInfo = controllerInfo;
        this.result = result;
        this.extras = extras;
        this.mediaId = mediaId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // kind is only ever 0, 1 or 2 from the constructors, so the default is reached only by
        // kind 2. All three branches pass the same five fields in the same order.
        switch (this.kind) {
            case 0:
                MediaLibraryServiceLegacyStub.e(this.stub, this.controllerInfo, this.result, this.extras, this.mediaId);
                return;
            case 1:
                MediaLibraryServiceLegacyStub.m(this.stub, this.controllerInfo, this.result, this.extras, this.mediaId);
                return;
            default:
                MediaLibraryServiceLegacyStub.g(this.stub, this.controllerInfo, this.result, this.extras, this.mediaId);
                return;
        }
    }

    /**
     * This overload takes the String before the Bundle and sets kind 0, leading run to e.
     */
    public s1_2(MediaLibraryServiceLegacyStub stub, MediaSession.ControllerInfo controllerInfo, MediaBrowserServiceCompat.Result result, String mediaId, Bundle extras) {
        this.kind = 0;
        this.stub = stub;
        this.controllerInfo = controllerInfo;
        this.result = result;
        this.mediaId = mediaId;
        this.extras = extras;
    }

    /**
     * Here mediaId comes second, right after the stub, and kind 1 routes run to m. Because the
     * three overloads differ only in parameter order, swapping two arguments changes which method
     * runs.
     */
    public s1_2(MediaLibraryServiceLegacyStub stub, String mediaId, MediaSession.ControllerInfo controllerInfo, MediaBrowserServiceCompat.Result result, Bundle extras) {
        this.kind = 1;
        this.stub = stub;
        this.mediaId = mediaId;
        this.controllerInfo = controllerInfo;
        this.result = result;
        this.extras = extras;
    }
}
