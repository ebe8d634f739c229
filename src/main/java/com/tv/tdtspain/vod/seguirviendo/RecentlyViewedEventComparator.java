/*
 * Orders U7dEvent objects by last view time, most recent first, since the second event's time is
 * compared against the first's.
 */
package com.tv.tdtspain.vod.seguirviendo;

import app.catalog.U7dEvent;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class RecentlyViewedEventComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((U7dEvent) second).getLastViewTime(), ((U7dEvent) first).getLastViewTime());
    }
}
