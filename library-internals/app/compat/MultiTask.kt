/*
 * Bundles many unrelated helpers behind one class whose behaviour depends on which constructor
 * built it. Each constructor sets an integer `kind` and fills up to three untyped slots,
 * `primary`, `secondary` and `tertiary`, and each method casts those slots back to the types its
 * own constructor stored. Calling a method on an instance built by a different constructor
 * therefore fails with a ClassCastException. `get()` and `toString()` switch on `kind`, while the
 * interface overrides and instance methods rely on the caller having built the right variant. The
 * companion holds stateless helpers that some instance methods call, such as `allowHardwareBitmap`
 * from `buildImageOptions` and `buildQueryUrl` from `executeGet`.
 */
package app.compat

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ClipDescription
import android.content.ComponentName
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.media.AudioAttributes
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.text.Editable
import android.text.Selection
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import androidx.work.OverwritingInputMerger
import androidx.work.impl.WorkDatabase_Impl
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.zip.Adler32
import java.util.zip.GZIPInputStream
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.y
import app.shared.a0
import app.shared.b0_2
import app.shared.s
import app.shared.x
import org.jsoup.nodes.z_2
import p.t0_2
import p.v_2
import w3.e3_2
import w3.h2_2
import w3.l1_2
import w3.o1_2
import w3.q1_2
import w3.s1_2
import w3.u2_2
import coil.o_2
import coil.request.m_2
import coil.request.n_2
import coil.util.p_2
import com.google.android.material.navigation.NavigationView
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.sessions.m0_2
import com.google.firebase.sessions.m1_2
import com.google.firebase.sessions.q_2
import androidx.core.view.u_2
import androidx.core.view.l0_2
import androidx.work.t_2
import e4.w_2
import fb.h0_2
import fb.i0_2
import fb.n0_2
import fb.o0_2
import g2.f1_2
import lb.d0

/**
 * The kinds used below are 2, 3, 5, 7, 13, 14, 15, 16, 17, 20, 22, 24, 25, 26 and 28, each set by
 * its own constructor. The general four-argument constructor takes any kind, and `get()` uses it
 * to build kind 11. Kind 6 marks the empty list head created for kind 7. `get()` gives special
 * treatment only to kinds 8, 9 and 12.
 */
