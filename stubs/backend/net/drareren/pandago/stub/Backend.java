// Stand-in for the app's REST server (api.backend.example), its image host (api.app.example) and the
// update service (api.fir.im, download.fir.im), none of which can be reached here. A nanohttpd server
// on 127.0.0.1 with a small route table; the state and the replies are in Store.
package net.drareren.pandago.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

public final class Backend {

    /** JVM-wide marker, so that a second class loader (a Robolectric sandbox) reuses the running server. */
    private static final String RUNNING = "pandago.backend.url";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static String url;

    private Backend() {
    }

    /** Starts the server once per JVM on a free port of 127.0.0.1 and points the app's hosts at it. */
    public static synchronized String start() {
        if (url == null) {
            url = System.getProperty(RUNNING);
            if (url == null) {
                Store store = new Store();
                Server server = new Server(store);
                try {
                    server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
                } catch (IOException e) {
                    throw new IllegalStateException("backend stand-in did not start", e);
                }
                url = "http://127.0.0.1:" + server.getListeningPort();
                store.base = url;
                System.setProperty(RUNNING, url);
            }
        }
        System.setProperty("pandago.server", url);
        return url;
    }

    interface Handler {
        Object handle(Req r);
    }

    /** Raw bytes for the image, voice and download routes (everything else goes out as JSON). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One uploaded multipart part. */
    static final class Part {
        final String type;
        final byte[] bytes;

