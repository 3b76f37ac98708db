/*
 * Creates home-test data directly over HTTP: voiceOrder posts a hand-built multipart form carrying
 * a raw recording and returns the new order id, and voice downloads the stored recording so a test
 * can compare bytes.
 */
package net.drareren.pandago.ui.main.home;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.drareren.pandago.TestSupport;

/** Backend records for the home tests, made straight on the backend stand-in. */
final class HomeFixtures {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private HomeFixtures() {
    }

    /** A voice order posted by the owner with the given recording; returns its id. */
    static int voiceOrder(int owner, byte[] voice) {
        // The multipart boundary; it must not occur in any field value or in the voice bytes.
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
        // The text parts are encoded apart from the voice, so the recording's bytes go into the
        // body unchanged and never pass through a String.
        byte[] head = text.toString().getBytes(StandardCharsets.UTF_8);
        // The closing delimiter: with the boundary homevoice it is 17 bytes, so a 5-byte voice
        // adds 22 bytes after the head.
        byte[] tail = ("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[head.length + voice.length + tail.length];
        System.arraycopy(head, 0, body, 0, head.length);
        System.arraycopy(voice, 0, body, head.length, voice.length);
        System.arraycopy(tail, 0, body, head.length + voice.length, tail.length);
        // The response body is parsed for its "pk" field, the new order's id.
        return TestSupport.number(new String(TestSupport.request("POST", "/orders/create/voice/",
                "multipart/form-data; boundary=" + b, body), StandardCharsets.UTF_8), "pk");
    }

    /** The raw voice of an order, as the backend keeps it. */
    static byte[] voice(int order) {
        try (InputStream in = new URL(TestSupport.server() + "/orders/" + order + "/get/voice/").openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            // Any URL or I/O failure becomes unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
