// Stand-in for the travel backend that the app reaches through api.service.ApiService and
// api.locations.DestinationsService: hotels and camping sites, tours, packages and transfers,
// bookings (hold, sell, display) and the destinations autocomplete. Payment and sign-in here are
// plain stand-ins for the billing and sign-in services: a payment stays pending (4) until a test
// calls markPaid, and tokens and agency logins are checked against the data file only.
// Its data is stubs/server/backend/data.json (read from the working directory, the project root);
// transactions, bookings and payments live in memory. Paths and keys follow the app's models.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Backend {
    private static final String DATA = "stubs/server/backend/data.json";
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter SLASH_DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String base;
    private final JsonObject data;
    private final Map<String, JsonObject> transactions = new HashMap<>();
    /** Hotel bookings under their confirmation number, activity bookings under their reservation id. */
    private final Map<String, JsonObject> bookings = new LinkedHashMap<>();
    private final Map<String, JsonObject> payments = new LinkedHashMap<>();
    private final Set<String> paid = new HashSet<>();
    private int seq = 100000;
    /** The Authorization header of the last request, as the app sent it (read by tests only). */
    public volatile String lastAuthorization;

    private Backend(int port) throws IOException {
        base = "http://localhost:" + port + "/";
        String text = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
        data = gson.fromJson(text.replace("http://localhost:8089/", base), JsonObject.class);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    /** Makes the payment with this id answer paid. */
    public synchronized void markPaid(String transactionId) {
        paid.add(transactionId);
    }

    // ---------------------------------------------------------------- HTTP

    /** A refusal: its HTTP code, and its reason in the body. */
    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Refused refuse(int code, String message) {
        return new Refused(code, message);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            lastAuthorization = ex.getRequestHeaders().getFirst("Authorization");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (ex.getRequestMethod().equals("POST") && "application/x-www-form-urlencoded"
                    .equals(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).split(";")[0].trim())) {
                q.putAll(query(body));
            }
            if (path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.equals("payment/page")) {
                send(ex, 200, "text/html; charset=utf-8", paymentPage(q).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonElement answer = route(ex.getRequestMethod() + " " + path, q, body);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Refused r) {
            send(ex, r.code, "application/json; charset=utf-8", gson.toJson(o("error", r.getMessage())).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(o("error", e.toString())).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement route(String route, Map<String, String> q, String body) {
        switch (route) {
            case "GET hotels/index": return hotelIndex(q);
            case "GET hotels/availability": return hotelAvailability(q);
            case "GET hotels/description": return hotelDescription(q);
            case "GET hotels/rules": return hotelRules(q);
            case "POST hotels/hold": return hotelHold(json(body));
            case "POST hotels/sell": return sell(json(body), "hotel");
            case "GET hotels/display": return hotelDisplay(q);
            case "GET activities/index": return activityIndex(q);
            case "GET activities/availability": return activityAvailability(q);
            case "GET activities/content": return activityContent(q);
            case "POST activities/hold": return activityHold(json(body));
            case "POST activities/sell": return sell(json(body), "activity");
            case "GET activities/display": return activityDisplay(q);
            case "GET payment/available": return paymentAvailable(q);
            case "POST payment/pymnt": return paymentRequest(json(body));
            case "GET payment/state": return paymentState(q);
            case "POST token": return token(q);
            case "POST b2b/login": return agencyLogin(json(body));
            case "GET autocomplete/cubafinder.ashx": return destinations(q);
            default: throw refuse(404, "no such service: " + route);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private JsonObject json(String body) {
        JsonObject o = body.isEmpty() ? null : gson.fromJson(body, JsonObject.class);
        if (o == null) throw refuse(400, "a JSON body is required");
        return o;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** An object from key/value pairs; null values are left out. */
    private JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(gson.toJsonTree(item));
        return a;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int i(JsonObject o, String key, int otherwise) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? otherwise : e.getAsInt();
    }

    private static BigDecimal dec(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsBigDecimal() : null;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** A text of the data: a plain string, or {es, en} picked by the request's language. */
    private static String txt(JsonElement e, String lang) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) return e.getAsString();
        JsonObject t = e.getAsJsonObject();
        return t.has(lang) ? t.get(lang).getAsString() : t.get("es").getAsString();
    }

    private static String lang(Map<String, String> q) {
        return "en".equals(q.get("language")) ? "en" : "es";
    }

    private static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) throw refuse(400, key + " is required");
        return v;
    }

    private static LocalDate day(String value, String field) {
        try {
            return LocalDate.parse(value, DAY);
        } catch (RuntimeException e) {
            throw refuse(400, field + " must be yyyyMMdd");
        }
    }

    private String newId(String prefix) {
        return prefix + (++seq);
    }

    /** Converts through the exchange table (units per US dollar), to 2 decimals. */
    private BigDecimal convert(BigDecimal amount, String from, String to) {
        JsonObject table = data.getAsJsonObject("exchange");
        if (!table.has(from)) throw refuse(400, "unknown currency " + from);
        if (!table.has(to)) throw refuse(400, "unknown currency " + to);
        return amount.divide(table.get(from).getAsBigDecimal(), 10, RoundingMode.HALF_UP)
                .multiply(table.get(to).getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
    }

    private String currency(Map<String, String> q) {
        String c = q.containsKey("currency") && !q.get("currency").isEmpty() ? q.get("currency").toUpperCase() : "USD";
        if (!data.getAsJsonObject("exchange").has(c)) throw refuse(400, "unknown currency " + c);
        return c;
    }

    private static JsonObject price(BigDecimal total, String currency) {
        JsonObject p = new JsonObject();
        p.addProperty("total", total);
        p.addProperty("currency", currency);
        return p;
    }

    // ---------------------------------------------------------------- hotels

    /** A stay as searched: dates, rooms and people per room (adults "2,1", children "1,0"). */
    private static class Stay {
        LocalDate in, out;
        int rooms;
        String adults, children;
        int[] people;

        long nights() {
            return ChronoUnit.DAYS.between(in, out);
        }

        int guests() {
            int n = 0;
            for (int p : people) n += p;
            return n;
        }

        String key() {
            return DAY.format(in) + "|" + DAY.format(out) + "|" + rooms + "|" + adults + "|" + children;
        }
    }

    private static Stay stay(String checkIn, String checkOut, String rooms, String adults, String children) {
        Stay st = new Stay();
        st.in = day(checkIn, "checkIn");
        st.out = day(checkOut, "checkOut");
        if (!st.out.isAfter(st.in)) throw refuse(400, "checkOut must follow checkIn");
        st.rooms = rooms == null || rooms.isEmpty() ? 1 : Integer.parseInt(rooms.trim());
        st.adults = adults == null || adults.isEmpty() ? "2" : adults;
        st.children = children == null || children.isEmpty() ? "0" : children;
        String[] a = st.adults.split(","), c = st.children.split(",");
        st.people = new int[st.rooms];
        for (int r = 0; r < st.rooms; r++) {
            st.people[r] = (r < a.length ? Integer.parseInt(a[r].trim()) : 0) + (r < c.length ? Integer.parseInt(c[r].trim()) : 0);
        }
        return st;
    }

    private static Stay stay(Map<String, String> q) {
        return stay(need(q, "checkIn"), need(q, "checkOut"), q.get("rooms"), q.get("adults"), q.get("children"));
    }

    private JsonObject hotel(String propertyNumber) {
        for (JsonObject h : list(data, "hotels")) {
            if (s(h, "propertyNumber").equals(propertyNumber)) return h;
        }
        return null;
    }

    /** The price of one rate over a stay. */
    private class Quote {
        JsonObject rate;
        BigDecimal total = BigDecimal.ZERO, discount = BigDecimal.ZERO;
        int error;
    }

    /**
     * Prices a rate night by night (weekend price on Friday and Saturday nights, times the rooms,
     * less the hotel's promotion) in the asked currency, and finds the first rule the stay breaks:
     * 1 longer than maxNights, 2 shorter than minNights, 3 booked less than advanceBooking days
     * ahead, 7 more people in a room than it holds.
     */
    private Quote quote(JsonObject hotel, JsonObject room, JsonObject rate, Stay st, String currency, String lang) {
        Quote qt = new Quote();
        int min = i(rate, "minNights", 1), max = i(rate, "maxNights", 30), advance = i(rate, "advanceBooking", 0);
        if (st.nights() > max) qt.error = 1;
        else if (st.nights() < min) qt.error = 2;
        else if (ChronoUnit.DAYS.between(LocalDate.now(), st.in) < advance) qt.error = 3;
        else for (int p : st.people) if (p > i(room, "maxPeople", 2)) qt.error = 7;

        JsonObject promo = hotel.getAsJsonObject("promo");
        JsonArray detail = new JsonArray();
        for (LocalDate d = st.in; d.isBefore(st.out); d = d.plusDays(1)) {
            boolean weekend = d.getDayOfWeek() == DayOfWeek.FRIDAY || d.getDayOfWeek() == DayOfWeek.SATURDAY;
            BigDecimal night = (weekend && rate.has("weekend") ? dec(rate, "weekend") : dec(rate, "nightly"))
                    .multiply(BigDecimal.valueOf(st.rooms));
            BigDecimal off = promo == null ? BigDecimal.ZERO
                    : night.multiply(dec(promo, "percent")).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            BigDecimal price = convert(night.subtract(off), s(hotel, "currency"), currency);
            BigDecimal discount = convert(off, s(hotel, "currency"), currency);
            detail.add(o("day", SLASH_DAY.format(d), "price", price,
                    "promo", promo == null ? null : o("name", txt(promo.get("name"), lang), "discount", discount)));
            qt.total = qt.total.add(price);
            qt.discount = qt.discount.add(discount);
        }
        qt.rate = o("code", s(rate, "code"), "name", txt(rate.get("name"), lang), "type", i(rate, "type", 1),
                "rateKey", s(hotel, "propertyNumber") + "|" + s(room, "code") + "|" + s(rate, "code") + "|" + st.key(),
                "total", qt.total, "available", qt.error == 0, "detail", detail,
                "message", qt.error == 0 ? null : o("errorNumber", qt.error),
                "minNights", min, "maxNights", max, "advanceBooking", advance, "roomTypeCode", s(room, "code"),
                "description", txt(room.get("description"), lang), "images", room.get("images"));
        return qt;
    }

    /** The fields every hotel answer carries. */
    private JsonObject hotelHeader(JsonObject h) {
        return o("propertyNumber", s(h, "propertyNumber"), "name", s(h, "name"), "corporate", s(h, "corporate"),
                "category", i(h, "category", 0), "address", s(h, "address"), "city", s(h, "city"),
                "latitude", dec(h, "latitude"), "longitude", dec(h, "longitude"), "images", h.get("images"));
    }

    private JsonArray policies(JsonObject h, String lang) {
        JsonArray a = new JsonArray();
        for (JsonObject p : list(h, "policies")) {
            a.add(o("name", txt(p.get("name"), lang), "description", txt(p.get("description"), lang)));
        }
        return a;
    }

    private JsonObject hotelIndex(Map<String, String> q) {
        String iata = need(q, "iata"), currency = currency(q), lang = lang(q);
        Stay st = stay(q);
        JsonArray result = new JsonArray();
        for (JsonObject h : list(data, "hotels")) {
            if (!s(h, "iata").equalsIgnoreCase(iata)) continue;
            Quote best = null;
            for (JsonObject room : list(h, "rooms")) {
                for (JsonObject rate : list(room, "rates")) {
                    Quote qt = quote(h, room, rate, st, currency, lang);
                    if (qt.error == 0 && (best == null || qt.total.compareTo(best.total) < 0)) {
                        best = qt;
                    }
                }
            }
            JsonObject r = hotelHeader(h);
            r.addProperty("available", best != null);
            if (best != null) {
                BigDecimal nights = BigDecimal.valueOf(st.nights());
                JsonObject p = price(best.total, currency);
                p.addProperty("averageTotal", best.total.divide(nights, 2, RoundingMode.HALF_UP));
                p.addProperty("planName", s(best.rate, "name"));
                if (h.has("promo")) {
                    p.add("promos", arr(o("name", txt(h.getAsJsonObject("promo").get("name"), lang),
                            "averageDiscount", best.discount.divide(nights, 2, RoundingMode.HALF_UP))));
                }
                r.add("price", p);
            }
            result.add(r);
        }
        return o("result", result, "currency", o("code", currency, "baseCode", "USD"));
    }

    private JsonObject hotelAvailability(Map<String, String> q) {
        String currency = currency(q), lang = lang(q);
        JsonObject h = hotel(need(q, "propertyNumber"));
        if (h == null) throw refuse(404, "unknown property " + q.get("propertyNumber"));
        Stay st = stay(q);
        JsonArray rooms = new JsonArray();
        for (JsonObject room : list(h, "rooms")) {
            JsonArray rates = new JsonArray();
            for (JsonObject rate : list(room, "rates")) rates.add(quote(h, room, rate, st, currency, lang).rate);
            rooms.add(o("code", s(room, "code"), "name", txt(room.get("name"), lang), "rates", rates));
        }
        JsonObject r = hotelHeader(h);
        r.add("rooms", rooms);
        String tx = newId("TX");
        return o("result", arr(r), "transactionId", tx, "provider", arr(o("code", s(h, "provider"), "transactionId", tx)),
                "currency", o("code", currency, "baseCode", s(h, "currency")));
    }

    private JsonObject hotelDescription(Map<String, String> q) {
        String lang = lang(q);
        JsonObject h = hotel(need(q, "propertyNumber"));
        if (h == null) throw refuse(404, "unknown property " + q.get("propertyNumber"));
        JsonArray descriptions = new JsonArray(), rooms = new JsonArray();
        for (JsonElement d : h.getAsJsonArray("descriptions")) descriptions.add(o("content", txt(d, lang)));
        for (JsonObject room : list(h, "rooms")) {
            rooms.add(o("code", s(room, "code"), "name", txt(room.get("name"), lang), "type", o("code", s(room, "code")),
                    "images", room.get("images")));
        }
        JsonObject r = hotelHeader(h);
        r.add("descriptions", descriptions);
        r.add("rooms", rooms);
        return o("result", arr(r), "currency", o("code", "USD", "baseCode", s(h, "currency")));
    }

    /** rateKey = propertyNumber|room|rate|checkIn|checkOut|rooms|adults|children (as availability wrote it). */
    private JsonObject hotelRules(Map<String, String> q) {
        String currency = currency(q), lang = lang(q);
        String[] k = need(q, "rateKey").split("\\|");
        if (k.length != 8) throw refuse(400, "malformed rateKey");
        JsonObject h = hotel(k[0]), room = null, rate = null;
        for (JsonObject rm : list(h, "rooms")) {
            for (JsonObject rt : list(rm, "rates")) {
                if (s(rm, "code").equals(k[1]) && s(rt, "code").equals(k[2])) {
                    room = rm;
                    rate = rt;
                }
            }
        }
        if (rate == null) throw refuse(404, "unknown rate " + q.get("rateKey"));
        Stay st = stay(k[3], k[4], k[5], k[6], k[7]);
        Quote qt = quote(h, room, rate, st, currency, lang);
        if (qt.error != 0) {
            return o("result", new JsonArray());
        }
        BigDecimal baseTotal = quote(h, room, rate, st, s(h, "currency"), lang).total;
        qt.rate.add("policies", policies(h, lang));
        String tx = newId("TX");
        transactions.put(tx, o("kind", "hotel", "propertyNumber", k[0], "roomCode", k[1],
                "roomName", txt(room.get("name"), lang),
                "checkIn", k[3], "checkOut", k[4], "rooms", st.rooms, "guests", st.guests(),
                "price", price(qt.total, currency),
                "basePrice", price(baseTotal, s(h, "currency"))));
        JsonObject r = hotelHeader(h);
        r.addProperty("roomsNumber", st.rooms);
        r.add("rooms", arr(o("code", k[1], "name", txt(room.get("name"), lang), "rates", arr(qt.rate))));
        r.add("price", price(qt.total, currency));
        r.add("basePrice", price(baseTotal, s(h, "currency")));
        r.addProperty("checkIn", k[3]);
        r.addProperty("checkOut", k[4]);
        return o("result", arr(r), "transactionId", tx, "provider", arr(o("code", s(h, "provider"), "transactionId", tx)),
                "currency", o("code", currency, "baseCode", s(h, "currency")));
    }

    private static JsonObject contact(JsonObject c) {
        if (c == null || s(c, "firstName") == null || s(c, "lastName") == null || s(c, "email") == null
                || s(c, "firstName").trim().isEmpty() || s(c, "email").trim().isEmpty()) {
            throw refuse(400, "the traveller's first name, last name and email are required");
        }
        return c;
    }

    private JsonObject bookingOf(String transactionId) {
        for (JsonObject b : bookings.values()) {
            if (s(b, "transactionId").equals(transactionId)) return b;
        }
        return null;
    }

    private JsonObject hotelHold(JsonObject req) {
        String tx = s(req, "transactionId");
        JsonObject ctx = tx == null ? null : transactions.get(tx);
        if (ctx == null || !"hotel".equals(s(ctx, "kind"))) throw refuse(400, "no rules were asked for this transaction");
        if (bookingOf(tx) != null) throw refuse(400, "this transaction is already held");
        JsonObject contact = contact(req.getAsJsonObject("contact"));
        JsonObject h = hotel(s(ctx, "propertyNumber"));
        String conf = newId("HT");
        JsonObject b = ctx.deepCopy();
        b.addProperty("confirmationNumber", conf);
        b.addProperty("transactionId", tx);
        b.addProperty("status", "2");
        b.add("customer", contact);
        bookings.put(conf, b);
        JsonObject detail = hotelHeader(h);
        detail.addProperty("confirmationNumber", conf);
        detail.addProperty("status", "2");
        detail.add("price", b.get("price"));
        return o("result", arr(o("detail", detail)));
    }

    /** A stored booking by confirmation number ("UV;HT100001" or "HT100001") and customer name and email. */
    private JsonObject stored(String number, String kind, Map<String, String> q) {
        JsonObject b = bookings.get(number.substring(number.lastIndexOf(';') + 1));
        if (b == null || !kind.equals(s(b, "kind"))) throw refuse(404, "no booking " + number);
        JsonObject c = b.getAsJsonObject("customer");
        String name = s(c, "firstName").trim() + " " + s(c, "lastName").trim();
        if (!name.equalsIgnoreCase(need(q, "customerName").trim()) || !s(c, "email").trim().equalsIgnoreCase(need(q, "customerEmail").trim())) {
            throw refuse(404, "no booking " + number + " for this customer");
        }
        return b;
    }

    private JsonObject hotelDisplay(Map<String, String> q) {
        JsonObject b = stored(need(q, "confirmNumber"), "hotel", q);
        JsonObject h = hotel(s(b, "propertyNumber"));
        LocalDate in = day(s(b, "checkIn"), "checkIn"), out = day(s(b, "checkOut"), "checkOut");
        JsonObject details = hotelHeader(h);
        details.add("rooms", arr(o("code", s(b, "roomCode"), "name", s(b, "roomName"),
                "occupation", o("quantity", i(b, "guests", 0)),
                "specialRequest", s(b.getAsJsonObject("customer"), "specialRequest"))));
        details.add("price", b.get("price"));
        JsonObject r = o("confirmationNumber", s(b, "confirmationNumber"), "status", s(b, "status"),
                "checkIn", in.toString(), "checkOut", out.toString(), "propertyNumber", s(h, "propertyNumber"),
                "name", s(h, "name"), "address", s(h, "address"), "city", s(h, "city"), "roomsNumber", i(b, "rooms", 1),
                "details", details, "customer", b.get("customer"), "price", b.get("price"), "basePrice", b.get("basePrice"));
        return o("result", arr(r));
    }

    // ---------------------------------------------------------------- activities

    private JsonObject activity(int id) {
        for (JsonObject a : list(data, "activities")) if (i(a, "id", 0) == id) return a;
        return null;
    }

    private static String category(JsonObject a, String lang) {
        switch (s(a, "cat")) {
            case "C02": return "es".equals(lang) ? "TRASLADOS" : "TRANSFERS";
            case "C03": return "es".equals(lang) ? "PAQUETES" : "PACKAGES";
            default: return "TOURS";
        }
    }

    /** Tickets (main rates, not shared add-ons) of an event already held or sold on a day. */
    private int sold(int eventId, LocalDate d) {
        int n = 0;
        for (JsonObject b : bookings.values()) {
            for (JsonObject t : list(b, "tickets")) {
                if (i(t, "event", 0) == eventId && s(t, "day").equals(DAY.format(d))) n += i(t, "quantity", 0);
            }
        }
        return n;
    }

    /** The days in [start, end] on which the event runs (its weekdays, at least priorDays ahead). */
    private static List<LocalDate> days(JsonObject ev, LocalDate start, LocalDate end) {
        List<LocalDate> l = new ArrayList<>();
        LocalDate first = LocalDate.now().plusDays(i(ev, "priorDays", 0));
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            if (!d.isBefore(first) && ev.getAsJsonArray("weekdays").contains(new com.google.gson.JsonPrimitive(d.getDayOfWeek().getValue()))) {
                l.add(d);
            }
        }
        return l;
    }

    /** The price of a quantity of a rate, as ActivityRate.getApplyingPrice reads its rules. */
    private static BigDecimal ticketPrice(JsonObject rate, int quantity) {
        BigDecimal qty = BigDecimal.valueOf(quantity), total = dec(rate, "price").multiply(qty);
        List<JsonObject> rules = list(rate, "rules");
        if (quantity == 0 || rules.isEmpty()) return total;
        switch (i(rules.get(0), "applyType", 0)) {
            case 1: return dec(rules.get(0), "price");
            case 2: return dec(rules.get(0), "price").multiply(qty);
            case 3:
                for (JsonObject r : rules) {
                    if (quantity >= i(r, "min", 0) && quantity <= i(r, "max", 0)) total = dec(r, "price").multiply(qty);
                }
                return total;
            default: return total;
        }
    }

    private JsonObject activityRate(JsonObject a, JsonObject rate, String currency, String lang) {
        JsonArray rules = new JsonArray();
        for (JsonObject r : list(rate, "rules")) {
            rules.add(o("applyType", i(r, "applyType", 0), "min", i(r, "min", 0), "max", i(r, "max", 0),
                    "price", price(convert(dec(r, "price"), s(a, "currency"), currency), currency),
                    "basePrice", price(dec(r, "price"), s(a, "currency"))));
        }
        return o("id", i(rate, "id", 0), "name", txt(rate.get("name"), lang),
                "price", price(convert(dec(rate, "price"), s(a, "currency"), currency), currency),
                "basePrice", price(dec(rate, "price"), s(a, "currency")), "featured", rate.get("featured"),
                "shared", rate.get("shared"),
                "minTickets", i(rate, "minTickets", 0), "maxTickets", i(rate, "maxTickets", 0), "rules", rules, "quantity", 0);
    }

    private JsonObject activityIndex(Map<String, String> q) {
        String iata = need(q, "iata"), currency = currency(q), lang = lang(q), catFilter = q.get("catFilter");
        LocalDate start = day(need(q, "startDate"), "startDate"), end = day(need(q, "endDate"), "endDate");
        JsonArray result = new JsonArray();
        for (JsonObject a : list(data, "activities")) {
            boolean catOk = catFilter != null ? catFilter.equals(s(a, "cat")) : !"C02".equals(s(a, "cat"));
            if (!s(a, "iata").equalsIgnoreCase(iata) || !catOk) continue;
            JsonArray events = new JsonArray();
            List<String> ids = new ArrayList<>();
            for (JsonObject ev : list(a, "events")) {
                boolean available = false;
                for (LocalDate d : days(ev, start, end)) available |= i(ev, "tickets", 0) - sold(i(ev, "id", 0), d) > 0;
                ids.add(s(ev, "id"));
                JsonObject featured = list(ev, "rates").get(0);
                events.add(o("id", i(ev, "id", 0), "available", available,
                        "price", price(convert(ticketPrice(featured, 1), s(a, "currency"), currency), currency),
                        "destinationCity", s(ev, "destinationCity"), "image", s(ev, "image")));
            }
            result.add(o("id", i(a, "id", 0), "name", txt(a.get("name"), lang), "category", category(a, lang),
                    "description", txt(a.get("description"), lang), "image", s(a, "image"), "eventsIds", String.join(",", ids),
                    "provider", o("name", s(a.getAsJsonObject("company"), "name")),
                    "duration", dec(a, "duration"), "timeUnit", s(a, "timeUnit"),
                    "latitude", dec(a, "latitude"), "longitude", dec(a, "longitude"), "events", events));
        }
        return o("result", result);
    }

    private JsonObject activityAvailability(Map<String, String> q) {
        String currency = currency(q), lang = lang(q);
        JsonObject a = activity(Integer.parseInt(need(q, "activityId")));
        LocalDate start = day(need(q, "startDate"), "startDate"), end = day(need(q, "endDate"), "endDate");
        if (a == null) throw refuse(404, "unknown activity " + q.get("activityId"));
        List<String> wanted = q.get("eventid") == null
                ? new ArrayList<String>() : Arrays.asList(q.get("eventid").split(","));
        JsonArray events = new JsonArray();
        for (JsonObject ev : list(a, "events")) {
            if (!wanted.isEmpty() && !wanted.contains(s(ev, "id"))) continue;
            JsonArray dayRates = new JsonArray();
            boolean available = false;
            for (LocalDate d : days(ev, start, end)) {
                int left = Math.max(0, i(ev, "tickets", 0) - sold(i(ev, "id", 0), d));
                available |= left > 0;
                JsonArray rates = new JsonArray();
                for (JsonObject rate : list(ev, "rates")) rates.add(activityRate(a, rate, currency, lang));
                dayRates.add(o("day", DAY.format(d), "availableTickets", left, "id", Integer.parseInt(DAY.format(d)),
                        "total", convert(dec(list(ev, "rates").get(0), "price"), s(a, "currency"), currency), "rates", rates));
            }
            events.add(o("id", i(ev, "id", 0), "name", txt(ev.get("name"), lang), "description", txt(ev.get("description"), lang),
                    "available", available, "dayRates", dayRates));
        }
        String tx = newId("TX");
        transactions.put(tx, o("kind", "activity", "activityId", i(a, "id", 0), "currency", currency, "language", lang));
        return o("result", arr(o("events", events)), "transactionId", tx);
    }

    private JsonObject activityContent(Map<String, String> q) {
        String lang = lang(q);
        JsonObject a = activity(Integer.parseInt(need(q, "activityId")));
        if (a == null) throw refuse(404, "unknown activity " + q.get("activityId"));
        JsonArray descriptions = new JsonArray(), extra = new JsonArray();
        for (JsonObject d : list(a, "descriptions")) {
            descriptions.add(o("key", s(d, "key"), "content", txt(d.get("content"), lang)));
        }
        for (JsonObject x : list(a, "extraData")) {
            extra.add(o("extraDataId", i(x, "extraDataId", 0), "type", i(x, "type", 1), "required", x.get("required"),
                    "questionText", txt(x.get("questionText"), lang), "answerValues", s(x, "answerValues")));
        }
        JsonObject company = a.getAsJsonObject("company");
        return o("result", arr(o("company", o("id", i(company, "id", 0), "name", s(company, "name")),
                "details", txt(a.get("details"), lang), "descriptions", descriptions,
                "images", a.get("images"), "extraData", extra)));
    }

    private JsonObject activityHold(JsonObject req) {
        String tx = s(req, "transactionId");
        JsonObject ctx = tx == null ? null : transactions.get(tx);
        if (ctx == null || !"activity".equals(s(ctx, "kind"))) throw refuse(400, "no availability was asked for this transaction");
        if (bookingOf(tx) != null) throw refuse(400, "this transaction is already held");
        JsonObject customer = contact(req.getAsJsonObject("customer"));
        JsonObject a = activity(i(ctx, "activityId", 0)), company = a.getAsJsonObject("company");
        String currency = s(ctx, "currency"), lang = s(ctx, "language");
        if (i(req, "companyId", 0) != i(company, "id", 0)) throw refuse(400, "the activity is not of this company");
        List<JsonObject> asked = list(req, "events");
        if (asked.isEmpty()) throw refuse(400, "no event was chosen");

        BigDecimal total = BigDecimal.ZERO;
        JsonArray events = new JsonArray(), tickets = new JsonArray();
        for (JsonObject be : asked) {
            JsonObject ev = null;
            for (JsonObject e : list(a, "events")) if (i(e, "id", 0) == i(be, "id", -1)) ev = e;
            if (ev == null) throw refuse(400, "unknown event " + s(be, "id"));
            JsonArray dayPrices = new JsonArray();
            int shared = 0, unshared = 0;
            LocalDate first = null;
            for (JsonObject dp : list(be, "dayPrice")) {
                JsonObject rate = null;
                for (JsonObject r : list(ev, "rates")) if (i(r, "id", 0) == i(dp, "PriceType", -1)) rate = r;
                int qty = i(dp, "Quantity", 0);
                LocalDate d = day(s(dp, "day"), "day");
                if (rate == null || qty <= 0 || qty > i(rate, "maxTickets", 0)) throw refuse(400, "bad rate or quantity");
                if (!days(ev, d, d).contains(d)) throw refuse(400, "the event does not run on " + s(dp, "day"));
                if (!rate.get("shared").getAsBoolean() && sold(i(ev, "id", 0), d) + qty > i(ev, "tickets", 0)) throw refuse(400, "not enough tickets left");
                if (rate.get("shared").getAsBoolean()) shared++; else unshared++;
                first = first == null || d.isBefore(first) ? d : first;
                total = total.add(convert(ticketPrice(rate, qty), s(a, "currency"), currency));
                dayPrices.add(o("name", txt(rate.get("name"), lang), "quantity", qty));
                if (!rate.get("shared").getAsBoolean()) tickets.add(o("event", i(ev, "id", 0), "day", DAY.format(d), "quantity", qty));
            }
            if (dayPrices.size() == 0 || (shared > 0 && unshared == 0)) throw refuse(400, "choose at least one main rate");
            events.add(o("name", txt(ev.get("name"), lang), "activityName", txt(a.get("name"), lang),
                    "startDate", first + "T" + s(ev, "startsHour") + ":00",
                    "city", s(ev, "destinationCity"), "country", s(a, "country"), "dayPrice", dayPrices));
        }
        for (JsonObject x : list(a, "extraData")) {
            if (!x.get("required").getAsBoolean()) continue;
            String answer = null;
            for (JsonObject given : list(req, "extraDatas")) {
                if (i(given, "extraDataId", -1) == i(x, "extraDataId", 0)) answer = s(given, "answer");
            }
            if (answer == null || answer.trim().isEmpty()) throw refuse(400, "answer: " + txt(x.get("questionText"), lang));
        }
        int id = ++seq;
        JsonObject reservation = o("id", id, "confirmationNumber", "AC" + id, "status", 2,
                "events", events, "price", price(total, currency),
                "paymentDetails", o("currency", currency, "amount", total));
        bookings.put(String.valueOf(id), o("kind", "activity", "transactionId", tx, "status", "2", "customer", customer,
                "reservation", reservation, "tickets", tickets, "provider", s(a, "provider"), "price", price(total, currency)));
        return o("result", arr(o("detail", o("reservation", reservation))));
    }

    private JsonObject activityDisplay(Map<String, String> q) {
        String number = need(q, "reservationId");
        JsonObject b = stored(number, "activity", q);
        if (!q.get("transactionId").equals(s(b, "transactionId"))) {
            throw refuse(404, "no booking " + number + " for this transaction");
        }
        return o("result", arr(o("reservation", b.get("reservation"), "customer", b.get("customer"))),
                "provider", arr(o("code", s(b, "provider"))));
    }

    // ---------------------------------------------------------------- selling and payment (a plain billing stand-in)

    private JsonObject paymentAvailable(Map<String, String> q) {
        String type = need(q, "productType"), number = need(q, "propertyNumber");
        boolean known = false;
        if (type.equals("4")) {
            String[] p = number.split(";");
            JsonObject h = p.length == 2 ? hotel(p[1]) : null;
            known = h != null && s(h, "provider").equals(p[0]);
        } else if (type.equals("1")) {
            for (JsonObject a : list(data, "activities")) known |= s(a.getAsJsonObject("company"), "id").equals(number);
        }
        if (!known) throw refuse(400, "nothing to pay for " + number);
        boolean agency = false;
        for (JsonObject acc : list(data, "agencies")) agency |= s(acc, "agencyId").equals(q.get("agencyId"));
        JsonArray result = new JsonArray();
        for (JsonObject p : list(data, "providers")) {
            boolean agencyOnly = p.has("agencyOnly") && p.get("agencyOnly").getAsBoolean();
            if (p.getAsJsonArray("productTypes").contains(gson.toJsonTree(type)) && (agency || !agencyOnly)) {
                result.add(o("code", s(p, "code"), "methods", p.get("methods")));
            }
        }
        return o("result", result);
    }

    private JsonObject paymentRequest(JsonObject req) {
        String tx = s(req, "transactionId"), code = s(req, "providerCode");
        JsonObject b = tx == null ? null : bookingOf(tx);
        if (b == null || !"2".equals(s(b, "status"))) throw refuse(400, "no held booking for this transaction");
        JsonObject provider = null;
        for (JsonObject p : list(data, "providers")) if (s(p, "code").equals(code)) provider = p;
        if (provider == null) throw refuse(400, "unknown payment provider " + code);
        String id = newId("PAY");
        JsonObject price = b.getAsJsonObject("price");
        payments.put(id, o("transactionId", id, "bookingTransactionId", tx, "providerName", s(provider, "name"),
                "amount", dec(price, "total"), "currency", s(price, "currency")));
        String url = base + "payment/page?transactionId=" + id;
        return o("transactionId", id, "result", arr(o("url", url)));
    }

    private boolean isPaid(JsonObject p) {
        return paid.contains(s(p, "transactionId"));
    }

    private JsonObject paymentState(Map<String, String> q) {
        JsonObject p = payments.get(need(q, "transactionId"));
        if (p == null) throw refuse(404, "unknown payment " + q.get("transactionId"));
        return o("transactionId", s(p, "transactionId"), "result", arr(o("status", isPaid(p) ? 1 : 4)));
    }

    private String paymentPage(Map<String, String> q) {
        JsonObject p = payments.get(q.get("transactionId"));
        if (p == null) return "<html><body><h1>Payment</h1><p>Unknown payment.</p></body></html>";
        // The page has no form and takes no payment, unlike a payment provider's page, which
        // collects it. Loading it again after markPaid shows Paid.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Payment</title></head><body>"
                + "<h1>" + s(p, "providerName") + "</h1><p>Payment " + s(p, "transactionId") + ": "
                + dec(p, "amount").toPlainString() + " " + s(p, "currency") + "</p><p>"
                + (isPaid(p) ? "Paid." : "Waiting for the bank's confirmation.") + "</p></body></html>";
    }

    /** Sells the held booking named by confirmNumber once the payment of its transaction is paid. */
    private JsonObject sell(JsonObject req, String kind) {
        String tx = s(req, "transactionId");
        JsonObject p = tx == null ? null : payments.get(tx);
        String number = s(req, "confirmNumber");
        JsonObject b = number == null ? null : bookings.get(number.substring(number.lastIndexOf(';') + 1));
        if (p == null) throw refuse(400, "no payment for this transaction");
        if (b == null || !kind.equals(s(b, "kind")) || !s(b, "transactionId").equals(s(p, "bookingTransactionId"))) {
            throw refuse(400, "no held booking " + number + " for this payment");
        }
        if (!isPaid(p)) throw refuse(400, "the payment is not completed");
        b.addProperty("status", "1");
        if (kind.equals("activity")) {
            JsonObject reservation = b.getAsJsonObject("reservation");
            reservation.addProperty("status", 1);
            reservation.getAsJsonObject("paymentDetails").addProperty("bankReference", "BR" + s(p, "transactionId").substring(3));
            return o("result", arr(new JsonObject()));
        }
        return o("result", arr(o("confirmationNumber", s(b, "confirmationNumber"), "status", "1")));
    }

    // ---------------------------------------------------------------- sign-in (a plain stand-in) and destinations

    private JsonObject token(Map<String, String> q) {
        if (!"password".equals(q.get("grant_type"))) throw refuse(400, "unsupported_grant_type");
        for (JsonObject c : list(data, "clients")) {
            if (s(c, "username").equals(q.get("username")) && s(c, "password").equals(q.get("password"))) {
                return o("access_token", newId("tok") + "-" + Long.toHexString(System.nanoTime()), "token_type", "bearer");
            }
        }
        throw refuse(400, "invalid_grant");
    }

    private JsonObject agencyLogin(JsonObject req) {
        for (JsonObject acc : list(data, "agencies")) {
            if (s(acc, "username").equals(s(req, "username")) && s(acc, "password").equals(s(req, "password"))) {
                JsonObject user = acc.deepCopy();
                user.remove("username");
                user.remove("password");
                user.addProperty("token", newId("b2b") + "-" + Long.toHexString(System.nanoTime()));
                return o("result", arr(user));
            }
        }
        throw refuse(401, "Unauthorized");
    }

    private JsonArray destinations(Map<String, String> q) {
        String cat = q.get("cat"), sub = q.get("sub");
        JsonArray result = new JsonArray();
        for (JsonObject d : list(data, "destinations")) {
            if (!cat.equalsIgnoreCase(s(d, "tipo"))) continue;
            if (!d.getAsJsonArray("types").contains(gson.toJsonTree(sub))) continue;
            result.add(o("codigo", s(d, "codigo"), "tipo", s(d, "tipo"), "ciudad", s(d, "ciudad")));
        }
        return result;
    }

    // ---------------------------------------------------------------- placeholder images

    /** A 64x48 PNG of one colour, picked from the image's name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
