/*
 * Runs one deferred action on an untyped target and argument, chosen by an integer type code. Each
 * branch first casts both values to the types that code expects. Most codes pass the pair straight
 * to a static helper on a library class. The remaining codes carry their own logic: fulfilling a
 * one-shot provider, adding to a provider set, running work under a thread priority and StrictMode
 * policy, completing a future from a Callable, advancing a serial executor and finishing a
 * scheduled job. Any unlisted code falls into the final branch, which writes false into a state
 * map.
 */
package app.tasks

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.os.Process
import android.os.StrictMode
import android.webkit.WebView
import androidx.core.view.r_2
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import base.ActivityCallback
import base.LifecycleActivity
import callbacks.ResultCallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.collect.r2_2
import com.google.common.util.concurrent.a0
import com.google.common.util.concurrent.m0_2
import com.tv.tdtspain.utilidades.ExtractorUtils
import com.vungle.ads.internal.p_2
import com.vungle.ads.internal.ui.e_2
import compat.CompatActivity
import compat.SerialExecutor
import events.AdEvent
import executors.PriorityThreadFactory
import executors.TaskFuture
import extractors.Extractor
import holders.ValueHolder
import injection.LazyProviderSet
import injection.SettableProvider
import java.util.concurrent.Callable
import payloads.AdPayload
import platformdata.PlatformData
import providers.ProviderHandler
import providers.ValueProvider
import state.StateMap

// Library types of the merged TaskRunnable (the app types 11, 12 and 13 stay in app/tasks/TaskRunnable.kt).
/**
 * Runnable that performs one of several deferred actions, selected by [type],
 * on [target] with [arg1] as its argument.
 */
class TaskRunnable(
    @JvmField val target: Any?,
    @JvmField val arg1: Any?,
    @JvmField val type: Int
) : Runnable {

    /**
     * Takes the String argument first and only reorders it into the primary constructor, so
     * callers passing a String first get this overload with target and arg1 swapped back into
     * place.
     */
    constructor(arg1: String?, target: Any?, type: Int) : this(target, arg1, type)

    override fun run() {
        // Casts written as X? let a null target or argument through to the helper. Casts without ?
        // throw on null, and a target of the wrong class for its code throws ClassCastException.
        when (type) {
            0 -> Reloader.reloadCurrent(target as Reloader?, arg1 as String?)

            1 -> SimpleBasePlayer.d(target as SimpleBasePlayer?, arg1 as m0_2?)

            2 -> AudioManagerCompat.a(target as Context?, arg1 as ConditionVariable?)

            3 -> MediaMetricsListener.d(target as MediaMetricsListener?, arg1 as TrackChangeEvent?)

            4 -> MediaMetricsListener.c(target as MediaMetricsListener?, arg1 as NetworkEvent?)

            5 -> MediaMetricsListener.a(target as MediaMetricsListener?, arg1 as PlaybackErrorEvent?)

            6 -> MediaMetricsListener.b(target as MediaMetricsListener?, arg1 as PlaybackMetrics?)

            7 -> MediaMetricsListener.e(target as MediaMetricsListener?, arg1 as PlaybackStateEvent?)

            8 -> SphericalGLSurfaceView.b(target as SphericalGLSurfaceView?, arg1 as SurfaceTexture?)

            9 -> PlayerView.a(target as PlayerView?, arg1 as Bitmap?)

            10 -> (target as a0).h(arg1 as r2_2?)

            14 -> ExtractorUtils.reportFailedExtractor(target as CompatActivity?, arg1 as Extractor?)
            15 -> p_2.a(target as com.vungle.ads.a0?, arg1 as AdEvent?)
            16 -> com.vungle.ads.internal.load.c_2.b.b(
                target as com.vungle.ads.internal.load.c_2?,
                arg1 as AdPayload?
            )
            17 -> com.vungle.ads.internal.load.d_2.a.a(
                target as com.vungle.ads.internal.load.d_2?,
                arg1 as Throwable?
            )
            18 -> com.vungle.ads.internal.platform.a_2.a(
                target as com.vungle.ads.internal.platform.a_2?,
                arg1 as PlatformData?
            )
            19 -> e_2.k(target as e_2?, arg1 as String?)
            20 -> com.vungle.ads.internal.ui.view.k_2.b_2.b(
                target as WebView?,
                arg1 as com.vungle.ads.internal.ui.view.k_2.b_2?
            )
            21 -> com.vungle.ads.internal.util.k_2.a(arg1 as String?, target as ResultCallback?)

            22 -> {
                // The lifecycle registration gets an object built from the callback, the activity
                // and the code 1; the callback may be null.
                val componentActivity = target as LifecycleActivity
                val onPicked = arg1 as ActivityCallback?

                componentActivity.lifecycle.a(r_2(onPicked, componentActivity, 1))
            }

            23 -> {
                // A provider can be supplied only once: delegate must still be the EMPTY marker,
                // otherwise this throws before any state changes.
                val provider = target as SettableProvider
                val callable = arg1 as ValueProvider?

                // EMPTY marks a provider whose value has not been supplied yet
                if (provider.delegate !== SettableProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }

                val pending: ProviderHandler?
                synchronized(provider) {
                    pending = provider.handler
                    provider.handler = null
                    provider.delegate = callable
                }
                // The handler runs outside the lock with the new value; the !! requires a handler
                // to have been stored before provide ran.
                pending!!.handle(callable)
            }

            24 -> addProvider(target as LazyProviderSet, arg1 as ValueProvider)

            25 -> {
                val threadFactory = target as PriorityThreadFactory
                val runnable = arg1 as Runnable
                // Priority and StrictMode policy apply to the calling thread, so this branch must
                // run as the body of the thread the factory created; both settings stay on that
                // thread after the runnable returns.
                Process.setThreadPriority(threadFactory.priority)
                val threadPolicy = threadFactory.threadPolicy
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                runnable.run()
            }

            26 -> {
                // The future gets either the call's result or its Exception. An Error from call()
                // is not caught and leaves run() with the future still unset.
                val callable = target as Callable<*>
                val wrapped = arg1 as ValueHolder
                val future = wrapped.value as TaskFuture
                try {
                    val result = callable.call()
                    future.set(result)
                } catch (exception: Exception) {
                    future.setException(exception)
                }
            }
            27 -> {
                val executor = target as SerialExecutor
                val runnable = arg1 as Runnable
                // The finally block makes scheduleNext run even when the task throws, so one
                // failing task does not stall the tasks queued after it.
                try {
                    runnable.run()
                } finally {
                    executor.scheduleNext()
                }
            }

            28 -> {
                // jobFinished is passed false for wantsReschedule, so the job is reported done and
                // is not queued again.
                val jobService = target as JobInfoSchedulerService
                val params = arg1 as JobParameters?
                jobService.jobFinished(params, false)
            }

            else -> {
                // Any unlisted type code ends here; the transaction key may be null and is always
                // stored with false.
                val stateMap = target as StateMap
                val txId = arg1 as String?
                stateMap.put(txId, false)
            }
        }
    }

    /**
     * While values is null, the provider is only queued in providers; once values exists, get() is
     * called at once and its result appended. The lock on the set keeps a provider from being
     * queued after the queue has been turned into values.
     */
    private fun addProvider(providerSet: LazyProviderSet, provider: ValueProvider) {
        synchronized(providerSet) {
            if (providerSet.values == null) {
                providerSet.providers.add(provider)
            } else {
                providerSet.values.add(provider.get())
            }
        }
    }
}
