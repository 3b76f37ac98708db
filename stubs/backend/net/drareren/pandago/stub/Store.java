// Stand-in for the app's REST server (api.backend.example), its image host (api.app.example) and the
// update service (api.fir.im, download.fir.im), none of which can be reached here: the in-memory state
// and one method per route. Replies are {"status":..,"data":{..}} sent with HTTP 200; records are
// Django-style {"model","pk","fields"}. Activities and the latest app version come from backend.json.
package net.drareren.pandago.stub;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import net.drareren.pandago.stub.Backend.Part;
import net.drareren.pandago.stub.Backend.Raw;
import net.drareren.pandago.stub.Backend.Req;

final class Store {

    // Error codes in data.error (status 403, or 404 for an unknown order or activity)
    static final int BAD_REQUEST = 1001;
    static final int WRONG_PASSWORD = 1002;
    static final int NO_USER = 1003;
    static final int PHONE_TAKEN = 1004;
    static final int NOT_FOUND = 1005;
    static final int ACTIVITY_FULL = 1006;
    static final int OWN_ORDER = 1007;
    static final int NOT_HELPER = 1008;
    static final int ORDER_CLOSED = 1009;
    static final int NOT_APPLICANT = 1010;
    static final int ALREADY_APPLIED = 1011;
    static final int CANNOT_COMMENT = 1012;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final int EXP_PER_ORDER = 10;

    static final class User {
        int id;
        String phone;
        String password;
        String name;
        String qq = "";
        String signature = "";
        String alipay = "";
        String email = "";
        boolean male = true;
        String registerDate;
        String lastLogin = "";
        int loginDays;
        Part avatar;
        Map<String, Object> helper;
        Map<String, Object> senior;
        String seniorModel;
        String latitude = "";
        String longitude = "";
        double withdrawn;
        final Map<String, Part> photos = new HashMap<>();
    }

    static final class Order {
        int id;
        int owner;
        boolean voice;
        String description = "";
        String remark = "";
        String fromPlace = "";
        String toPlace = "";
        float price;
        float weight;
        int length;
        Part voiceFile;
        String time;
        String latitude = "";
        String longitude = "";
        int helper;
        boolean finished;
        /** applicant id -> {minutes, applied at (epoch ms)} in the order they applied */
        final Map<Integer, long[]> applicants = new LinkedHashMap<>();
    }

    static final class Comment {
        int id;
        int order;
        int helper;
        int author;
        String content;
        int mark;
        String time;
    }

    String base = "";
    // Ids start past 6: the app treats user 6 as its customer-service account.
    private int nextUser = 7;
    private int nextOrder = 1;
    private int nextComment = 1;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<Integer, Set<Integer>> joined = new HashMap<>();
    private final List<Map<String, Object>> activities = new ArrayList<>();
    private final Map<String, Object> app;

