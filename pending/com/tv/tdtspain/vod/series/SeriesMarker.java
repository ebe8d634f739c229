package com.tv.tdtspain.vod.series;

/**
 * Empty marker interface with no members, so it adds no behaviour to any type that implements it.
 */
public interface SeriesMarker {
}
