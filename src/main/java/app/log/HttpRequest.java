/*
 * Performs one HTTP exchange on a new thread each time send is called. sendHttpMessage builds an
 * HttpURLConnection from the constructor's final fields and writes a UTF-8 body only for POST with
 * a message. It then hands either the whole response text or an error string to the callback. The
 * instance keeps no other state, so send can be called more than once on it.
 */
package app.log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Scanner;

/**
 * 异步 HTTP 请求：在新线程上发出请求，结果通过 HttpCallback 返回。
 */
public class HttpRequest {
    /**
     * Used for both the connect timeout and the read timeout, so a stalled server is given up on
     * after 8 seconds at either stage and reported through onHttpError.
     */
    private static final int HTTP_TIMEOUT_MS = 8000;
    private final String method;
    private final String url;
    private final String message;
    private final HttpCallback callback;

    /**
     * 请求结果回调，运行在请求线程上。
     */
    public interface HttpCallback {
        void onHttpComplete(String response);

        void onHttpError(String error);
    }

    /**
     * message 为 null 时不发送请求体。
     */
    public HttpRequest(String method, String url, String message, HttpCallback callback) {
        this.method = method;
        this.url = url;
        this.message = message;
        this.callback = callback;
    }

    /**
     * Returns at once without pooling threads; the callback fires later on the new thread, never
     * on the caller's.
     */
    public void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendHttpMessage();
            }
        }, "HttpRequest").start();
    }

    private void sendHttpMessage() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            byte[] postData = new byte[0];
            if (message != null) {
                postData = message.getBytes("UTF-8");
            }
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setConnectTimeout(HTTP_TIMEOUT_MS);
            connection.setReadTimeout(HTTP_TIMEOUT_MS);
            connection.addRequestProperty("origin", url);
            // The body goes out only for POST with a non-null message; a message given with GET or
            // any other method is not sent.
            boolean doOutput = "POST".equals(method) && message != null;
            if (doOutput) {
                connection.setDoOutput(true);
                // Fixed-length mode sends a Content-Length of exactly the UTF-8 byte count and
                // streams the body without buffering; it has to be set before getOutputStream is
                // called.
                connection.setFixedLengthStreamingMode(postData.length);
                connection.setRequestProperty("content-type", "text/plain; charset=utf-8");
                OutputStream outStream = connection.getOutputStream();
                try {
                    outStream.write(postData);
                } finally {
                    outStream.close();
                }
            }
            int responseCode = connection.getResponseCode();
            // Only 200 counts as success; any other code, including 201 or 204, goes to
            // onHttpError along with the status line, which getHeaderField(null) returns for
            // HttpURLConnection.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                callback.onHttpError("Non-200 response to " + method + " to URL: " + url + " : "
                        + connection.getHeaderField(null));
                connection.disconnect();
                return;
            }
            InputStream responseStream = connection.getInputStream();
            String response = drainStream(responseStream);
            responseStream.close();
            connection.disconnect();
            callback.onHttpComplete(response);
        } catch (SocketTimeoutException e) {
            callback.onHttpError("HTTP " + method + " to " + url + " timeout");
        } catch (IOException e) {
            callback.onHttpError("HTTP " + method + " to " + url + " error: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The \A delimiter matches only at the start of input, so the whole stream becomes one token;
     * an empty body has no token and yields "".
     */
    private static String drainStream(InputStream in) {
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
