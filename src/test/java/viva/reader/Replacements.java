package viva.reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import replacement.AdServer;
import replacement.ChatServer;
import replacement.ContentServer;

/**
 * Starts the replacement servers from stubs/ once for the test JVM (the ports the build's
 * viva.host / viva.ad.host settings name) and waits for work the app hands to other threads.
 */
public final class Replacements {
    public static ContentServer content;
    public static AdServer ads;
    public static ChatServer chat;

    private Replacements() {
    }

    public static synchronized void start() throws Exception {
        if (content == null) {
            content = new ContentServer();
            content.start();
            ads = new AdServer();
            ads.start();
            chat = new ChatServer();
            chat.start();
        }
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds (a loaded machine is slow). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
