// Stands for the partner sign-in server (Constants.THIRDPARTY: authorization/getAccessToken, authorization/verifyAccessToken), the partner lookup (Constants.PARTNER_VALIDATE) and Kingdee's access token (LifeFragment, setting kingdee.api).
package standin;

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

/**
 * Plain partner sign-in on 127.0.0.1: no partner account is linked on this machine, so both
 * sign-in calls answer code 1 (operation failed) and the lookup of a ticket answers 404 (no such
 * ticket). Kingdee's api/users/access_token (a form of ticket, username and type) answers an
 * access token only for a ticket that the intercom stand-in (same JVM) handed to that phone, code
 * 1 otherwise. Base URL for the settings intercom.thirdparty, intercom.partner and kingdee.api.
 */
public class PartnerServer {
    private static HttpServer running;

    /** Starts the server on the port (0: any free port) and returns its base URL, ending in "/". */
    public static synchronized String start(int port) throws IOException {
        if (running != null) {
            running.stop(0);
        }
        running = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        running.createContext("/authorization/", ex -> answer(ex, "{\"code\":1,\"data\":null}"));
        running.createContext("/customer/third/vendor/validate", ex -> answer(ex, null));
        running.createContext("/api/users/access_token", PartnerServer::kingdeeToken);
        running.start();
        return "http://127.0.0.1:" + running.getAddress().getPort() + "/";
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
