/*
 * Checks the accounting jobs against rows inserted straight into the schsaf tables: a disbursement
 * command read from the broker writes movement concepts, the balance route writes a day's balance,
 * and a report route called without its date answers with the API error body. Each test seeds one
 * obligation chain through insertObligation, all of its rows sharing the id field.
 */
package co.com.bancolombia;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import reactor.core.publisher.Mono;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AccountingJobTest extends ProgramTest {

    /**
     * Lands between 800,000,000 and 899,999,999 and changes with the clock, so repeated runs
     * insert fresh primary keys.
     */
    private final long id = 800_000_000L + System.currentTimeMillis() % 100_000_000L;

    /**
     * Inserts one row into each of six tables, all keyed by id; the obligation has principal 1000,
     * disbursement 970, discount 30 and accrued remunerative 5, and the modality holder is PAYER
     * with sequence 2.
     */
    private void insertObligation(String applicationNumber) {
        for (String sql : List.of(
                "INSERT INTO schsaf.tbl_products_modalities (id, holder, sequence) VALUES (" + id + ", 'PAYER', 2)",
                "INSERT INTO schsaf.tbl_business_relationships (id, productmodality_id) VALUES (" + id + ", " + id + ")",
                "INSERT INTO schsaf.tbl_invoice_header (id, application_number) VALUES (" + id + ", '" + applicationNumber + "')",
                "INSERT INTO schsaf.tbl_invoice (id, invoice_header_id, number_svf) VALUES (" + id + ", " + id + ", 'SVF" + id + "')",
                "INSERT INTO schsaf.tbl_obligation_invoice (id, obligation_id, invoice_id) VALUES (" + id + ", " + id + ", " + id + ")",
                "INSERT INTO schsaf.tbl_obligations (id, client_id, business_relationship_id, created_at, principal_balance,"
                        + " disbursement_value, discount_value, accrued_remunerative, state) VALUES (" + id + ", " + id + ", " + id
                        + ", '2026-01-01', 1000, 970, 30, 5, 'ACTIVE')")) {
            databaseClient.sql(sql).then().block();
        }
    }

    @Test
    void disbursementCommandStoresTheMovementItSendsToItself() throws Exception {
        insertObligation("APP" + id);
        publish("directMessages", "saf_obligation", "{\"name\":\"generateAccountingMovementDisbursement\",\"commandId\":\"" + id
                + "\",\"data\":{\"applicationNumber\":\"APP" + id + "\",\"sequence\":2,\"nitPayer\":\"P1\",\"nitProvider\":\"V1\"}}");

        // The command is handled asynchronously, so the query is rerun every 500 ms, at most 30
        // more times, until all three concept rows exist.
        List<Map<String, Object>> concepts = Mono.defer(() -> databaseClient.sql("SELECT c.concept, c.value, c.identification, m.scenario"
                                + " FROM schsaf.tbl_accounting_movement_concept c JOIN schsaf.tbl_accounting_movement m"
                                + " ON m.id = c.accounting_movement_id WHERE c.obligation_id = :id ORDER BY c.concept")
                        .bind("id", id).fetch().all().collectList())
                .filter(rows -> rows.size() == 3)
                .repeatWhenEmpty(30, flux -> flux.delayElements(Duration.ofMillis(500)))
                .block();

        // Concept 1 carries the principal 1000 to the payer nit P1; concepts 2 and 3 carry the
        // disbursement 970 and the discount 30 to the provider nit V1.
        assertEquals(List.of("1:1000:P1", "2:970:V1", "3:30:V1"), concepts.stream()
                .map(r -> r.get("concept") + ":" + r.get("value") + ":" + r.get("identification")).toList());
        assertEquals(2L, concepts.get(0).get("scenario"));
    }

    @Test
    void accountingBalanceRouteTakesTheDayBalanceOfActiveObligations() {
        insertObligation("APPB" + id);
        analyst()
                .post().uri("/api/accounting-balance?executionDate=2026-02-01")
                .exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.data").isEqualTo("Proceso_Exitoso");

        Map<String, Object> row = databaseClient.sql("SELECT type, principal_balance, accrued_remunerative FROM schsaf.tbl_accounting_balance"
                + " WHERE obligation_id = :id AND balance_date = '2026-02-01'").bind("id", id).fetch().one().block();
        // PAYER matches the holder set on the modality row in insertObligation.
        assertEquals("PAYER", row.get("type"));
        assertEquals("1000", row.get("principal_balance").toString());
    }

    @Test
    void paymentApplicationReportWithoutItsDateIsTheApisErrorResponse() {
        // No executionDate is sent, so parsing the empty date fails and the error comes back as a
        // 5xx carrying the parser's message.
        analyst().get().uri("/api/control-payment-application-report").exchange()
                .expectStatus().is5xxServerError()
                .expectBody().jsonPath("$.message[0]").isEqualTo("Error Text '' could not be parsed at index 0");
    }
}
