/*
 * Supplies one of three values on demand as a Guava Supplier, with a choosing which one.
 */
package androidx.media3.session;

import com.google.common.base.Supplier;

public final class j2_2 implements Supplier {

  /** Selects which value {@link #get} supplies. */
  public final int a;

  public j2_2(int type) {
    this.a = type;
  }

  @Override
  public final Object get() {
    int tokenType;
    switch (this.a) {
      case 0:
        tokenType = MediaSessionImpl.K();
        // The int result is autoboxed to an Integer because get returns Object.
        return tokenType;
      case 1:
        tokenType = DefaultMediaNotificationProvider.a();
        return tokenType;
      // Every type other than 0 or 1 returns whatever SimpleBitmapLoader.c gives, without boxing.
      default:
        return SimpleBitmapLoader.c();
    }
  }
}
