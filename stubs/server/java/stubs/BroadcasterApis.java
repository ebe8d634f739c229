// Registry of the stand-ins for the broadcasters' APIs (stubs/): each one answers what the app's
// stream resolvers, catch-up listings, series catalogues, chapters and login ask of that host.
package stubs;

import java.util.ArrayList;
import java.util.List;

final class BroadcasterApis {
    private BroadcasterApis() {}

    static List<StubServer.Api> all(Data data) {
        List<StubServer.Api> apis = new ArrayList<>();
        apis.add(new LiveApis(data));
        apis.add(new CatchupApis(data));
        apis.add(new SeriesApis(data));
        return apis;
    }
}
