/*
 * Adapts four conversions between CommandButton or MediaItem objects and Bundles to Guava's
 * Function, so a list transform can pick one by the code fixed at construction.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.MediaItem;

import com.google.common.base.Function;

public final class g_2 implements Function {

  /** Selects which conversion {@link #apply} performs. */
  public final int a;

  public g_2(int type) {
    a = type;
  }

  @Override
  public final Object apply(Object value) {
    switch (a) {
      case 0:
        return ((CommandButton) value).toBundle();
      case 1:
        return ((MediaItem) value).toBundle();
      case 2:
        return MediaItem.fromBundle((Bundle) value);
      // Types 3 and up, and negative ones, use the MediaItem variant that also writes local
      // configuration into the bundle.
      default:
        return ((MediaItem) value).toBundleIncludeLocalConfiguration();
    }
  }
}
