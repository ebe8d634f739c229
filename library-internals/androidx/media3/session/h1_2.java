/*
 * Bundles the arguments of one of two deferred calls into a Runnable so the call can be posted and
 * run later. Each constructor fixes a to 0 or 1 and stores its arguments in the shared untyped
 * fields c, d, g and r and the int b. run casts those fields back to the types that constructor
 * took. The field order differs between the two constructors, so a type code that does not match
 * the constructor's layout would make the casts in run fail.
 */
package androidx.media3.session;

import androidx.media3.session.legacy.MediaSessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class h1_2 implements Runnable {

  /** Selects which call {@link #run} makes; set by the constructor used. */
  public final int a;
  public final Object c;
  public final Object d;
  public final Object g;
  public final Object r;
  public final int b;

  public h1_2(
      MediaControllerImplLegacy mediaControllerImplLegacy,
      AtomicInteger atomicInteger,
      List list,
      ArrayList arrayList,
      int i) {
    // Type 0 lays out the controller in c and the counter in d, with the list in g and the array
    // list in r, which is the order the first branch reads them.
    this.a = 0;
    this.c = mediaControllerImplLegacy;
    this.d = atomicInteger;
    this.g = list;
    this.r = arrayList;
    this.b = i;
  }

  public h1_2(
      MediaSessionLegacyStub mediaSessionLegacyStub,
      SessionCommand sessionCommand,
      int i,
      MediaSessionManager.RemoteUserInfo remoteUserInfo,
      MediaSessionLegacyStub.SessionTask sessionTask) {
    // Type 1 places the user info in g and the session task in r, so the default branch must read
    // them in that layout.
    this.a = 1;
    this.c = mediaSessionLegacyStub;
    this.d = sessionCommand;
    this.b = i;
    this.g = remoteUserInfo;
    this.r = sessionTask;
  }

  @Override
  public final void run() {
    switch (this.a) {
      case 0:
        MediaControllerImplLegacy.v(
            (MediaControllerImplLegacy) this.c,
            (AtomicInteger) this.d,
            (List) this.g,
            (ArrayList) this.r,
            this.b);
        return;
      // Every type other than 0 reaches this branch, which expects the second constructor's
      // layout.
      default:
        MediaSessionLegacyStub.A(
            (MediaSessionLegacyStub) this.c,
            (SessionCommand) this.d,
            this.b,
            (MediaSessionManager.RemoteUserInfo) this.g,
            (MediaSessionLegacyStub.SessionTask) this.r);
        return;
    }
  }
}
