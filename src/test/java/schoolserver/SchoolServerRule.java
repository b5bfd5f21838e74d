package schoolserver;

import org.junit.rules.ExternalResource;

import java.nio.file.Paths;

/** Runs the school server stand-in with fresh seed data on the app's port for each test. */
public class SchoolServerRule extends ExternalResource {

    public SchoolServer server;

    @Override
    protected void before() throws Throwable {
        server = new SchoolServer(Paths.get(SchoolServer.DEFAULT_SEED)).start(SchoolServer.DEFAULT_PORT);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
