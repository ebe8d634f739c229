package com.tv.tdtspain.vod.catchup;

/**
 * Empty marker interface with no members, so it adds nothing to any type that implements it.
 */
public interface CatchupMarker {
}
