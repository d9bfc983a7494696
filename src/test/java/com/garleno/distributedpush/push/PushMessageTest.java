/*
 * Covers PushMessage parsing and two ways a PushClient connection ends, using a ServerSocket on
 * the loopback address. Each connection test accepts the client's socket and waits for onInit.
 * Then either the server half-closes its side and the listener must report a change, or the client
 * disconnects and the server side must read to end of stream.
 */
package com.garleno.distributedpush.push;

import com.torrovia.doorbellphone.net.TestServers;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void obtainReadsTheTypeAndStampsTheMessage() throws Exception {
        // obtain reads t and hands back the JSON with a num field equal to pm.millis added, body
        // kept.
        PushMessage pm = PushMessage.obtain("{\"t\":7,\"body\":\"call\"}");
        assertEquals(7, pm.t);
        JSONObject jo = new JSONObject(pm.msg);
        assertEquals(pm.millis, jo.getLong("num"));
        assertEquals("call", jo.getString("body"));

        // Text that is not JSON gives t 0 and comes back unchanged.
        PushMessage plain = PushMessage.obtain("not json");
        assertEquals(0, plain.t);
        assertEquals("not json", plain.msg);
    }

    /** A client of a push server on this machine; the flags tell of its init and of a connection change. */
    private static PushClient client(ServerSocket server, final AtomicBoolean inited, final AtomicBoolean changed) {
        // The port is read from the server socket, which bound a free one.
        return new PushClient.Builder("127.0.0.1", server.getLocalPort(), "a1")
                .withListener(new PushClient.OnPushListener() {
                    @Override
                    public void onInit(boolean isConnected, Throwable e) {
                        inited.set(true);
                    }

                    @Override
                    public void onConnectStateChanged(boolean isConnected, Throwable e) {
                        changed.set(true);
                    }

                    @Override
                    public void onPushArrive(String msg) {
                    }
                }).build();
    }

    @Test
    public void aServerThatEndsTheStreamIsReportedAsADisconnect() throws Exception {
        // Port 0 picks any free port, and a backlog of 1 suffices for the single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AtomicBoolean inited = new AtomicBoolean();
            AtomicBoolean changed = new AtomicBoolean();
            PushClient client = client(server, inited, changed);
            client.startConnect(null);
            try (Socket peer = server.accept()) {
                TestServers.waitFor(inited::get);
                // Half-closing sends end of stream to the client while the peer socket stays open
                // for the try block.
                peer.shutdownOutput();
                TestServers.waitFor(changed::get);
                assertFalse(client.isConnected());
            }
            // Released after the check so the client's handlers do not outlive the test.
            client.releaseHandlers();
        }
    }

    @Test
    public void disconnectClosesTheSocketThoughTheHandlersAreReleasedRightAfter() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AtomicBoolean inited = new AtomicBoolean();
            PushClient client = client(server, inited, new AtomicBoolean());
            client.startConnect(null);
            try (Socket peer = server.accept()) {
                TestServers.waitFor(inited::get);
                // As the push service drops a client: disconnect, then release its handlers.
                client.disconnect();
                client.releaseHandlers();
                // With a 5-second read timeout, a client that never closes makes read throw and
                // fail the test instead of hanging it.
                peer.setSoTimeout(5000);
                InputStream in = peer.getInputStream();
                // Reaching -1 shows the client closed its end even though releaseHandlers ran
                // right after disconnect.
                while (in.read() != -1) {
                    // the heartbeat and the first message, sent before the disconnect
                }
            }
        }
    }
}
