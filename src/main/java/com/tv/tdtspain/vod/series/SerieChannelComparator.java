/*
 * Orders U7dChannel objects by ascending getIndex through Kotlin's compareValues, so the lowest
 * index sorts first.
 */
package com.tv.tdtspain.vod.series;

import app.catalog.U7dChannel;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class SerieChannelComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((U7dChannel) first).getIndex(), ((U7dChannel) second).getIndex());
    }
}
