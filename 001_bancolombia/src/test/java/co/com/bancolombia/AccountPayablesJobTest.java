package co.com.bancolombia;

import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

class AccountPayablesJobTest extends ProgramTest {

    private static final String AUTH = "Bearer analyst";

    @Test
    void savedPayablesAreFoundByBeneficiaryAndMaintenance() {
        // the first requests after start are slow on a loaded machine
        WebTestClient web = client.mutate().responseTimeout(Duration.ofSeconds(60)).build();
        String document = "AP" + System.nanoTime();
        Long clientId = databaseClient.sql("INSERT INTO schsaf.tbl_client (document_number) VALUES (:d) RETURNING id")
                .bind("d", document).map(row -> row.get("id", Long.class)).one().block();
        long maintenanceId = System.nanoTime();
        for (int value : new int[] {100, 200}) {
            web.post().uri("/api/accountpayable/save").header("Authorization", AUTH)
                    .contentType(MediaType.APPLICATION_JSON)
                    .bodyValue("{\"clientId\":" + clientId + ",\"maintenanceId\":" + maintenanceId + ",\"value\":" + value + "}")
                    .exchange().expectStatus().isOk()
                    .expectBody().jsonPath("$.data[0].state").isEqualTo("PENDING");
        }

        web.post().uri("/api/accountpayable/search").header("Authorization", AUTH)
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue("{\"beneficiary\":\"" + document + "\",\"limit\":1,\"offset\":2}")
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.count").isEqualTo(2)
                .jsonPath("$.data.length()").isEqualTo(1)
                .jsonPath("$.data[0].value").isEqualTo(200);

        web.get().uri("/api/accountpayable/detail/" + maintenanceId + "?page=0&size=5").header("Authorization", AUTH)
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.count").isEqualTo(2)
                .jsonPath("$.data.accountPayables.length()").isEqualTo(2);
        web.get().uri("/api/accountpayable/find-by-state?state=PENDING&document=" + document).header("Authorization", AUTH)
                .exchange().expectBody().jsonPath("$.data.length()").isEqualTo(2);
    }
}
