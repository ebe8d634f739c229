/*
 * Empty final class with no members; it only serves as a type.
 */
package com.tv.tdtspain.tv;

public final class TvUnitMarker {}
