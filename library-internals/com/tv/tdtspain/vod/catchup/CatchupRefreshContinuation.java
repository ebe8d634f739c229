/*
 * Saved state for the fragment's loadU7dPrograms call: a label and the last result. Resuming
 * stores the result, sets label's top bit and re-calls loadU7dPrograms with this object.
 */
package com.tv.tdtspain.vod.catchup;

import coroutine.Continuation;

import coroutineimpl.SuspendContinuation;

public final class CatchupRefreshContinuation extends SuspendContinuation {
    int label;
    Object result;
    final U7dFragment fragment;

    public CatchupRefreshContinuation(U7dFragment fragment, Continuation continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return fragment.loadU7dPrograms(this);
    }
}
