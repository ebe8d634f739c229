/*
 * Saved state for the fragment's showChannelPrograms call: three held values, a label and the last
 * result. Resuming stores the result, sets label's top bit and re-calls showChannelPrograms with
 * this object.
 */
package com.tv.tdtspain.vod.catchup;

import coroutine.Continuation;

import coroutineimpl.SuspendContinuation;

public final class CatchupFetchContinuation extends SuspendContinuation {
    Object stateOne;
    Object stateTwo;
    Object stateThree;
    int label;
    Object result;
    final U7dFragment fragment;

    public CatchupFetchContinuation(U7dFragment fragment, Continuation continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return fragment.showChannelPrograms(null, null, this);
    }
}
