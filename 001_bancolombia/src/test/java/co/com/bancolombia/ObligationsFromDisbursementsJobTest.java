/*
 * Takes one disbursement's obligations through their life: creation over HTTP, activation by a
 * broker command, an existence check, rejection by cancellation, and a snapshot by the historical
 * run. The database is read between steps. The random application number keeps the LIKE pattern on
 * this run's invoices only. The steps must run in this order, because the snapshot check looks for
 * the REJECTED state that the cancellation sets.
 */
package co.com.bancolombia;

import java.time.Duration;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import reactor.test.StepVerifier;

class ObligationsFromDisbursementsJobTest extends ProgramTest {

    @Test
    void createsActivatesChecksRejectsAndSnapshotsTheObligationsOfADisbursement() throws Exception {
        var client = analyst();
        String app = "JOB-" + UUID.randomUUID();
        // The create request needs a real relationship id, so a modality and a relationship
        // pointing at it are inserted first, each returning its generated id.
        Long modality = databaseClient.sql("INSERT INTO schsaf.tbl_products_modalities (sequence) VALUES (31) RETURNING id")
                .map(row -> row.get("id", Long.class)).one().block();
        Long relationship = databaseClient.sql("INSERT INTO schsaf.tbl_business_relationships (productmodality_id) VALUES (:m) RETURNING id")
                .bind("m", modality).map(row -> row.get("id", Long.class)).one().block();
        // Two invoices, which the later count expects to become two obligations.
        String invoices = "[{\"numberSVF\":\"" + app + "-1\",\"totalDueDate\":\"2030-01-10\",\"value\":1000,\"disbursementValue\":900},"
                + "{\"numberSVF\":\"" + app + "-2\",\"totalDueDate\":\"2030-02-10\",\"value\":500,\"disbursementValue\":450}]";

        client.post().uri("/api/obligation").header("Content-Type", "application/json")
                .bodyValue("{\"applicationNumber\":\"" + app + "\",\"clientId\":5,\"businessRelationshipId\":" + relationship
                        + ",\"invoices\":" + invoices + "}")
                .exchange().expectStatus().isOk();
        // Activation travels through the broker and finishes asynchronously, so the next check
        // polls rather than reading once.
        publish("directMessages", "saf_obligation",
                "{\"name\":\"activeObligations\",\"commandId\":\"1\",\"data\":{\"applicationNumber\":\"" + app + "\"}}");

        // The filter turns any count other than 2 into an empty result, and repeatWhenEmpty then
        // resubscribes up to 30 times, 200 ms apart (about 6 s), before the verifier fails.
        StepVerifier.create(databaseClient.sql("SELECT count(*) AS n FROM schsaf.tbl_obligations o"
                                + " JOIN schsaf.tbl_obligation_invoice oi ON oi.obligation_id = o.id"
                                + " JOIN schsaf.tbl_invoice i ON i.id = oi.invoice_id WHERE o.state = 'ACTIVE' AND i.number_svf LIKE :app")
                        .bind("app", app + "-%").map(row -> row.get("n", Long.class)).one()
                        .filter(n -> n == 2).repeatWhenEmpty(30, r -> r.delayElements(Duration.ofMillis(200))))
                .expectNext(2L).verifyComplete();
        client.get().uri("/api/obligation/validateIfExistObligationsByDisbursement/" + app)
                .exchange().expectBody().jsonPath("$.data").isEqualTo(true);
        // Cancellation returns both obligations: the first already REJECTED, the second carrying
        // the "-2" SVF number.
        client.put().uri("/api/obligation/cancelByDisbursement/")
                .header("Content-Type", "application/json").bodyValue("{\"applicationNumber\":\"" + app + "\"}")
                .exchange().expectBody()
                .jsonPath("$.data.length()").isEqualTo(2)
                .jsonPath("$.data[0].state").isEqualTo("REJECTED")
                .jsonPath("$.data[1].numberSvf").isEqualTo(app + "-2");
        // The run gets an explicit execution date, and the query below filters snapshots by that
        // same date.
        client.get().uri("/api/obligation/historical?executionDate=2001-02-03")
                .exchange().expectBody().jsonPath("$.message[0]").isEqualTo("Proceso_exitoso");
        // There is no polling here, so the two REJECTED snapshots must already be written by the
        // time the historical call answers.
        StepVerifier.create(databaseClient.sql("SELECT count(*) AS n FROM schsaf.tbl_obligations_historical h"
                                + " JOIN schsaf.tbl_obligation_invoice oi ON oi.obligation_id = h.obligation_id"
                                + " JOIN schsaf.tbl_invoice i ON i.id = oi.invoice_id"
                                + " WHERE h.historical_date = '2001-02-03' AND h.state = 'REJECTED' AND i.number_svf LIKE :app")
                        .bind("app", app + "-%").map(row -> row.get("n", Long.class)).one())
                .expectNext(2L).verifyComplete();
    }
}
