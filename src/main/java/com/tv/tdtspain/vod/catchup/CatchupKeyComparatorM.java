package com.tv.tdtspain.vod.catchup;

import app.catalog.U7dEvent;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * The parameters are named in reverse, so events sort by start time newest first.
 */
public final class CatchupKeyComparatorM implements Comparator {
    @Override
    public final int compare(Object second, Object first) {
        return ComparisonsKt.compareValues(((U7dEvent) first).getStartTime(), ((U7dEvent) second).getStartTime());
    }
}
