/*
 * Checks the account payable routes end to end: two payables saved for one client and one
 * maintenance are then found by the client's document, by the maintenance id and by state.
 */
package co.com.bancolombia;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

class AccountPayablesJobTest extends ProgramTest {

    @Test
    void savedPayablesAreFoundByBeneficiaryAndMaintenance() {
        // the first requests after start are slow on a loaded machine
        WebTestClient web = analyst();
        // nanoTime makes the document, client id and maintenance id new on each run, so rows left
        // by earlier runs never join the counts asserted below.
        String document = "AP" + System.nanoTime();
        long clientId = System.nanoTime();
        databaseClient.sql("INSERT INTO schsaf.tbl_client (id, document_number) VALUES (:id, :d)")
                .bind("id", clientId).bind("d", document).then().block();
        long maintenanceId = System.nanoTime();
        for (int value : new int[] {100, 200}) {
            web.post().uri("/api/accountpayable/save")
                    .contentType(MediaType.APPLICATION_JSON)
                    .bodyValue("{\"clientId\":" + clientId + ",\"maintenanceId\":" + maintenanceId + ",\"value\":" + value + "}")
                    .exchange().expectStatus().isOk()
                    .expectBody().jsonPath("$.data[0].state").isEqualTo("PENDING");
        }

        // The count is the total of both payables, while data holds a single row, the one of value
        // 200.
        web.post().uri("/api/accountpayable/search")
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue("{\"beneficiary\":\"" + document + "\",\"limit\":1,\"offset\":2}")
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.count").isEqualTo(2)
                .jsonPath("$.data.length()").isEqualTo(1)
                .jsonPath("$.data[0].value").isEqualTo(200);

        web.get().uri("/api/accountpayable/detail/" + maintenanceId + "?page=0&size=5")
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.count").isEqualTo(2)
                .jsonPath("$.data.accountPayables.length()").isEqualTo(2);
        // Both saved payables are still PENDING, so the state filter returns the two of them.
        web.get().uri("/api/accountpayable/find-by-state?state=PENDING&document=" + document)
                .exchange().expectBody().jsonPath("$.data.length()").isEqualTo(2);
    }
}
