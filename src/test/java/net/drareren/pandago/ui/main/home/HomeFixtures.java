package net.drareren.pandago.ui.main.home;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drareren.pandago.TestSupport;

/** Backend records for the home tests, made straight on the backend stand-in. */
final class HomeFixtures {
    private HomeFixtures() {
    }

    /** A new user; returns its id. The password is "secret1". */
    static int user(String phone) {
        return TestSupport.register(phone);
    }

    /** Makes the user a helper on the backend (real name, ID number, both card photos). */
    static void helper(int uid) {
        String b = "homeboundary";
        StringBuilder body = new StringBuilder();
        String[][] fields = {{"realName", "李四"}, {"IDCardNumber", "110101199001011234"}};
        for (String[] f : fields) {
            body.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(f[0])
                    .append("\"\r\n\r\n").append(f[1]).append("\r\n");
        }
        for (String part : new String[] {"IDCardF", "IDCardB"}) {
            body.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(part)
                    .append("\"; filename=\"").append(part).append(".png\"\r\nContent-Type: image/png\r\n\r\nPNG\r\n");
        }
        body.append("--").append(b).append("--\r\n");
        request("/users/" + uid + "/update/helper/information/", "multipart/form-data; boundary=" + b,
                body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A text order posted by the owner; returns its id. */
    static int order(int owner, String description, String price) {
        return number(TestSupport.post("/orders/create/express/", "helpee_id", "" + owner, "price", price,
                "weight", "1", "fromPlace", "图书馆", "toPlace", "宿舍", "description", description, "remark", "",
                "latitude", "39.9", "longitude", "116.4", "s", "0"), "pk");
    }

    /** A voice order posted by the owner with the given recording; returns its id. */
    static int voiceOrder(int owner, byte[] voice) {
        String b = "homevoice";
        StringBuilder text = new StringBuilder();
        String[][] fields = {{"s", "0"}, {"helpee_id", "" + owner}, {"latitude", "39.9"}, {"longitude", "116.4"},
                {"price", "4"}, {"length", "7"}};
        for (String[] f : fields) {
            text.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(f[0])
                    .append("\"\r\n\r\n").append(f[1]).append("\r\n");
        }
        text.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"voice\"; filename=\"v\"\r\n")
                .append("Content-Type: audio/ogg\r\n\r\n");
        byte[] head = text.toString().getBytes(StandardCharsets.UTF_8);
        byte[] tail = ("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[head.length + voice.length + tail.length];
        System.arraycopy(head, 0, body, 0, head.length);
        System.arraycopy(voice, 0, body, head.length, voice.length);
        System.arraycopy(tail, 0, body, head.length + voice.length, tail.length);
        return number(request("/orders/create/voice/", "multipart/form-data; boundary=" + b, body), "pk");
    }

    /** The raw voice of an order, as the backend keeps it. */
    static byte[] voice(int order) {
        try (InputStream in = new URL(TestSupport.server() + "/orders/" + order + "/get/voice/").openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int number(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":\\s*(\\d+)").matcher(json);
        assertTrue(json, m.find());
        return Integer.parseInt(m.group(1));
    }

    private static String request(String path, String type, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
