package com.welrano.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PTNetworkClientTest {

    private static int codeOf(String url) {
        // Integer.MIN_VALUE marks that onResponse never ran.
        final int[] code = {Integer.MIN_VALUE};
        PTRequest request = new PTRequest();
        request.setRequestAddress(url);
        request.addParam("a", "x");
        request.setResponse(new PTResponse() {
            @Override
            public void onResponse(PTResult result) {
                code[0] = result.getCode();
            }
        });
        PTNetworkClient client = PTNetworkClientFactory.newClient();
        // Synchronous mode makes onResponse run before connect returns, so code[0] is set by the
        // time it is read.
        client.setAsync(false);
        client.connect(request);
        return code[0];
    }

    @Test
    public void serverCodeOrTransportErrorReachesTheResponse() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /broken answers 500, /text answers a body that is not JSON, and every other path
            // answers JSON with code -5.
            int status = path.equals("/broken") ? 500 : 200;
            byte[] out = (path.equals("/text") ? "ok" : "{\"code\":-5}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // A JSON body with code -5 under HTTP 200 comes back as REQUEST_PARAMETER_ERROR.
            assertEquals(PTNetworkCode.REQUEST_PARAMETER_ERROR, codeOf(base + "/event"));
            assertEquals(PTNetworkCode.UNKNOWN_SERVER_ERROR, codeOf(base + "/broken"));
            assertEquals(PTNetworkCode.PARSE_JSON_ERROR, codeOf(base + "/text"));
        } finally {
            server.stop(0);
        }
        int closedPort;
        // The socket is opened and closed to get a port on which nothing listens.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // no server: the pingback queue keeps the event and retries (code 1)
        assertEquals(PTNetworkCode.NETWORK_NOT_AVAILABLE, codeOf("http://127.0.0.1:" + closedPort + "/event"));
    }
}
