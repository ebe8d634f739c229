/*
 * Implements the overridden operations with reflective field updaters supplied by the caller. L
 * and N write a waiter's next and thread fields with lazySet. f, h and j compare-and-set the
 * listeners, value and waiters fields of a state object. Each of them returns whether its own
 * update won.
 */
package i0

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class AtomicReferenceFieldUpdaterHelper(
    @JvmField val threadUpdater: AtomicReferenceFieldUpdater<g_2, Thread?>,
    @JvmField val nextUpdater: AtomicReferenceFieldUpdater<g_2, g_2?>,
    @JvmField val waitersUpdater: AtomicReferenceFieldUpdater<h_2, g_2?>,
    @JvmField val listenersUpdater: AtomicReferenceFieldUpdater<h_2, d_2?>,
    @JvmField val valueUpdater: AtomicReferenceFieldUpdater<h_2, Any?>
) : r5.c_2() {
    /**
     * lazySet is an ordered write without a full fence, so other threads may see the new link a
     * little later.
     */
    override fun L(waiter: g_2, next: g_2?) {
        nextUpdater.lazySet(waiter,next)
    }

    override fun N(waiter: g_2, newValue: Thread?) {
        threadUpdater.lazySet(waiter,newValue)
    }

    override fun f(state: h_2, expect: d_2?, update: d_2?): Boolean {
        // The loop retries only while the field still holds expect, so false means the field now
        // holds some other value. For example, expect null with a listener already stored returns
        // false.
        do {
            if (listenersUpdater.compareAndSet(state, expect, update)) {
                return true
            }
        } while (listenersUpdater.get(state) === expect)
        return false
    }

    override fun h(state: h_2, expect: Any?, update: Any?): Boolean {
        do {
            if (valueUpdater.compareAndSet(state, expect, update)) {
                return true
            }
        } while (valueUpdater.get(state) === expect)
        return false
    }

    override fun j(state: h_2, expect: g_2?, update: g_2?): Boolean {
        do {
            if (waitersUpdater.compareAndSet(state, expect, update)) {
                return true
            }
        } while (waitersUpdater.get(state) === expect)
        return false
    }
}
