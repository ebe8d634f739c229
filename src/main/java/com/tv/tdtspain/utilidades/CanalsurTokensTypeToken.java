/*
 * Gson type token that keeps the Map<String, DataToken> type arguments so JSON can be parsed into
 * that map.
 */
package com.tv.tdtspain.utilidades;

import app.catalog.DataToken;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class CanalsurTokensTypeToken extends TypeToken<Map<String, DataToken>> {
}
