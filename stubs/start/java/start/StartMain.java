// Stand-in for the phone: starts the server stand-in, then the app under Robolectric (see AppHost).
package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class StartMain {

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("start.activity", args[0]);
        }
        stubserver.StubServer server = new stubserver.StubServer();
        server.start(0, 0);
        System.setProperty("stub.api", server.apiUrl());
        System.setProperty("stub.sns", server.snsUrl());
        System.out.println("server stand-in: " + server.apiUrl());
        Result r = new JUnitCore().run(AppHost.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
