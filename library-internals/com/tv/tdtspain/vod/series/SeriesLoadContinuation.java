/*
 * Saved state for the fragment's refreshSeries call: a label and the last result. Resuming stores
 * the result, sets label's top bit and re-calls refreshSeries with this object.
 */
package com.tv.tdtspain.vod.series;

import coroutine.Continuation;

import coroutineimpl.SuspendContinuation;

public final class SeriesLoadContinuation extends SuspendContinuation {
    int label;
    Object result;
    final SeriesFragment fragment;

    public SeriesLoadContinuation(SeriesFragment fragment, Continuation continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return fragment.refreshSeries(this);
    }
}
