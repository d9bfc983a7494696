// Stands for the alarm gateway web (net.HttpClient: POST AJBWeb/mobile/mobile.action, form field "json" coded as util.JsonCodec does).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain alarm gateway on 127.0.0.1. Its hosts are the gateway users that the intercom stand-in
 * (IntercomServer, in the same JVM) has bound to a house, through plus/bandAJBGateway or its seed;
 * any other user_id is answered "401". Each host has one device ("1") with four zones (all
 * disarmed, state 2) and two outputs (off), an arm state (5, disarmed), the phone marks registered
 * with it, two six-digit main passwords ("123456": 0 arms, 1 disarms) and an alarm and a control
 * log, all in memory. A request that carries a mark must carry a registered one ("403"). The
 * request's form field "json" and the reply are Base64 of the UTF-8 JSON text (the app's JsonCodec
 * make/enmake). Replies carry "error": "0" on success, "300" for a wrong password. Log times are
 * "yyyy-MM-dd HH:mm:ss.0", as RecordAlarmAdapter cuts them. Tests act as a zone's sensor through
 * sensorAlarm. POST standin/reset forgets every host's state.
 */
public class AlarmGatewayServer {
    private static AlarmGatewayServer running;

    private final HttpServer server;
    private final String url;
    private final Map<String, JsonObject> hosts = new HashMap<>();

    /** Starts the server on the port (0: any free port) and returns its base URL, ending in "/". */
    public static synchronized String start(int port) throws IOException {
        if (running != null) {
            running.server.stop(0);
        }
        running = new AlarmGatewayServer(port);
        return running.url;
    }

    private AlarmGatewayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/AJBWeb/mobile/mobile.action", this::handle);
        server.createContext("/standin/reset", this::reset);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The sensor of a zone of the gateway user's host trips: an armed zone (state 1) adds an
     * alarm-log row of the kind given; a disarmed zone, or a host never used, adds none.
     */
    public static void sensorAlarm(String userId, int device, int zone, String kind) {
        AlarmGatewayServer instance = running;
        synchronized (instance) {
            JsonObject host = instance.hosts.get(userId);
            for (JsonElement e : host == null ? new JsonArray() : host.getAsJsonArray("zones")) {
                JsonObject zoneRow = e.getAsJsonObject();
                if (zoneRow.get("device_num").getAsInt() == device && zoneRow.get("zoneno").getAsInt() == zone && zoneRow.get("state").getAsInt() == 1) {
                    JsonObject row = new JsonObject();
                    row.addProperty("recvdate", now());
                    row.addProperty("tername", host.get("name").getAsString());
                    row.addProperty("teraddr", zoneRow.get("name").getAsString());
                    row.addProperty("armtype", kind);
                    host.getAsJsonArray("alarm").add(row);
                }
            }
        }
    }

