/*
 * Registers a remunerative-rate change for two obligations, rejects one of them by broker command,
 * then activates by date. It checks that only the unrejected obligation's rate changed. The ids
 * are fixed, so leftovers from earlier runs are deleted before the rows are seeded again.
 */
package co.com.bancolombia;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import reactor.test.StepVerifier;

class RateValidityHistoryJobTest extends ProgramTest {

    @Test
    void rateIsCreatedActivatedAndARejectionArrivesByCommand() throws Exception {
        // The then() chaining makes the steps run in order: obligations are deleted, then their
        // rate history, then both obligations are inserted at rate 1.2.
        databaseClient.sql("DELETE FROM schsaf.tbl_obligations WHERE id IN (7511, 7512)").then()
                .then(databaseClient.sql("DELETE FROM schsaf.tbl_rate_validity_history WHERE obligation_id IN (7511, 7512)").then())
                .then(databaseClient.sql("INSERT INTO schsaf.tbl_obligations (id, client_id, created_at, net_due_date,"
                        + " remunerative_rate, state) VALUES (7511, 751, '2026-01-02', '2026-04-04', 1.2, 'ACTIVE'),"
                        + " (7512, 751, '2026-01-02', '2026-04-04', 1.2, 'ACTIVE')").then())
                .block();

        // One PENDING history row is created per listed obligation, each for the new rate 1.4.
        analyst().post().uri("/api/obligation/maintenance/rateHistory")
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue("{\"obligationIds\":[7511,7512],\"requestId\":\"req-751\",\"maintenanceTypes\":"
                        + "[{\"code\":\"REMUNERATIVE_RATE\",\"value\":\"1.4\",\"startDate\":\"2026-02-01\"}]}")
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.data.length()").isEqualTo(2).jsonPath("$.data[0].state").isEqualTo("PENDING");

        // The rejection is handled asynchronously, so its result is polled below.
        publish("directMessages", "saf_obligation", "{\"name\":\"command.rejectionRateValidityHistory\","
                + "\"commandId\":\"1\",\"data\":{\"obligationId\":7512}}");
        // Any state other than REJECTED is filtered to empty and retried, up to 30 times 200 ms
        // apart.
        StepVerifier.create(databaseClient.sql("SELECT state FROM schsaf.tbl_rate_validity_history WHERE obligation_id = 7512")
                        .map(row -> row.get("state", String.class)).one().filter("REJECTED"::equals)
                        .repeatWhenEmpty(30, repeat -> repeat.delayElements(Duration.ofMillis(200))))
                .expectNext("REJECTED").verifyComplete();

        // The execution date falls after the change's start date, so the pending change of 7511 is
        // due to apply.
        analyst().get().uri("/api/obligation/maintenance/rateHistory/activate?executionDate=2026-02-02").exchange().expectStatus().isOk();
        // Ordering by id puts 7511 first, now at 1.4, and the rejected 7512 second, still at 1.2.
        // compareTo ignores scale.
        StepVerifier.create(databaseClient.sql("SELECT id, remunerative_rate FROM schsaf.tbl_obligations"
                                + " WHERE id IN (7511, 7512) ORDER BY id")
                        .map(row -> row.get("remunerative_rate", BigDecimal.class)).all().collectList())
                .expectNextMatches(rates -> rates.get(0).compareTo(new BigDecimal("1.4")) == 0
                        && rates.get(1).compareTo(new BigDecimal("1.2")) == 0)
                .verifyComplete();
    }

}
