/*
 * Runs one of many small tasks on a single target, chosen by an integer kind, with each branch
 * casting the target to the type it needs and then returning. Several kinds only forward to a
 * static helper. Others inline their work: recreating an activity, emitting pause and stop
 * lifecycle events, detaching a view, re-settling a side sheet, stepping every running spring
 * animation by one frame and ending seekable transitions. Two private helpers cover flushing
 * marked key-value data and loading emoji font metadata, and both read the same target field the
 * dispatcher casts.
 */
package app.tasks

import android.app.Activity
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.m0_2
import androidx.lifecycle.r_2
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.ads.AdsMediaSource

import animation.FrameAnimationHandler
import animation.SpringAnimator
import app.compat.MultiTask
import app.holder.ComponentHolder
import app.shared.FontMetadataLoader
import callbacks.DeferredCallback
import callbacks.RunOnceHolder
import choreography.RunnableFrameCallback
import emoji.MetadataReader
import endicons.DropdownIconDelegate
import endicons.TextIconDelegate
import executors.SerialTaskExecutor
import runnables.RunnableWrapper
import metadata.KeyValueStore
import metadata.MetadataOwner
import navigation.NavigationLinker
import scheduling.TaskScheduler
import sheets.SettlingTracker
import tracing.TraceHelper
import transitions.ListenerNotifications
import transitions.SeekEndListener
import typeface.FontFiles
import typeface.TypefaceLoader
import ui.PositionHolder
import ui.StateResetter
import ui.UpdateTarget
import views.ViewDetacher

import com.google.android.material.navigation.NavigationView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.common.util.concurrent.e0

import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

// Library kinds of the merged TaskRunnable2 (the app kinds 5-10, 22 and 24 stay in app/tasks/TaskRunnable2.kt).
/**
 * Runnable that performs one of several small tasks on [target], chosen by [kind].
 */
