/*
 * Implements the same AtomicHelper operations with plain field writes and a lock on the future
 * object itself. setNext and setThread write directly, with no synchronization. Each cas method
 * compares the field by reference identity and writes the update inside synchronized(future),
 * returning false without writing when the field differs.
 */
package concurrent

internal class SynchronizedHelper : AtomicHelper() {

    override fun setNext(waiter: Waiter, newNext: Waiter?) {
        waiter.next = newNext
    }

    override fun setThread(waiter: Waiter, thread: Thread?) {
        waiter.thread = thread
    }

    override fun casListeners(future: AbstractFuture, expect: Listener?, update: Listener?): Boolean {
        synchronized(future) {
            if (future.listeners !== expect) return false
            future.listeners = update
        }
        return true
    }

    override fun casValue(future: AbstractFuture, expect: Any?, update: Any?): Boolean {
        synchronized(future) {
            if (future.value !== expect) return false
            future.value = update
        }
        return true
    }

    override fun casWaiters(future: AbstractFuture, expect: Waiter?, update: Waiter?): Boolean {
        synchronized(future) {
            if (future.waiters !== expect) return false
            future.waiters = update
        }
        return true
    }

}
