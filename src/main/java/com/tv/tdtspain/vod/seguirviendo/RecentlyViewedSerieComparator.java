/*
 * Orders Serie objects by getTimeUltimaVisualizacion, most recent first; compareValues ranks null
 * lowest, so with reversed arguments null times come last.
 */
package com.tv.tdtspain.vod.seguirviendo;

import app.catalog.Serie;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class RecentlyViewedSerieComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Serie) second).getTimeUltimaVisualizacion(), ((Serie) first).getTimeUltimaVisualizacion());
    }
}
