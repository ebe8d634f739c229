package com.tv.tdtspain.tv;

import app.catalog.EPGCanal;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The subclass keeps the generic type List<? extends EPGCanal> available at runtime through its
 * superclass signature.
 */
public final class ChannelListType extends TypeToken<List<? extends EPGCanal>> {
}
