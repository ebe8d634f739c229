/*
 * Captures a browser implementation, a parent id string, an item count and library params. When
 * given a MediaBrowser.Listener, it forwards all of them to one of two static MediaBrowserImplBase
 * methods.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class j implements Consumer {

  /** Selects which {@link MediaBrowserImplBase} call {@link #accept} makes. */
  public final int a;
  public final MediaBrowserImplBase b;
  public final String c;
  public final int d;
  public final MediaLibraryService.LibraryParams g;

  /**
   * The type code is the fourth parameter, between the item count and the params. Swapping it with
   * the count would store the count in a and pick the wrong call.
   */
  public j(MediaBrowserImplBase mediaBrowserImplBase, String str, int itemCount, int type, MediaLibraryService.LibraryParams libraryParams) {
    this.a = type;
    this.b = mediaBrowserImplBase;
    this.c = str;
    this.d = itemCount;
    this.g = libraryParams;
  }

  @Override
  public final void accept(Object obj) {
    int type = this.a;
    MediaBrowserImplBase mediaBrowserImplBase = this.b;
    MediaLibraryService.LibraryParams libraryParams = this.g;
    int itemCount = this.d;
    String str = this.c;
    switch (type) {
      case 0:
        MediaBrowserImplBase.t1(mediaBrowserImplBase, str, itemCount, libraryParams, (MediaBrowser.Listener) obj);
        return;
      // Type 0 takes the first call; every other value, negatives included, reaches this one with
      // the same four values and the listener.
      default:
        MediaBrowserImplBase.u1(mediaBrowserImplBase, str, itemCount, libraryParams, (MediaBrowser.Listener) obj);
        return;
    }
  }
}
