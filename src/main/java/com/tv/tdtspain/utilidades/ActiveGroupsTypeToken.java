/*
 * Gson type token that carries the ActiveGroups type for deserialization.
 */
package com.tv.tdtspain.utilidades;

import app.catalog.ActiveGroups;

import com.google.gson.reflect.TypeToken;

public final class ActiveGroupsTypeToken extends TypeToken<ActiveGroups> {
}
