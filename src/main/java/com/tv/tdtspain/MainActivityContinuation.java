/*
 * Holds the suspended state of ActivityMainV2.loadSubscriptions, and resumes that call with the
 * result it receives.
 */
package com.tv.tdtspain;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuación de la función suspendida ActivityMainV2.loadSubscriptions.
 */
public final class MainActivityContinuation extends ContinuationImpl {
    int I$0;
    int label;
    Object result;
    final ActivityMainV2 this$0;

    public MainActivityContinuation(ActivityMainV2 activityMainV2, Continuation continuation) {
        super(continuation);
        this.this$0 = activityMainV2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit on label lets loadSubscriptions tell a resumed call from a new one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadSubscriptions(this);
    }
}
