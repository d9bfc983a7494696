// Stands for the alarm gateway web (net.HttpClient: POST AJBWeb/mobile/mobile.action, form field "json" coded as util.JsonCodec does).
package standin;

import com.google.gson.JsonArray;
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
 * Plain alarm gateway on 127.0.0.1. Each user_id has one alarm host (device "1") with four zones
 * and two outputs, an arm state, a mark, two main passwords and a control log, all in memory. The
 * request's form field "json" and the reply are Base64 of the UTF-8 JSON text (the app's JsonCodec
 * make/enmake). Replies carry "error": "0" on success, "300" for a wrong password. POST
 * standin/reset forgets every host.
 */
public class AlarmGatewayServer {
    private static AlarmGatewayServer running;

    private final HttpServer server;
    private final String url;
    private final Map<String, JsonObject> hosts = new HashMap<>();

    /** Starts the server on the port (0: any free port) and returns its base URL, ending in "/". */
    public static synchronized String start(int port) throws IOException {
        stop();
        running = new AlarmGatewayServer(port);
        return running.url;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("alarm gateway stand-in: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private AlarmGatewayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/AJBWeb/mobile/mobile.action", this::handle);
        server.createContext("/standin/reset", this::reset);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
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
        JsonObject host = host(s(req, "user_id"));
        String method = s(req, "method");
        switch (s(req, "action") + "." + method) {
            case "Option.alert": {
                String control = s(req, "control_type");
                int statu = "1".equals(control) ? 4 : "2".equals(control) ? 5 : "3".equals(control) ? 21 : -1;
                if (statu < 0) {
                    return result("400");
                }
                if (!host.get("psw1").getAsString().equals(s(req, "devicemainpsw")) && !host.get("psw0").getAsString().equals(s(req, "devicemainpsw"))) {
                    return result("300");
                }
                host.addProperty("deviceStatu", statu);
                log(host, "control_log", "control " + control);
                return result("0");
            }
            case "Option.switchOpt":
                for (int i = 0; i < host.getAsJsonArray("outs").size(); i++) {
                    JsonObject out = host.getAsJsonArray("outs").get(i).getAsJsonObject();
                    if (out.get("output_id").getAsString().equals(s(req, "deviceout_num"))) {
                        out.addProperty("output_state", Integer.parseInt(s(req, "devices_state")));
                        log(host, "control_log", "output " + s(req, "deviceout_num") + " " + s(req, "devices_state"));
                        return result("0");
                    }
                }
                return result("404");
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
                host.addProperty("mark", s(req, "mark"));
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
            case "Alert.info": {
                JsonObject r = result("0");
                r.addProperty("alarm", host.getAsJsonArray("alarm").toString());
                r.addProperty("control_log", host.getAsJsonArray("control_log").toString());
                return r;
            }
            default:
                return result("404");
        }
    }

    private JsonObject host(String userId) {
        JsonObject host = hosts.get(userId);
        if (host == null) {
            host = new JsonObject();
            host.addProperty("name", "Alarm host");
            host.addProperty("deviceStatu", 5);
            host.addProperty("mark", "none");
            host.addProperty("psw0", "1234");
            host.addProperty("psw1", "1234");
            JsonArray zones = new JsonArray();
            for (int i = 1; i <= 4; i++) {
                JsonObject z = new JsonObject();
                z.addProperty("device_num", 1);
                z.addProperty("zoneno", i);
                z.addProperty("name", "Zone " + i);
                z.addProperty("state", 0);
                zones.add(z);
            }
            host.add("zones", zones);
            JsonArray outs = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("device_num", 1);
                o.addProperty("device_name", "Alarm host");
                o.addProperty("output_id", i);
                o.addProperty("output_state", 0);
                o.addProperty("name", "Output " + i);
                outs.add(o);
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

    private static void log(JsonObject host, String kind, String operation) {
        JsonObject row = new JsonObject();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        row.addProperty("prodate", now);
        row.addProperty("recvdate", now);
        row.addProperty("operation", operation);
        row.addProperty("operationtype", "0");
        row.addProperty("tername", host.get("name").getAsString());
        host.getAsJsonArray(kind).add(row);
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
