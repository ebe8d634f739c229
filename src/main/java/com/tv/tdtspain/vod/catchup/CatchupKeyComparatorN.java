package com.tv.tdtspain.vod.catchup;

import app.catalog.U7dEvent;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Sorts events by start time, newest first, because the second event is compared against the
 * first.
 */
public final class CatchupKeyComparatorN implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((U7dEvent) second).getStartTime(), ((U7dEvent) first).getStartTime());
    }
}
