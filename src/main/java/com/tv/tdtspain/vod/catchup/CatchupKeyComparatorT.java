package com.tv.tdtspain.vod.catchup;

import app.catalog.U7dEvent;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Events sort by start time, newest first. The parameters are named in reverse order.
 */
public final class CatchupKeyComparatorT implements Comparator {
    @Override
    public final int compare(Object second, Object first) {
        return ComparisonsKt.compareValues(((U7dEvent) first).getStartTime(), ((U7dEvent) second).getStartTime());
    }
}
