package net.drareren.pandago;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drareren.pandago.stub.Backend;
import net.drareren.pandago.util.AvatarUtils;

/** Shared steps of the jobs' tests: the backend stand-in, users, and waiting for replies. */
public final class TestSupport {
    /** A step of the main looper's clock that lets a layout pass, a scroll or a short delay run. */
    public static final Duration LAYOUT = Duration.ofMillis(50);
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
        waitFor(Duration.ZERO, condition);
    }

    /** The same, moving the main looper's clock by the step before each look (zero: the clock stays). */
    public static void waitFor(Duration step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        if (!step.isZero()) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    /** The list's row at the position, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(LAYOUT, () -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).getAdapterPosition() == position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** POSTs a form to the backend stand-in and returns the reply's body. */
    public static String post(String path, String... fields) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        return new String(request("POST", path, "application/x-www-form-urlencoded",
                body.toString().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    public static String get(String path) {
        return new String(request("GET", path, null, null), StandardCharsets.UTF_8);
    }

    /** Sends a request to the backend stand-in and returns the reply's body. */
    public static byte[] request(String method, String path, String type, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server() + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A whole number under the key in a JSON reply. */
    public static int number(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":\\s*(\\d+)").matcher(json);
        assertTrue(json, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** Makes the user a helper on the backend (real name, ID number, both card photos). */
    public static void helper(int uid) {
        String b = "pandagotest";
        StringBuilder body = new StringBuilder();
        String[][] fields = {{"realName", "张三"}, {"IDCardNumber", "110101199001011234"}};
        for (String[] f : fields) {
            body.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(f[0])
                    .append("\"\r\n\r\n").append(f[1]).append("\r\n");
        }
        for (String part : new String[] {"IDCardF", "IDCardB"}) {
            body.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(part)
                    .append("\"; filename=\"").append(part).append(".png\"\r\nContent-Type: image/png\r\n\r\nPNG\r\n");
        }
        body.append("--").append(b).append("--\r\n");
        request("POST", "/users/" + uid + "/update/helper/information/", "multipart/form-data; boundary=" + b,
                body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A text order posted by the owner; returns its id. */
    public static int order(int owner, String description, String price) {
        return number(post("/orders/create/express/", "helpee_id", "" + owner, "price", price,
                "weight", "1", "fromPlace", "图书馆", "toPlace", "宿舍", "description", description, "remark", "",
                "latitude", "39.9", "longitude", "116.4", "s", "0"), "pk");
    }

    /** Registers the phone on the backend stand-in, password "secret1"; returns the new user's id. */
    public static int user(String phone) {
        return number(post("/users/helpee/register/", "phone", phone, "password", "secret1"), "user_id");
    }

    /** Registers a new user on the backend stand-in; returns its phone (the password is "secret1"). */
    public static String registerUser() {
        String phone = newPhone();
        user(phone);
        return phone;
    }

    /** Logs the app in through its own login path and waits until it holds the login. */
    public static void login(String phone, String password) {
        server();
        AvatarUtils.login(phone, password, response -> { });
        waitFor(() -> App.getInstance().isLoggedIn());
    }

    /** A new user, logged in. */
    public static String loggedInUser() {
        String phone = registerUser();
        login(phone, "secret1");
        return phone;
    }
}
