/*
 * Starts three local HttpServer instances once for the class. One listens on the port of the
 * HTTP-DNS URL constant and always answers with a JSON object whose ips list holds 127.0.0.1. The
 * other two, one on port 80 and one on a port the system picks, echo the method, URI and body. The
 * tests call HttpUtil.sendRequest with and without the look-up and compare the echoed line, so the
 * expected strings show exactly how parameters are encoded for GET and POST. Binding port 80 and
 * the resolver port requires both ports to be free and allowed.
 */
package com.belverix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HttpUtil against local servers: the resolver at the HTTP-DNS setting, and the host it names
 * (127.0.0.1), which HttpUtil reaches as an HTTP proxy on port 80.
 */
public class HttpUtilTest {

    /**
     * Server handler threads add to this list, so every addition is synchronized on the list
     * itself.
     */
    private static final List<String> REQUESTS = new ArrayList<>();
    private static HttpServer resolver;
    private static HttpServer web;
    private static HttpServer direct;

    @BeforeClass
    public static void startServers() throws IOException {
        URL dns = new URL(HttpUtil.ALI_HTTP_DNS_URL);
        resolver = serve(dns.getPort(), exchange -> "{\"host\":\"x\",\"ips\":[\"127.0.0.1\"]}");
        web = serve(80, HttpUtilTest::echo);
        // Port 0 lets the system choose a free port, which the tests read back through
        // getAddress().
        direct = serve(0, HttpUtilTest::echo);
    }

    @AfterClass
    public static void stopServers() {
        resolver.stop(0);
        web.stop(0);
        direct.stop(0);
    }

    /**
     * A custom interface, so lambdas and method references can throw IOException, which
     * java.util.function types cannot.
     */
    interface Answer {
        String answer(HttpExchange exchange) throws IOException;
    }

    private static HttpServer serve(int port, Answer answer) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.answer(exchange).getBytes(StandardCharsets.UTF_8);
            // The response length is the exact byte count of the UTF-8 body, and closing the
            // exchange ends the response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String echo(HttpExchange exchange) throws IOException {
        // The body is read even for GET, where it is empty, so GET lines end in a space. The echo
        // adds no newline, so the trailing newline in the expected results comes from how
        // sendRequest returns the response.
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (REQUESTS) {
            REQUESTS.add(line);
        }
        return line;
    }

    private static Map<String, String> params() {
        // LinkedHashMap keeps insertion order, so the encoded parameters are always a=1 then b.
        // The space in "x y" is sent as '+'.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "x y");
        return params;
    }

    @Test
    public void getAndPostWithoutTheLookUp() {
        String base = "http://127.0.0.1:" + direct.getAddress().getPort() + "/echo";
        // GET carries the parameters in the query string with no body. POST sends them as the body
        // and requests the bare path.
        assertEquals("GET /echo?a=1&b=x+y \n", HttpUtil.sendRequest(base, "GET", false, params()));
        assertEquals("POST /echo a=1&b=x+y\n", HttpUtil.sendRequest(base, "POST", false, params()));
    }

    @Test
    public void getAndPostThroughTheHttpDnsLookUp() {
        assertEquals("GET http://game.example/echo?a=1&b=x+y \n", HttpUtil.sendRequest("http://game.example/echo", "GET", params()));
        assertEquals("POST http://game.example/echo a=1&b=x+y\n", HttpUtil.sendRequest("http://game.example/echo", "POST", params()));
    }

    @Test
    public void mainPostsTheNoticeRequest() {
        // System.out is swapped for a buffer and restored in finally, so a failing main cannot
        // leave later tests printing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            HttpUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Only the start of the echo is compared, so anything main adds after the gameId parameter
        // does not affect the result.
        assertTrue(printed.toString().startsWith("POST http://notice.example/getGameNotice.action?gameId=gmmx"));
    }
}
