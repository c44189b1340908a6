package co.com.bancolombia;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.r2dbc.core.DatabaseClient;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.reactive.server.WebTestClient;

import stubs.services.ServicesStub;

/**
 * The program as it starts: on PostgreSQL and RabbitMQ (scripts/services.sh) and the stubs server,
 * one for all test classes (they share the cached application context), ended with the JVM.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class ProgramTest {
    /**
     * Static, so the stubs server is up before the context is built and services() can read its
     * port. A start failure fails class initialization for every test class.
     */
    protected static final ServicesStub STUBS = startStubs();

    @Autowired
    protected WebTestClient client;
    @Autowired
    protected DatabaseClient databaseClient;

    private static ServicesStub startStubs() {
        try {
            // Port 0 lets the operating system pick a free port, and port() reports it.
            return new ServicesStub(0).start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void services(DynamicPropertyRegistry registry) {
        registry.add("adapter.services.url", () -> "http://localhost:" + STUBS.port());
    }

    /** The client of an analyst signed in (the authorization stand-in accepts any value), patient with slow first calls. */
    protected WebTestClient analyst() {
        // mutate() leaves the shared client unchanged. The one-minute timeout covers slow first
        // calls.
        return client.mutate().responseTimeout(Duration.ofMinutes(1)).defaultHeader("Authorization", "Bearer analyst").build();
    }

    /** Publishes a message on the program's broker (virtual host RABBITMQ_VHOST, as application.yaml). */
    protected static void publish(String exchange, String routingKey, String body) throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        // Falls back to "/" when RABBITMQ_VHOST is unset. It must match the program's virtual
        // host, or the message never reaches its queues.
        factory.setVirtualHost(System.getenv().getOrDefault("RABBITMQ_VHOST", "/"));
        // A new connection per message; try-with-resources closes the channel, then the
        // connection.
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            channel.basicPublish(exchange, routingKey, null, body.getBytes(StandardCharsets.UTF_8));
        }
    }
}
