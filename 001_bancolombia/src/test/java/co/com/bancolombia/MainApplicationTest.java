/*
 * Smoke tests: the health route with and without an Authorization header, and a command published
 * to the broker reaching the account payable table.
 */
package co.com.bancolombia;

import java.time.Duration;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

class MainApplicationTest extends ProgramTest {

    @Test
    void requestWithAuthorizationIsServed() {
        client.get().uri("/api/health").header("Authorization", "Bearer analyst")
                .exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.message[0]").isEqualTo("Estoy vivo!");
    }

    @Test
    void requestWithoutAuthorizationIsRefused() {
        // Without the header the security chain leaves the request unauthenticated and answers
        // 401.
        client.get().uri("/api/health").exchange().expectStatus().isUnauthorized();
    }

    @Test
    void commandOnRabbitReachesItsHandler() throws Exception {
        // The nanoTime description is how the saved row is found; the query retries every 200 ms,
        // up to 30 times, and the row must read PENDING.
        String description = "command-" + System.nanoTime();
        String body = "{\"name\":\"generateAccountPayable\",\"commandId\":\"1\",\"data\":{\"clientId\":7,"
                + "\"maintenanceId\":11,\"value\":1500.50,\"description\":\"" + description + "\"}}";
        publish("directMessages", "saf_obligation", body);

        Mono<String> saved = databaseClient
                .sql("SELECT state FROM schsaf.tbl_account_payable WHERE description = :description")
                .bind("description", description)
                .map(row -> row.get("state", String.class))
                .one()
                .repeatWhenEmpty(30, repeat -> repeat.delayElements(Duration.ofMillis(200)));
        StepVerifier.create(saved).expectNext("PENDING").verifyComplete();
    }
}
