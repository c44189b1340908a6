package co.com.bancolombia;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.r2dbc.core.DatabaseClient;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.reactive.server.WebTestClient;

import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;
import stubs.services.ServicesStub;

/**
 * The program as it starts: on PostgreSQL and RabbitMQ (scripts/services.sh) and the stubs server.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MainApplicationTest {
    private static final ServicesStub STUBS = startStubs();

    @Autowired
    private WebTestClient client;
    @Autowired
    private DatabaseClient databaseClient;

    private static ServicesStub startStubs() {
        try {
            return new ServicesStub(0).start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void services(DynamicPropertyRegistry registry) {
        registry.add("adapter.services.url", () -> "http://localhost:" + STUBS.port());
    }

    @AfterAll
    static void stopStubs() {
        STUBS.stop();
    }

    @Test
    void requestWithAuthorizationIsServed() {
        client.get().uri("/api/health").header("Authorization", "Bearer analyst")
                .exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.message[0]").isEqualTo("Estoy vivo!");
    }

    @Test
    void requestWithoutAuthorizationIsRefused() {
        client.get().uri("/api/health").exchange().expectStatus().isUnauthorized();
    }

    @Test
    void commandOnRabbitReachesItsHandler() throws Exception {
        String description = "command-" + System.nanoTime();
        String body = "{\"name\":\"generateAccountPayable\",\"commandId\":\"1\",\"data\":{\"clientId\":7,"
                + "\"maintenanceId\":11,\"value\":1500.50,\"description\":\"" + description + "\"}}";
        ConnectionFactory factory = new ConnectionFactory();
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            channel.basicPublish("directMessages", "saf_obligation", null, body.getBytes(StandardCharsets.UTF_8));
        }

        Mono<String> saved = databaseClient
                .sql("SELECT state FROM schsaf.tbl_account_payable WHERE description = :description")
                .bind("description", description)
                .map(row -> row.get("state", String.class))
                .one()
                .repeatWhenEmpty(30, repeat -> repeat.delayElements(Duration.ofMillis(200)));
        StepVerifier.create(saved).expectNext("PENDING").verifyComplete();
    }
}
