package net.drareren.pandago.ui.main.person;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drareren.pandago.TestSupport;

import org.robolectric.shadows.ShadowDialog;

/** Backend records for the person tests, made straight on the backend stand-in. */
final class PersonFixtures {
    private PersonFixtures() {
    }

    /** A new user; returns its id. The password is "secret1". */
    static int user(String phone) {
        return number(TestSupport.post("/users/helpee/register/", "phone", phone, "password", "secret1"), "user_id");
    }

    /** Makes the user a junior helper (real name, ID number, both card photos). */
    static void helper(int uid) {
        String boundary = "pandagotest";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[][] fields = {{"realName", "张三"}, {"IDCardNumber", "110101199001011234"}};
        StringBuilder text = new StringBuilder();
        for (String[] f : fields) {
            text.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(f[0]).append("\"\r\n\r\n").append(f[1]).append("\r\n");
        }
        for (String part : new String[] {"IDCardF", "IDCardB"}) {
            text.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(part)
                    .append("\"; filename=\"").append(part).append(".png\"\r\nContent-Type: image/png\r\n\r\nPNG\r\n");
        }
        text.append("--").append(boundary).append("--\r\n");
        body.write(text.toString().getBytes(StandardCharsets.UTF_8), 0, text.toString().getBytes(StandardCharsets.UTF_8).length);
        request("POST", "/users/" + uid + "/update/helper/information/", "multipart/form-data; boundary=" + boundary,
                body.toByteArray());
    }

    /** A text order posted by the owner; returns its id. */
    static int order(int owner, String description, String price) {
        return number(TestSupport.post("/orders/create/express/", "helpee_id", "" + owner, "price", price,
                "weight", "1", "fromPlace", "图书馆", "toPlace", "宿舍", "description", description, "remark", "",
                "latitude", "39.9", "longitude", "116.4", "s", ""), "pk");
    }

    static void apply(int order, int helper) {
        TestSupport.post("/orders/" + order + "/add/applyer/" + helper + "/", "minutes", "30");
    }

    /** Like TestSupport.waitFor, but also lets the clock run so that layout passes happen. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Picks an entry of the list dialog on top (the photo picker). */
    static void pick(Context context, int index) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.onItemClick(null, new View(context), index, index);
    }

    /** The row at the position once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).getAdapterPosition() == position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String get(String path) {
        return new String(request("GET", path, null, null), StandardCharsets.UTF_8);
    }

    /** An order of owner done by helper and rated: the helper earns the price and the comment. */
    static int doneOrder(int owner, int helper, String price, String comment) {
        int order = order(owner, "取快递", price);
        apply(order, helper);
        get("/orders/" + order + "/set/helper/" + helper + "/");
        get("/orders/" + order + "/finish");
        TestSupport.post("/orders/" + order + "/comment/give/", "content", comment, "mark", "4");
        return order;
    }

    static int number(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":\\s*(\\d+)").matcher(json);
        assertTrue(json, m.find());
        return Integer.parseInt(m.group(1));
    }

    static byte[] request(String method, String path, String type, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server() + path).openConnection();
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
}
