/*
 * Static helpers that build the futures a media library session callback hands back. Five of them
 * ignore their arguments and return a completed future carrying error code -6.
 * unsubscribeUnsupported instead returns a completed void success. getItemTransformed chains the
 * callback's own onGetItem future into a further asynchronous step. notifyChildrenIfBrowsable
 * turns a fetched item into either a children-changed notice plus success, or an error code.
 */
package androidx.media3.session;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public abstract class q1_2 {

    /**
     * None of the arguments is read, and no callback method is called. The returned future is
     * already done when the caller receives it.
     */
    public static ListenableFuture getChildrenUnsupported(MediaLibraryService.MediaLibrarySession.Callback callback, MediaLibraryService.MediaLibrarySession session, MediaSession.ControllerInfo controller, String parentId, int page, int pageSize, MediaLibraryService.LibraryParams params) {
        return Futures.immediateFuture(LibraryResult.ofError(-6));
    }

    public static ListenableFuture getItemUnsupported(MediaLibraryService.MediaLibrarySession.Callback callback, MediaLibraryService.MediaLibrarySession session, MediaSession.ControllerInfo browser, String mediaId) {
        return Futures.immediateFuture(LibraryResult.ofError(-6));
    }

    public static ListenableFuture getRootUnsupported(MediaLibraryService.MediaLibrarySession.Callback callback, MediaLibraryService.MediaLibrarySession session, MediaSession.ControllerInfo browser, MediaLibraryService.LibraryParams params) {
        return Futures.immediateFuture(LibraryResult.ofError(-6));
    }

    public static ListenableFuture searchUnsupported(MediaLibraryService.MediaLibrarySession.Callback callback, MediaLibraryService.MediaLibrarySession session, MediaSession.ControllerInfo browser, String query, int page, int pageSize, MediaLibraryService.LibraryParams params) {
        return Futures.immediateFuture(LibraryResult.ofError(-6));
    }

    public static ListenableFuture subscribeUnsupported(MediaLibraryService.MediaLibrarySession.Callback callback, MediaLibraryService.MediaLibrarySession session, MediaSession.ControllerInfo browser, String parentId, MediaLibraryService.LibraryParams params) {
        return Futures.immediateFuture(LibraryResult.ofError(-6));
    }

    public static ListenableFuture getItemTransformed(MediaLibraryService.MediaLibrarySession.Callback callback, MediaLibraryService.MediaLibrarySession session, MediaSession.ControllerInfo browser, String mediaId, MediaLibraryService.LibraryParams params) {
        // onGetItem runs first, and its future is handed to Util.transformFutureAsync. The m_2
        // instance receives session, browser, mediaId and params, so the next step has the
        // request's context once the item result arrives.
        return Util.transformFutureAsync(callback.onGetItem(session, browser, mediaId), new m_2(session, browser, mediaId, params));
    }

    public static ListenableFuture unsubscribeUnsupported(MediaLibraryService.MediaLibrarySession.Callback callback, MediaLibraryService.MediaLibrarySession session, MediaSession.ControllerInfo browser, String parentId) {
        // This differs from its neighbours because it returns success rather than error -6, so
        // callers that check resultCode see 0 here.
        return Futures.immediateFuture(LibraryResult.ofVoid());
    }

    public static ListenableFuture notifyChildrenIfBrowsable(MediaSession.ControllerInfo controller, MediaLibraryService.MediaLibrarySession session, String mediaId, MediaLibraryService.LibraryParams params, LibraryResult<MediaItem> result) {
        // Both a success code and a non-null item are needed before browsability is checked. A
        // success result with a null value skips to the error path below.
        if (result.resultCode == 0 && result.value != null) {
            Boolean isBrowsable = result.value.mediaMetadata.isBrowsable;
            // A null isBrowsable counts the same as false, and also leads to the error path.
            if (isBrowsable != null && isBrowsable.booleanValue()) {
                // With controller version 0 the notification is skipped, but the method still
                // returns success. With version 2, for example, notifyChildrenChanged is called
                // first.
                if (controller.getControllerVersion() != 0) {
                    // Integer.MAX_VALUE is passed as the item count, so no real child count is
                    // computed here.
                    session.notifyChildrenChanged(controller, mediaId, Integer.MAX_VALUE, params);
                }
                return Futures.immediateFuture(LibraryResult.ofVoid());
            }
        }
        // A failing code passes through unchanged, so -2 stays -2. A success code only reaches
        // this line when the item was null or not browsable, and it is replaced by -3 so the
        // caller never receives an error result with code 0.
        int resultCode = result.resultCode;
        if (resultCode == 0) {
            resultCode = -3;
        }
        return Futures.immediateFuture(LibraryResult.ofError(resultCode));
    }
}
