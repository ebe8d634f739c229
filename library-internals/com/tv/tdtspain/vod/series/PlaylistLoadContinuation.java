/*
 * Saved state for the SeriesChaptersFragment.loadChapters call: two held values, a label and the
 * last result. Resuming stores the result, sets label's top bit and re-calls loadChapters with the
 * fragment, two nulls and this object.
 */
package com.tv.tdtspain.vod.series;

import coroutine.Continuation;

import coroutineimpl.SuspendContinuation;

public final class PlaylistLoadContinuation extends SuspendContinuation {
    Object stateOne;
    Object stateTwo;
    int label;
    Object result;
    final SeriesChaptersFragment fragment;

    public PlaylistLoadContinuation(SeriesChaptersFragment fragment, Continuation continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return SeriesChaptersFragment.loadChapters(fragment, null, null, this);
    }
}
