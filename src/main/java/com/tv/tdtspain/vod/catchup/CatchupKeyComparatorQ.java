package com.tv.tdtspain.vod.catchup;

import app.catalog.U7dEvent;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Sorts by start time in descending order, because the parameter names are swapped.
 */
public final class CatchupKeyComparatorQ implements Comparator {
    @Override
    public final int compare(Object second, Object first) {
        return ComparisonsKt.compareValues(((U7dEvent) first).getStartTime(), ((U7dEvent) second).getStartTime());
    }
}
