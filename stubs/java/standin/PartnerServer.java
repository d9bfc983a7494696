// Stands for the partner sign-in server (Constants.THIRDPARTY: authorization/getAccessToken, authorization/verifyAccessToken) and the partner lookup (Constants.PARTNER_VALIDATE).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Plain partner sign-in on 127.0.0.1: no partner account is linked on this machine, so both
 * sign-in calls answer code 1 (operation failed) and the lookup of a ticket answers 404 (no such
 * ticket). Base URL for both settings intercom.thirdparty and intercom.partner.
 */
public class PartnerServer {
    private static HttpServer running;

    /** Starts the server on the port (0: any free port) and returns its base URL, ending in "/". */
    public static synchronized String start(int port) throws IOException {
        stop();
        running = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        running.createContext("/authorization/", PartnerServer::signIn);
        running.createContext("/customer/third/vendor/validate", PartnerServer::validate);
        running.start();
        return "http://127.0.0.1:" + running.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (running != null) {
            running.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("partner stand-in: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private static void signIn(HttpExchange ex) throws IOException {
        drain(ex.getRequestBody());
        byte[] out = "{\"code\":1,\"data\":null}".getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void validate(HttpExchange ex) throws IOException {
        drain(ex.getRequestBody());
        ex.sendResponseHeaders(404, -1);
        ex.close();
    }

    private static void drain(InputStream in) throws IOException {
        byte[] b = new byte[4096];
        while (in.read(b) > 0) {
            // the request carries nothing this stand-in keeps
        }
    }
}
