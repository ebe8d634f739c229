package com.tv.tdtspain.vod.catchup;

import app.catalog.U7dEvent;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Sorts events by start time, latest first, because the parameters are named in reverse.
 */
public final class CatchupKeyComparatorP implements Comparator {
    @Override
    public final int compare(Object second, Object first) {
        return ComparisonsKt.compareValues(((U7dEvent) first).getStartTime(), ((U7dEvent) second).getStartTime());
    }
}