class MultiTask : l7.b_2, d1.e_2, d9.a_2, j6.b_2, j6.a_2, l3.a_2, d0, q3.g_2, s5.c_2, n0_2 {
    companion object {

        /**
         * This is a mutable static slot that Java code reads and writes as a plain field.
         */
        @JvmField
        var instance: MultiTask? = null

        /**
         * Runs a depth-first search that returns the first element in document order whose `c`
         * equals `id`. `container` is cast to q1_2 and checked first, so it must be both o1_2 and
         * q1_2. A child is compared only if it is a q1_2. The search descends only into children
         * that are both q1_2 and o1_2, so the subtrees of any other children are never searched.
         */
        @JvmStatic
        fun findElementById(container: o1_2, id: String): q1_2? {
            val root = container as q1_2
            if (id == root.c) return root
            for (child: s1_2 in container.a() as List<s1_2>) {
                if (child is q1_2) {
                    if (id == child.c) return child
                    if (child is o1_2) {
                        val found = findElementById(child as o1_2, id)
                        if (found != null) return found
                    }
                }
            }
            return null
        }


        /**
         * The returned value is whatever `parser.a` holds after `B` has run, or null if parsing
         * never sets it. An exception from `B` propagates, but the stream is still closed first.
         */
        @JvmStatic
        @Throws(u2_2::class)
        fun parseSvg(input: InputStream): MultiTask? {
            var stream = input
            val parser: e3_2 = e3_2()
            // Every parser field is cleared explicitly before use, so no state is carried in from
            // field defaults.
            parser.a = null
            parser.b = null
            parser.c = false
            parser.e = false
            parser.f = null
            parser.g = null
            parser.h = false
            parser.i = null
            // The gzip sniff below and the parse both rely on mark/reset, so streams that cannot
            // mark are wrapped in a BufferedInputStream.
            if (!stream.markSupported()) {
                stream = BufferedInputStream(stream)
            }
            // Detect gzip-compressed input by its two magic bytes.
            try {
                stream.mark(3)
                // The first byte read becomes the low byte and the second becomes the high byte.
                // On a stream shorter than two bytes, `read()` returns -1, so the sum cannot equal
                // the magic value.
                val magic: Int = stream.read() + (stream.read() shl 8)
                // Rewinds the stream so the parser, or the gzip wrapper, still sees the two
                // sniffed bytes. An IOException during sniffing is swallowed, and parsing then
                // continues on the unwrapped stream.
                stream.reset()
                if (magic == 35615) {
                    stream = BufferedInputStream(GZIPInputStream(stream))
                }
            } catch (e: IOException) {
            }
            try {
                // The 4096-byte mark lets the code that reads the stream reset back to its start
                // within the first 4096 bytes read.
                stream.mark(4096)
                parser.B(stream)
            } finally {
                try {
                    // Runs whether parsing succeeded or threw. A failure to close is only logged,
                    // so it never hides the parse result or the parse exception.
                    stream.close()
                } catch (e: IOException) {
                    Log.e("SVGParser", "Exception thrown closing input stream")
                }
            }
            return parser.a
        }


        /**
         * Returns true straight away when `u_2.h(config)` is false. Otherwise it returns true only
         * when `request.k` is set and one of three holds: the target is not an s3.a_2, the
         * target's view is not attached to a window, or that view is hardware-accelerated. For
         * example, an attached view without hardware acceleration gives false, and `request.k`
         * being false also gives false.
         */
        @JvmStatic
        fun allowHardwareBitmap(request: coil.request.j, config: Bitmap.Config): Boolean {
            if (u_2.h(config)) {
                if (request.k) {
                    val target: s3.c_2 = request.c
                    if (target !is s3.a_2) return true
                    val view: View = (target as s3.a_2).d()
                    if (!view.isAttachedToWindow || view.isHardwareAccelerated) return true
                }
                return false
            }
            return true
        }

        /**
         * Wraps the styled attributes in a kind-24 instance with defStyleRes 0. The caller must
         * call `recycleAttributes()` once it has finished reading.
         */
        @JvmStatic
        fun obtainStyledAttributes(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): MultiTask {
            return MultiTask(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }

        /**
         * `observer` must be the kind-25 instance. The network this callback reports on uses the
         * `isOnline` value passed in, while every other network is checked live for capability 12.
         * The result is true if any network qualifies. For example, if the reported network is
         * lost (`isOnline` false) but a second network still has capability 12, the result stays
         * online.
         */
        @JvmStatic
        fun onNetworkAvailability(observer: MultiTask, network: Network?, isOnline: Boolean) {
            val allNetworks = (observer.primary as ConnectivityManager).getAllNetworks()
            var anyOnline = false
            for (candidate: Network in allNetworks) {
                val online: Boolean
                if (candidate == network) {
                    online = isOnline
                } else {
                    val networkCapabilities = (observer.primary as ConnectivityManager).getNetworkCapabilities(candidate)
                    online = networkCapabilities != null && networkCapabilities.hasCapability(12)
                }
                if (online) {
                    anyOnline = true
                    break
                }
            }
            val callbacks = observer.secondary as p_2
            // Holds the callbacks' lock while reading and writing. If `a.get()` yields null, the
            // method calls `b()` instead of storing the flag. `resolveOptions` reads `g` under the
            // same lock.
            synchronized(callbacks) {
                if ((callbacks.a.get() as o_2?) == null) {
                    callbacks.b()
                } else {
                    callbacks.g = anyOnline
                }
            }
        }

        /**
         * Keys are appended as they are, while non-null values are URL-encoded as UTF-8 and null
         * values produce an empty `key=`. Parameters follow the HashMap's iteration order. The
         * first `next()` runs without a check, so an empty map throws NoSuchElementException. For
         * example, {q="a b", n=null} builds "q=a+b&n=" in some order.
         */
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun buildQueryUrl(url: String, params: HashMap<String, String?>): String {
            val builder: StringBuilder = StringBuilder()
            val iterator: Iterator<MutableMap.MutableEntry<String, String?>> = params.entries.iterator()
            val first: MutableMap.MutableEntry<String, String?> = iterator.next()
            builder.append(first.key)
            builder.append("=")
            builder.append(if (first.value != null) URLEncoder.encode(first.value as String, "UTF-8") else "")
            while (iterator.hasNext()) {
                val entry: MutableMap.MutableEntry<String, String?> = iterator.next()
                builder.append("&")
                builder.append(entry.key)
                builder.append("=")
                builder.append(if (entry.value != null) URLEncoder.encode(entry.value as String, "UTF-8") else "")
            }
            val query: String = builder.toString()
            if (query.isEmpty()) return url
            // When the URL already has a query string, the new parameters are passed with a
            // leading "&" unless the URL already ends with "&". Otherwise they are passed with a
            // separating "?".
            if (url.contains("?")) {
                return com.google.android.gms.ads.internal.util.a_2.h(url, if (!url.endsWith("&")) "&".plus(query) else query)
            }
            return com.google.android.gms.ads.internal.util.a_2.i(url, "?", query)
        }

        /**
         * Treats each b0_2 span as one atomic unit when deleting. This applies only when no
         * modifier key is held and the selection is a bare cursor. The first span that matches
         * wins, and returning true tells the caller the key event has been handled.
         */
        @JvmStatic
        fun handleSpanDeletion(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val selectionStart: Int = Selection.getSelectionStart(editable)
                val selectionEnd: Int = Selection.getSelectionEnd(editable)
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    val spans: Array<out b0_2>? =
                        editable.getSpans(selectionStart, selectionEnd, b0_2::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val spanStart: Int = editable.getSpanStart(span)
                            val spanEnd: Int = editable.getSpanEnd(span)
                            // Backspace at a span's end, forward-delete at its start, or a cursor
                            // strictly inside a span removes the whole span. For example, with a
                            // span over [3,7], backspace at 7 or any delete at 5 deletes 3..7,
                            // while backspace at 3 leaves that span alone.
                            if (forwardDelete && spanStart == selectionStart) {
                                editable.delete(spanStart, spanEnd)
                                return true
                            } else if (!forwardDelete && spanEnd == selectionStart) {
                                editable.delete(spanStart, spanEnd)
                                return true
                            } else if (selectionStart > spanStart && selectionStart < spanEnd) {
                                editable.delete(spanStart, spanEnd)
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun errorResult(request: coil.request.j, error: Throwable): coil.request.f_2 {
            val drawable: Drawable?
            if (error is m_2) {
                drawable = coil.util.f_2.b(request, request.z)
            } else {
                drawable = coil.util.f_2.b(request, request.z)
            }
            // The error result carries the chosen drawable, the original request and the
            // throwable.
            return coil.request.f_2(drawable, request, error)
        }

    }

    /**
     * Selects the variant chosen by the constructor. `get()` and `toString()` switch on it, and
     * the other methods assume it implicitly.
     */
    @JvmField
    val kind: Int

    /**
     * The meaning and runtime type of each slot depend on the constructor, and every method
     * re-casts the slot to the type it expects.
     */
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    /**
     * Leaves all three slots null. The name constructor uses this form with kind 6 as the head of
     * its entry list.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(primary: Any?, kind: Int, secondary: Any?, tertiary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * `buildImageOptions` and `resolveOptions` read `tertiary` as coil.util.l_2. On SDK 26+ with
     * `coil.util.a_2.a` false, SDK 26 and 27 get `o_2()` and later versions get `n_2(true)`. Every
     * other case, such as SDK 25 or the flag being true, gets `n_2(false)`.
     */
    constructor(imageLoader: o_2, callbacks: p_2) {
        this.kind = 5
        this.primary = imageLoader
        this.secondary = callbacks
        val sdk: Int = Build.VERSION.SDK_INT
        if (sdk >= 26) {
            if (!coil.util.a_2.a) {
                tertiary = if (sdk != 26 && sdk != 27) coil.util.n_2(true) else coil.util.o_2()
                return
            }
        }
        tertiary = coil.util.n_2(false)
    }

    /**
     * Kind 24 wraps a TypedArray. `tertiary` stays null until `loadFont` creates a TypedValue
     * there and then reuses it.
     */
    constructor(context: Context, typedArray: TypedArray) {
        this.kind = 24
        primary = context
        secondary = typedArray
    }

    /**
     * Kind 16 stores helpers for `insertSystemIdInfo`, which uses `secondary`, and for
     * `deleteByWorkSpecId`, which uses `tertiary`.
     */
    constructor(database: WorkDatabase_Impl) {
        this.kind = 16
        primary = database
        secondary = i3.b_2(database, 2)
        tertiary = i3.e_2(database, 0)
    }

    constructor() {
        this.kind = 2
        primary = androidx.leanback.widget.u_2(1)
        secondary = androidx.leanback.widget.u_2(0)
        // `tertiary` refers to the same object as `secondary`, not a copy.
        tertiary = secondary
    }

    constructor(holder: g3.h_2) {
        this.kind = 28
        primary = holder
        secondary = jb.g_2.g(holder.d as gb.e_2)
        tertiary = jb.g_2.f(holder.g as gb.d_2)
    }

    /**
     * Kind 20 builds a main-looper Handler and an e4.u_2 that receives this instance. `execute()`
     * sends runnables to the j3.i_2 wrapping `service`.
     */
    constructor(service: ExecutorService) {
        this.kind = 20
        secondary = Handler(Looper.getMainLooper())
        tertiary = e4.u_2(this, 1)
        primary = j3.i_2(service)
    }

    /**
     * Kind 26 is a GET request: `tertiary` is the base URL, `primary` holds the query parameters,
     * and `secondary` collects headers from `putHeader`. `executeGet()` sends all three.
     */
    constructor(url: String, params: HashMap<*, *>) {
        this.kind = 26
        tertiary = url
        primary = params
        secondary = HashMap<String, String>()
    }

    /**
     * Kind 17 uses the fresh object in `secondary` only as the lock in `q()`. `tertiary` holds a
     * latch only while `q()` is running.
     */
    constructor(analytics: z2.i_2) {
        this.kind = 17
        secondary = Any()
        primary = analytics
    }

    constructor(navigationView: NavigationView) {
        this.kind = 13
        val sdk: Int = Build.VERSION.SDK_INT
        // The value in `primary` depends on the SDK: f5.f_2 on 34+, f5.d_2 on 33, and null on
        // anything older.
        primary = if (sdk >= 34) f5.f_2() else if (sdk >= 33) f5.d_2() else null
        secondary = navigationView
        tertiary = navigationView
    }

    constructor(context: Context, locationManager: LocationManager) {
        this.kind = 15
        tertiary = i.l0_2()
        primary = context
        secondary = locationManager
    }

    /**
     * Kind 25 registers its network callback as soon as it is constructed, and `tertiary` keeps
     * that same callback so `shutdown()` can unregister it. `d()` and `onNetworkAvailability` read
     * `primary` as the ConnectivityManager.
     */
    constructor(connectivityManager: ConnectivityManager, callbacks: p_2) {
        this.kind = 25
        primary = connectivityManager
        secondary = callbacks
        val networkCallback = g3.e_2(this, 1)
        tertiary = networkCallback
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().addCapability(12).build(), networkCallback)
    }

    /**
     * Kind 3 is a work-request builder with a random UUID, a spec keyed by that UUID and the
     * worker class name, and a tag set holding the class name. `buildWorkRequest()` reads all
     * three slots.
     */
    constructor(workerClass: Class<*>) {
        this.kind = 3
        val tags = HashSet<String>()
        tertiary = tags
        primary = UUID.randomUUID()
        secondary = i3.i_2((primary as UUID).toString(), workerClass.getName())
        tags.add(workerClass.getName())
        (secondary as i3.i_2).d = OverwritingInputMerger::class.java.getName()
    }

    /**
     * Kind 22 runs each code-point set through `segmentEmoji` once, with at most one match and
     * `processAll` true, then discards the result. An empty set skips this pass.
     */
    constructor(registry: g3.h_2, config: o1.i_2, glyphChecker: o1.f_2, codePointSets: Set<IntArray>) {
        this.kind = 22
        primary = config
        secondary = registry
        tertiary = glyphChecker
        if (!codePointSets.isEmpty()) {
            for (codePoints in codePointSets) {
                // Builds the string from Unicode code points rather than from chars, so
                // supplementary characters become surrogate pairs.
                val text = String(codePoints, 0, codePoints.size)
                val processor = o1.t_2(text)
                segmentEmoji(text, 0, text.length, 1, true, processor)
            }
        }
    }

    /**
     * Kind 7 feeds `toString()`. `secondary` is a kind-6 list head whose `tertiary` links to the
     * first entry. Both slots start at that head, so an empty list prints as "name{}".
     */
    constructor(name: String) {
        this.kind = 7
        secondary = MultiTask(6)
        tertiary = secondary
        primary = name
    }

    /**
     * Kind 14 leaves `secondary` null, and `setPlaybackStream()` clears it again.
     */
    constructor(player: g2.f_2, session: android.support.v4.media.session.g0_2) {
        this.kind = 14
        tertiary = player
        primary = session
    }

    /**
     * A non-zero resource id is loaded through `r5.c_2.y` with the stored context. An attribute
     * that has a value but resource id 0, or no value at all, falls back to
     * `TypedArray.getDrawable`.
     */
    fun getDrawableOrResource(index: Int): Drawable? {
        val attributes: TypedArray = secondary as TypedArray
        if (attributes.hasValue(index)) {
            val resourceId: Int = attributes.getResourceId(index, 0)
            if (resourceId != 0) {
                return r5.c_2.y(primary as Context, resourceId)
            }
        }
        return attributes.getDrawable(index)
    }

    /**
     * Unlike `getDrawableOrResource`, this returns null unless the attribute resolves to a
     * non-zero resource id. Lookups lock the shared `v_2.a()` instance so callers reach
     * `manager.a` one at a time.
     */
    fun getCompatDrawable(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resourceId: Int = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val manager: v_2 = v_2.a()
                val context: Context = primary as Context
                synchronized(manager) {
                    return manager.a.g(context, resourceId, true)
                }
            }
        }
        return null
    }

    /**
     * Returns null for resource id 0 or for a restricted context. The TypedValue is created on the
     * first call and reused afterwards.
     */
    fun loadFont(index: Int, style: Int, callback: t0_2): Typeface? {
        val resourceId: Int = (secondary as TypedArray).getResourceId(index, 0)
        if (resourceId != 0) {
            if (tertiary == null) {
                tertiary = TypedValue()
            }
            val context: Context = primary as Context
            val value: TypedValue = tertiary as TypedValue
            if (!context.isRestricted()) {
                return t0.l_2.b(context, resourceId, value, style, callback, true, false)
            }
        }
        return null
    }

    /**
     * Binds a null id through `n(1)` and otherwise through `q(1, ...)`. Columns are found by name,
     * and only the first row is read. No row gives null. The cursor and query are released in
     * `finally`, even when reading throws.
     */
    fun getSystemIdInfo(workSpecId: String?): i3.d_2? {
        val database: m2.j = primary as WorkDatabase_Impl
        val query: m2.l_2 =
            m2.l_2.b(
                1,
                "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?"
            )
        if (workSpecId == null) {
            query.n(1)
        } else {
            query.q(1, workSpecId)
        }
        database.b()
        val cursor: Cursor = database.g(query)
        val info: i3.d_2?
        try {
            val idColumn: Int = r5.c_2.x(cursor, "work_spec_id")
            val systemIdColumn: Int = r5.c_2.x(cursor, "system_id")
            if (cursor.moveToFirst()) {
                val storedId: String? = cursor.getString(idColumn)
                val systemId: Int = cursor.getInt(systemIdColumn)
                info = i3.d_2(storedId, systemId)
            } else {
                info = null
            }
        } finally {
            cursor.close()
            query.release()
        }
        return info
    }

    /**
     * The low two bits of `metadata.c` cache the glyph check: 0 means unchecked, 1 means no glyph
     * and 2 means a glyph exists. Bit 4 is preserved. The check runs only when the cached value is
     * 0, and the result is true only for 2. For example, c=4 becomes 6 when the paint has the
     * glyph and then returns true, and later calls skip the check.
     */
    fun hasGlyphFor(sequence: CharSequence, start: Int, end: Int, metadata: a0): Boolean {
        var index = start
        if (((metadata.c and 3)) == 0) {
            val glyphChecker: o1.j = tertiary as o1.j
            val table: p1.c_2 = metadata.b()
            val offset: Int = table.a(8)
            if (offset != 0) {
                table.b.getShort(offset + table.a)
            }
            val checker = glyphChecker as o1.f_2
            val buffers = o1.f_2.b as ThreadLocal<StringBuilder>
            // Each thread reuses its own StringBuilder, and `setLength(0)` clears whatever a
            // previous call left in it.
            if (buffers.get() == null) {
                buffers.set(StringBuilder())
            }
            val builder: StringBuilder = buffers.get()
            builder.setLength(0)
            while (index < end) {
                builder.append(sequence.get(index))
                index++
            }
            val paint: Paint = checker.a
            val text = builder.toString()
            val hasGlyph: Boolean = paint.hasGlyph(text)
            val preserved: Int = metadata.c and 4
            metadata.c = if (hasGlyph) (preserved or 2) else (preserved or 1)
        }
        return (metadata.c and 3) == 2
    }

    /**
     * A header with the same name replaces the earlier one. `executeGet()` sends every header
     * stored here.
     */
    fun putHeader(name: String, value: String) {
        (secondary as HashMap<String, String>).put(name, value)
    }

    /**
     * Writes a newline and then `depth * settings.d` spaces, capped at `settings.g` unless that is
     * -1. For example, depth 3 with d=1 writes 3 spaces, and depth 40 with g=30 writes 30. Widths
     * below 21 come from the `kb.g_2.a` table, and larger widths are built from a filled char
     * array.
     */
    fun appendIndent(depth: Int) {
        val accum = (secondary as kb.c_2).a('\n')
        val settings = tertiary as org.jsoup.nodes.g_2
        var width: Int = depth * settings.d
        val maxWidth: Int = settings.g
        jb.g_2.U("width must be >= 0", width >= 0)
        jb.g_2.V(maxWidth >= -1)
        if (maxWidth != -1) {
            width = Math.min(width, maxWidth)
        }
        val padding: String
        if (width < 21) {
            padding = kb.g_2.a[width]
        } else {
            val chars = CharArray(width)
            var index = 0
            while (index < width) {
                chars[index] = ' '
                index++
            }
            padding = String(chars)
        }
        accum.b(padding)
    }

    /**
     * `h()` runs only if `e(info)` returns normally, while `f()` runs in every case. A failed
     * insert therefore reaches `f()` without `h()` having run.
     */
    fun insertSystemIdInfo(info: i3.d_2) {
        val database: m2.j = primary as WorkDatabase_Impl
        database.b()
        database.c()
        try {
            (secondary as i3.b_2).e(info)
            database.h()
        } finally {
            database.f()
        }
    }

    /**
     * The requested config becomes ARGB_8888 in two cases. The first is when transformations exist
     * and `f9.n_2.m(coil.util.i_2.a, requested)` is false. The second is when `u_2.h(requested)`
     * holds and either `allowHardwareBitmap` refuses or `tertiary.b(size)` is false.
     */
    fun buildImageOptions(request: coil.request.j, size: r3.h_2): n_2 {
        val transformations = request.f
        val requested = request.d
        val config = if (
                (transformations.isNotEmpty() && !f9.n_2.m(coil.util.i_2.a, requested)) ||
                (u_2.h(requested) &&
                        (!allowHardwareBitmap(request, requested) || !(tertiary as coil.util.l_2).b(size)))
            ) Bitmap.Config.ARGB_8888 else requested
        val undefined = r3.b_2.j
        // If either size dimension equals `r3.b_2.j`, the scale is forced to FIT. Otherwise the
        // request's own `w` is used.
        val scale = if (size.a.equals(undefined) || size.b.equals(undefined)) r3.g_2.FIT else request.w
        // True only when `request.l` is set, no transformations are present and the config is not
        // ALPHA_8.
        val allowSmallerConfig = request.l && request.f.isEmpty() && config != Bitmap.Config.ALPHA_8
        return n_2(
            request.a,
            config,
            null,
            size,
            scale,
            coil.util.f_2.a(request),
            allowSmallerConfig,
            request.m,
            null,
            request.h,
            request.i,
            request.x,
            request.n,
            request.o,
            request.p
        )
    }

    /**
     * Walks code points from `start` to `end` through the trie rooted at `(secondary as g3.h_2).d`
     * and hands each accepted match to `processor.b`. Matching stops once `maxMatches` is reached
     * or `processor.b` returns false, and the method returns `processor.i()`. The first
     * `codePointAt` runs without a check, so `start` must be a valid index.
     */
    fun segmentEmoji(
        sequence: CharSequence,
        start: Int,
        end: Int,
        maxMatches: Int,
        processAll: Boolean,
        processor: s
    ): Any? {
        var position: Int = start
        val state = g2.c_2((secondary as g3.h_2).d as x)
        var codePoint: Int = Character.codePointAt(sequence, position)
        var matchCount: Int = 0
        var keepGoing: Boolean = true
        outer@ while (true) {
            // Marks where the current candidate began. Every `continue@outer` reopens the search
            // at the current position.
            val matchStart: Int = position
            while (position < end && matchCount < maxMatches && keepGoing) {
                val children = (state.e as x).a
                val node: x? = if (children == null) null else children.get(codePoint) as x?
                // 1: no match at matchStart, 2: keep reading, 3: match complete
                val action: Int
                // When `state.a` is not 2, no candidate is open. A trie child opens one at depth
                // `c`=1, and anything else resets the state and skips ahead.
                if (state.a != 2) {
                    if (node == null) {
                        state.c()
                        action = 1
                    } else {
                        state.a = 2
                        state.e = node
                        state.c = 1
                        action = 2
                    }
                } else if (node != null) {
                    state.e = node
                    state.c++
                    action = 2
                } else if (codePoint == 65038) {
                    state.c()
                    action = 1
                } else if (codePoint != 65039) {
                    val current: x = state.e as x
                    // Only a node with a non-null `b` can end a match. A single-code-point match
                    // (depth 1) counts only when `state.d()` is true, and longer matches always
                    // count.
                    if (current.b != null) {
                        if (state.c == 1) {
                            if (!state.d()) {
                                state.c()
                                action = 1
                            } else {
                                state.f = state.e as x
                                state.c()
                                action = 3
                            }
                        } else {
                            state.f = current
                            state.c()
                            action = 3
                        }
                    } else {
                        state.c()
                        action = 1
                    }
                } else {
                    action = 2
                }
                state.b = codePoint
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue
                        }
                        // Unless `processAll` is set, a sequence the paint can already draw is
                        // skipped, not reported. The scan resumes at `position`, so the code point
                        // that ended the match starts the next candidate.
                        if (!processAll && hasGlyphFor(sequence, matchStart, position, (state.f as x).b)) {
                            continue@outer
                        }
                        keepGoing = processor.b(sequence, matchStart, position, (state.f as x).b)
                        matchCount++
                        continue@outer
                    }
                    // Advances by one or two chars, depending on whether the code point is a
                    // surrogate pair. `codePoint` is refreshed only while still inside the range.
                    position = Character.charCount(codePoint) + position
                    if (position < end) {
                        codePoint = Character.codePointAt(sequence, position)
                    }
                    continue
                }
                // With no match, scanning restarts one code point after `matchStart`, not at
                // `position`. This lets overlapping candidates be tried, so a failed "ABX" retries
                // from "B".
                position = Character.charCount(Character.codePointAt(sequence, matchStart)) + matchStart
                if (position < end) {
                    codePoint = Character.codePointAt(sequence, position)
                }
                continue@outer
            }
            // Reports a candidate still open at `end` under the same rules as inside the loop: a
            // terminal node, depth over 1 or `state.d()` true, remaining quota, the processor
            // still accepting, and the glyph test unless `processAll` is set.
            if (state.a == 2 && (state.e as x).b != null && (state.c > 1 || state.d()) && matchCount < maxMatches && keepGoing
                && (processAll || !hasGlyphFor(sequence, matchStart, position, (state.e as x).b))
            ) {
                processor.b(sequence, matchStart, position, (state.e as x).b)
            }
            return processor.i()
        }
    }

    /**
     * After this call, every method that reads the TypedArray in `secondary` must not be used on
     * this instance.
     */
    fun recycleAttributes() {
        (secondary as TypedArray).recycle()
    }

    /**
     * Borrows the statement from `tertiary`, binds the id (null through `m(1)`), and runs `C()`.
     * `h()` runs only if `C()` succeeds, and `finally` always calls `f()` and hands the statement
     * back through `c(statement)`.
     */
    fun deleteByWorkSpecId(workSpecId: String?) {
        val database: m2.j = primary as WorkDatabase_Impl
        database.b()
        val query: m2.n_2 = tertiary as i3.e_2
        val statement: s2.g_2 = query.a()
        if (workSpecId == null) {
            statement.m(1)
        } else {
            statement.n(1, workSpecId)
        }
        database.c()
        try {
            statement.C()
            database.h()
        } finally {
            database.f()
            query.c(statement)
        }
    }

    /**
     * Strips a matching pair of double or single quotes and unescapes the escaped quote inside. It
     * then removes backslash-newline and turns \A into a newline. Only "#id" forms resolve; for
     * example, "\"#logo\"" looks up "logo", while "#" alone gives null. The root is checked first,
     * and any other result is cached in `primary`, including null, so repeated misses skip the
     * tree search.
     */
    fun resolveReference(reference: String?): q1_2? {
        var value = reference
        var found: q1_2? = null
        if (value != null) {
            if (value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length - 1).replace("\\\"", "\"")
            } else if (value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length - 1).replace("\\'", "'")
            }
            val unescaped = value.replace("\\\n", "").replace("\\A", "\n")
            if (unescaped.length > 1 && unescaped.startsWith("#")) {
                val id = unescaped.substring(1)
                val cache = primary as HashMap<String, q1_2?>
                if (id.isNotEmpty()) {
                    if (id == (secondary as l1_2).c) {
                        return secondary as l1_2
                    }
                    if (cache.containsKey(id)) {
                        return cache[id]
                    }
                    found = findElementById(
                        secondary as l1_2,
                        id
                    )
                    cache[id] = found
                }
            }
        }
        return found
    }


    /**
     * The Adler-32 of the package name, backend name, priority (as 4 big-endian bytes) and
     * optional extras makes the job id. The same transport context therefore always maps to the
     * same job. Without `force`, a pending job with that id and an attempt number at least as high
     * stops the call. Otherwise the new job is scheduled.
     */
    fun scheduleUpload(transportContext: w_2, attemptNumber: Int, force: Boolean) {
        val config = tertiary as k4.d_2
        val context = primary as Context
        val serviceComponent = ComponentName(context, JobInfoSchedulerService::class.java)
        val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
        val adler = Adler32()
        adler.update(
            context.getPackageName().toByteArray(
                Charset.forName(
                    "UTF-8"
                )
            )
        )
        adler.update(transportContext.b().toByteArray(Charset.forName("UTF-8")))
        adler.update(ByteBuffer.allocate(4).putInt(o4.a_2.a(transportContext.d())).array())
        if (transportContext.c() != null) {
            adler.update(transportContext.c())
        }
        // `getValue()` is an unsigned 32-bit value held in a Long, and `toInt()` keeps its low 32
        // bits, so ids can be negative. For example, 4294967295 becomes -1.
        val jobId = adler.getValue().toInt()
        if (!force) {
            val iterator = jobScheduler.allPendingJobs.iterator()
            while (iterator.hasNext()) {
                val info: JobInfo = iterator.next()
                // A job whose extras lack "attemptNumber" reads as attempt 0.
                val scheduledAttempt = info.extras.getInt("attemptNumber")
                if (info.id == jobId) {
                    if (scheduledAttempt >= attemptNumber) {
                        jb.g_2.E(
                            "JobInfoScheduler",
                            "Upload for context %s is already scheduled. Returning...",
                            transportContext
                        )
                        return
                    }
                    break
                }
            }
        }
        val cursor = (secondary as l4.n_2).b()
            .rawQuery(
                "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                arrayOf(transportContext.b(), o4.a_2.a(transportContext.d()).toString())
            )
        // Falls back to 0 when the transport context has no stored row. The cursor is closed
        // either way.
        val nextRequest: Long = try {
            if (cursor.moveToNext()) {
                cursor.getLong(0)
            } else {
                0L
            }
        } finally {
            cursor.close()
        }
        val builder = JobInfo.Builder(jobId, serviceComponent)
        val priority: b4.e_2 = transportContext.d()
        // The delay comes from the configuration for this priority, the stored next-request time
        // and the attempt number.
        builder.setMinimumLatency(config.b(priority, nextRequest, attemptNumber))
        val flags = (config.c().get(priority) as k4.d_2.b_2).b()
        if (flags.contains(k4.d_2.c_2.NETWORK_UNMETERED)) {
            // Network type 2 is required when the priority's flags include NETWORK_UNMETERED, and
            // type 1 otherwise.
            builder.setRequiredNetworkType(2)
        } else {
            builder.setRequiredNetworkType(1)
        }
        if (flags.contains(k4.d_2.c_2.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true)
        }
        if (flags.contains(k4.d_2.c_2.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true)
        }
        // The extras hold everything needed to rebuild the transport context when the job runs,
        // with any extras bytes stored as Base64.
        val bundle = PersistableBundle()
        bundle.putInt("attemptNumber", attemptNumber)
        bundle.putString("backendName", transportContext.b())
        bundle.putInt("priority", o4.a_2.a(transportContext.d()))
        if (transportContext.c() != null) {
            bundle.putString("extras", Base64.encodeToString(transportContext.c(), 0))
        }
        builder.setExtras(bundle)
        val formatArgs = arrayOf<Any?>(
            transportContext,
            jobId,
            config.b(transportContext.d(), nextRequest, attemptNumber),
            nextRequest,
            attemptNumber
        )
        val tag = jb.g_2.P("JobInfoScheduler")
        if (Log.isLoggable(tag, 3)) {
            Log.d(
                tag,
                String.format(
                    "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    *formatArgs
                )
            )
        }
        jobScheduler.schedule(builder.build())
    }


    /**
     * Replaces the config with ARGB_8888 when `u_2.h(config)` holds and `tertiary.a()` is false.
     * If network reads are enabled but the callbacks report offline, the network policy becomes
     * DISABLED. The original object is returned when neither change applies. For example, reads
     * enabled, online and an unchanged config return `options` itself.
     */
    fun resolveOptions(options: n_2): n_2 {
        var config = options.b
        var configChanged = 0
        var networkPolicy = options.o
        var needsCopy = 1
        if (u_2.h(config) && !(tertiary as coil.util.l_2).a()) {
            config = Bitmap.Config.ARGB_8888
            configChanged = 1
        }
        if (options.o.readEnabled) {
            val callbacks = secondary as p_2
            // Calls `callbacks.a()` and reads `g` under the lock that `onNetworkAvailability` uses
            // to write it.
            val online: Boolean = synchronized(callbacks) {
                callbacks.a()
                callbacks.g
            }
            if (!online) {
                networkPolicy = coil.request.b_2.DISABLED
            } else {
                needsCopy = configChanged
            }
        } else {
            needsCopy = configChanged
        }
        return if (needsCopy != 0) n_2(
            options.a,
            config,
            options.c,
            options.d,
            options.e,
            options.f,
            options.g,
            options.h,
            options.i,
            options.j,
            options.k,
            options.l,
            options.m,
            options.n,
            networkPolicy
        ) else options
    }


    override fun a(): o0_2 {
        return secondary as i0_2
    }


    override fun b(): Any? {
        return null
    }


    /**
     * Handles the head of a node visit. An exact z_2 (subclasses excluded) is written with flags
     * 0, any l_2 is rendered as an element, and every other node must be an r_2.
     */
    override fun c(depth: Int, node: org.jsoup.nodes.s) {
        if (node.javaClass == z_2::class.java) {
            visitElementNode(node as z_2, 0, depth)
        } else if (node is org.jsoup.nodes.l_2) {
            renderElement(depth, node)
        } else {
            renderTextNode(node as org.jsoup.nodes.r_2, depth)
        }
    }


    /**
     * Polls the networks live on every call and returns true as soon as one has capability 12.
     */
    override fun d(): Boolean {
        val manager = primary as ConnectivityManager
        val allNetworks = manager.getAllNetworks()
        for (network in allNetworks) {
            val networkCapabilities = manager.getNetworkCapabilities(network)
            if (networkCapabilities != null && networkCapabilities.hasCapability(12)) {
                return true
            }
        }
        return false
    }


    override fun e(): Uri? {
        return primary as Uri
    }


    override fun f() {
    }


    /**
     * Handles the tail of a node visit. Only l_2 elements write closing output, and other nodes
     * write nothing.
     */
    override fun g(depth: Int, node: org.jsoup.nodes.s) {
        if (node is org.jsoup.nodes.l_2) {
            renderElementEnd(
                depth,
                node
            )
        }
    }


    /**
     * Each slot holds a provider whose `get()` is called again on every invocation, so each result
     * is built fresh. Kind 12 returns a new kind-11 instance that holds the context and both
     * clocks. Any kind other than 8, 9 and 12 builds `l4.p_2`.
     */
    override fun get(): Any? {
        when (kind) {
            8 -> {
                val appContext = (primary as c1.e_2).a as Context
                val blockingDispatcher = (secondary as d9.a_2).get() as i9.j
                val sessionDataSerializer = (tertiary as l7.b_2).get() as m0_2
                return q_2.a(
                    sessionDataSerializer,
                    l0_2(c7.h_2(sessionDataSerializer, 2), 12),
                    y.a(blockingDispatcher),
                    com.google.firebase.sessions.p_2(appContext, 1)
                )
            }
            9 -> {
                val dispatcher = (primary as d9.a_2).get() as i9.j
                val info = (secondary as d9.a_2).get() as m1_2
                val dataStore = (tertiary as l7.b_2).get() as androidx.datastore.core.k_2
                return com.google.firebase.sessions.settings.s(dispatcher, info, dataStore)
            }
            12 -> {
                val context = (primary as l0_2).b as Context
                val firstClock = (secondary as d9.a_2).get() as n4.a_2
                val secondClock = (tertiary as d9.a_2).get() as n4.a_2
                return MultiTask(context, 11, firstClock, secondClock)
            }
            else -> {
                val context = (primary as d9.a_2).get() as Context
                val name = (secondary as d9.a_2).get() as String
                val version = (tertiary as d9.a_2).get() as Int
                return l4.p_2(context, version, name)
            }
        }
    }


    override fun getDescription(): ClipDescription? {
        return secondary as ClipDescription
    }


    override fun h(): Uri? {
        return tertiary as Uri
    }


    /**
     * Releases the waiting `q()` only for events named "_ae", and only while `q()` has a latch
     * installed. Other calls are ignored.
     */
    override fun i(bundle: Bundle?, name: String?) {
        val latch = tertiary as CountDownLatch?
        if (latch != null && "_ae" == name) {
            latch.countDown()
        }
    }

    override fun j(): fb.m0_2? {
        return tertiary as h0_2?
    }

    fun renderElement(depth: Int, element: org.jsoup.nodes.l_2) {
        element.x(secondary as kb.c_2, tertiary as org.jsoup.nodes.g_2)
    }

    fun renderTextNode(node: org.jsoup.nodes.r_2, depth: Int) {
        node.x(secondary as kb.c_2, tertiary as org.jsoup.nodes.g_2)
    }

    fun renderElementEnd(depth: Int, element: org.jsoup.nodes.l_2) {
        element.U(secondary as kb.c_2, tertiary as org.jsoup.nodes.g_2)
    }

    fun visitElementNode(node: z_2, flags: Int, depth: Int) {
        org.jsoup.nodes.p_2.c(secondary as kb.c_2, node.F(), tertiary as org.jsoup.nodes.g_2, flags or 1)
    }


    /**
     * Builds the request from the current id, spec and tag set, and fails on an expedited spec
     * whose constraints are not allowed. It then gives the builder a fresh UUID and a copy of the
     * spec, so later builder changes do not alter the returned request. The tag set is not copied
     * and stays shared with the request.
     */
    fun buildWorkRequest(): androidx.work.u_2 {
        val id = primary as UUID
        val spec = secondary as i3.i_2
        val tags = tertiary as HashSet<String>
        val request = androidx.work.u_2()
        request.a = id
        request.b = spec
        request.c = tags
        val constraints = spec.j
        // A spec counts as unsupported when `constraints.h.a` is non-empty on SDK 24+, or when any
        // of `d`, `b` or `c` is set.
        val unsupported = if ((Build.VERSION.SDK_INT >= 24 && constraints.h.a.size > 0) || constraints.d || constraints.b || constraints.c) true else false
        if ((secondary as i3.i_2).q && unsupported) {
            throw IllegalArgumentException("Expedited jobs only support network and storage constraints")
        }
        primary = UUID.randomUUID()
        val source = secondary as i3.i_2
        // Defaults are assigned first, and then every field is overwritten from `source`. The
        // input and output objects and the constraints are duplicated, not shared.
        val copy = i3.i_2()
        copy.b = androidx.work.b0_2.ENQUEUED
        copy.e = androidx.work.i_2.c
        copy.f = copy.e
        copy.j = androidx.work.e_2.i
        copy.l = androidx.work.a_2.EXPONENTIAL
        copy.m = 30000L
        copy.p = -1L
        copy.r = androidx.work.z_2.RUN_AS_NON_EXPEDITED_WORK_REQUEST
        copy.a = source.a
        copy.c = source.c
        copy.b = source.b
        copy.d = source.d
        copy.e = androidx.work.i_2(source.e)
        copy.f = androidx.work.i_2(source.f)
        copy.g = source.g
        copy.h = source.h
        copy.i = source.i
        val sourceConstraints = source.j
        val constraintsCopy = androidx.work.e_2(0)
        constraintsCopy.a = t_2.NOT_REQUIRED
        constraintsCopy.f = -1L
        constraintsCopy.g = -1L
        constraintsCopy.h = androidx.work.g_2()
        constraintsCopy.b = sourceConstraints.b
        constraintsCopy.c = sourceConstraints.c
        constraintsCopy.a = sourceConstraints.a
        constraintsCopy.d = sourceConstraints.d
        constraintsCopy.e = sourceConstraints.e
        constraintsCopy.h = sourceConstraints.h
        copy.j = constraintsCopy
        copy.k = source.k
        copy.l = source.l
        copy.m = source.m
        copy.n = source.n
        copy.o = source.o
        copy.p = source.p
        copy.q = source.q
        copy.r = source.r
        secondary = copy
        copy.a = (primary as UUID).toString()
        return request
    }

    /**
     * Locking on `secondary` handles one event at a time. The latch is installed before `(primary
     * as z2.i_2).q(bundle)` runs, so a callback to `i()` for "_ae" can find it. The method waits
     * at most 500 ms and clears the latch either way.
     */
    override fun q(bundle: Bundle?) {
        synchronized((secondary)!!) {
            val logger = i6.d_2.a
            logger.c("Logging event _ae to Firebase Analytics with params " + bundle)
            tertiary = CountDownLatch(1)
            (primary as z2.i_2).q(bundle)
            logger.c("Awaiting app exception callback from Analytics...")
            try {
                if ((tertiary as CountDownLatch).await(
                        500,
                        TimeUnit.MILLISECONDS
                    )
                ) {
                    logger.c("App exception callback received from Analytics listener.")
                } else {
                    logger.d(
                        "Timeout exceeded while awaiting app exception callback from Analytics listener.",
                        null
                    )
                }
            } catch (e: InterruptedException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Interrupted while awaiting app exception callback from Analytics listener.",
                    null
                )
            }
            tertiary = null
        }
    }


    /**
     * Takes the legacy stream type from the player, sets local playback with those audio
     * attributes, and clears `secondary`.
     */
    fun setPlaybackStream() {
        val session = primary as android.support.v4.media.session.g0_2
        val streamType = (tertiary as g2.f_2).o.d
        val impl: android.support.v4.media.session.a0 = session.a
        val builder: AudioAttributes.Builder = AudioAttributes.Builder()
        builder.setLegacyStreamType(streamType)
        impl.a.setPlaybackToLocal(builder.build())
        secondary = null
    }


    /**
     * Unregisters the callback that the kind-25 constructor registered.
     */
    override fun shutdown() {
        (primary as ConnectivityManager).unregisterNetworkCallback((tertiary as g3.e_2))
    }

    /**
     * Kind 7 prints "name{a=1, b=[x, y]}". An entry with a null name prints only its value. An
     * array value goes through `deepToString` inside a one-element array and has the outer
     * brackets trimmed, so intArrayOf(1, 2) prints "[1, 2]" rather than an identity hash. Every
     * other kind uses the default Object form.
     */
    override fun toString(): String {
        when (kind) {
            7 -> {
                val builder = StringBuilder(32)
                builder.append(primary as String?)
                builder.append('{')
                var entry = (secondary as MultiTask).tertiary as MultiTask?
                var separator = ""
                while (entry != null) {
                    val value = entry.secondary
                    builder.append(separator)
                    val name = entry.primary as String?
                    if (name != null) {
                        builder.append(name)
                        builder.append('=')
                    }
                    if (value != null && value.javaClass.isArray) {
                        val text = Arrays.deepToString(arrayOf(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    entry = entry.tertiary as MultiTask?
                    separator = ", "
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }


    /**
     * Looks up the encoder registered for h4.a_2 in `primary` and throws x6.b_2 when none exists.
     * The encoding context receives the stream, both maps and `tertiary`.
     */
    @Throws(IOException::class)
    fun encode(value: h4.a_2, stream: ByteArrayOutputStream) {
        val encoders = primary as HashMap<Any?, Any?>
        val context: i_2 = i_2(
            stream,
            encoders,
            secondary as HashMap<*, *>,
            tertiary as x6.d_2
        )
        val encoder = encoders.get(h4.a_2::class.java) as x6.d_2?
            ?: throw x6.b_2("No encoder for " + h4.a_2::class.java.toString())
        encoder.a(value, context)
    }

    /**
     * Sends a GET to `buildQueryUrl(url, params)` with 10-second connect and read timeouts and
     * every stored header. The body is read as UTF-8 in 8192-char chunks. `getInputStream()`
     * throws for error status codes, so such responses surface as IOException, not as a result.
     * The stream is closed and the connection dropped on both the success and failure paths.
     */
    @Throws(IOException::class)
    fun executeGet(): f1_2 {
        m6.g_2.b()
        var body: String? = null
        var stream: InputStream? = null
        var connection: HttpsURLConnection? = null
        val responseCode: Int
        try {
            val url = buildQueryUrl(tertiary as String, primary as HashMap<String, String?>)
            val message = "GET Request URL: " + url
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
            connection = URL(url).openConnection() as HttpsURLConnection
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.requestMethod = "GET"

            for (entry in (secondary as HashMap<String, String>).entries) {
                connection.addRequestProperty(entry.key, entry.value)
            }
            connection.connect()
            responseCode = connection.getResponseCode()
            stream = connection.getInputStream()
            if (stream != null) {
                val reader: Reader = BufferedReader(InputStreamReader(stream, "UTF-8"))
                val buffer: CharArray = CharArray(8192)
                val builder: StringBuilder = StringBuilder()
                while (true) {
                    val read = reader.read(buffer)
                    if (read == -1) {
                        break
                    }
                    builder.append(buffer, 0, read)
                }
                body = builder.toString()
            }
        } catch (e: Throwable) {
            stream?.close()
            connection?.disconnect()
            throw e
        }
        stream?.close()
        connection?.disconnect()
        return f1_2(responseCode, body)
    }

    /**
     * Passes the runnable to the executor wrapper held by kind 20.
     */
    fun execute(runnable: Runnable) {
        (primary as j3.i_2).execute(runnable)
    }

    /**
     * Loads a non-zero resource id through `a6.b_2.z`. `TypedArray.getColorStateList` is used when
     * there is no resource id, or when that lookup returns null.
     */
    fun resolveColorStateList(index: Int): ColorStateList? {
        val attributes: TypedArray = secondary as TypedArray
        if (attributes.hasValue(index)) {
            val resourceId = attributes.getResourceId(index, 0)
            if (resourceId != 0) {
                val list = a6.b_2.z((primary as Context), resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return attributes.getColorStateList(index)
    }

    /**
     * Returns a box only when the root width is present, `width.g()` is false, and its unit is not
     * percent, em or ex. A height with a relative unit returns the -1 box. A missing height
     * follows the viewBox ratio: for example, width 100 with viewBox c=200, d=50 gives height 25,
     * and with no viewBox the height equals the width.
     */
    fun computeBounds(): w3.a0 {
        val root: l1_2 = secondary as l1_2
        val width: w3.n0_2? = root.r
        val height: w3.n0_2? = root.s
        val unset = -1.0f
        if (width != null && !width.g()) {
            val unit = width.b
            val percent = h2_2.percent
            if (unit != percent) {
                val em = h2_2.em
                if (unit != em) {
                    val ex = h2_2.ex
                    if (unit != ex) {
                        val widthValue = width.c()
                        val heightValue: Float
                        if (height != null) {
                            if (height.g() || height.b == percent || height.b == em || height.b == ex) {
                                return w3.a0(unset, unset, unset, unset)
                            }
                            heightValue = height.c()
                        } else {
                            val viewBox = (secondary as l1_2).o
                            heightValue = if (viewBox != null) viewBox.d * widthValue / viewBox.c else widthValue
                        }
                        return w3.a0(0.0f, 0.0f, widthValue, heightValue)
                    }
                }
            }
        }
        return w3.a0(unset, unset, unset, unset)
    }

    /**
     * Builds `r5.e_2` from `primary`'s `zza()` result and the context reached through
     * `tertiary.b`. Both `primary` and `secondary` are evaluated on every call.
     */
    override fun zza(): Any {
        val source = (primary as s5.c_2).zza()
        val unused = (secondary as s5.c_2).zza() as r5.d_2
        val context = ((tertiary as z2.i_2).b as a3.i_2).a
        return r5.e_2(source as r5.i_2, context)
    }

}