    @SuppressWarnings("unchecked")
    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend.json"), StandardCharsets.UTF_8)) {
            Map<String, Object> data = (Map<String, Object>) whole(Backend.GSON.fromJson(in, Map.class));
            app = (Map<String, Object>) data.get("app");
            activities.addAll((List<Map<String, Object>>) data.get("activities"));
            activities.sort(Comparator.comparingInt((Map<String, Object> a) -> num(a.get("id"))).reversed());
        } catch (java.io.IOException | RuntimeException e) {
            throw new IllegalStateException("backend.json missing or unreadable on the class path", e);
        }
    }

    // ---------------------------------------------------------------- replies

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 200);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> ok() {
        return ok(new LinkedHashMap<>());
    }

    static Map<String, Object> fail(int status, int error, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("data", map("error", error, "message", message));
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static List<Object> record(String model, int pk, Map<String, Object> fields) {
        List<Object> l = new ArrayList<>();
        l.add(map("model", model, "pk", pk, "fields", fields));
        return l;
    }

    /** Gson reads every number as a double; whole ones go back out as integers. */
    @SuppressWarnings("unchecked")
    private static Object whole(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o) && Math.abs((Double) o) < 1e15) {
            return ((Double) o).longValue();
        } else if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<String, Object>) o).forEach((k, v) -> m.put(k, whole(v)));
            return m;
        } else if (o instanceof List) {
            return ((List<Object>) o).stream().map(Store::whole).collect(Collectors.toList());
        }
        return o;
    }

    private static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> noUser() {
        return fail(403, NO_USER, "no such user");
    }

    private static Map<String, Object> noOrder() {
        return fail(404, NOT_FOUND, "no such order");
    }

    // ---------------------------------------------------------------- records

    private User user(Req r, String var) {
        return users.get(r.i(var, -1));
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private int finishedAsHelper(int uid) {
        return (int) orders.values().stream().filter(o -> o.finished && o.helper == uid).count();
    }

    private Map<String, Object> userFields(User u) {
        return map("id", u.id, "name", u.name, "phone", u.phone, "qq", u.qq, "signature", u.signature,
                "alipay", u.alipay, "email", u.email, "avatar", base + "/users/" + u.id + "/get/avatar/",
                "sex", u.male, "experience", EXP_PER_ORDER * finishedAsHelper(u.id), "loginDays", u.loginDays,
                "registerDate", u.registerDate);
    }

    private Map<String, Object> login(User u) {
        return map("user", record("users.helpee", u.id, userFields(u)), "isHelper", u.helper != null ? 1 : 0);
    }

    private static int distance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1));
            double a2 = Math.toRadians(Double.parseDouble(lat2));
            double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dLng / 2), 2);
            double metres = 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
            // The app reads ints through Double.toString, which turns 10^7 and more into "1.0E7".
            return (int) Math.min(metres, 9_999_999);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Map<String, Object> orderData(Order o, int viewer) {
        User owner = users.get(o.owner);
        Map<String, Object> extend = o.voice
                ? map("voice", base + "/orders/" + o.id + "/get/voice/", "length", String.valueOf(o.length))
                : map("description", o.description, "remark", o.remark, "fromPlace", o.fromPlace,
                        "toPlace", o.toPlace, "weight", o.weight);
        extend.put("isApplied", o.applicants.containsKey(viewer));
        int status = o.finished ? (o.helper > 0 ? 2 : 3) : (o.helper > 0 ? 1 : 0);
        return map("orderBase", record("orders.order", o.id, map("price", o.price, "time", o.time,
                        "latitude", o.latitude, "longitude", o.longitude, "status", status, "helper", o.helper,
                        "isFinished", o.finished)),
                "orderExtend", record(o.voice ? "orders.voiceorder" : "orders.expressorder", o.id, extend),
                "helpee", owner == null ? map("id", o.owner) : userFields(owner));
    }

    private Map<String, Object> helperData(User h, int distance, long promiseTime) {
        Map<String, Object> fields = map("realName", h.helper.get("realName"),
                "helperExperience", EXP_PER_ORDER * finishedAsHelper(h.id));
        return map("helpee", record("users.helpee", h.id, userFields(h)),
                "helperExtend", h.senior == null ? new ArrayList<>()
                        : record(h.seniorModel, h.id, map("creditCardBank", h.senior.get("creditCardBank"))),
                "helperBase", record("users.helper", h.id, fields),
                "distance", distance, "promiseTime", promiseTime);
    }

    private Map<String, Object> commentRecord(Comment c) {
        User author = users.get(c.author);
        return map("model", "orders.comment", "pk", c.id, "fields", map("content", c.content, "mark", c.mark,
                "time", c.time, "order", c.order, "helpee", author == null ? map("id", c.author) : userFields(author)));
    }

    /** Newest first; the cursor is the last id seen (exclusive), more=0 asks for newer ones instead. */
    private static <T> List<T> page(List<T> newestFirst, ToIntFunction<T> id, Req r, String cursorName) {
        int cursor = r.i(cursorName, -1);
        boolean older = r.i("more", 1) != 0;
        int size = r.i("size", 20);
        size = size < 1 ? 20 : Math.min(size, 100);
        return newestFirst.stream()
                .filter(t -> cursor < 1 || (older ? id.applyAsInt(t) < cursor : id.applyAsInt(t) > cursor))
                .limit(size).collect(Collectors.toList());
    }

    private List<Order> newestOrders() {
        List<Order> l = new ArrayList<>(orders.values());
        l.sort(Comparator.comparingInt((Order o) -> o.id).reversed());
        return l;
    }

    // ---------------------------------------------------------------- accounts

    Object register(Req r) {
        String phone = r.s("phone");
        String password = r.params.get("password");
        if (blank(phone) || blank(password)) {
            return fail(403, BAD_REQUEST, "phone and password are required");
        }
        if (byPhone(phone) != null) {
            return fail(403, PHONE_TAKEN, "phone already registered");
        }
        User u = new User();
        u.id = nextUser++;
        u.phone = phone;
        u.name = phone;
        u.password = password;
        u.registerDate = now();
        users.put(u.id, u);
        return ok(map("user_id", u.id));
    }

    Object login(Req r) {
        User u = blank(r.s("account")) ? null : byPhone(r.s("account"));
        if (u == null) {
            return noUser();
        }
        if (!u.password.equals(r.params.get("password"))) {
            return fail(403, WRONG_PASSWORD, "wrong password");
        }
        String today = LocalDate.now().toString();
        if (!today.equals(u.lastLogin)) {
            u.lastLogin = today;
            u.loginDays++;
        }
        return ok(login(u));
    }

    Object userId(Req r) {
        User u = blank(r.s("account")) ? null : byPhone(r.s("account"));
        return u == null ? noUser() : ok(map("user_id", u.id));
    }

    Object resetPassword(Req r) {
        User u = blank(r.s("phone")) ? null : byPhone(r.s("phone"));
        if (u == null) {
            return noUser();
        }
        if (blank(r.params.get("password"))) {
            return fail(403, BAD_REQUEST, "password is required");
        }
        u.password = r.params.get("password");
        return ok();
    }

    Object updateUser(Req r) {
        User u = user(r, "id");
        if (u == null) {
            return noUser();
        }
        String phone = r.s("phone");
        if (!blank(phone) && !phone.equals(u.phone)) {
            if (byPhone(phone) != null) {
                return fail(403, PHONE_TAKEN, "phone already registered");
            }
            u.phone = phone;
        }
        if (r.s("name") != null) {
            u.name = r.s("name");
        }
        if (r.s("sex") != null) {
            u.male = r.s("sex").equals("1") || r.s("sex").equalsIgnoreCase("true");
        }
        u.qq = r.s("qq") != null ? r.s("qq") : u.qq;
        u.signature = r.s("signature") != null ? r.s("signature") : u.signature;
        u.alipay = r.s("alipay") != null ? r.s("alipay") : u.alipay;
        u.email = r.s("email") != null ? r.s("email") : u.email;
        Part avatar = r.files.get("avatar");
        if (avatar != null && avatar.bytes.length > 0) {
            u.avatar = avatar;
        }
        return ok();
    }

    // ---------------------------------------------------------------- helper authorisation

    private String photo(User u, Req r, String part) {
        Part p = r.files.get(part);
        if (p == null || p.bytes.length == 0) {
            return null;
        }
        u.photos.put(part, p);
        return base + "/users/" + u.id + "/get/photo/" + part + "/";
    }

    Object updateHelper(Req r) {
        User u = user(r, "id");
        if (u == null) {
            return noUser();
        }
        if (blank(r.s("realName")) || blank(r.s("IDCardNumber")) || !r.files.containsKey("IDCardF")
                || !r.files.containsKey("IDCardB")) {
            return fail(403, BAD_REQUEST, "realName, IDCardNumber, IDCardF and IDCardB are required");
        }
        u.helper = map("realName", r.s("realName"), "IDCardNumber", r.s("IDCardNumber"),
                "IDCardF", photo(u, r, "IDCardF"), "IDCardB", photo(u, r, "IDCardB"));
        return ok();
    }

    Object updateSenior(Req r, String model) {
        User u = user(r, "id");
        if (u == null) {
            return noUser();
        }
        if (blank(r.s("creditCardBank")) || blank(r.s("creditCardNumber")) || !r.files.containsKey("creditCardF")) {
            return fail(403, BAD_REQUEST, "creditCardBank, creditCardNumber and creditCardF are required");
        }
        u.senior = map("creditCardBank", r.s("creditCardBank"), "creditCardNumber", r.s("creditCardNumber"),
                "creditCardF", photo(u, r, "creditCardF"));
        u.seniorModel = model;
        return ok();
    }

    Object helperInfo(Req r) {
        User u = user(r, "id");
        if (u == null) {
            return noUser();
        }
        if (u.helper == null) {
            return fail(403, NOT_HELPER, "not a helper");
        }
        Map<String, Object> fields = new LinkedHashMap<>(u.helper);
        fields.put("helperExperience", EXP_PER_ORDER * finishedAsHelper(u.id));
        return ok(map("helper_info", record("users.helper", u.id, fields)));
    }

    Object seniorInfo(Req r, String model) {
        User u = user(r, "id");
        if (u == null) {
            return noUser();
        }
        if (!model.equals(u.seniorModel)) {
            return fail(404, NOT_FOUND, "no " + model + " information");
        }
        return ok(map("helper_info", record(model, u.id, new LinkedHashMap<>(u.senior))));
    }

    Object helpersNearby(Req r) {
        List<User> helpers = users.values().stream().filter(u -> u.helper != null)
                .sorted(Comparator.comparingInt((User u) -> u.id).reversed()).collect(Collectors.toList());
        List<Object> list = new ArrayList<>();
        for (User h : page(helpers, u -> u.id, r, "helperId")) {
            list.add(helperData(h, distance(r.s("latitude"), r.s("longitude"), h.latitude, h.longitude), 0));
        }
        return ok(map("helpers", list));
    }

    // ---------------------------------------------------------------- wallet

    private double balance(User u) {
        double earned = orders.values().stream().filter(o -> o.finished && o.helper == u.id).mapToDouble(o -> o.price).sum();
        return Math.round((earned - u.withdrawn) * 100) / 100.0;
    }

    Object wallet(Req r) {
        User u = user(r, "id");
        if (u == null) {
            return noUser();
        }
        return u.helper == null ? fail(403, NOT_HELPER, "not a helper") : ok(map("money", balance(u)));
    }

    /** No amount is sent: the whole balance is paid out. */
    Object withdraw(Req r) {
        User u = user(r, "id");
        if (u == null) {
            return noUser();
        }
        if (u.helper == null) {
            return fail(403, NOT_HELPER, "not a helper");
        }
        double amount = balance(u);
        u.withdrawn += amount;
        return ok(map("money", balance(u), "withdrawn", amount));
    }

    // ---------------------------------------------------------------- orders

    Object createOrder(Req r, boolean voice) {
        User owner = user(r, "helpee_id");
        if (owner == null) {
            return noUser();
        }
        Order o = new Order();
        o.voice = voice;
        if (voice) {
            o.voiceFile = r.files.get("voice");
            o.length = r.i("length", 0);
            if (o.voiceFile == null || o.voiceFile.bytes.length == 0) {
                return fail(403, BAD_REQUEST, "voice is required");
            }
        } else {
            if (blank(r.s("description")) || blank(r.s("toPlace"))) {
                return fail(403, BAD_REQUEST, "description and toPlace are required");
            }
            o.description = r.s("description");
            o.remark = r.s("remark") == null ? "" : r.s("remark");
            o.fromPlace = r.s("fromPlace") == null ? "" : r.s("fromPlace");
            o.toPlace = r.s("toPlace");
            o.weight = (float) r.d("weight", 0);
        }
        o.price = (float) r.d("price", 0);
        o.id = nextOrder++;
        o.owner = owner.id;
        o.time = now();
        o.latitude = String.valueOf(r.s("latitude"));
        o.longitude = String.valueOf(r.s("longitude"));
        orders.put(o.id, o);
        return ok(map("distance", 0, "order", orderData(o, owner.id)));
    }

    /** Open orders (no helper chosen, not finished), newest first. */
    Object around(Req r) {
        List<Order> open = newestOrders().stream().filter(o -> !o.finished && o.helper == 0).collect(Collectors.toList());
        List<Object> list = new ArrayList<>();
        for (Order o : page(open, o -> o.id, r, "orderId")) {
            list.add(map("distance", distance(r.s("latitude"), r.s("longitude"), o.latitude, o.longitude),
                    "order", orderData(o, -1)));
        }
        return ok(map("orders", list));
    }

    Object order(Req r) {
        Order o = orders.get(r.i("id", -1));
        return o == null ? noOrder() : ok(map("distance", 0, "order", orderData(o, -1)));
    }

    Object voice(Req r) {
        Order o = orders.get(r.i("id", -1));
        if (o == null || o.voiceFile == null) {
            return new Raw(404, "text/plain", "no voice".getBytes(StandardCharsets.UTF_8));
        }
        return new Raw(200, o.voiceFile.type, o.voiceFile.bytes);
    }

    Object history(Req r, boolean asHelper) {
        int uid = r.i("id", -1);
        List<Object> list = new ArrayList<>();
        for (Order o : newestOrders()) {
            if (asHelper ? o.helper == uid : o.owner == uid) {
                list.add(orderData(o, uid));
            }
        }
        return ok(map("history", list));
    }

    Object takeOrder(Req r) {
        Order o = orders.get(r.i("id", -1));
        User u = user(r, "userId");
        if (o == null) {
            return noOrder();
        }
        if (u == null) {
            return noUser();
        }
        if (u.helper == null) {
            return fail(403, NOT_HELPER, "not a helper");
        }
        if (o.owner == u.id) {
            return fail(403, OWN_ORDER, "cannot take your own order");
        }
        if (o.applicants.containsKey(u.id)) {
            return fail(403, ALREADY_APPLIED, "already applied");
        }
        if (o.finished || o.helper > 0) {
            return fail(403, ORDER_CLOSED, "order is no longer open");
        }
        int minutes = r.i("minutes", -1);
        if (minutes < 1) {
            return fail(403, BAD_REQUEST, "minutes must be a positive number");
        }
        o.applicants.put(u.id, new long[] {minutes, System.currentTimeMillis()});
        return ok();
    }

    /** Every applicant while the order is open; once a helper is chosen, only that helper. */
    Object applicants(Req r) {
        Order o = orders.get(r.i("id", -1));
        if (o == null) {
            return noOrder();
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, long[]> a : o.applicants.entrySet()) {
            User h = users.get(a.getKey());
            if (h != null && h.helper != null && (o.helper == 0 || o.helper == h.id)) {
                long promise = a.getValue()[1] + a.getValue()[0] * 60000L;
                list.add(helperData(h, distance(o.latitude, o.longitude, h.latitude, h.longitude), promise));
            }
        }
        return ok(map("helpers", list));
    }

    Object setHelper(Req r) {
        Order o = orders.get(r.i("id", -1));
        int helper = r.i("helperId", -1);
        if (o == null) {
            return noOrder();
        }
        if (helper > 0 && o.helper == helper && !o.finished) {
            return ok();
        }
        if (o.finished || o.helper > 0) {
            return fail(403, ORDER_CLOSED, "order is no longer open");
        }
        if (!o.applicants.containsKey(helper)) {
            return fail(403, NOT_APPLICANT, "this user has not applied");
        }
        o.helper = helper;
        return ok();
    }

    /** Closes an order without a helper, or confirms it done: the helper is paid the price. */
    Object finish(Req r) {
        Order o = orders.get(r.i("id", -1));
        if (o == null) {
            return noOrder();
        }
        o.finished = true;
        return ok();
    }

    Object comment(Req r) {
        Order o = orders.get(r.i("id", -1));
        if (o == null) {
            return noOrder();
        }
        if (!o.finished || o.helper == 0 || comments.stream().anyMatch(c -> c.order == o.id)) {
            return fail(403, CANNOT_COMMENT, "only a finished order with a helper takes one comment");
        }
        int mark = r.i("mark", -1);
        if (mark < 0 || mark > 5) {
            return fail(403, BAD_REQUEST, "mark must be 0..5");
        }
        Comment c = new Comment();
        c.id = nextComment++;
        c.order = o.id;
        c.helper = o.helper;
        c.author = o.owner;
        c.content = r.s("content") == null ? "" : r.s("content");
        c.mark = mark;
        c.time = now();
        comments.add(c);
        return ok();
    }

    /** Comments this user received as a helper, newest first. */
    Object helperComments(Req r) {
        int uid = r.i("id", -1);
        List<Object> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).helper == uid) {
                list.add(commentRecord(comments.get(i)));
            }
        }
        return ok(map("comments", list));
    }

    // ---------------------------------------------------------------- activities (data)

    private Map<String, Object> activity(int id) {
        for (Map<String, Object> a : activities) {
            if (num(a.get("id")) == id) {
                return a;
            }
        }
        return null;
    }

    Object activities(Req r) {
        int uid = r.i("userId", -1);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : page(activities, x -> num(x.get("id")), r, "activityId")) {
            Map<String, Object> fields = new LinkedHashMap<>(a);
            fields.remove("id");
            fields.remove("pictures");
            list.add(map("isApplied", joined.getOrDefault(num(a.get("id")), new HashSet<>()).contains(uid),
                    "pictures", a.get("pictures"), "activity", record("activities.activity", num(a.get("id")), fields)));
        }
        return ok(map("activities", list));
    }

    Object joinActivity(Req r) {
        Map<String, Object> a = activity(r.i("id", -1));
        User u = user(r, "userId");
        if (a == null) {
            return fail(404, NOT_FOUND, "no such activity");
        }
        if (u == null) {
            return noUser();
        }
        Set<Integer> people = joined.computeIfAbsent(num(a.get("id")), k -> new LinkedHashSet<>());
        if (people.contains(u.id)) {
            return fail(403, ALREADY_APPLIED, "already joined");
        }
        int max = num(a.get("peopleExpect"));
        if (max > 0 && people.size() >= max) {
            return fail(403, ACTIVITY_FULL, "activity is full");
        }
        people.add(u.id);
        return ok();
    }

    // ---------------------------------------------------------------- images, update service

    Object avatar(Req r) {
        User u = user(r, "id");
        if (u != null && u.avatar != null) {
            return new Raw(200, u.avatar.type, u.avatar.bytes);
        }
        return new Raw(200, "image/png", Png.solid(64, 64, 0xB0BEC5));
    }

    Object photo(Req r) {
        User u = user(r, "id");
        Part p = u == null ? null : u.photos.get(r.s("part"));
        return p == null ? new Raw(404, "text/plain", "no photo".getBytes(StandardCharsets.UTF_8))
                : new Raw(200, p.type, p.bytes);
    }

    @SuppressWarnings("unchecked")
    Object thumbnail(Req r) {
        Map<String, Object> a = activity(r.i("id", -1));
        String picture = r.s("picture");
        if (a == null || picture == null || !((List<Object>) a.get("pictures")).contains(picture)) {
            return new Raw(404, "text/plain", "no picture".getBytes(StandardCharsets.UTF_8));
        }
        int[] colours = {0x4FC3F7, 0x81C784, 0xFFB74D, 0xE57373, 0xBA68C8, 0x90A4AE};
        return new Raw(200, "image/png", Png.solid(160, 120, colours[Math.floorMod(picture.hashCode(), colours.length)]));
    }

    /** The AppInfo itself, not wrapped; an installUrl that starts with "/" is made absolute. */
    Object latestApp(Req r) {
        Map<String, Object> info = new LinkedHashMap<>(app);
        String install = String.valueOf(info.get("installUrl"));
        if (install.startsWith("/")) {
            info.put("installUrl", base + install);
        }
        return info;
    }

    /** A few bytes standing for the APK: an empty zip archive. */
    Object download(Req r) {
        byte[] zip = Arrays.copyOf(new byte[] {'P', 'K', 5, 6}, 22);
        return new Raw(200, "application/vnd.android.package-archive", zip);
    }
}
