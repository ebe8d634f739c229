/*
 * Performs the same operations without atomics. L and N are plain field writes, and f, h and j
 * each emulate compare-and-set by holding the state object's monitor.
 */
package i0

class SynchronizedAtomicHelper : r5.c_2() {

    override fun L(waiter: g_2, next: g_2?) {
        waiter.b = next
    }

    override fun N(waiter: g_2, newValue: Thread?) {
        waiter.a = newValue
    }

    override fun f(state: h_2, expect: d_2?, update: d_2?): Boolean {
        // The identity check and the write happen under one lock on state, so callers of f, h or j
        // on the same state cannot interleave between them.
        synchronized(state) {
            if (state.b === expect) {
                state.b = update
                return true
            }
        }
        return false
    }

    override fun h(state: h_2, expect: Any?, update: Any?): Boolean {
        synchronized(state) {
            if (state.a === expect) {
                state.a = update
                return true
            }
        }
        return false
    }

    override fun j(state: h_2, expect: g_2?, update: g_2?): Boolean {
        synchronized(state) {
            if (state.c === expect) {
                state.c = update
                return true
            }
        }
        return false
    }
}
