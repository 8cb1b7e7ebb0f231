package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/**
 * Runs stubs/server/store_server.py for a test, on one loopback port for the whole JVM (the apps
 * read server.url once), with its seeded data fresh for each test.
 */
public class StoreServer {

    static Process process;

    public static void start() throws Exception {
        String url = System.getProperty("server.url");
        String port = url == null ? "0" : url.replaceAll(".*:(\\d+)/$", "$1");
        process = new ProcessBuilder("python3", "stubs/server/store_server.py", "--port", port)
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("listening on ")) {
            throw new IllegalStateException("store server did not start: " + line);
        }
        System.setProperty("server.url", "http://127.0.0.1:" + line.substring(13) + "/");
    }

    public static void stop() throws Exception {
        process.destroy();
        process.waitFor();
    }

    /**
     * Runs the main looper until the condition holds: replies come from Volley's threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's reply");
            }
            Thread.sleep(20);
        }
    }
}
