/*
 * Empty marker interface; NavClickListener casts values of it to ChannelListFragment.
 */
package com.tv.tdtspain.tv;

public interface TvPresenterMarker {}
