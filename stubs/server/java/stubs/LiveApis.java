// Stand-in for the broadcasters' live APIs (stubs/): see the class comment.
package stubs;

/** Placeholder until written: answers nothing. */
final class LiveApis implements StubServer.Api {
    private final Data data;

    LiveApis(Data data) {
        this.data = data;
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        return null;
    }
}
