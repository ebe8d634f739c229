/*
 * Runs one of nine deferred tasks chosen by the code in a, casting its four untyped slots
 * differently per case. Codes 0 and 1 report a PreloadException to the preload manager. Codes 2
 * through 6 forward the slots to other methods. Code 7 hands an event to a looked-up backend and
 * reports to a callback. The default writes session metadata to files. Any throwable escaping a
 * branch is rethrown unchanged through rethrow$.
 */
package androidx.media3.exoplayer.source.preload;

import android.content.Context;
import android.util.Log;

import androidx.core.view.l0_2;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.k_2;

import com.google.common.base.Predicate;
import com.vungle.ads.internal.load.c_2$b;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class b_2 implements Runnable {
    public final int a;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The type code is the last constructor parameter, and slot meaning varies per case: case 3
     * expects the downloader object in third, while case 4 expects it in first.
     */
    public b_2(Object first, Object second, Object third, Object fourth, int type) {
        this.a = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            switch (this.a) {
                case 0:
                    BasePreloadManager.i((BasePreloadManager) this.first, (MediaItem) this.second, (Predicate) this.third, (PreloadException) this.fourth);
                    return;
                case 1:
                    BasePreloadManager.j((BasePreloadManager) this.first, (MediaSource) this.second, (Predicate) this.third, (PreloadException) this.fourth);
                    return;
                case 2:
                    com.vungle.ads.internal.o_2.a((com.vungle.ads.internal.o_2) this.first, (Context) this.second, (String) this.third, (e9.i_2) this.fourth);
                    return;
                case 3:
                    c_2$b.a((File) this.first, (c_2$b) this.second, (com.vungle.ads.internal.downloader.j) this.third, (com.vungle.ads.internal.load.c_2) this.fourth);
                    return;
                case 4:
                    c_2$b.c((com.vungle.ads.internal.downloader.j) this.first, (com.vungle.ads.internal.load.c_2) this.second, (c_2$b) this.third, (com.vungle.ads.internal.downloader.a_2) this.fourth);
                    return;
                // Here the second slot is the receiver and the first an argument, and case 6 makes
                // the same call with the fourth slot typed as ArrayList instead of Collection.
                case 5:
                    ((l0_2) this.second).r((g2.q_2) this.first, (g2.m_2) this.third, (Collection) this.fourth);
                    return;
                case 6:
                    ((l0_2) this.second).r((g2.q_2) this.first, (g2.m_2) this.third, (ArrayList) this.fourth);
                    return;
                case 7: {
                    j4.a_2 scheduler = (j4.a_2) this.first;
                    e4.w_2 transportContext = (e4.w_2) this.second;
                    b4.j callback = (b4.j) this.third;
                    e4.i_2 event = (e4.i_2) this.fourth;
                    // The callback hears the outcome on each path: an IllegalArgumentException
                    // naming the backend when the lookup yields null, null after the event is
                    // queued on scheduler.e, or the caught exception if any step throws.
                    Logger logger = j4.a_2.f;
                    try {
                        f4.i_2 backend = scheduler.c.a(transportContext.b());
                        if (backend == null) {
                            String message = "Transport backend '" + transportContext.b() + "' is not registered";
                            logger.warning(message);
                            callback.a(new IllegalArgumentException(message));
                        } else {
                            ((l4.n_2) scheduler.e).q(new k_2(scheduler, 2, transportContext, ((c4.c_2) backend).a(event)));
                            callback.a(null);
                        }
                        return;
                    } catch (Exception e) {
                        logger.warning("Error scheduling event " + e.getMessage());
                        callback.a(e);
                        return;
                    }
                }
                default: {
                    n6.q_2 metadata = (n6.q_2) this.first;
                    String sessionId = (String) this.second;
                    Map customKeys = (Map) this.third;
                    List rolloutsState = (List) this.fourth;
                    // Up to three pieces of data are written for sessionId, each guarded by its
                    // own input. The user id is written only when the marked reference holds a
                    // non-null value. Custom keys are written only when the map is non-empty, and
                    // rollouts only when the list is non-empty.
                    n6.h_2 store = metadata.a;
                    AtomicMarkableReference userIdReference = metadata.g;
                    String reference = (String) userIdReference.getReference();
                    if (reference != null) {
                        String userId = (String) userIdReference.getReference();
                        File userDataFile = store.a.b(sessionId, "user-data");
                        BufferedWriter writer = null;
                        try {
                            // A failure while building or writing the JSON is logged and
                            // swallowed, so custom keys and rollouts are still written. The writer
                            // stays null if the stream never opened and is passed as is to the
                            // close helper.
                            JSONObject json = new n6.g_2();
                            json.put("userId", userId);
                            String serialized = json.toString();
                            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(userDataFile), n6.h_2.b));
                            writer.write(serialized);
                            writer.flush();
                        } catch (Exception e) {
                            Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e);
                        } finally {
                            l6.g_2.b(writer, "Failed to close user metadata file.");
                        }
                    }
                    if (!customKeys.isEmpty()) {
                        store.h(sessionId, customKeys, false);
                    }
                    if (!rolloutsState.isEmpty()) {
                        File rolloutsFile = store.a.b(sessionId, "rollouts-state");
                        if (rolloutsState.isEmpty()) {
                            n6.h_2.g(rolloutsFile, "Rollout state is empty for session: " + sessionId);
                        } else {
                            BufferedWriter writer = null;
                            try {
                                String serialized = n6.h_2.e(rolloutsState);
                                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(rolloutsFile), n6.h_2.b));
                                writer.write(serialized);
                                writer.flush();
                            } catch (Exception e) {
                                Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e);
                                n6.h_2.f(rolloutsFile);
                            } finally {
                                l6.g_2.b(writer, "Failed to close rollouts state file.");
                            }
                        }
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // The helper's type variable is inferred as RuntimeException here, so a checked
            // exception such as IOException leaves run unwrapped. The outer throw only tells the
            // compiler this path ends.
            throw rethrow$(thrown);
        }
    }

    // Rethrows the throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it cannot fail and the original throwable
        // propagates as is.
        throw (T) thrown;
    }
}
