/*
 * Empty marker interface with no methods; it only tags implementing types.
 */
package com.tv.tdtspain.epg.movil;

public interface EpgListMarker {}
