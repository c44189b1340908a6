// Stand-in for the other services that the program calls (client, maintenance, payments,
// authorization, feature flags, S3, ...): one small HTTP server on this machine, on exactly the
// paths the program's consumers call.
package stubs.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

public class ServicesStub {
    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;

    public ServicesStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/authorization", this::authorization);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("stubs.port", "8090"));
        new ServicesStub(port).start();
    }

    public ServicesStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * A sign-in service: any non-empty Authorization value is accepted and names the principal.
     */
    private void authorization(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || authorization.isBlank()) {
            send(exchange, 401, Map.of("message", "Authorization required"));
            return;
        }
        String principal = authorization.replaceFirst("^(?i)(Bearer|Basic)\\s+", "").trim();
        send(exchange, 200, Map.of("data", Map.of("principal", principal, "name", principal)));
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
