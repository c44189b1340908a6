// Stand-in for the other services that the program calls (maintenance, payments,
// authorization, feature flags, S3, ...): one small HTTP server on this machine, on exactly the
// paths the program's consumers call. Answers come from the JSON files in the data folder and
// from what was sent to it.
package stubs.services;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServicesStub {
    /** Data files may start with a // line saying what they stand in for. */
    static final ObjectMapper JSON = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS);

    private final HttpServer server;
    private final Path data;
    private final S3Store s3;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, ArrayNode> tables = new ConcurrentHashMap<>();
    /** What was sent: the before/after pairs saved per maintenance, quota values, delivered messages. */
    private final Map<String, List<JsonNode>> savedHistory = new ConcurrentHashMap<>();
    private final Map<String, JsonNode> quotas = new ConcurrentHashMap<>();
    private final List<JsonNode> delivered = new CopyOnWriteArrayList<>();

    public ServicesStub(int port) throws IOException {
        this(port, defaultData());
    }

    public ServicesStub(int port, Path data) throws IOException {
        this.data = data;
        String s3Folder = System.getProperty("stubs.s3");
        this.s3 = new S3Store(s3Folder != null ? Path.of(s3Folder) : data.resolve("../target/s3").normalize());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        routes();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("stubs.port", "8090"));
        ServicesStub stub = new ServicesStub(port).start();
        System.out.println("services stub on port " + stub.port() + ", data " + stub.data.toAbsolutePath());
    }

    static Path defaultData() {
        String given = System.getProperty("stubs.data");
        if (given != null) {
            return Path.of(given);
        }
        for (String candidate : List.of("stubs/services/data", "../stubs/services/data", "../../stubs/services/data", "data")) {
            if (Files.isDirectory(Path.of(candidate))) {
                return Path.of(candidate);
            }
        }
        return Path.of("stubs/services/data");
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

    private void routes() {
        route("GET", "/authorization", this::authorization);
        // maintenance
        route("GET", "/maintenance_detail/find/detail", c -> maintenance(c, c.query("id"), "detail"));
        route("GET", "/maintenance/obligations/(\\d+)", this::maintenanceHistory);
        route("GET", "/maintenance_detail/special/(\\d+)", c -> maintenance(c, c.group(1), "special"));
        route("POST", "/obligation_maintenance/save-history", this::saveHistory);
        // payments and payment applications
        route("POST", "/payments/payments-pendind-all-payers",
                c -> c.send(200, wrap(filter("payments", p -> "PENDING".equals(p.path("state").asText())))));
        route("GET", "/application/payment-application", c -> {
            if (c.query("paymentApplicationId") == null) {
                c.send(400, Map.of("message", List.of("paymentApplicationId is required")));
                return;
            }
            found(c, find("payment-applications", "id", c.query("paymentApplicationId")));
        });
        // general: tolerances, quota factoring, assessment
        route("GET", "/payment/tolerance", c -> c.send(200, wrap(table("tolerances"))));
        route("PUT", "/quotafactoring/products/values", this::quotaFactoring);
        route("GET", "/assessment/type-description", c -> found(c, find("assessments", "typeDescription", c.query("typeDescription"))));
        // accounting-balance reports
        route("GET", "/accounting-balance/balance-detail/([^/]+)", c -> report(c, c.group(1), LocalDate.parse(c.query("local_date")), true));
        route("GET", "/accounting-balance/balance-previous-months/([^/]+)", c -> report(c, c.group(1), LocalDate.now(), false));
        // feature flags, report delivery
        route("POST", "/api/client/features/validate", this::features);
        route("POST", "/v1/adfsender/registration/ext/channel/deliver_message", this::deliver);
        // S3 object storage (path-style)
        route("PUT", "/s3/([^/]+)/(.+)", s3::put);
    }

    // ---- router ----

    interface Handler {
        void handle(Call call) throws IOException;
    }

    record Route(String method, Pattern pattern, Handler handler) {
    }

    private void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        // The feature-flag client posts to its base URL, which reactor-netty ends with a slash.
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceAll("(.)/$", "$1");
        boolean pathKnown = false;
        try {
            for (Route route : routes) {
                Matcher matcher = route.pattern().matcher(path);
                if (matcher.matches()) {
                    pathKnown = true;
                    if (route.method().equals(exchange.getRequestMethod())) {
                        route.handler().handle(new Call(exchange, matcher));
                        return;
                    }
                }
            }
            new Call(exchange, null).send(pathKnown ? 405 : 404, Map.of("message", List.of("no route for "
                    + exchange.getRequestMethod() + " " + path)));
        } catch (RuntimeException e) {
            new Call(exchange, null).send(400, Map.of("message", List.of(String.valueOf(e.getMessage()))));
        } finally {
            exchange.close();
        }
    }

    // ---- data helpers ----

    ArrayNode table(String name) {
        return tables.computeIfAbsent(name, n -> {
            try {
                return (ArrayNode) JSON.readTree(data.resolve(n + ".json").toFile());
            } catch (IOException e) {
                throw new IllegalStateException("cannot read data file " + n + ".json", e);
            }
        });
    }

    private List<JsonNode> filter(String table, Predicate<JsonNode> test) {
        List<JsonNode> out = new ArrayList<>();
        table(table).forEach(row -> {
            if (test.test(row)) {
                out.add(row);
            }
        });
        return out;
    }

    private JsonNode find(String table, String field, String value) {
        return value == null ? null : first(filter(table, row -> value.equals(row.path(field).asText())));
    }

    private static JsonNode first(List<JsonNode> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, Object> wrap(Object value) {
        return Map.of("data", value);
    }

    private static void found(Call c, JsonNode node) throws IOException {
        if (node == null || node.isMissingNode()) {
            c.send(404, Map.of("message", List.of("Not found")));
        } else {
            c.send(200, wrap(node));
        }
    }

    // ---- handlers ----

    /** A sign-in service: any non-empty Authorization value is accepted and names the principal. */
    private void authorization(Call c) throws IOException {
        String authorization = c.header("Authorization");
        if (authorization == null || authorization.isBlank()) {
            c.send(401, Map.of("message", "Authorization required"));
            return;
        }
        String principal = authorization.replaceFirst("^(?i)(Bearer|Basic)\\s+", "").trim();
        c.send(200, wrap(Map.of("principal", principal, "name", principal)));
    }

    private void maintenance(Call c, String id, String part) throws IOException {
        JsonNode m = find("maintenances", "id", id);
        found(c, m == null ? null : m.path(part));
    }

    private void maintenanceHistory(Call c) throws IOException {
        JsonNode m = find("maintenances", "id", c.group(1));
        if (m == null) {
            found(c, null);
            return;
        }
        List<String> wanted = new ArrayList<>();
        Matcher numbers = Pattern.compile("\\d+").matcher(String.join(",", c.queryAll("obligations")));
        while (numbers.find()) {
            wanted.add(numbers.group());
        }
        List<JsonNode> out = new ArrayList<>();
        m.path("history").forEach(out::add);
        out.addAll(savedHistory.getOrDefault(c.group(1), List.of()));
        out.removeIf(h -> !wanted.isEmpty() && !wanted.contains(h.path("before").path("id").asText()));
        c.send(200, wrap(out));
    }

    private void saveHistory(Call c) throws IOException {
        JsonNode body = c.json();
        String maintenanceId = body.path("maintenanceId").asText();
        if (maintenanceId.isEmpty() || !body.path("beforeAndAfterObligation").isArray()) {
            c.send(400, Map.of("message", List.of("maintenanceId and beforeAndAfterObligation are required")));
            return;
        }
        List<JsonNode> saved = new ArrayList<>();
        for (JsonNode pair : body.path("beforeAndAfterObligation")) {
            ObjectNode obligation = (pair.path("after").isObject() ? pair.path("after") : pair.path("before")).deepCopy();
            obligation.set("obligationId", obligation.path("id"));
            obligation.remove("id");
            obligation.put("statusProcessMaintenance", "SAVED");
            saved.add(obligation);
        }
        body.path("beforeAndAfterObligation").forEach(savedHistory.computeIfAbsent(maintenanceId, k -> new CopyOnWriteArrayList<>())::add);
        c.send(200, wrap(saved));
    }

    private void quotaFactoring(Call c) throws IOException {
        JsonNode body = c.json();
        if (find("clients", "id", body.path("clientId").asText()) == null) {
            found(c, null);
            return;
        }
        ObjectNode kept = body.deepCopy();
        kept.put("originProcess", c.query("originProcess"));
        JsonNode before = quotas.put(body.path("clientId").asText(), kept);
        kept.set("previousUsedQuota", before == null ? null : before.path("usedQuota"));
        c.send(200, wrap(kept));
    }

    /** A CSV of the accounting-balance rows of that type: of that day, or of the months before it. */
    private void report(Call c, String type, LocalDate date, boolean sameDay) throws IOException {
        List<JsonNode> rows = filter("accounting-balance", r -> type.equals(r.path("type").asText()));
        if (rows.isEmpty()) {
            found(c, null);
            return;
        }
        LocalDate monthStart = date.withDayOfMonth(1);
        StringBuilder csv = new StringBuilder();
        for (JsonNode r : rows) {
            LocalDate d = LocalDate.parse(r.path("date").asText());
            if (sameDay ? d.equals(date) : d.isBefore(monthStart)) {
                if (csv.isEmpty()) {
                    csv.append(String.join(";", iterable(r.fieldNames()))).append('\n');
                }
                List<String> values = new ArrayList<>();
                r.forEach(v -> values.add(v.asText()));
                csv.append(String.join(";", values)).append('\n');
            }
        }
        c.sendBytes(200, "text/csv", csv.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> iterable(java.util.Iterator<String> it) {
        List<String> out = new ArrayList<>();
        it.forEachRemaining(out::add);
        return out;
    }

    private void features(Call c) throws IOException {
        if (c.header("FFLAGS-APP") == null || c.header("FFLAGS-KEY") == null) {
            c.send(401, Map.of("message", List.of("FFLAGS-APP and FFLAGS-KEY headers are required")));
            return;
        }
        JsonNode settings = JSON.readTree(data.resolve("features.json").toFile());
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonNode feature : c.json().path("features")) {
            out.add(Map.of("name", feature.asText(), "enabled", settings.path(feature.asText()).asBoolean(false)));
        }
        c.send(200, wrap(out));
    }

    private void deliver(Call c) throws IOException {
        JsonNode body = c.json();
        if (body.path("channel_ref").asText().isEmpty() || body.path("message_id").asText().isEmpty()) {
            c.send(400, Map.of("result", "channel_ref and message_id are required"));
            return;
        }
        delivered.add(body);
        c.send(200, Map.of("result", "delivered " + body.path("message_id").asText() + " to "
                + body.path("channel_ref").asText() + " (" + delivered.size() + ")"));
    }

    // ---- one request ----

    static final class Call {
        final HttpExchange exchange;
        private final Matcher matcher;
        private Map<String, List<String>> query;

        Call(HttpExchange exchange, Matcher matcher) {
            this.exchange = exchange;
            this.matcher = matcher;
        }

        String group(int i) {
            return matcher.group(i);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        List<String> queryAll(String name) {
            if (query == null) {
                query = new ConcurrentHashMap<>();
                String raw = exchange.getRequestURI().getRawQuery();
                if (raw != null) {
                    for (String pair : raw.split("&")) {
                        int eq = pair.indexOf('=');
                        String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                        String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                        query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                    }
                }
            }
            return query.getOrDefault(name, List.of());
        }

        String query(String name) {
            List<String> values = queryAll(name);
            return values.isEmpty() ? null : values.get(0);
        }

        private static String decode(String s) {
            return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        byte[] body() throws IOException {
            return exchange.getRequestBody().readAllBytes();
        }

        JsonNode json() throws IOException {
            return JSON.readTree(body());
        }

        void send(int status, Object body) throws IOException {
            sendBytes(status, "application/json", JSON.writeValueAsBytes(body));
        }

        void sendBytes(int status, String contentType, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            if (head) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            }
            exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
            if (!head && bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
    }
}
