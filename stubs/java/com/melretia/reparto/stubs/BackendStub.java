// Stand-in for the delivery backend, which can't be had here (see the class comment).
package com.melretia.reparto.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the delivery backend, which can't be had here: a small working replacement on the
 * JDK's HTTP server, written from the app's calls (UrlServiceImpl, BaseHttpRep, MultipartRequest).
 * Its state is seeded from stubs/backend.json and changed by the calls. Settings (system
 * properties): reparto.stub.port (8085, the port of the "Local" environment), reparto.stub.data,
 * reparto.stub.uploads (the folder where uploaded photos are stored).
 */
public class BackendStub {

    private static final String MOBILE = "/mobile/deliveryMan/";
    private static final String UPLOAD = "/delivery/images/upload/";

    private final Gson gson = new Gson();
    private final File dataFile;
    private final File uploads;
    private HttpServer server;

    private int minAppVersion;
    private final Map<Integer, JsonObject> users = new HashMap<>();
    private final Map<Integer, JsonObject> centers = new HashMap<>();
    private final Map<Integer, JsonObject> roadmaps = new HashMap<>();
    private final List<JsonObject> deliveries = new ArrayList<>();
    private JsonArray incidences;
    private final Map<Integer, String> tokens = new HashMap<>();

    public BackendStub(File dataFile, File uploads) {
        this.dataFile = dataFile;
        this.uploads = uploads;
        reset();
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(new File(System.getProperty("reparto.stub.data", "stubs/backend.json")),
                new File(System.getProperty("reparto.stub.uploads", "target/stub-uploads")));
        int port = stub.start(Integer.parseInt(System.getProperty("reparto.stub.port", "8085")));
        System.out.println("Backend stand-in on http://localhost:" + port + "/deliveryNotes/api");
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Loads the seed data again, forgetting every change, session and uploaded photo. */
    public synchronized void reset() {
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("No se puede leer " + dataFile, e);
        }
        minAppVersion = data.get("minAppVersion").getAsInt();
        incidences = data.getAsJsonArray("incidences");
        users.clear();
        centers.clear();
        roadmaps.clear();
        deliveries.clear();
        tokens.clear();
        File[] stored = uploads.listFiles();
        if (stored != null) {
            for (File f : stored) f.delete();
        }
        for (JsonElement e : data.getAsJsonArray("users")) users.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("deliveryCenters")) centers.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("roadmaps")) roadmaps.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("deliveries")) deliveries.add(e.getAsJsonObject());
    }

    public synchronized void setMinAppVersion(int minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    /** A copy of the stored delivery with this code, or null. */
    public synchronized JsonObject delivery(String code) {
        JsonObject d = byCode(code);
        return d == null ? null : d.deepCopy();
    }

    /** A copy of the stored roadmap with this code, or null. */
    public synchronized JsonObject roadmap(String code) {
        for (JsonObject r : roadmaps.values()) {
            if (r.get("code").getAsString().equals(code)) return r.deepCopy();
        }
        return null;
    }

    public File uploads() {
        return uploads;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        String type = "application/json";
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            synchronized (this) {
                if (path.contains(UPLOAD)) {
                    body = upload(exchange, Integer.parseInt(path.substring(path.indexOf(UPLOAD) + UPLOAD.length())));
                } else if (path.contains(MOBILE)) {
                    checkVersion(exchange.getRequestHeaders().getFirst("appVersion"));
                    Object result = mobile(exchange, path.substring(path.indexOf(MOBILE) + MOBILE.length()).split("/"), query);
                    if (result instanceof String) {
                        body = (String) result;
                        type = "text/plain";
                    } else {
                        body = gson.toJson(result);
                    }
                } else {
                    throw new StubError(404, "Recurso no encontrado");
                }
            }
        } catch (StubError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", e.status);
            error.addProperty("message", e.getMessage());
            body = gson.toJson(error);
        } catch (RuntimeException e) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("message", "Petición incorrecta: " + e);
            body = gson.toJson(error);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object mobile(HttpExchange exchange, String[] p, Map<String, String> query) {
        switch (p[0]) {
            case "login":
                return login(gson.fromJson(query.get("data"), JsonObject.class));
            case "incidentList":
                return incidences;
            case "delivery":
                checkUser(exchange, p[1]);
                return toJson(existing(p[2]));
            case "ok":
            case "okWithNoDocuments":
            case "partial":
                checkUser(exchange, p[1]);
                return finish(p[2], p[0].equals("ok") ? "ACCEPT" : p[0].equals("partial") ? "PARTIAL" : "ACCEPT_WITH_NO_DOCUMENTS",
                        Integer.parseInt(p[3]), null, query);
            case "annul":
                checkUser(exchange, p[1]);
                return finish(p[2], "CANCEL", 0, p[3], query);
            default:
                break;
        }
        int userId = checkUser(exchange, p[0]);
        if (p.length == 1) return userJson(users.get(userId));
        switch (p[1]) {
            case "pendingRoadmps":
                return String.valueOf(!previousDays(userId).isEmpty());
            case "rejectLastDeliveries":
                for (JsonObject d : previousDays(userId)) d.addProperty("deliveryManId", 0);
                return "true";
            case "roadmap":
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject r : roadmaps.values()) {
                    if (r.get("deliveryManId").getAsInt() == userId) mine.add(roadmapJson(r));
                }
                mine.sort(Comparator.comparing(r -> r.get("code").getAsString()));
                return mine;
            case "unAssignDelivery":
                JsonObject unassigned = byId(Integer.parseInt(p[2]));
                if (unassigned == null || unassigned.get("deliveryManId").getAsInt() != userId) {
                    return "false";
                }
                unassigned.addProperty("deliveryManId", 0);
                return "true";
            case "addDelivery":
                JsonObject delivery = existing(p[2]);
                int owner = delivery.get("deliveryManId").getAsInt();
                if (owner != 0 && owner != userId) {
                    return "La entrega " + p[2] + " ya está asignada a otro repartidor";
                }
                delivery.addProperty("deliveryManId", userId);
                return "true";
            case "addRoadMap":
                return addRoadmap(userId, p[2]);
            default:
                break;
        }
        List<JsonObject> assigned = new ArrayList<>();
        for (JsonObject d : deliveries) {
            if (d.get("deliveryManId").getAsInt() == userId && (p[1].equals("all") || d.get("roadmap").getAsString().equals(p[1]))) {
                assigned.add(d);
            }
        }
        switch (p[2]) {
            case "assignedDeliveries":
                assigned.sort(Comparator.comparing(d -> d.get("code").getAsString()));
                int skip = Integer.parseInt(query.get("skip"));
                int pageSize = Integer.parseInt(query.get("pageSize"));
                List<JsonObject> page = new ArrayList<>();
                for (int i = skip; i < Math.min(assigned.size(), skip + pageSize); i++) page.add(toJson(assigned.get(i)));
                return page;
            case "countAssignedDeliveries":
                int dv = 0;
                for (JsonObject d : assigned) if (d.get("type").getAsString().equals("DV")) dv++;
                JsonObject count = new JsonObject();
                count.addProperty("countDV", dv);
                count.addProperty("countRP", assigned.size() - dv);
                return count;
            case "delay":
                JsonObject delayed = byId(Integer.parseInt(p[1]));
                if (delayed == null) throw new StubError(404, "No existe la entrega " + p[1]);
                delayed.addProperty("delayed", true);
                delayed.addProperty("deliveryDate", String.valueOf(startOfDay(LocalDate.parse(p[3]))));
                return toJson(delayed);
            default:
                throw new StubError(404, "Recurso no encontrado");
        }
    }

    private JsonObject login(JsonObject credentials) {
        for (JsonObject user : users.values()) {
            if (user.get("userName").getAsString().equals(credentials.get("userName").getAsString())
                    && user.get("password").getAsString().equals(credentials.get("password").getAsString())) {
                String token = UUID.randomUUID().toString();
                tokens.put(id(user), token);
                JsonObject session = userJson(user);
                session.addProperty("securityToken", token);
                return session;
            }
        }
        throw new StubError(401, "Usuario o contraseña incorrectos");
    }

    private Object addRoadmap(int userId, String code) {
        JsonObject roadmap = null;
        for (JsonObject r : roadmaps.values()) {
            if (r.get("code").getAsString().equals(code)) roadmap = r;
        }
        if (roadmap == null) throw new StubError(404, "No existe la hoja de ruta " + code);
        int owner = roadmap.get("deliveryManId").getAsInt();
        if (owner != 0 && owner != userId) {
            JsonObject notAssigned = new JsonObject();
            notAssigned.addProperty("id", 0);
            return notAssigned;
        }
        roadmap.addProperty("deliveryManId", userId);
        for (JsonObject d : deliveries) {
            if (d.get("roadmap").getAsInt() == id(roadmap) && d.get("deliveryManId").getAsInt() == 0) {
                d.addProperty("deliveryManId", userId);
            }
        }
        return roadmapJson(roadmap);
    }

    private JsonObject finish(String deliveryId, String status, int pallets, String annulCode, Map<String, String> query) {
        JsonObject delivery = byId(Integer.parseInt(deliveryId));
        if (delivery == null) throw new StubError(404, "No existe la entrega " + deliveryId);
        delivery.addProperty("deliveryManStatus", status);
        delivery.addProperty("greenPallet", pallets);
        if (annulCode != null) delivery.addProperty("annulCode", annulCode);
        if (query.containsKey("identicket")) delivery.addProperty("identicket", query.get("identicket"));
        if (query.containsKey("note")) delivery.addProperty("deliveryManNote", query.get("note"));
        return toJson(delivery);
    }

    private String upload(HttpExchange exchange, int deliveryId) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        if (part < 0) throw new StubError(400, "Falta la parte file");
        int nameAt = text.indexOf("filename=\"", part) + 10;
        String fileName = new File(text.substring(nameAt, text.indexOf('"', nameAt))).getName();
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        uploads.mkdirs();
        File stored = new File(uploads, deliveryId + "_" + fileName);
        Files.write(stored.toPath(), java.util.Arrays.copyOfRange(body, start, end));
        return "true";
    }

    private void checkVersion(String appVersion) {
        int version = appVersion == null ? 0 : Integer.parseInt(appVersion);
        if (version < minAppVersion) throw new StubError(409, "Se necesita la versión " + minAppVersion);
    }

    /** Returns the user id of the path segment; 0 for "anonymous", which needs no token. */
    private int checkUser(HttpExchange exchange, String segment) {
        if (segment.equals("anonymous")) return 0;
        int userId = Integer.parseInt(segment);
        String token = tokens.get(userId);
        if (token == null || !token.equals(exchange.getRequestHeaders().getFirst("token"))) {
            throw new StubError(401, "Acceso no autorizado");
        }
        return userId;
    }

    /** Pending deliveries of roadmaps from earlier days still assigned to the user. */
    private List<JsonObject> previousDays(int userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : deliveries) {
            JsonObject roadmap = roadmaps.get(d.get("roadmap").getAsInt());
            if (d.get("deliveryManId").getAsInt() == userId && roadmap.get("daysAgo").getAsInt() > 0
                    && d.get("deliveryManStatus").getAsString().equals("PENDING")) {
                found.add(d);
            }
        }
        return found;
    }

    private JsonObject existing(String code) {
        JsonObject delivery = byCode(code);
        if (delivery == null) throw new StubError(404, "No existe la entrega " + code);
        return delivery;
    }

    private JsonObject byCode(String code) {
        for (JsonObject d : deliveries) {
            if (d.get("code").getAsString().equals(code)) return d;
        }
        return null;
    }

    private JsonObject byId(int deliveryId) {
        for (JsonObject d : deliveries) {
            if (id(d) == deliveryId) return d;
        }
        return null;
    }

    private JsonObject userJson(JsonObject user) {
        JsonObject json = user.deepCopy();
        json.remove("password");
        json.add("deliveryCenter", centers.get(user.get("deliveryCenter").getAsInt()));
        return json;
    }

    private JsonObject roadmapJson(JsonObject roadmap) {
        JsonObject json = roadmap.deepCopy();
        json.addProperty("roadmapDate", startOfDay(LocalDate.now().minusDays(roadmap.get("daysAgo").getAsInt())));
        json.add("deliveryCenter", centers.get(roadmap.get("deliveryCenter").getAsInt()));
        JsonObject warehouse = new JsonObject();
        warehouse.addProperty("id", 1);
        json.add("warehouse", warehouse);
        return json;
    }

    private JsonObject toJson(JsonObject delivery) {
        JsonObject json = delivery.deepCopy();
        json.add("roadmap", roadmapJson(roadmaps.get(delivery.get("roadmap").getAsInt())));
        return json;
    }

    private static long startOfDay(LocalDate date) {
        return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static int id(JsonObject json) {
        return json.get("id").getAsInt();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery == null) return values;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static class StubError extends RuntimeException {
        final int status;

        StubError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
