package com.velnono.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.*;

/**
 * Stand-in for the app's content, booking and CMS servers (api.example, booking.example,
 * api.booking.example, cms.example, cms.hotelguide.example, cms.app-vendor.example,
 * share.example, links.example). It is a test double, not the real service: stubs/hosts maps
 * those names to 127.0.0.1, and this server answers on port 80 (http) and 443 (https, key in
 * target/stub.p12, made with keytool when missing; the same file is the client trust store).
 *
 * GET: build/today/strings/movies documents read from a settable folder (default
 * stubs/documents, then src/main/assets); placeholder PNG images under /assets/, PDFs, the
 * offline map pack (.zip of osmdroid tiles) and media (.mp4/.mp3) made at run time.
 * PUT/DELETE /share/likes/<id>, POST /api/vi/book/<appId>, /api/trigger/visit/,
 * /api/services/ (multipart) and /api/vouchers/redeem are checked and recorded for tests.
 */
public final class ContentServer {
    public static final String KEYSTORE = System.getProperty("stubs.keystore", "target/stub.p12");
    public static final String STOREPASS = "changeit";
    public static final int HTTP_PORT = Integer.getInteger("stubs.httpPort", 80);
    public static final int HTTPS_PORT = Integer.getInteger("stubs.httpsPort", 443);
    public static final File DEFAULT_DOCUMENTS = new File("stubs/documents");
    public static final File ASSETS = new File("src/main/assets");

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final List<String> CONTACT = List.of("firstname", "lastname", "mail", "mobile");
    private static final Pattern ITEM_KEY = Pattern.compile("items\\[(\\d+)\\]\\[(_id|number)\\]");
    private static ContentServer instance;

    private volatile File documentsDir = DEFAULT_DOCUMENTS;
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    private final List<Map<String, String>> bookings = Collections.synchronizedList(new ArrayList<>());
    private final List<String> triggers = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> instantOrders = Collections.synchronizedList(new ArrayList<>());
    private final List<String> redemptions = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> redeemedCount = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    private ContentServer() {}

    // ---------------------------------------------------------------- API

    /** Starts the server once per JVM (ports 80 and 443 on all addresses) and returns it. */
    public static synchronized ContentServer start() {
        if (instance == null) {
            ContentServer server = new ContentServer();
            try {
                server.open();
            } catch (Exception e) {
                throw new IllegalStateException("content server stand-in failed to start", e);
            }
            instance = server;
        }
        return instance;
    }

    /** Folder searched first for the documents; src/main/assets is the fallback. */
    public void setDocumentsDir(File dir) { documentsDir = dir; }

    /** Forgets everything recorded and puts the documents folder back to stubs/documents. */
    public void reset() {
        likes.clear(); bookings.clear(); triggers.clear(); instantOrders.clear();
        redemptions.clear(); redeemedCount.clear();
        documentsDir = DEFAULT_DOCUMENTS;
    }

    /** Install ids that currently like the object. */
    public Set<String> likes(String objectId) {
        Set<String> set = likes.get(objectId);
        return set == null ? Set.of() : Set.copyOf(set);
    }

    /** Accepted bookings and cart orders: method, path, host, kind, then the form fields. */
    public List<Map<String, String>> bookings() { synchronized (bookings) { return List.copyOf(bookings); } }

    /** Raw JSON bodies of the visit triggers received. */
    public List<String> triggers() { synchronized (triggers) { return List.copyOf(triggers); } }

    /** Accepted instant-service orders: the six multipart fields. */
    public List<Map<String, String>> instantOrders() { synchronized (instantOrders) { return List.copyOf(instantOrders); } }

    /** Raw JSON bodies of the accepted voucher redemptions. */
    public List<String> redemptions() { synchronized (redemptions) { return List.copyOf(redemptions); } }

    // ---------------------------------------------------------------- setup

