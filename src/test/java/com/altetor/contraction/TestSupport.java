package com.altetor.contraction;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.altetor.contraction.data.DaoFactory;
import com.altetor.contraction.util.ConfigLoader;
import com.altetor.server.AppServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.ExecutorService;

/** Robolectric gives every test a new database: forget the session DaoFactory keeps. */
public final class TestSupport {

    /**
     * Clears DaoFactory's static daoSession so the next call opens a session on this test's new
     * database rather than reusing one bound to the previous test's database.
     */
    public static void resetDatabase() throws Exception {
        Field session = DaoFactory.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        session.set(null, null);
    }

    /** Starts the server stand-in on the port of the app's setting R.string.server_url. */
    public static AppServer startServer() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        return AppServer.start(URI.create(url).getPort());
    }

    /** Waits until ConfigLoader's request thread has sent what was asked, then runs the answers on the main thread. */
    public static void awaitServer() throws Exception {
        // An empty task waited on behind the queued requests returns once they have been sent,
        // provided the executor runs tasks in order; idling the main looper then runs the answers.
        Field requests = ConfigLoader.class.getDeclaredField("requests");
        requests.setAccessible(true);
        ((ExecutorService) requests.get(null)).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
