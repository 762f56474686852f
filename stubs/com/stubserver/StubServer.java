/*
 * Stand-in for the app's servers (sentence, hot words, top sites, news, search terms, votes, the
 * store's configs and files): an HTTP server on 127.0.0.1 that answers each request from the data
 * files under stubs/data, or through a handler that computes the answer from them, and records
 * every request with its query and form fields. Point the app at it with the system property
 * plauncher.server = base().
 */
package com.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    /** One request as the server saw it. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    /** Computes the answer to one path from the request and the data folder; null is a 404. */
    public interface Handler {
        byte[] answer(Request request, File data) throws IOException;
    }

    private final HttpServer server;
    private final File data;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private String replaced;

    private StubServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1 over stubs/data and points the app at it. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer(new File("stubs/data"));
        stub.replaced = System.setProperty("plauncher.server", stub.base());
        return stub;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
        if (replaced == null) {
            System.clearProperty("plauncher.server");
        } else {
            System.setProperty("plauncher.server", replaced);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parse(body));
        }
        Request request = new Request(path, params);
        requests.add(request);
        byte[] answer;
        Handler handler = handlers.get(path);
        if (handler != null) {
            answer = handler.answer(request, data);
        } else {
            File file = new File(data, path);
            answer = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
