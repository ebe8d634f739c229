/*
 * Saved state for the fragment's showChannelSeries call: one held value, a label and the last
 * result. Resuming stores the result, sets label's top bit and re-calls showChannelSeries with
 * null and this object.
 */
package com.tv.tdtspain.vod.series;

import coroutine.Continuation;

import coroutineimpl.SuspendContinuation;

public final class SeriesSaveContinuation extends SuspendContinuation {
    Object stateOne;
    int label;
    Object result;
    final SeriesFragment fragment;

    public SeriesSaveContinuation(SeriesFragment fragment, Continuation continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return fragment.showChannelSeries(null, this);
    }
}
