package com.tv.tdtspain.vod.catchup;

import app.catalog.U7dEvent;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Sorts by start time in descending order. The swapped parameter names produce the reversed
 * comparison.
 */
public final class CatchupKeyComparatorO implements Comparator {
    @Override
    public final int compare(Object second, Object first) {
        return ComparisonsKt.compareValues(((U7dEvent) first).getStartTime(), ((U7dEvent) second).getStartTime());
    }
}
