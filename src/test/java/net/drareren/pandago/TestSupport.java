package net.drareren.pandago;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import net.drareren.pandago.stub.Backend;
import net.drareren.pandago.util.AvatarUtils;

/** Shared steps of the jobs' tests: the backend stand-in, users, and waiting for replies. */
public final class TestSupport {
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 1_000_000L * 1000);

    private TestSupport() {
    }

    /** Starts the backend stand-in (once per JVM) and points the app's hosts at it. */
    public static String server() {
        return Backend.start();
    }

    /** A phone number no other test has used. */
    public static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet() % 100_000_000L);
    }

    /** Runs the main looper until the condition holds; replies arrive on other threads first. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** POSTs a form to the backend stand-in and returns the reply's body. */
    public static String post(String path, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(server() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers the phone on the backend stand-in, password "secret1"; returns the new user's id. */
    public static int register(String phone) {
        String reply = post("/users/helpee/register/", "phone", phone, "password", "secret1");
        return Integer.parseInt(reply.replaceAll("(?s).*\"user_id\":(\\d+).*", "$1"));
    }

    /** Registers a new user on the backend stand-in; returns its phone (the password is "secret1"). */
    public static String registerUser() {
        String phone = newPhone();
        register(phone);
        return phone;
    }

    /** Logs the app in through its own login path and waits until it holds the login. */
    public static void login(String phone, String password) {
        server();
        AvatarUtils.login2(phone, password, response -> { });
        waitFor(() -> App.getInstance().isLoggedIn());
    }

    /** A new user, logged in. */
    public static String loggedInUser() {
        String phone = registerUser();
        login(phone, "secret1");
        return phone;
    }
}
