package schoolserver;

import com.dalbenia.chirec.AppLauncher;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Runs the school server stand-in with fresh seed data on the app's port for each test, and does
 * the host's part at the app's start (AppLauncher.createProviders).
 */
public class SchoolServerRule extends ExternalResource {

    public SchoolServer server;

    @Override
    protected void before() throws Throwable {
        // A new server with the seed data for every test, so changes one test makes never reach
        // the next.
        server = new SchoolServer(Paths.get(SchoolServer.DEFAULT_SEED)).start(SchoolServer.DEFAULT_PORT);
        AppLauncher.createProviders();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (AsyncTask results are posted to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        // Runs once before the first check, so results already posted are seen.
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep gives the background work time to post its result.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
