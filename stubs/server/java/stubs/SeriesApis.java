// Stand-in for the broadcasters' series APIs (stubs/): see the class comment.
package stubs;

/** Placeholder until written: answers nothing. */
final class SeriesApis implements StubServer.Api {
    private final Data data;

    SeriesApis(Data data) {
        this.data = data;
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        return null;
    }
}
