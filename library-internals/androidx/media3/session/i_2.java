/*
 * Both static methods take a browser listener, a browser, a parent id, an item count and library
 * params, and have empty bodies, so calling them has no effect.
 */
package androidx.media3.session;

public abstract class i_2 {
    public static void a(MediaBrowser.Listener listener, MediaBrowser browser, String parentId, int itemCount, MediaLibraryService.LibraryParams params) {}
    public static void b(MediaBrowser.Listener listener, MediaBrowser browser, String parentId, int itemCount, MediaLibraryService.LibraryParams params) {}
}
