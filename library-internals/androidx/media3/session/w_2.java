/*
 * Maps one int type code onto a single player or controller action, so one small class can serve
 * as a consumer, listener event, controller task, notification id provider or item task. Each
 * interface method switches on the same code independently, and the same number can select
 * different things in different methods. Two methods ignore the code entirely. Nothing checks that
 * the code suits the interface it is used through.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

import java.util.List;

public final class w_2 implements ListenerSet.Event, MediaControllerStub.ControllerTask, MediaSessionImpl.RemoteControllerTask, MediaSessionStub.MediaItemsWithStartPositionPlayerTask, Consumer, MediaSessionStub.MediaItemPlayerTask, DefaultMediaNotificationProvider.NotificationIdProvider {
    // Selects which call the shared methods make.
    public final int a;

    public w_2(int taskType) {
        this.a = taskType;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        int taskType = this.a;
        PlayerWrapper playerWrapper = (PlayerWrapper) obj;
        // Codes 6 to 15 and 18 to 21 each pick one player call; 16, 17 and any unlisted code such
        // as 0 or 23 fall to the default branch and clear the media items instead of throwing.
        switch (taskType) {
            case 6:
                playerWrapper.mute();
                return;
            case 7:
                playerWrapper.pause();
                return;
            case 8:
                playerWrapper.seekToNextMediaItem();
                return;
            case 9:
                MediaSessionStub.g0(playerWrapper);
                return;
            case 10:
                playerWrapper.seekBack();
                return;
            case 11:
                playerWrapper.seekToPrevious();
                return;
            case 12:
                playerWrapper.seekToPreviousMediaItem();
                return;
            case 13:
                playerWrapper.seekForward();
                return;
            case 14:
                playerWrapper.seekToNext();
                return;
            case 15:
                MediaSessionStub.i1(playerWrapper);
                return;
            case 18:
                MediaSessionStub.Y0(playerWrapper);
                return;
            case 19:
                playerWrapper.stop();
                return;
            case 20:
                playerWrapper.unmute();
                return;
            case 21:
                playerWrapper.prepare();
                return;
            default:
                playerWrapper.clearMediaItems();
                return;
        }
    }

    @Override // androidx.media3.session.DefaultMediaNotificationProvider.NotificationIdProvider
    public int getNotificationId(MediaSession mediaSession) {
        // Only code 23 reads the id from DefaultMediaNotificationProvider.b; every other code,
        // including 0, uses the Builder's b.
        switch (this.a) {
            case 23:
                return DefaultMediaNotificationProvider.b(mediaSession);
            default:
                return DefaultMediaNotificationProvider.Builder.b(mediaSession);
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        int taskType = this.a;
        Player.Listener listener = (Player.Listener) obj;
        // Only code 0 calls a0; any other code, for example 1, calls G with the same listener.
        switch (taskType) {
            case 0:
                MediaControllerImplBase.a0(listener);
                return;
            default:
                MediaControllerImplBase.G(listener);
                return;
        }
    }

    @Override // androidx.media3.session.MediaControllerStub.ControllerTask
    public void run(MediaControllerImplBase controller) {
        int taskType = this.a;
        // Code 2 signals the first rendered frame straight on the controller; every other code
        // goes through MediaControllerStub.e0 instead.
        switch (taskType) {
            case 2:
                controller.onRenderedFirstFrame();
                return;
            default:
                MediaControllerStub.e0(controller);
                return;
        }
    }

    @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
    public void run(MediaSession.ControllerCb controllerCb, int i) throws RemoteException {
        controllerCb.onRenderedFirstFrame(i);
    }

    @Override // androidx.media3.session.MediaSessionStub.MediaItemPlayerTask
    public void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo, List list) {
        int taskType = this.a;
        // Code 16 calls J0 and every other code calls s1, each with the player, controller and
        // item list exactly as received.
        switch (taskType) {
            case 16:
                MediaSessionStub.J0(playerWrapper, controllerInfo, list);
                return;
            default:
                MediaSessionStub.s1(playerWrapper, controllerInfo, list);
                return;
        }
    }

    @Override // androidx.media3.session.MediaSessionStub.MediaItemsWithStartPositionPlayerTask
    public void run(PlayerWrapper playerWrapper, MediaSession.MediaItemsWithStartPosition mediaItemsWithStartPosition) {
        MediaUtils.setMediaItemsWithStartIndexAndPosition(playerWrapper, mediaItemsWithStartPosition);
    }
}
