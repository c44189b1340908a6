package co.com.bancolombia.api.health;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.reactive.server.WebTestClient;

class HealthRouterTest {

    @Test
    void healthAnswersAlive() {
        WebTestClient client = WebTestClient
                .bindToRouterFunction(new HealthRouter().router(new HealthHandler()))
                .build();

        client.get().uri("/api/health").exchange()
                .expectStatus().isOk()
                .expectBody()
                .jsonPath("$.message[0]").isEqualTo("Estoy vivo!")
                .jsonPath("$.status").isEqualTo("OK");
    }
}