    static String encode(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    static String decode(String data) {
        return new String(Base64.getDecoder().decode(data.trim()), StandardCharsets.UTF_8);
    }

    /** Lets tests start from fresh hosts again, whichever class loader started the server. */
    private void reset(HttpExchange ex) throws IOException {
        read(ex.getRequestBody());
        synchronized (this) {
            hosts.clear();
        }
        ex.sendResponseHeaders(200, -1);
        ex.close();
    }

    private void handle(HttpExchange ex) throws IOException {
        String form = read(ex.getRequestBody());
        if (ex.getRequestURI().getRawQuery() != null) {
            form = ex.getRequestURI().getRawQuery() + "&" + form;
        }
        JsonObject reply;
        try {
            String json = null;
            for (String pair : form.split("&")) {
                if (pair.startsWith("json=")) {
                    json = decode(URLDecoder.decode(pair.substring(5), "UTF-8"));
                }
            }
            synchronized (this) {
                reply = answer(JsonParser.parseString(json).getAsJsonObject());
            }
        } catch (RuntimeException e) {
            reply = result("400");
        }
        byte[] out = encode(reply.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JsonObject answer(JsonObject req) {
        String method = s(req, "method");
        if (!IntercomServer.gatewayBound(s(req, "user_id"))) {
            return result("401");
        }
        JsonObject host = host(s(req, "user_id"));
        if (req.has("mark") && !"setMark".equals(method) && !host.getAsJsonArray("marks").contains(req.get("mark"))) {
            return result("403");
        }
        switch (s(req, "action") + "." + method) {
            case "Option.alert":
                return control(host, s(req, "control_type"), s(req, "device"), s(req, "zone"), s(req, "devicemainpsw"));
            case "Option.switchOpt": {
                String id = s(req, "deviceout_num");
                int state = Integer.parseInt(s(req, "devices_state"));
                JsonArray switched = new JsonArray();
                for (JsonElement out : host.getAsJsonArray("outs")) {
                    if ("0".equals(id) || out.getAsJsonObject().get("output_id").getAsString().equals(id)) {
                        out.getAsJsonObject().addProperty("output_state", state);
                        switched.add(out);
                    }
                }
                if (switched.size() == 0) {
                    return result("404");
                }
                // 22: one output switched, 23/24: all outputs on/off (model.DeviceStatus).
                log(host, "0".equals(id) ? (state == 0 ? 24 : 23) : 22, "output " + id + " " + state, "");
                return result("0");
            }
            case "Option.getAlertStatu": {
                JsonObject r = result("0");
                r.addProperty("zone_states", host.getAsJsonArray("zones").toString());
                return r;
            }
            case "Option.getSwitchStatu": {
                JsonObject r = result("0");
                r.addProperty("deviceouts", host.getAsJsonArray("outs").toString());
                return r;
            }
            case "User.getDevicestatu": {
                JsonObject r = result("0");
                r.add("deviceStatu", host.get("deviceStatu"));
                return r;
            }
            case "User.deviceList": {
                JsonObject r = result("0");
                r.add("devices", devices(host));
                return r;
            }
            case "User.setMark":
                if (host.getAsJsonArray("marks").contains(req.get("mark"))) {
                    return result("409");
                }
                host.getAsJsonArray("marks").add(req.get("mark"));
                return result("0");
            case "User.setDevice": {
                JsonObject d = req.getAsJsonArray("devices").get(0).getAsJsonObject();
                host.addProperty("name", d.getAsJsonObject("device").get("name").getAsString());
                JsonObject zone = d.getAsJsonArray("zone").get(0).getAsJsonObject();
                JsonObject out = d.getAsJsonArray("out").get(0).getAsJsonObject();
                rename(host.getAsJsonArray("zones"), "zoneno", zone.get("zoneno").getAsString(), zone.get("zonename").getAsString());
                rename(host.getAsJsonArray("outs"), "output_id", out.get("outid").getAsString(), out.get("outname").getAsString());
                return result("0");
            }
            case "User.setDevicemainpsw0":
            case "User.setDevicemainpsw1": {
                String key = method.endsWith("0") ? "psw0" : "psw1";
                if (!host.get(key).getAsString().equals(s(req, "user_oldpsw"))) {
                    return result("300");
                }
                host.addProperty(key, s(req, "user_newpsw"));
                return result("0");
            }
            case "Alert.info":
                return logPage(host, req);
            default:
                return result("404");
        }
    }

    /**
     * Arms (1), disarms (2) or stay-arms (3) the host, or with a device and zone number arms or
     * disarms one zone. Disarming takes main password 1, the others main password 0; a wrong one is
     * logged as a failure and answered "300".
     */
    private static JsonObject control(JsonObject host, String type, String device, String zone, String password) {
        boolean disarm = "2".equals(type);
        if (!"1".equals(type) && !disarm && !"3".equals(type)) {
            return result("400");
        }
        boolean whole = "0".equals(zone) || "-1".equals(zone);
        JsonObject zoneRow = null;
        for (JsonElement e : host.getAsJsonArray("zones")) {
            if (e.getAsJsonObject().get("device_num").getAsString().equals(device) && e.getAsJsonObject().get("zoneno").getAsString().equals(zone)) {
                zoneRow = e.getAsJsonObject();
            }
        }
        if (!whole && zoneRow == null) {
            return result("404");
        }
        String where = whole ? "" : zoneRow.get("name").getAsString();
        // Status codes of model.DeviceStatus: 30/31 armed/disarmed, 21 stay, 34/35 zone armed/disarmed, 32/33 and 36/37 their failures.
        if (!host.get(disarm ? "psw1" : "psw0").getAsString().equals(password)) {
            log(host, (whole ? 32 : 36) + (disarm ? 1 : 0), "wrong main password", where);
            return result("300");
        }
        if (!whole) {
            zoneRow.addProperty("state", disarm ? 2 : 1);
            log(host, disarm ? 35 : 34, "zone " + zone + (disarm ? " disarmed" : " armed"), where);
            return result("0");
        }
        host.addProperty("deviceStatu", disarm ? 5 : "3".equals(type) ? 21 : 4);
        if (!"3".equals(type)) {
            for (JsonElement e : host.getAsJsonArray("zones")) {
                e.getAsJsonObject().addProperty("state", disarm ? 2 : 1);
            }
        }
        log(host, disarm ? 31 : "3".equals(type) ? 21 : 30, disarm ? "disarmed" : "3".equals(type) ? "stay armed" : "armed", where);
        return result("0");
    }

    /**
     * One page (page from 1, rows a page) of the alarm log (type 1) or the control log (type 2),
     * newest first, with the rows between time_start and time_over when they are given.
     */
    private static JsonObject logPage(JsonObject host, JsonObject req) {
        String kind = "1".equals(s(req, "type")) ? "alarm" : "2".equals(s(req, "type")) ? "control_log" : null;
        if (kind == null) {
            return result("400");
        }
        String from = s(req, "time_start");
        String to = s(req, "time_over");
        int rows = Integer.parseInt(s(req, "rows"));
        int skip = (Math.max(1, Integer.parseInt(s(req, "page"))) - 1) * rows;
        JsonArray all = host.getAsJsonArray(kind);
        JsonArray page = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && page.size() < rows; i--) {
            JsonObject row = all.get(i).getAsJsonObject();
            String time = s(row, row.has("prodate") ? "prodate" : "recvdate");
            if ((from == null || from.isEmpty() || time.compareTo(from) >= 0) && (to == null || to.isEmpty() || time.compareTo(to) <= 0) && skip-- <= 0) {
                page.add(all.get(i));
            }
        }
        JsonObject r = result("0");
        r.addProperty(kind, page.toString());
        return r;
    }

    private JsonObject host(String userId) {
        JsonObject host = hosts.get(userId);
        if (host == null) {
            host = new JsonObject();
            host.addProperty("name", "Alarm host");
            host.addProperty("deviceStatu", 5);
            host.add("marks", new JsonArray());
            host.addProperty("psw0", "123456");
            host.addProperty("psw1", "123456");
            JsonArray zones = new JsonArray();
            for (int i = 1; i <= 4; i++) {
                JsonObject zoneRow = new JsonObject();
                zoneRow.addProperty("device_num", 1);
                zoneRow.addProperty("zoneno", i);
                zoneRow.addProperty("name", "Zone " + i);
                zoneRow.addProperty("state", 2);
                zones.add(zoneRow);
            }
            host.add("zones", zones);
            JsonArray outs = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                JsonObject output = new JsonObject();
                output.addProperty("device_num", 1);
                output.addProperty("device_name", "Alarm host");
                output.addProperty("output_id", i);
                output.addProperty("output_state", 0);
                output.addProperty("name", "Output " + i);
                outs.add(output);
            }
            host.add("outs", outs);
            host.add("alarm", new JsonArray());
            host.add("control_log", new JsonArray());
            hosts.put(userId, host);
        }
        return host;
    }

    private static JsonArray devices(JsonObject host) {
        JsonObject device = new JsonObject();
        device.addProperty("name", host.get("name").getAsString());
        device.addProperty("num", "1");
        JsonObject d = new JsonObject();
        d.add("device", device);
        d.add("zone", host.getAsJsonArray("zones"));
        d.add("out", host.getAsJsonArray("outs"));
        JsonArray list = new JsonArray();
        list.add(d);
        return list;
    }

    private static void rename(JsonArray rows, String key, String id, String name) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getAsJsonObject().get(key).getAsString().equals(id)) {
                rows.get(i).getAsJsonObject().addProperty("name", name);
            }
        }
    }

    /** A control-log row with every field that model.RecordAlarm reads. */
    private static void log(JsonObject host, int status, String operation, String address) {
        JsonObject row = new JsonObject();
        row.addProperty("prodate", now());
        row.addProperty("recvdate", s(row, "prodate"));
        row.addProperty("operation", operation);
        row.addProperty("operationtype", String.valueOf(status));
        row.addProperty("teraddr", address);
        row.addProperty("tername", host.get("name").getAsString());
        row.addProperty("armtype", "");
        host.getAsJsonArray("control_log").add(row);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0").format(new Date());
    }

    private static JsonObject result(String error) {
        JsonObject r = new JsonObject();
        r.addProperty("error", error);
        return r;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
