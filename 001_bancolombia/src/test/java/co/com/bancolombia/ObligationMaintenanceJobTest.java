/*
 * Checks the maintenance routes for a DISCOUNT_RATE change to 1.2: validate previews it and
 * refuses a set holding a canceled obligation, apply stores the rate, and the report shows before
 * and after values.
 */
package co.com.bancolombia;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

import reactor.test.StepVerifier;

class ObligationMaintenanceJobTest extends ProgramTest {

    /**
     * %s takes the comma-separated obligation ids; maintenance 70 and execution date 2026-01-10
     * are the same in every call.
     */
    private static final String BODY = "{\"maintenanceId\":70,\"obligationIds\":[%s],"
            + "\"maintenanceTypes\":[{\"code\":\"DISCOUNT_RATE\",\"value\":\"1.2\"}],\"executionDate\":\"2026-01-10\"}";

    @Test
    void maintenanceIsValidatedAndApplied() {
        // The ids are fixed, so the rows are deleted and reinserted to start each run from rate
        // 1.5 and discount value 30000.
        databaseClient.sql("DELETE FROM schsaf.tbl_obligations WHERE id IN (7501, 7502)").then()
                .then(databaseClient.sql("INSERT INTO schsaf.tbl_obligations (id, client_id, created_at, net_due_date,"
                        + " total_due_date, discount_rate, discount_value, principal_balance, state) VALUES"
                        + " (7501, 750, '2026-01-02', '2026-03-04', '2026-03-01', 1.5, 30000, 1000000, 'ACTIVE'),"
                        + " (7502, 750, '2026-01-02', '2026-03-04', '2026-03-01', 1.5, 30000, 0, 'CANCELED')").then())
                .block();

        // 24000 is 30000 × 1.2 / 1.5, the discount value at the new rate.
        post("/validate", "7501").expectStatus().isOk()
                .expectBody().jsonPath("$.data[0].after.discountValue").isEqualTo(24000.0);
        // 7502 is CANCELED, and one inactive id turns the whole request into a 400 naming it.
        post("/validate", "7501, 7502").expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message[0]").isEqualTo("La obligación 7502 no está activa");
        post("/apply", "7501").expectStatus().isOk()
                .expectBody().jsonPath("$.data[0].id").isEqualTo(7501);

        StepVerifier.create(databaseClient.sql("SELECT discount_rate FROM schsaf.tbl_obligations WHERE id = 7501")
                        .map(row -> row.get("discount_rate", BigDecimal.class)).one())
                .expectNextMatches(rate -> rate.compareTo(new BigDecimal("1.2")) == 0).verifyComplete();
        // The discount value before the change is the 30000 inserted above, and after it the 24000
        // of the preview.
        analyst().put().uri("/api/obligation/maintenance/report?size=50").contentType(MediaType.APPLICATION_JSON)
                .bodyValue("{\"maintenanceId\":70,\"createdAt\":\"2026-01-05\"}").exchange()
                .expectStatus().isOk().expectBody()
                .jsonPath("$.count").isEqualTo(4)
                .jsonPath("$.data[3].before.id").isEqualTo(7501)
                .jsonPath("$.data[3].before.discountValue").isEqualTo(30000.0)
                .jsonPath("$.data[3].after.discountValue").isEqualTo(24000.0);
    }

    private WebTestClient.ResponseSpec post(String path, String ids) {
        return analyst().post().uri("/api/obligation/maintenance" + path)
                .contentType(MediaType.APPLICATION_JSON).bodyValue(String.format(BODY, ids)).exchange();
    }

}
