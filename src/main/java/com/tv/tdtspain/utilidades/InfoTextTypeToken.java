/*
 * Gson type token that carries the InfoText type for deserialization.
 */
package com.tv.tdtspain.utilidades;

import app.catalog.InfoText;

import com.google.gson.reflect.TypeToken;

public final class InfoTextTypeToken extends TypeToken<InfoText> {
}
