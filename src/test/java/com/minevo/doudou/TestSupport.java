/*
 * Shares one test backend across all test classes in the JVM and lets tests wait for the app's
 * asynchronous work. Every wait is built on idle, which advances the paused main looper and the
 * real clock together and fails on any uncaught error from another thread. await, settle and until
 * are loops of idle with different stop conditions. login seeds an account directly in the
 * backend's maps, then drives the app's own AuthModel login.
 */
package com.minevo.doudou;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_library.utils.codec.DESUtils;

import java.util.concurrent.atomic.AtomicReference;

import server.Backend;

/**
 * Starts the backend stand-in and hands its address to the app's setting (the system property
 * doudou.server, read by DoudouApplication). Call backend() from a @BeforeClass, so that the
 * address is set before the Application starts.
 */
public final class TestSupport {
    private static Backend backend;
    /** Errors that reached a thread's uncaught handler ("Exception in thread"): on a phone each ends the app. */
    private static final java.util.List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static synchronized Backend backend() throws Exception {
        // The server starts once. Later calls from any test class return the same instance with
        // its data intact.
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("doudou.server", backend.url());
            // Errors from any thread are collected rather than printed, so idle can fail the test
            // during which they happened.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        }
        return backend;
    }

    /** Runs the main looper for a while and fails the test on an error that would end the app. */
    private static void idle(long millis) throws InterruptedException {
        // Advances the looper's clock and the real clock by millis. The first runs main-thread
        // work that has come due; the second gives network threads time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        Thread.sleep(millis);
        if (!uncaught.isEmpty()) {
            Throwable first = uncaught.get(0);
            // Cleared before throwing, so one error fails one test and does not carry over to the
            // next. Only the first error is attached as the cause.
            uncaught.clear();
            throw new AssertionError("the app would end", first);
        }
    }

    /** Runs the main looper until the value arrives (network calls answer on other threads). */
    public static <T> T await(AtomicReference<T> box) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds. On timeout the loop ends and the box is
        // returned as it is, possibly null.
        for (int i = 0; i < 1000 && box.get() == null; i++) {
            idle(10);
        }
        // A final idle runs main-thread work that the answer posted, such as callbacks it set off.
        shadowOf(Looper.getMainLooper()).idle();
        return box.get();
    }

    /** Runs the main looper for a while (half a second of its clock), so that requests in flight are answered. */
    public static void settle() throws InterruptedException {
        // 50 rounds of 10 ms: half a second of looper time and about half a second of real time.
        for (int i = 0; i < 50; i++) {
            idle(10);
        }
    }

    /**
     * Runs the main looper until the condition holds (answers come on other threads), at most ten
     * seconds, then settles so that the screens catch up.
     */
    public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, never after the last idle, and settle then
        // adds half a second more.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle(10);
        }
        settle();
    }

    /** Calls the backend as another client would and returns its answer. */
    public static String call(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(backend().url() + path).openStream()) {
            // The \A delimiter makes next read the whole stream as one token. An empty answer
            // makes next throw NoSuchElementException.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Makes an account on the backend and logs the app in with it through AuthModel.login. */
    public static long login(String phone, String password) throws Exception {
        Backend b = backend();
        // An existing account for the phone is reused as is and its stored password is not
        // replaced. The password passed in must match the first one used.
        Long uid = b.uidByPhone.get(phone);
        if (uid == null) {
            uid = b.newId();
            java.util.Map<String, Object> u = new java.util.HashMap<>();
            u.put("uid", uid);
            // erbanNo is derived as uid + 100000, so uid 5 gives 100005.
            u.put("erbanNo", uid + 100000);
            u.put("phone", phone);
            u.put("nick", "用户" + uid);
            u.put("defUser", 1);
            b.users.put(uid, u);
            b.uidByPhone.put(phone, uid);
            // The password is kept in the DESUtils form the app produces, not as plain text.
            b.passwords.put(uid, DESUtils.encrypt(password));
        }
        AtomicReference<Object> done = new AtomicReference<>();
        // Success and failure land in the same box, and a Throwable in it marks failure.
        AuthModel.get().login(phone, password).subscribe(s -> done.set(s), done::set);
        Object result = await(done);
        // A null result, meaning no answer within await's limit, is not treated as a failure here.
        if (result instanceof Throwable) throw new AssertionError("login failed", (Throwable) result);
        return uid;
    }

    private TestSupport() {
    }
}
