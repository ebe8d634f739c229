package com.tv.tdtspain.tv;

import app.catalog.EpgChannel;
import typeinfo.TypeReference;

import java.util.List;

/**
 * The subclass keeps the generic type List<? extends EpgChannel> available at runtime through its
 * superclass signature.
 */
public final class ChannelListType extends TypeReference<List<? extends EpgChannel>> {
}
