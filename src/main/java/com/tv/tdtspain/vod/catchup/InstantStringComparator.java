/*
 * Orders EpgItem objects by start date, earliest first: each date string has a +00:00 suffix
 * rewritten to Z, is parsed as an Instant and compared by epoch seconds.
 */
package com.tv.tdtspain.vod.catchup;

import java.time.Instant;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class InstantStringComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // getEpochSecond drops sub-second parts, so items in the same second compare equal; an
        // unparsable date throws.
        return ComparisonsKt.compareValues(Instant.parse(kotlin.text.StringsKt.replace(((EpgItem) first).getStartDate(), "+00:00", "Z", false)).getEpochSecond(), Instant.parse(kotlin.text.StringsKt.replace(((EpgItem) second).getStartDate(), "+00:00", "Z", false)).getEpochSecond());
    }
}
