/*
 * Implements AtomicHelper's writes and compare-and-set operations on Waiter and AbstractFuture
 * fields through AtomicReferenceFieldUpdater instances supplied by the caller. setNext and
 * setThread use lazySet, which is an ordered write without a full fence. Each cas method loops. It
 * returns true once compareAndSet succeeds. It returns false only after reading a field that no
 * longer holds the expected reference, so a failed attempt while the field still matches is
 * retried.
 */
package concurrent

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class AtomicReferenceHelper(
    private val threadUpdater: AtomicReferenceFieldUpdater<Waiter, Thread?>,
    private val nextUpdater: AtomicReferenceFieldUpdater<Waiter, Waiter?>,
    private val waitersUpdater: AtomicReferenceFieldUpdater<AbstractFuture, Waiter?>,
    private val listenersUpdater: AtomicReferenceFieldUpdater<AbstractFuture, Listener?>,
    private val valueUpdater: AtomicReferenceFieldUpdater<AbstractFuture, Any?>,
) : AtomicHelper() {

    override fun setNext(waiter: Waiter, newNext: Waiter?) {
        nextUpdater.lazySet(waiter, newNext)
    }

    override fun setThread(waiter: Waiter, thread: Thread?) {
        threadUpdater.lazySet(waiter, thread)
    }

    override fun casListeners(future: AbstractFuture, expect: Listener?, update: Listener?): Boolean {
        while (true) {
            if (listenersUpdater.compareAndSet(future, expect, update)) return true
            // The check uses identity (!==), which is the same comparison compareAndSet makes, not
            // equals.
            if (listenersUpdater.get(future) !== expect) return false
        }
    }

    override fun casValue(future: AbstractFuture, expect: Any?, update: Any?): Boolean {
        while (true) {
            if (valueUpdater.compareAndSet(future, expect, update)) return true
            if (valueUpdater.get(future) !== expect) return false
        }
    }

    override fun casWaiters(future: AbstractFuture, expect: Waiter?, update: Waiter?): Boolean {
        while (true) {
            if (waitersUpdater.compareAndSet(future, expect, update)) return true
            if (waitersUpdater.get(future) !== expect) return false
        }
    }

}
