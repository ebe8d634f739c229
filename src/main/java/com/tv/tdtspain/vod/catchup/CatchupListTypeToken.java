/*
 * Captures the generic List of EpgItem type for Gson deserialization.
 */
package com.tv.tdtspain.vod.catchup;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class CatchupListTypeToken extends TypeToken<List<? extends EpgItem>> {
}