    private void open() throws Exception {
        SSLContext ssl = sslContext();
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        HttpServer http = HttpServer.create(new InetSocketAddress(HTTP_PORT), 64);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(HTTPS_PORT), 64);
        } catch (IOException e) {
            http.start(); // an unstarted server keeps its port after stop(); start then stop frees it
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : List.of(http, https)) {
            s.createContext("/", this::handle);
            s.setExecutor(executor);
        }
        // The dispatcher thread inherits daemon status from the thread that calls start().
        Thread starter = new Thread(() -> { http.start(); https.start(); }, "content-server-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private static SSLContext sslContext() throws Exception {
        File store = new File(KEYSTORE);
        if (!store.isFile()) {
            File parent = store.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stub", "-ext", "SAN=dns:cms.example,dns:api.booking.example,dns:api.example,dns:booking.example",
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", STOREPASS, "-keypass", STOREPASS)
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) { ks.load(in, STOREPASS.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STOREPASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (method.equals("GET")) get(ex, path);
            else if (path.startsWith("/share/likes/") && (method.equals("PUT") || method.equals("DELETE"))) like(ex, method, path, body);
            else if (!method.equals("POST")) notFound(ex);
            else if (path.matches("/api/vi/book/[^/]+/?")) book(ex, path, body);
            else if (path.matches("/api/trigger/visit/?")) trigger(ex, body);
            else if (path.matches("/api/services/?")) instantService(ex, body);
            else if (path.matches("/api/vouchers/redeem/?")) redeem(ex, body);
            else notFound(ex);
        } catch (Throwable t) {
            try { send(ex, 500, JSON, json(Map.of("status", "error", "message", String.valueOf(t)))); } catch (IOException ignored) {}
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1), lower = name.toLowerCase();
        if (path.matches("/collect/v2/build/[^/]+/iphone/?")) document(ex, "content_vi.json");
        else if (path.matches("/collect/v2/today/[^/]+/iphone/?")) document(ex, "today_vi.json");
        else if (path.matches("/api/download/localized/[^/]+/?")) document(ex, "strings_vi.json");
        else if (path.endsWith("/movies.json")) document(ex, "movies.json");
        else if (path.startsWith("/assets/") && lower.matches(".+\\.(png|jpe?g|gif)")) send(ex, 200, "image/png", png(32, 32, colour(name)));
        else if (lower.endsWith(".pdf")) send(ex, 200, "application/pdf", pdf(name));
        else if (lower.endsWith(".zip")) mapPack(ex);
        else if (lower.endsWith(".mp4")) send(ex, 200, "video/mp4", media(name, true));
        else if (lower.endsWith(".mp3")) send(ex, 200, "audio/mpeg", media(name, false));
        else notFound(ex);
    }

    // ---------------------------------------------------------------- documents

    /** The named document from the documents folder, else from src/main/assets, else null. */
    private byte[] readDocument(String name) throws IOException {
        for (File dir : List.of(documentsDir, ASSETS)) {
            File f = new File(dir, name);
            if (f.isFile()) return Files.readAllBytes(f.toPath());
        }
        return null;
    }

    private void document(HttpExchange ex, String name) throws IOException {
        byte[] data = readDocument(name);
        if (data == null) notFound(ex);
        else send(ex, 200, JSON, data);
    }

    // ---------------------------------------------------------------- likes

    private void like(HttpExchange ex, String method, String path, String body) throws IOException {
        String objectId = path.substring("/share/likes/".length()).replaceAll("/+$", "");
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        params.putAll(form(body));
        String udid = params.get("udid");
        if (objectId.isEmpty() || blank(udid)) {
            send(ex, 400, JSON, json(Map.of("status", "error", "missing", List.of(objectId.isEmpty() ? "objectId" : "udid"))));
            return;
        }
        Set<String> set = likes.computeIfAbsent(objectId, k -> ConcurrentHashMap.newKeySet());
        if (method.equals("PUT")) set.add(udid); else set.remove(udid);
        send(ex, 200, JSON, json(Map.of("status", "ok", "objectId", objectId, "likes", set.size(), "liked", set.contains(udid))));
    }

    // ---------------------------------------------------------------- bookings and cart orders

    /**
     * Three kinds share the endpoint. Cart orders (CartFormActivity) carry items[i][_id] and
     * items[i][number] plus roomNumber and name. Room requests (recap with requestRoomForm) carry
     * fromDate/toDate/nbAdults; other bookings carry date/hour/partySize/roomNb. Both of the
     * latter carry the contact fields the recap screen insists on.
     */
    private void book(HttpExchange ex, String path, String body) throws IOException {
        Map<String, String> f = form(body);
        String kind = f.keySet().stream().anyMatch(k -> k.startsWith("items[")) || f.containsKey("roomNumber") ? "cart"
                : List.of("fromDate", "toDate", "nbAdults", "nbChildren", "roomID").stream().anyMatch(f::containsKey) ? "room"
                : "generic";
        List<String> missing = new ArrayList<>();
        switch (kind) {
            case "cart" -> {
                require(f, missing, List.of("roomNumber", "name"));
                Set<Integer> lines = new TreeSet<>();
                for (String k : f.keySet()) {
                    Matcher m = ITEM_KEY.matcher(k);
                    if (m.matches()) lines.add(Integer.parseInt(m.group(1)));
                }
                if (lines.isEmpty()) missing.add("items[0][_id]");
                for (int i : lines) {
                    require(f, missing, List.of("items[" + i + "][_id]"));
                    if (!positive(f.get("items[" + i + "][number]"))) missing.add("items[" + i + "][number]");
                }
            }
            case "room" -> {
                require(f, missing, CONTACT);
                require(f, missing, List.of("fromDate", "toDate"));
                if (!positive(f.get("nbAdults"))) missing.add("nbAdults");
            }
            default -> {
                require(f, missing, CONTACT);
                require(f, missing, List.of("date", "hour", "roomNb"));
                if (!positive(f.get("partySize"))) missing.add("partySize");
            }
        }
        if (!missing.isEmpty()) {
            send(ex, 400, JSON, json(Map.of("status", "error", "kind", kind, "missing", missing)));
            return;
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("method", "POST");
        rec.put("path", path);
        rec.put("host", host(ex));
        rec.put("kind", kind);
        rec.putAll(f);
        bookings.add(Collections.unmodifiableMap(rec));
        send(ex, 201, JSON, json(Map.of("status", "ok", "id", ids.incrementAndGet())));
    }

    // ---------------------------------------------------------------- visit triggers

    private void trigger(HttpExchange ex, String body) throws IOException {
        JsonElement e = parseJson(body);
        if (e == null || !e.isJsonObject()) {
            send(ex, 400, JSON, json("invalid body"));
            return;
        }
        triggers.add(body);
        send(ex, 200, JSON, json("ok"));
    }

    // ---------------------------------------------------------------- instant services

    private void instantService(HttpExchange ex, String body) throws IOException {
        Map<String, String> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        List<String> missing = new ArrayList<>();
        require(parts, missing, List.of("name", "surname", "roomId", "date", "appId", "kind"));
        if (!missing.isEmpty()) {
            send(ex, 400, JSON, json(Map.of("status", "error", "missing", missing)));
            return;
        }
        Map<String, String> rec = new LinkedHashMap<>();
        for (String k : List.of("name", "surname", "roomId", "date", "appId", "kind")) rec.put(k, parts.get(k));
        instantOrders.add(Collections.unmodifiableMap(rec));
        send(ex, 200, JSON, json(Map.of("status", "ok", "id", ids.incrementAndGet())));
    }

    /** Parts of a multipart/form-data body by Content-Disposition name; empty map if not multipart. */
    static Map<String, String> multipart(String contentType, String body) {
        Map<String, String> parts = new LinkedHashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return parts;
        String[] sections = body.split(Pattern.quote("--" + b.group(1)));
        for (int i = 1; i < sections.length; i++) {
            String s = sections[i];
            if (s.startsWith("--")) break;
            int split = s.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(s.substring(0, split));
            if (!n.find()) continue;
            String value = s.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(n.group(1), value);
        }
        return parts;
    }

    // ---------------------------------------------------------------- vouchers

    /**
     * Answers the fields VoucherRedeemResponse maps: voucherId, redeemed, redeemId, email,
     * voucherImageId (plus "error" when refused). Stock comes from the build document's
     * vouchers; a voucher is limited when it has a "stock" and "limited" is not false.
     */
    private void redeem(HttpExchange ex, String body) throws IOException {
        JsonElement parsed = parseJson(body);
        JsonObject req = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        String id = firstString(req, "voucherId");
        String email = firstString(req, "email");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("voucherId", id);
        answer.put("redeemed", false);
        answer.put("redeemId", null);
        answer.put("email", email == null ? "" : email);
        answer.put("voucherImageId", null);
        if (id == null) {
            answer.put("error", "missing voucher id");
            send(ex, 400, JSON, json(answer));
            return;
        }
        JsonObject voucher = findVoucher(id);
        if (voucher == null) {
            answer.put("error", "unknown voucher " + id);
            send(ex, 404, JSON, json(answer));
            return;
        }
        answer.put("voucherImageId", firstString(voucher, "image"));
        JsonElement flag = voucher.get("limited");
        boolean limited = voucher.has("stock") && !(flag != null && flag.isJsonPrimitive() && !flag.getAsBoolean());
        int stock = intOf(voucher, "stock"), used = intOf(voucher, "numberUsed");
        synchronized (redeemedCount) {
            int total = used + redeemedCount.getOrDefault(id, 0);
            if (limited && total >= stock) {
                answer.put("error", "voucher " + id + " is out of stock (" + total + "/" + stock + ")");
                send(ex, 409, JSON, json(answer));
                return;
            }
            redeemedCount.merge(id, 1, Integer::sum);
            redemptions.add(body);
        }
        answer.put("redeemed", true);
        answer.put("redeemId", "r" + ids.incrementAndGet());
        send(ex, 200, JSON, json(answer));
    }

    /** The object with this _id in the build document's top-level "vouchers" array, or null. */
    private JsonObject findVoucher(String id) throws IOException {
        byte[] doc = readDocument("content_vi.json");
        JsonElement root = doc == null ? null : parseJson(new String(doc, StandardCharsets.UTF_8));
        JsonElement list = root != null && root.isJsonObject() ? root.getAsJsonObject().get("vouchers") : null;
        if (list != null && list.isJsonArray())
            for (JsonElement v : list.getAsJsonArray())
                if (v.isJsonObject() && id.equals(firstString(v.getAsJsonObject(), "_id"))) return v.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- generated files

    /** A solid-colour RGB PNG, written without AWT. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                byte[] row = new byte[1 + 3 * w]; // filter byte 0 (none), then the pixels
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static int colour(String name) {
        int h = name.hashCode() * 0x9E3779B1;
        return (h ^ (h >>> 15)) & 0xFFFFFF;
    }

    /** A one-page PDF showing the file name. */
    static byte[] pdf(String name) {
        String text = name.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET\n";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
          .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Zip in osmdroid's archive layout: Mapnik/z/x/y.png, a 3x3 block per zoom 10..14 around the
     * hotel of the build document served now (hotel.address.coordinates, latitude first).
     */
    byte[] mapPackBytes() throws IOException {
        JsonArray at = JsonParser.parseString(new String(readDocument("content_vi.json"), StandardCharsets.UTF_8)).getAsJsonObject()
                .getAsJsonObject("hotel").getAsJsonObject("address").getAsJsonArray("coordinates");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int z = 10; z <= 14; z++) {
                int n = 1 << z;
                int cx = (int) Math.floor((at.get(1).getAsDouble() + 180) / 360 * n);
                double lat = Math.toRadians(at.get(0).getAsDouble());
                int cy = (int) Math.floor((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * n);
                for (int x = cx - 1; x <= cx + 1; x++)
                    for (int y = cy - 1; y <= cy + 1; y++) {
                        zip.putNextEntry(new ZipEntry("Mapnik/" + z + "/" + x + "/" + y + ".png"));
                        zip.write(png(256, 256, colour(z + "/" + x + "/" + y)));
                        zip.closeEntry();
                    }
            }
        }
        return bytes.toByteArray();
    }

    private void mapPack(HttpExchange ex) throws IOException {
        byte[] data = mapPackBytes();
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            int chunk = Math.max(1, (data.length + 3) / 4);
            for (int off = 0; off < data.length; off += chunk) {
                out.write(data, off, Math.min(chunk, data.length - off));
                out.flush();
            }
        }
    }

    /** A few KB of placeholder media: an mp4 "ftyp" box or an mp3 ID3 header, then filler. */
    static byte[] media(String name, boolean video) {
        byte[] data = new byte[4096];
        byte[] head = video ? new byte[] {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'}
                : new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0};
        System.arraycopy(head, 0, data, 0, head.length);
        int seed = colour(name);
        for (int i = head.length; i < data.length; i++) data[i] = (byte) (seed = seed * 1103515245 + 12345);
        return data;
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Parses k=v&k2=v2 split on '&' and the first '='. Values are percent-decoded leniently (raw
     * text kept when decoding fails); '+' stays a literal plus since the app sends unencoded
     * bodies. A cart value holding further "&items[" pairs (an encoded body) is split again.
     */
    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        for (Map.Entry<String, String> e : List.copyOf(m.entrySet()))
            if (e.getValue().contains("&items[")) m.putAll(form(e.getKey() + "=" + e.getValue()));
        return m;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** Missing = absent, blank, or the literal "null" a known app bug sends. */
    private static boolean blank(String v) {
        return v == null || v.isBlank() || v.trim().equals("null");
    }

    private static void require(Map<String, String> f, List<String> missing, List<String> keys) {
        for (String k : keys) if (blank(f.get(k))) missing.add(k);
    }

    private static boolean positive(String v) {
        try { return v != null && Integer.parseInt(v.trim()) > 0; } catch (NumberFormatException e) { return false; }
    }

    private static JsonElement parseJson(String s) {
        try { return s == null || s.isBlank() ? null : JsonParser.parseString(s); } catch (RuntimeException e) { return null; }
    }

    private static String firstString(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) return e.getAsString();
        }
        return null;
    }

    private static int intOf(JsonObject o, String key) {
        try { return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsInt() : 0; } catch (RuntimeException e) { return 0; }
    }

    private static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null ? "" : h.replaceAll(":\\d+$", "");
    }

    private static byte[] json(Object o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, JSON, json(Map.of("status", "error", "message", "not found")));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }
}