        Part(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A request: path variables, query/form/multipart text values and multipart files. */
    static final class Req {
        final Map<String, String> vars = new HashMap<>();
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();

        String s(String name) {
            String v = vars.containsKey(name) ? vars.get(name) : params.get(name);
            return v == null ? null : v.trim();
        }

        double d(String name, double def) {
            try {
                return Double.parseDouble(s(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        int i(String name, int def) {
            return (int) d(name, def);
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            // {name} matches one segment; a trailing slash is optional either way.
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path.replaceAll("/+$", ""));
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            this.pattern = Pattern.compile(regex + "/?");
        }
    }

    private static List<Route> routes(Store s) {
        List<Route> t = new ArrayList<>();
        // UserService: accounts
        t.add(new Route("POST", "/users/login/", s::login));
        t.add(new Route("POST", "/users/login/avatar/", s::userId));
        t.add(new Route("POST", "/users/helpee/register/", s::register));
        t.add(new Route("POST", "/users/helpee/reset/password/", s::resetPassword));
        t.add(new Route("POST", "/users/get/helper/nearby/", s::helpersNearby));
        // UserService: one user
        t.add(new Route("POST", "/users/{id}/update/helpee/information/", s::updateUser));
        t.add(new Route("GET", "/users/{id}/get/helper/information/", s::helperInfo));
        t.add(new Route("POST", "/users/{id}/update/helper/information/", s::updateHelper));
        t.add(new Route("GET", "/users/{id}/get/student/information/", r -> s.seniorInfo(r, "users.student")));
        t.add(new Route("POST", "/users/{id}/update/student/information/", r -> s.updateSenior(r, "users.student")));
        t.add(new Route("GET", "/users/{id}/get/worker/information/", r -> s.seniorInfo(r, "users.worker")));
        t.add(new Route("POST", "/users/{id}/update/worker/information/", r -> s.updateSenior(r, "users.worker")));
        t.add(new Route("GET", "/users/{id}/get/comment/history/", s::helperComments));
        t.add(new Route("GET", "/users/{id}/get/helpee/history/", r -> s.history(r, false)));
        t.add(new Route("GET", "/users/{id}/get/helper/history/", r -> s.history(r, true)));
        t.add(new Route("GET", "/users/{id}/money/get/", s::wallet));
        t.add(new Route("GET", "/users/{id}/money/withdraw/", s::withdraw));
        t.add(new Route("GET", "/users/{id}/get/avatar/", s::avatar));
        t.add(new Route("GET", "/users/{id}/get/photo/{part}/", s::photo));
        // UserService: activities
        t.add(new Route("POST", "/activities/get/", s::activities));
        t.add(new Route("GET", "/activities/{id}/apply/by/{userId}", s::joinActivity));
        t.add(new Route("GET", "/activities/{id}/thumbnail", s::thumbnail));
        // OrderService
        t.add(new Route("POST", "/orders/create/express/", r -> s.createOrder(r, false)));
        t.add(new Route("POST", "/orders/create/voice/", r -> s.createOrder(r, true)));
        t.add(new Route("POST", "/orders/get/around/", s::around));
        t.add(new Route("GET", "/orders/{id}/get/detail/", s::order));
        t.add(new Route("GET", "/orders/{id}/get/voice/", s::voice));
        t.add(new Route("GET", "/orders/{id}/get/applicants/", s::applicants));
        t.add(new Route("POST", "/orders/{id}/add/applyer/{userId}/", s::takeOrder));
        t.add(new Route("GET", "/orders/{id}/set/helper/{helperId}/", s::setHelper));
        t.add(new Route("GET", "/orders/{id}/finish", s::finish));
        t.add(new Route("POST", "/orders/{id}/comment/give/", s::comment));
        // UpdateService and the APK download
        t.add(new Route("GET", "/apps/latest/{appId}", s::latestApp));
        t.add(new Route("GET", "/v2/app/install/{appId}", s::download));
        return t;
    }

    private static final class Server extends NanoHTTPD {
        private final Store store;
        private final List<Route> routes;

        Server(Store store) {
            super("127.0.0.1", 0);
            this.store = store;
            this.routes = routes(store);
        }

        @Override
        public Response serve(IHTTPSession session) {
            try {
                Req req = read(session);
                String path = session.getUri();
                for (Route route : routes) {
                    Matcher m = route.pattern.matcher(path);
                    if (route.method.equals(session.getMethod().name()) && m.matches()) {
                        for (int g = 0; g < route.names.size(); g++) {
                            req.vars.put(route.names.get(g), m.group(g + 1));
                        }
                        Object result;
                        synchronized (store) {
                            result = route.handler.handle(req);
                        }
                        if (result instanceof Raw) {
                            Raw raw = (Raw) result;
                            return newFixedLengthResponse(raw.status == 200 ? Response.Status.OK : Response.Status.NOT_FOUND,
                                    raw.type, new ByteArrayInputStream(raw.bytes), raw.bytes.length);
                        }
                        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", GSON.toJson(result));
                    }
                }
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no route " + path);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
            }
        }
    }

    /** Reads the query, then a form-urlencoded or multipart body (parsed here, names kept as sent). */
    private static Req read(NanoHTTPD.IHTTPSession session) throws IOException {
        Req req = new Req();
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            if (!e.getValue().isEmpty()) {
                req.params.put(e.getKey(), e.getValue().get(0));
            }
        }
        String length = session.getHeaders().get("content-length");
        if (length == null) {
            return req;
        }
        byte[] body = new byte[Integer.parseInt(length.trim())];
        InputStream in = session.getInputStream();
        for (int n = 0, got; n < body.length; n += got) {
            got = in.read(body, n, body.length - n);
            if (got < 0) {
                throw new IOException("body ended early");
            }
        }
        String type = String.valueOf(session.getHeaders().get("content-type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    req.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } else if (type.startsWith("multipart/form-data")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (b.find()) {
                multipart(body, ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1), req);
            }
        }
        return req;
    }

    private static void multipart(byte[] body, byte[] delimiter, Req req) {
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int split = indexOf(body, headerEnd, start);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("(?i)content-disposition:[^\r\n]*?\\bname=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)\\bfilename=\"([^\"]*)\"").matcher(headers);
            Matcher ctype = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(headers);
            byte[] value = Arrays.copyOfRange(body, split + 4, next - 2);
            if (name.find()) {
                if (file.find()) {
                    req.files.put(name.group(1), new Part(ctype.find() ? ctype.group(1).trim() : "application/octet-stream", value));
                } else {
                    req.params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
