package com.tv.tdtspain;

/**
 * Marker interface with no members.
 */
public interface PlayerMarker {}
