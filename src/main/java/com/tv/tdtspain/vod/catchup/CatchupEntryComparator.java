package com.tv.tdtspain.vod.catchup;

import app.catalog.U7dChannel;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Orders channels by index in ascending order, in the same way as SerieChannelComparator.
 */
public final class CatchupEntryComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((U7dChannel) first).getIndex(), ((U7dChannel) second).getIndex());
    }
}