class TaskRunnable2(
    val target: Any,
    val kind: Int
) : Runnable {

    /**
     * Writes out pending key-value changes at most once per batch of marks. The snapshot is taken
     * and the mark cleared in one locked step, and the write happens after the lock is released.
     * For example, three changes that each set the mark before this runs are written by a single
     * writeKeys call; a second run with no new mark finds the reference unmarked and writes
     * nothing.
     */
    private fun flushEntries() {
        val cache = target as coil.disk.b_2

        (cache.c as AtomicReference<Void?>).set(null)
        var data: Map<*, *>? = null
        synchronized(cache) {
            val ref = cache.b as AtomicMarkableReference<KeyValueStore>
            if (ref.isMarked) {
                data = ref.reference.snapshot()
                // Keeps the same store but clears the mark, so later changes must mark it again to
                // trigger another write.
                ref.set(ref.reference, false)
            }
        }
        val entries = data
        if (entries != null) {
            val state = cache.d as MetadataOwner
            state.store.writeKeys(
                state.sessionId,
                entries,
                cache.a
            )
        }
    }

    /**
     * Fetches a font, builds a typeface and a metadata repository from its mapped file, and
     * reports the repository or the failure to the loader's callback. It returns early when no
     * callback is set, since nobody would receive the result.
     */
    private fun loadEmojiMetadata() {
        val loader = target as FontMetadataLoader
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }
        try {
            val fontInfo = loader.fetchFont()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) {
                }
            }
            // Every non-zero result code, 2 included, throws here and reaches the callback's
            // onFailed through the catch below.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. (" + resultCode + ")")
            }
            val repo = try {
                // Trace sections are nested and each begin is paired with an end in a finally
                // block, so the sections stay balanced even when creation or mapping throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val context = loader.context
                TraceHelper.beginSection("TypefaceCompat.createFromFontInfo")
                val typeface = try {
                    TypefaceLoader.impl.createFromFontInfo(
                        context,
                        arrayOf(fontInfo),
                        0
                    )
                } finally {
                    Trace.endSection()
                }
                val buffer = FontFiles.mapFile(loader.context, fontInfo.uri)
                // A typeface that could not be created or a file that could not be mapped both
                // surface as the same "Unable to open file." failure.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                try {
                    ComponentHolder(
                        typeface,
                        MetadataReader.read(buffer)
                    )
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock because it may have been cleared while the
            // font loaded; in that case the repository is dropped, and cleanUp still runs.
            synchronized(loader.lock) {
                val callback = loader.callback
                if (callback != null) {
                    callback.onLoaded(repo)
                }
            }
            loader.cleanUp()
        } catch (throwable: Throwable) {
            synchronized(loader.lock) {
                val callback = loader.callback
                if (callback != null) {
                    callback.onFailed(throwable)
                }
            }
            loader.cleanUp()
        }
    }

    override fun run() {
        when (kind){
            0->{DeferredTask.execute(target as DeferredTask)
                return}
            // Recreates the activity, doing nothing once it is finishing. API 28 and later, API 26
            // or 27 without d_2.f, and the case where d_2.e and d_2.d are both null all use plain
            // recreate(). Otherwise values read from the activity through d_2.c and d_2.b decide
            // the path, and a null from either one also falls back to recreate().
            1->{
            val activity = target as Activity
                if (activity.isFinishing) {
                    return
                }
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.recreate()
                    return
                }
                if ((Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) && androidx.core.app.d_2.f == null) {
                    activity.recreate()
                    return
                }
                if (androidx.core.app.d_2.e == null && androidx.core.app.d_2.d == null) {
                    activity.recreate()
                    return
                }
                try {
                    val token = androidx.core.app.d_2.c.get(activity)
                    if (token != null) {
                        val activityThread = androidx.core.app.d_2.b.get(activity)
                        if (activityThread != null) {
                            val application = activity.application
                            val callbacks = androidx.core.app.c_2(activity)
                            // Callbacks are registered, and an e0 of mode 2 carrying them and the
                            // token is posted to d_2.g, before the version-specific call is made.
                            application.registerActivityLifecycleCallbacks(callbacks)
                            androidx.core.app.d_2.g.post(
                                e0(
                                    callbacks,
                                    token,
                                    2
                                )
                            )
                            try {
                                // On API 26 or 27, d_2.f is invoked with the activity thread, the
                                // token and fixed arguments instead of recreate(). Any other level
                                // that reaches this point, for example API 25 with d_2.e set,
                                // still ends in recreate().
                                when (Build.VERSION.SDK_INT) {
                                    26, 27 -> {
                                        androidx.core.app.d_2.f.invoke(
                                            activityThread, token, null, null, 0, false, null, null, false, false
                                        )
                                    }
                                    else -> {
                                        activity.recreate()
                                    }
                                }
                            } finally {
                                // The mode-3 post with the application and callbacks is queued
                                // whether the call above returns or throws. A throw still reaches
                                // the outer catch, which falls back to recreate().
                                androidx.core.app.d_2.g.post(
                                    e0(
                                        application,
                                        callbacks,
                                        3
                                    )
                                )
                            }
                        } else {
                            activity.recreate()
                        }
                    } else {
                        activity.recreate()
                    }
                } catch (ignore: Throwable) {
                    activity.recreate()
                }
                return
        }
            // The pause check runs first because the stop check reads c, which that step may set.
            // For example, with b = 0 and a = 0, ON_PAUSE and then ON_STOP are sent and d becomes
            // true; with b = 1, a = 0 and c false, nothing is sent.
            2->{
                val owner = target as m0_2
                val lifecycleRegistry = owner.r

                if (owner.b == 0) {
                    owner.c = true

                    lifecycleRegistry.f(r_2.a_2.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {

                    lifecycleRegistry.f(
                        r_2.a_2.ON_STOP)
                    owner.d = true
                }

                return
            }
            3->{
                DefaultAnalyticsCollector.R(target as DefaultAnalyticsCollector)
                return
            }
            4->{
                AdsMediaSource.d(target as AdsMediaSource)
                return
            }
            11->{
                com.vungle.ads.internal.o_2.b(target as com.vungle.ads.internal.o_2)
                return
            }
            12->{
                com.vungle.ads.internal.load.c_2.a(target as com.vungle.ads.internal.load.c_2)
                return
            }
            13->{
                com.vungle.ads.internal.ui.view.k_2.b_2.a(target as com.vungle.ads.internal.ui.view.k_2.b_2)
                return
            }
            14->{
                // The pending runnable is cleared only after it returns, so if it throws, the
                // field stays set and a later run tries it again.
                val holder = target as RunOnceHolder
                val pending = holder.pending
                if (pending != null) {
                    pending.run()
                    holder.pending = null
                }
                return
            }
            15->{
                DeferredCallback.dispatch(target as DeferredCallback)
                return
            }
            16->{
                    // Removes the view only when its parent is a ViewGroup; a view with no parent
                    // is left as it is.
                    val detacher = target as ViewDetacher
                    val view = detacher.view
                    val parent = view.parent
                    if (parent is ViewGroup) {
                        parent.removeView(view)
                    }
                return
            }
            17->{
                val updateTarget = target as UpdateTarget
                updateTarget.update()
                return
            }
            18->{
                val positionHolder = target as PositionHolder
                positionHolder.position = -1
                return
            }
            19->{
                val resetter = target as StateResetter
                resetter.reset()
                return
            }
            20->{
                val multiTask = target as MultiTask
                // Linking needs only the primary object; the two NavigationView values are passed
                // on even when null.
                val linker = multiTask.primary as NavigationLinker?
                if (linker != null) {
                    linker.link(
                        multiTask.secondary as NavigationView?,
                        multiTask.tertiary as NavigationView?,
                        true
                    )
                }
                return
            }
            21->{
                // Wraps the holder in RunnableWrapper mode 0 and submits it to the holder's fourth
                // value, which must be a SerialTaskExecutor for the cast to pass.
                val holder = target as ComponentHolder
                val scheduler = holder.fourth as TaskScheduler
                val wrapper = RunnableWrapper(holder, 0)
                val executor = scheduler as SerialTaskExecutor
                executor.submit(wrapper)
                return
            }
            23->{
                // posted is cleared first so the tracker can be scheduled again. While the drag
                // helper still reports settling, settleTo is called with the same target. Once
                // settling stops, w(targetState) is applied only when the behavior's u equals 2.
                val tracker = target as SettlingTracker
                tracker.posted = false
                val behavior = tracker.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.v
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.settleTo(tracker.targetState)
                    return
                } else {
                    if (behavior.u == 2) {
                        behavior.w(tracker.targetState)
                        return
                    }
                    return
                }
            }
            // Advances every registered spring animator by one frame. frameTime is read once and
            // shared, and null slots left by animators that ended earlier are skipped. An animator
            // whose delayed start is at or after the check time waits; once the time passes, its
            // entry is removed and it runs.
            25->{
                val handler = (target as FrameAnimationHandler).parent.handler as FrameAnimationHandler
                val frameTime = SystemClock.uptimeMillis()
                val callbacks = handler.callbacks
                val delayCheckTime = SystemClock.uptimeMillis()
                var index = 0

                while (index < callbacks.size) {
                    val anim = callbacks.get(index) as SpringAnimator?
                    index++
                    if (anim == null) {
                        continue
                    }
                    val delayedStartTimes = handler.delayedStartTimes
                    val delayedStart = delayedStartTimes.get(anim) as Long?
                    if (delayedStart != null) {
                        // Still waiting for its start delay.
                        if (delayedStart >= delayCheckTime) {
                            continue
                        }
                        delayedStartTimes.remove(anim)
                    }
                    val startTime = anim.lastFrameTime
                    // On an animator's first frame, lastFrameTime is 0, so the branch only records
                    // the time and applies the current value; motion starts on the next frame.
                    if (startTime == 0L) {
                        anim.lastFrameTime = frameTime
                        anim.setPropertyValue(anim.value)
                        continue
                    }
                    anim.lastFrameTime = frameTime
                    // Real elapsed time is divided by the system duration scale. For example, 16
                    // ms at scale 0.5 becomes 32 ms of spring time. A scale of 0 uses
                    // Int.MAX_VALUE ms, so the spring reaches its end at once.
                    val durationScale = SpringAnimator.getFrameHandler().durationScale
                    val unBoundedElapsedTime: Long = if (durationScale == 0.0f) {
                        Int.MAX_VALUE.toLong()
                    } else {
                        ((frameTime - startTime) / durationScale).toLong()
                    }
                    var finished = false
                    // An end request jumps straight to the final position, applying any pending
                    // new target first, with zero velocity, and counts as finished.
                    if (anim.endRequested) {
                        val pendingPosition = anim.pendingPosition
                        if (pendingPosition != Float.MAX_VALUE) {
                            anim.spring.finalPosition = pendingPosition.toDouble()
                            anim.pendingPosition = Float.MAX_VALUE
                        }
                        anim.value = anim.spring.finalPosition.toFloat()
                        anim.velocity = 0.0f
                        anim.endRequested = false
                        finished = true
                    } else {
                        // Elapsed time is split with integer division. For example, 16 ms gives 8
                        // ms toward the old target and 8 ms toward the new one; 17 ms also gives 8
                        // and 8, so 1 ms is dropped.
                        if (anim.pendingPosition != Float.MAX_VALUE) {
                            // Run half the frame towards the old target, then the rest towards the new one.
                            val springForce = anim.spring
                            val value = anim.value.toDouble()
                            val velocity = anim.velocity.toDouble()
                            val timeElapsed = unBoundedElapsedTime / 2L
                            val halfPair = springForce.updateValues(value, velocity, timeElapsed)
                            springForce.finalPosition = anim.pendingPosition.toDouble()
                            anim.pendingPosition = Float.MAX_VALUE
                            val newPair = springForce.updateValues(
                                halfPair.value.toDouble(),
                                halfPair.velocity.toDouble(),
                                timeElapsed
                            )
                            anim.value = newPair.value
                            anim.velocity = newPair.velocity
                        } else {
                            val pair = anim.spring.updateValues(
                                anim.value.toDouble(),
                                anim.velocity.toDouble(),
                                unBoundedElapsedTime
                            )
                            anim.value = pair.value
                            anim.velocity = pair.velocity
                        }
                        // After stepping, the value is clamped to the range. If both the velocity
                        // and the distance to the final position fall below the spring's
                        // thresholds, the value snaps to the final position and the animator
                        // finishes.
                        anim.value = Math.max(anim.value, anim.minValue)
                        anim.value = Math.min(anim.value, anim.maxValue)
                        val currentValue = anim.value
                        val currentVelocity = anim.velocity
                        val spring = anim.spring
                        if (Math.abs(currentVelocity) < spring.velocityThreshold && Math.abs(currentValue - spring.finalPosition.toFloat()) < spring.valueThreshold) {
                            anim.value = spring.finalPosition.toFloat()
                            anim.velocity = 0.0f
                            finished = true
                        }
                    }
                    // Clamps again so the end-request path, which skipped the earlier clamp, also
                    // stays within the minimum and maximum before the value is applied.
                    anim.value = Math.min(anim.value, anim.maxValue)
                    anim.value = Math.max(anim.value, anim.minValue)
                    anim.setPropertyValue(anim.value)
                    // A finished animator stops running and is removed from the delayed-start map.
                    // Its slot is set to null rather than removed, and listDirty is set, so
                    // removal of null slots happens after the walk.
                    if (finished) {
                        val endListeners = anim.endListeners
                        anim.running = false
                        val frameHandler = SpringAnimator.getFrameHandler()
                        frameHandler.delayedStartTimes.remove(anim)
                        val handlerCallbacks = frameHandler.callbacks
                        val callbackIndex = handlerCallbacks.indexOf(anim)
                        if (callbackIndex >= 0) {
                            handlerCallbacks.set(callbackIndex, null)
                            frameHandler.listDirty = true
                        }
                        anim.lastFrameTime = 0L
                        anim.startValueIsSet = false
                        var listenerIndex = 0
                        // For each non-null end listener: below 1.0, the transition set is driven
                        // to its total duration, the end action runs, running animators are
                        // cleared and the detached clone parent is told the transition ended. At
                        // 1.0 or more, only the set is notified. For example, an end value of 0.4
                        // takes the forced path; 1.0 only notifies.
                        while (listenerIndex < endListeners.size) {
                            if (endListeners.get(listenerIndex) != null) {
                                val listener = endListeners.get(listenerIndex) as SeekEndListener
                                val value2 = anim.value
                                val controller = listener.controller
                                val notification = ListenerNotifications.endNotification
                                val transitionSet = controller.transitionSet
                                if (value2 < 1.0f) {
                                    val totalDuration = transitionSet.totalDuration
                                    val firstTransition = transitionSet.getTransitionAt(0)
                                    val cloneParent = firstTransition.cloneParent
                                    firstTransition.cloneParent = null
                                    transitionSet.setCurrentPlayTime(-1L, controller.currentPlayTime)
                                    transitionSet.setCurrentPlayTime(totalDuration, -1L)
                                    controller.currentPlayTime = totalDuration
                                    val onEndAction = controller.onEndAction
                                    if (onEndAction != null) {
                                        onEndAction.run()
                                    }
                                    transitionSet.runningAnimators.clear()
                                    if (cloneParent != null) {
                                        cloneParent.notifyListeners(cloneParent, notification, true)
                                    }
                                } else {
                                    transitionSet.notifyListeners(transitionSet, notification, false)
                                }
                            }
                            listenerIndex = listenerIndex + 1
                        }
                        // Null listener slots are removed from the back, so each removal leaves
                        // the indices still to be checked unchanged.
                        var lastIndex = endListeners.lastIndex

                        while (0 <= lastIndex) {
                            if (endListeners.get(lastIndex) == null) {
                                endListeners.removeAt(lastIndex)
                            }
                            lastIndex--
                        }
                    }
                }
                // Null callback slots are compacted the same way. When the list becomes empty on
                // API 33 or later, the duration-scale observer is unregistered.
                if (handler.listDirty) {
                    var lastIndex = callbacks.lastIndex

                    while (0 <= lastIndex) {
                        if (callbacks.get(lastIndex) == null) {
                            callbacks.removeAt(lastIndex)
                        }
                        lastIndex--
                    }
                    if (callbacks.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        handler.durationScaleObserver.unregister()
                    }
                    handler.listDirty = false
                }
                // Another frame callback is posted only while animators remain, so the loop stops
                // once every animator has finished.
                if (callbacks.size > 0) {
                    (handler.frameProvider.b as Choreographer).postFrameCallback(RunnableFrameCallback(handler.frameRunnable))
                }
                return
            }
            26->{
                flushEntries()
                return
            }
            27->{
                loadEmojiMetadata()
                return
            }
            28->{
                // Forces the text icon delegate to refresh with true.
                val delegate = target as TextIconDelegate
                delegate.updateIcon(true)
                return
            }
            else->{
                // The icon follows the dropdown's current popup state, and that state is stored so
                // the delegate holds the value the icon was drawn with.
                val delegate = target as DropdownIconDelegate
                val popupShowing = delegate.dropdownView.isPopupShowing
                delegate.updateIcon(popupShowing)
                delegate.popupShowing = popupShowing
                return
            }
        }
    }

}
