/*
 * Runs CheckVersionAsyncTask, built for version "1.0", against a local JDK HttpServer or a raw
 * socket. The result handed to its OnSuccess listener is "false" when the served softwareVersion
 * differs. It is "true" when the version matches, when the field is missing or when no server
 * answers. The file also checks that the request is a POST and that the task closes its connection
 * once it is done.
 */
package com.evravo.eyesrelax.tools;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionAsyncTaskTest {

    /**
     * At most one server runs at a time: serve stops the previous one, and stopServer runs after
     * each test.
     */
    private HttpServer server;
    /**
     * Written by the handler on the server's thread and read once the task has finished.
     */
    private String method;

    @After
    public void stopServer() {
        // A test that never served leaves this null.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aDifferentVersionTellsFalse() throws Exception {
        assertEquals("false", check(serve("{\n  \"softwareVersion\": \"1.2\",\n  \"name\": \"app\"\n}")));
        assertEquals("POST", method);
    }

    @Test
    public void theSameVersionNoVersionOrNoServerTellTrue() throws Exception {
        assertEquals("true", check(serve("{\"softwareVersion\": \"1.0\"}")));
        assertEquals("true", check(serve("{\"name\": \"app\"}")));
        // The URL is kept and its server stopped, so the task connects to a port where nothing
        // listens.
        String gone = serve("");
        server.stop(0);
        assertEquals("true", check(gone));
    }

    @Test
    public void theCheckClosesItsConnection() throws Exception {
        // Port 0 takes any free port, and the backlog of 1 is enough for the task's single
        // connection.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            CheckVersionAsyncTask task = new CheckVersionAsyncTask(RuntimeEnvironment.getApplication(), "1.0");
            task.execute("http://127.0.0.1:" + listener.getLocalPort() + "/version");
            try (Socket socket = listener.accept()) {
                socket.setSoTimeout(10000);
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                // Reads the request line and headers up to the blank line that ends them.
                while (!request.readLine().isEmpty()) {
                }
                String body = "{\"softwareVersion\": \"1.0\"}";
                // The Content-Length tells the client where the body ends, without the server
                // closing its side.
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body)
                        .getBytes(StandardCharsets.US_ASCII));
                task.get(20, TimeUnit.SECONDS);
                // read returns -1 only once the client has closed the connection. If it is still
                // open, read blocks until the 10-second timeout and the test fails with an
                // exception.
                assertEquals(-1, request.read());
            }
        }
    }

    private String serve(String answer) throws Exception {
        stopServer();
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, including /version. A zero-length answer makes
        // sendResponseHeaders use chunked encoding, not an empty fixed-length body.
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/version";
    }

    private static String check(String url) throws Exception {
        final String[] told = {null};
        CheckVersionAsyncTask task = new CheckVersionAsyncTask(RuntimeEnvironment.getApplication(), "1.0");
        // Left null if OnSuccess is never called.
        task.setOnSuccess(new OnPostSuccessListener() {
            @Override
            public void OnSuccess(String result) {
                told[0] = result;
            }
        });
        // get waits up to 20 seconds for the background work only. The result is delivered through
        // the main looper, which the next line runs so that the listener fires.
        task.execute(url).get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return told[0];
    }
}
