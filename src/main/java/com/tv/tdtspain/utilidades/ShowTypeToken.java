/*
 * Gson type token that carries the Version type for deserialization.
 */
package com.tv.tdtspain.utilidades;

import app.catalog.Version;

import com.google.gson.reflect.TypeToken;

public final class ShowTypeToken extends TypeToken<Version> {
}
