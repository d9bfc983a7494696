// Stands for the partner sign-in server (Constants.THIRDPARTY: authorization/getAccessToken, authorization/verifyAccessToken), the partner lookup (Constants.PARTNER_VALIDATE) and Kingdee's access token (LifeFragment, setting kingdee.api).
package standin;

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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain partner sign-in on 127.0.0.1. authorization/getAccessToken hands out an access token for
 * data.token when that is a live session token of the intercom stand-in (same JVM), code 308
 * otherwise; authorization/verifyAccessToken confirms data.accessToken only when it was handed out
 * here (308 otherwise); the lookup GET customer/third/vendor/validate?ticket=&lt;access token&gt;
 * answers the customer id of that token's user (customers are numbered from 1 as they first sign
 * in), 404 for any other ticket. Kingdee's api/users/access_token (a form of ticket, username and
 * type) answers an access token only for a ticket that the intercom stand-in (same JVM) handed to
 * that phone, code 1 otherwise. Base URL for the settings intercom.thirdparty, intercom.partner and kingdee.api.
 */
public class PartnerServer {
    private static HttpServer running;
    /** Access token to the phone of its user, and phone to customer id. */
    private static final Map<String, String> accessTokens = new HashMap<>();
    private static final Map<String, Integer> customers = new HashMap<>();

    /** Starts the server on the port (0: any free port) and returns its base URL, ending in "/". */
    public static synchronized String start(int port) throws IOException {
        if (running != null) {
            running.stop(0);
        }
        running = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        running.createContext("/authorization/getAccessToken", PartnerServer::accessToken);
        running.createContext("/authorization/verifyAccessToken", PartnerServer::verify);
        running.createContext("/customer/third/vendor/validate", PartnerServer::validate);
        running.createContext("/api/users/access_token", PartnerServer::kingdeeToken);
        running.start();
        return "http://127.0.0.1:" + running.getAddress().getPort() + "/";
    }

    private static synchronized void accessToken(HttpExchange ex) throws IOException {
        JsonObject data = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject().getAsJsonObject("data");
        String phone = IntercomServer.sessionPhone(data.has("token") ? data.get("token").getAsString() : null);
        if (phone == null) {
            answer(ex, "{\"code\":308,\"data\":null}");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(token, phone);
        if (!customers.containsKey(phone)) {
            customers.put(phone, customers.size() + 1);
        }
        answer(ex, "{\"code\":0,\"data\":{\"accessToken\":\"" + token + "\",\"createTime\":\"" + System.currentTimeMillis() + "\",\"validity\":\"7200\"}}");
    }

    private static synchronized void verify(HttpExchange ex) throws IOException {
        JsonObject data = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject().getAsJsonObject("data");
        String phone = accessTokens.get(data.has("accessToken") ? data.get("accessToken").getAsString() : null);
        answer(ex, phone == null ? "{\"code\":308,\"data\":null}"
                : "{\"code\":0,\"data\":{\"userinfo\":{\"phone\":\"" + phone + "\"},\"validity\":\"7200\"}}");
    }

    private static synchronized void validate(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        Matcher ticket = Pattern.compile("(?:^|&)ticket=([^&]*)").matcher(query == null ? "" : query);
        String phone = ticket.find() ? accessTokens.get(URLDecoder.decode(ticket.group(1), "UTF-8")) : null;
        answer(ex, phone == null ? null : "{\"status\":0,\"message\":\"ok\",\"result\":{\"customerId\":"
                + customers.get(phone) + ",\"mobilePhone\":\"" + phone + "\"}}");
    }

    private static void kingdeeToken(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : read(ex.getRequestBody()).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String phone = IntercomServer.ticketHolder(form.get("ticket"));
        answer(ex, phone != null && phone.equals(form.get("username")) && "1".equals(form.get("type"))
                ? "{\"code\":\"0\",\"data\":{\"access_token\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}}"
                : "{\"code\":\"1\",\"msg\":\"ticket not valid\"}");
    }

    /** Answers the JSON body, or 404 when there is none. */
    private static void answer(HttpExchange ex, String json) throws IOException {
        read(ex.getRequestBody());
        if (json == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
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
