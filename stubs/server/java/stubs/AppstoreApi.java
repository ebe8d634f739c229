// Stand-in for the Amazon Appstore version check (appstore-sdk.amazon.com), which the app asks on
// Fire TV. The store is not rebuilt: it knows of no published version until a test's own call
// publishes one, so by default no update is offered.
package stubs;

import com.google.gson.JsonObject;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppstoreApi implements StubServer.Api {
    private static final Map<String, Long> published = new ConcurrentHashMap<>();

    /** Test hook: the store now offers this version code of the package. */
    public static void publish(String packageName, long versionCode) {
        published.put(packageName, versionCode);
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) {
        if (!r.host.equals("appstore-sdk.amazon.com") || !r.path.startsWith("/version/check/")) return null;
        Long latest = published.get(r.path.substring("/version/check/".length()));
        if (latest == null) return StubServer.Response.text(404, "application/json", "{}");
        JsonObject answer = new JsonObject();
        answer.addProperty("latestVersionCode", latest);
        return StubServer.Response.json(answer.toString());
    }
}
