/*
 * One class plays many unrelated roles, picked by the kind tag each constructor sets, with primary
 * and secondary holding the two objects that role needs. Each interface method casts those fields
 * to the types its role expects, so calling a method on a holder built for a different kind can
 * throw ClassCastException. Roles here include an emoji span collector, a two-level bitmap cache,
 * a text accumulator with pooled builders, color and position arrays, a stream source and sink
 * pair, billing event logging, and a continuation that caches loaded settings. Only toString
 * checks kind before it reads the fields.
 */
package app.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.collection.LruCache;
import androidx.core.view.l0_2;
import androidx.leanback.widget.g0_2;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzeg;
import com.google.android.gms.internal.play_billing.zziu;
import com.google.android.gms.internal.play_billing.zziw;
import com.google.android.gms.internal.play_billing.zzja;
import com.google.android.gms.internal.play_billing.zzjp;
import com.google.android.gms.internal.play_billing.zzjr;
import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzkf;
import com.google.android.gms.internal.play_billing.zzkh;
import com.google.android.gms.internal.play_billing.zzkn;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.e0;

import streamio.SourceProvider;
import streamio.TypefaceSource;
import streamio.ChannelListFragment;

import java.io.File;
import java.io.FileWriter;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaggedHolder implements SpanHandler, imagecache.StrongCache, services.InstanceProvider, OnCompleteListener, imagetarget.ImageTarget, SourceProvider, SuccessContinuation, common.SharedContract, stacktrace.TrimmingStrategy {
    /**
     * Fixed tag for this instance's role; the constructors set 2, 3, 8, 10, 14, 16, 17, 18 or 19,
     * or a value the caller passes.
     */
    public final int kind;
    /**
     * First role object; the text-accumulation, span and billing-logging methods replace it after
     * construction.
     */
    public Object primary;
    /**
     * Second role object; the text accumulator swaps a pooled StringBuilder in and out of it.
     */
    public Object secondary;

    /**
     * Stores both objects under a kind the caller picks; note that the first and third arguments
     * come in the reverse order of the three-argument form.
     */
    public TaggedHolder(Object secondary, int kind, Object primary, boolean flag) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Leaves both objects null, which is the empty starting state that append, finish and hasText
     * expect.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
    }

    public TaggedHolder(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 17: holds the CardView in secondary for setCardPadding.
     */
    public TaggedHolder(CardView secondary) {
        this.kind = 17;
        this.secondary = secondary;
    }

    /**
     * Kind 16: primary holds the strategies tried first, and secondary holds a TrimmingHelper for
     * traces they leave too long.
     */
    public TaggedHolder(stacktrace.TrimmingStrategy[] primary) {
        this.kind = 16;
        this.primary = primary;
        this.secondary = new helpers.TrimmingHelper(29);
    }

    /**
     * Kind 18: keeps the application context taken from the given context, not the context itself,
     * along with an empty list in primary.
     */
    public TaggedHolder(Context primary) {
        this.kind = 18;
        this.primary = new ArrayList();
        this.secondary = primary.getApplicationContext();
    }

    /**
     * Kind 19: primary is the locale and secondary holds its short month names.
     */
    public TaggedHolder(Locale primary) {
        this.kind = 19;
        this.primary = primary;

        DateFormatSymbols dfs = DateFormatSymbols.getInstance(primary);
        String[] months = dfs.getShortMonths();

        this.secondary = months;

        Calendar cal = Calendar.getInstance(primary);
        int minDay = cal.getMinimum(Calendar.DAY_OF_MONTH);
        int maxDay = cal.getMaximum(Calendar.DAY_OF_MONTH);
        // The length counts both ends, so a day range of 1 to 31 gives 31 entries, each padded to
        // two digits, such as "01".
        String[] days = new String[maxDay - minDay + 1];
        for (int d = minDay; d <= maxDay; d++) {
            days[d - minDay] = String.format("%02d", d);
        }

    }

    /**
     * Kind 2: secondary is a strong LRU cache sized by sourceCount; primary is the weak cache that
     * takes bitmaps too big for it (see set).
     */
    public TaggedHolder(int sourceCount, imagecache.WeakCache weakCache) {
        this.kind = 2;
        this.primary = weakCache;
        this.secondary = new imagecache.StrongLruCache(sourceCount, this);
    }

    /**
     * Kind 14: billing logger; primary holds the client info that goes into every message, and
     * secondary holds the transport wrapper.
     */
    public TaggedHolder(Context context, zzjr clientInfo) {
        this.kind = 14;
        billing.BillingTransport logger = new billing.BillingTransport();

        // If transport setup fails in any way, the logger is marked disabled and construction
        // still succeeds; each event is encoded through zzQ under the "proto" encoding.
        try {
            transport.TransportHub.initialize(context);
            logger.transport = transport.TransportHub.getInstance().newFactory(destination.DestinationConfig.INSTANCE)
                    .getTransport("PLAY_BILLING_LIBRARY", new encoding.PayloadEncoding("proto"),
                            object -> ((zzeg) object).zzQ());
        } catch (Throwable throwable) {
            logger.disabled = true;
        }

        this.secondary = logger;
        this.primary = clientInfo;
    }


    /**
     * Kind 8: builds a source and a sink over the same stream, each limited by its own value from
     * the connection's peer settings.
     */
    public TaggedHolder(httpstream.DataStream stream) {
        this.kind = 8;
        httpconn.StreamConnection connection;
        this.primary = new httpstream.StreamSource(stream,
                (connection = stream.connection).peerSettings().sourceLimit(), -1L, true);
        this.secondary = new httpstream.StreamSink(stream, connection.peerSettings().sinkLimit(), -1L, true);
    }

    /**
     * Kind 10: copies two parallel lists into primitive arrays; positions needs at least as many
     * entries as colors, and a null element throws when unboxed.
     */
    public TaggedHolder(ArrayList<Integer> colors, ArrayList<Float> positions) {
        this.kind = 10;
        int len = colors.size();
        this.primary = new int[len];
        this.secondary = new float[len];
        for (int i = 0; i < len; i++) {
            ((int[]) this.primary)[i] = colors.get(i);
            ((float[]) this.secondary)[i] = positions.get(i);
        }
    }

    /**
     * Two-stop form: front sits at position 0 and back at position 1.
     */
    public TaggedHolder(int front, int back) {
        this.kind = 10;
        this.primary = new int[]{front, back};
        this.secondary = new float[]{0, 1};
    }

    /**
     * Kind 3: adds a text watcher to the EditText and installs the shared editable factory on it.
     */
    public TaggedHolder(EditText editText) {
        this.kind = 3;
        this.primary = editText;
        emojiedit.EditTextWatcher callback = new emojiedit.EditTextWatcher(editText);
        this.secondary = callback;
        editText.addTextChangedListener(callback);

        // Double-checked locking builds the factory once; the outer check lets later calls skip
        // the lock.
        if (emojiedit.EditableFactoryImpl.instance == null) {
            synchronized (emojiedit.EditableFactoryImpl.lock) {
                if (emojiedit.EditableFactoryImpl.instance == null) {
                    emojiedit.EditableFactoryImpl helper = new emojiedit.EditableFactoryImpl();
                    try {
                        // The class is looked up without being initialized; if the lookup fails,
                        // watcherClass keeps its previous value and the factory is still created.
                        emojiedit.EditableFactoryImpl.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, emojiedit.EditableFactoryImpl.class.getClassLoader());
                    } catch (Throwable t) {
                        // ignore
                    }
                    // Assigned last, so a non-null instance means the watcher class lookup has
                    // already been tried.
                    emojiedit.EditableFactoryImpl.instance = helper;
                }
            }
        }

        editText.setEditableFactory(emojiedit.EditableFactoryImpl.instance);
    }

    /**
     * Three-stop form with the middle color at 0.5.
     */
    public TaggedHolder(int from, int mid, int to) {
        this.kind = 10;
        this.primary = new int[]{from, mid, to};
        this.secondary = new float[]{0, 0.5f, 1};
    }

    @Override
    public boolean applySpan(CharSequence source, int start, int end, EmojiMetadata metadata) {
        // When metadata has the 4 bit set, no span is added, but the method still returns true.
        if ((metadata.flags & 4) > 0) {
            return true;
        }

        // The wrapper is created on the first span. It reuses source if source is already
        // Spannable and otherwise copies it into a SpannableString. Later calls add spans to this
        // same wrapper whatever source they pass.
        if (this.primary == null) {
            this.primary = new SpannableWrapper(source instanceof Spannable ? (Spannable) source : new SpannableString(source));
        }

        // Exclusive at both ends, so text inserted right at either edge of the range stays outside
        // the span.
        EmojiSpan span = new EmojiSpan(metadata);
        ((SpannableWrapper) this.primary).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    @Override
    public Object getSnapshot() {
        // Null if applySpan has never added a span, including when every call was skipped by the
        // flag check.
        return this.primary;
    }

    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace) {
        // Traces of 1024 frames or fewer come back unchanged.
        if (stackTrace.length <= 1024) {
            return stackTrace;
        }

        stacktrace.TrimmingStrategy[] preprocessors = (stacktrace.TrimmingStrategy[]) this.primary;
        StackTraceElement[] processed = stackTrace;
        // Only the first strategy in the array is used, so the array needs at least one element.
        for (int i = 0; i < 1; i++) {
            stacktrace.TrimmingStrategy preprocessor = preprocessors[i];
            if (processed.length <= 1024) {
                break;
            }
            processed = preprocessor.trimStackTrace(stackTrace);
        }

        // If the strategy still leaves more than 1024 frames, the TrimmingHelper built with 29 in
        // the constructor trims the result again.
        if (processed.length > 1024) {
            return ((helpers.TrimmingHelper) this.secondary).trimStackTrace(processed);
        }

        return processed;
    }

    @Override
    public void set(imagecache.CacheKey key, Bitmap value, Map headers) {
        // The entry size comes from u_2.c and is compared against the strong cache's maxSize.
        int sizeInBytes = androidx.core.view.u_2.c(value);
        LruCache memoryCache = (imagecache.StrongLruCache) this.secondary;
        // An entry no bigger than the whole strong cache goes there. A larger one could never fit,
        // so any old strong entry for the key is removed and the bitmap goes to the weak cache
        // instead.
        if (sizeInBytes <= memoryCache.maxSize()) {
            memoryCache.put(key, new imagecache.CacheEntry(value, headers, sizeInBytes));
        } else {
            memoryCache.remove(key);
            ((imagecache.WeakCache) this.primary).set(key, value, headers, sizeInBytes);
        }
    }

    @Override
    public imagecache.CachedValue get(imagecache.CacheKey key) {
        // Only the strong cache is checked; a miss returns null even if the weak cache holds the
        // key.
        imagecache.CacheEntry entry = (imagecache.CacheEntry) ((imagecache.StrongLruCache) this.secondary).get(key);
        if (entry != null) {
            return new imagecache.CachedValue(entry.bitmap, entry.extras);
        }
        return null;
    }

    @Override
    public void onSuccess(Drawable drawable) {
        // The view is read from secondary here, while onError reads it from primary.
        ImageView imageView = (ImageView) this.secondary;
        BitmapDrawable bitmapDrawable;
        if (drawable instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) drawable;
        } else {
            bitmapDrawable = null;
        }

        Bitmap bitmap = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
        if (bitmap != null) {
            // A bitmap taller than it is wide fills the parent's height and wraps its width; a
            // square or wide one, such as 100x100, fills the width instead.
            boolean portrait = bitmap.getHeight() > bitmap.getWidth();
            // Expects the view to already have layout params; they are changed in place and then
            // set again so the view runs layout again.
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (portrait) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            imageView.setLayoutParams(lp);
            imageView.setImageBitmap(bitmap);
        } else {
            // Drawables that are not bitmaps, and a BitmapDrawable with no bitmap, are shown
            // without changing layout.
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void onStart(Drawable placeholder) {
    }

    @Override
    public void onError(Drawable placeholder) {
        ((ImageView) this.primary).setImageDrawable(placeholder);
    }

    @Override
    public TypefaceSource getTypefaceSource() {
        // Only valid for kind 8 holders, where primary is the stream source.
        return (httpstream.StreamSource) this.primary;
    }

    @Override
    public void onTrimMemory(int level) {
        LruCache lruCache = (imagecache.StrongLruCache) this.secondary;
        // Level 40 or higher clears the cache. Levels 10 to 19 halve it, so a size of 800 trims to
        // 400. Every other level, such as 20, leaves it as it is.
        if (level >= 40) {
            lruCache.evictAll();
        } else if (level >= 10 && level < 20) {
            lruCache.trimToSize(lruCache.size() / 2);
        }
    }

    @Override
    public void onComplete(Task task) {
        services.PendingTaskRegistry registry = (services.PendingTaskRegistry) this.primary;
        TaskCompletionSource source = (TaskCompletionSource) this.secondary;
        // Under the registry's lock, removes this task's completion source so the registry stops
        // tracking it, whether the task succeeded or failed.
        synchronized (registry.lock) {
            registry.pendingTasks.remove(source);
        }
    }

    @Override
    public ChannelListFragment getSource() {
        // Only valid for kind 8 holders, where secondary is the stream sink.
        return (httpstream.StreamSink) this.secondary;
    }

    /**
     * Two-stage accumulation: the first value is kept as a plain string in primary, and a second
     * append borrows a pooled builder, moves that string into it and clears primary. For example,
     * append("a") leaves primary as "a", then append("b") leaves a builder holding "ab" and
     * primary null.
     */
    public void append(String value) {
        StringBuilder buf = (StringBuilder) this.secondary;
        if (buf != null) {
            buf.append(value);
        } else {
            String prev = (String) this.primary;
            if (prev != null) {
                buf = text.StringHelper.borrowBuilder();
                this.secondary = buf;
                buf.append((String) this.primary);
                this.primary = null;
                ((StringBuilder) this.secondary).append(value);
            } else {
                // First value, so no builder is needed yet; appending null leaves the holder
                // empty, so the next append takes this branch again.
                this.primary = value;
            }
        }
    }

    /**
     * Same two-stage scheme for one char, which is kept as a one-character string when it is the
     * first value.
     */
    public void append(char value) {
        StringBuilder buf = (StringBuilder) this.secondary;
        if (buf != null) {
            buf.append(value);
        } else {
            String prev = (String) this.primary;
            if (prev != null) {
                buf = text.StringHelper.borrowBuilder();
                this.secondary = buf;
                buf.append((String) this.primary);
                this.primary = null;
                ((StringBuilder) this.secondary).append(value);
            } else {
                this.primary = String.valueOf(value);
            }
        }
    }

    @Override
    public String toString() {
        String result;
        // Only kind 1 reads the fields as accumulated text; builder content takes priority over
        // primary, and an empty holder gives "".
        if (this.kind == 1) {
            StringBuilder buf = (StringBuilder) this.secondary;
            if (buf != null) {
                result = buf.toString();
            } else {
                String storedValue = (String) this.primary;
                result = storedValue != null ? storedValue : "";
            }
            return result;
        } else {
            return super.toString();
        }
    }

    /**
     * Discards the text without producing a string; builders longer than 8192 chars are not
     * returned to the pool, but secondary is cleared either way, so the holder starts empty again.
     */
    public void reset() {
        StringBuilder buf = (StringBuilder) this.secondary;
        if (buf != null) {
            // Builders up to 8192 chars are cleared and handed back to the shared pool
            if (buf.length() <= 8192) {
                buf.delete(0, buf.length());
                text.StringHelper.builderPool.release(buf);
            }
            this.secondary = null;
        }
        this.primary = null;
    }

    /**
     * Turns builder content into a string and releases the builder; the string stays in primary,
     * so a later append starts a new builder from it and hasText stays true.
     */
    public String finish() {
        if (this.secondary != null) {
            this.primary = ((StringBuilder) this.secondary).toString();
            text.StringHelper.releaseBuilder((StringBuilder) this.secondary);
            this.secondary = null;
            return (String) this.primary;
        }
        // No builder is in use, so the result is primary or, when nothing was appended, an empty
        // string.
        String value = (String) this.primary;
        String result;
        if (value != null) {
            result = value;
        } else {
            result = "";
        }
        return result;
    }

    public void applyFontResult(fontrequest.FontResult result) {
        threading.CallbackExecutor executor = (threading.CallbackExecutor) this.secondary;
        fontcompat.FontCallback cb = (fontcompat.FontCallback) this.primary;
        int reason = result.resultCode;
        // A result code of 0 wraps the callback and typeface in an e0 task tagged 18; any other
        // code wraps the callback and code in a g0_2 task. Both go to the executor in secondary
        // rather than running on the calling thread.
        if (reason == 0) {
            Typeface typeface = result.typeface;
            executor.execute(new e0(cb, typeface, 18));
            return;
        }
        executor.execute(new g0_2(cb, reason, 4));
    }

    @Override
    public Object createProvider() {
        // The context comes from the binding in primary, and the client settings come from the
        // provider in secondary, so this chains two providers.
        appmodule.ModuleBinding binding = (appmodule.ModuleBinding) this.primary;
        Context ctx = ((appcontext.ContextHolder) binding.contextProvider).context;
        Object settings = ((services.InstanceProvider) this.secondary).createProvider();
        return new clients.ServiceClient(ctx, (clients.ClientSettings) settings);
    }

    public void setCardPadding(int left, int top, int right, int bottom) {
        CardView cardView = (CardView) this.secondary;
        // d and c are used as they are: d gets the four given values, then CardView.a gets each
        // value plus the matching side of c, so left 8 with c.left 4 passes 12.
        cardView.d.set(left, top, right, bottom);
        Rect padding = cardView.c;
        CardView.a(cardView, left + padding.left, top + padding.top, right + padding.right, bottom + padding.bottom);
    }

    public boolean hasText() {
        // True once anything was appended, even append("") alone, and still true after finish.
        return this.secondary != null || this.primary != null;
    }

    public void logEvent(zziw event) {
        try {
            // Sends the event with the stored client info; any failure is logged under
            // BillingLogger and not rethrown.
            writeEvent(event, (zzjr) this.primary);
        } catch (Throwable throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", throwable);
        }
    }

    public void logEventWithDuration(zziw event, int code, long duration) {
        try {
            // The code is written into the stored client info and saved back to primary, so later
            // events carry it too.
            zzjp codeBuilder = (zzjp) ((zzjr) this.primary).zzq();
            codeBuilder.zzc(code);
            zzjr info = (zzjr) codeBuilder.zzi();
            this.primary = info;
            // A duration of zero means none is added; a non-zero duration goes only into this
            // event's copy of the info, not into primary.
            if (duration != 0L) {
                zzjp durationBuilder = (zzjp) info.zzq();
                durationBuilder.zze(duration);
                info = (zzjr) durationBuilder.zzi();
            }
            writeEvent(event, info);
        } catch (Throwable throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", throwable);
        }
    }

    public void logEventWithDurationAndFlag(zziw event, int code, long duration, boolean flag) {
        try {
            // As logEventWithDuration, and in addition the event is rebuilt with flag set in its
            // zze details, and the rebuilt event is sent.
            zzjp codeBuilder = (zzjp) ((zzjr) this.primary).zzq();
            codeBuilder.zzc(code);
            this.primary = (zzjr) codeBuilder.zzi();
            zziu eventBuilder = (zziu) event.zzq();
            zzjz detailsBuilder = (zzjz) event.zze().zzq();
            detailsBuilder.zza(flag);
            eventBuilder.zzd(detailsBuilder);
            zziw flagged = (zziw) eventBuilder.zzi();
            zzjr info;
            if (duration == 0L) {
                info = (zzjr) this.primary;
            } else {
                zzjp durationBuilder = (zzjp) ((zzjr) this.primary).zzq();
                durationBuilder.zze(duration);
                info = (zzjr) durationBuilder.zzi();
            }
            writeEvent(flagged, info);
        } catch (Throwable throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", throwable);
        }
    }

    public void logPurchaseEvent(zzkn event) {
        try {
            // Builds the message here rather than through writeEvent, attaching the purchase event
            // with zze alongside the stored info.
            billing.BillingTransport billingTransport = (billing.BillingTransport) this.secondary;
            zzkf builder = zzkh.zza();
            builder.zzd((zzjr) this.primary);
            builder.zze(event);
            billingTransport.send((zzkh) builder.zzi());
        } catch (Throwable throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", throwable);
        }
    }

    public void logEventWithFlag(zziw event, long duration, boolean flag) {
        try {
            // Adds the flag and an optional duration but leaves the code stored in primary
            // unchanged.
            zziu eventBuilder = (zziu) event.zzq();
            zzjz detailsBuilder = (zzjz) event.zze().zzq();
            detailsBuilder.zza(flag);
            eventBuilder.zzd(detailsBuilder);
            zziw flagged = (zziw) eventBuilder.zzi();

            zzjr info;
            if (duration == 0L) {
                info = (zzjr) this.primary;
            } else {
                zzjp durationBuilder = (zzjp) ((zzjr) this.primary).zzq();
                durationBuilder.zze(duration);
                info = (zzjr) durationBuilder.zzi();
            }
            writeEvent(flagged, info);
        } catch (Throwable throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", throwable);
        }
    }

    public void writeEvent(zziw event, zzjr info) {
        // A null event sends nothing. Failures are caught here as well as in the callers, so those
        // callers only catch errors from building their own arguments.
        if (event == null) {
            return;
        }
        try {
            zzkf builder = zzkh.zza();
            builder.zzd(info);
            builder.zza(event);
            zzkh message = (zzkh) builder.zzi();
            ((billing.BillingTransport) this.secondary).send(message);
        } catch (Throwable throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", throwable);
        }
    }

    public void writeResult(zzja result, zzjr info) {
        // Same as writeEvent but attaches a result through zzb instead of an event.
        if (result == null) {
            return;
        }
        try {
            zzkf builder = zzkh.zza();
            builder.zzd(info);
            builder.zzb(result);
            ((billing.BillingTransport) this.secondary).send((zzkh) builder.zzi());
        } catch (Throwable throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", throwable);
        }
    }

    @Override
    public Task then(Object o) throws InterruptedException, ExecutionException, JSONException {
        // Ignores its input and blocks on the disk worker's executor until the settings JSON is
        // ready. If JSON arrives, it caches it with an expiry, saves the instance id and publishes
        // the parsed settings.
        crashsettings.SettingsController controller = (crashsettings.SettingsController) this.secondary;
        JSONObject settingsJson = (JSONObject) ((workers.BackgroundWorkers) this.primary).diskWorker.executorService
                .submit(new callables.TaggedCallable(this, 2)).get();
        FileWriter writer = null;
        // Null JSON skips every step, leaving the current settings and the pending settings task
        // unchanged.
        if (settingsJson != null) {
            settingsdata.Settings parsed = ((settingsdata.SettingsJsonParser) controller.settingsJsonParser)
                    .parseSettingsJson(settingsJson);
            l0_2 cacheIo = (l0_2) controller.cachedSettingsIo;
            long expiresAt = parsed.expiresAtMillis;
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null);
            }
            // A failed write is only logged, and loading carries on: the instance id and settings
            // below are still stored.
            try {
                // expires_at goes into the JSON object itself, so both the cached file and the
                // logged settings include it.
                settingsJson.put("expires_at", expiresAt);
                writer = new FileWriter((File) cacheIo.b);
                writer.write(settingsJson.toString());
                writer.flush();
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e);
            } finally {
                // In finally, so the writer is closed whether or not the write succeeded.
                util.CommonHelpers.closeOrLog(writer, "Failed to close settings writer.");
            }
            crashsettings.SettingsController.logSettings("Loaded settings: ", settingsJson);
            String instanceId = ((settingsdata.SettingsRequest) controller.settingsRequest).instanceId;
            SharedPreferences.Editor editor = ((Context) controller.context)
                    .getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
            editor.putString("existing_instance_identifier", instanceId);
            // apply saves the id asynchronously. The parsed settings then replace the current ones
            // and complete the pending task; trySetResult leaves an already completed task alone,
            // so on later loads only the reference changes.
            editor.apply();
            ((AtomicReference) controller.settings).set(parsed);
            ((TaskCompletionSource) ((AtomicReference) controller.settingsTask).get()).trySetResult(parsed);
        }
        // The continuation's own task always succeeds with null, even when no settings were
        // loaded.
        return Tasks.forResult(null);
    }
}
