/*
 * Checks the daily finance charge run: the POST route charges a client's obligations day by day,
 * the PUT route recalculates a window either as a view or for real, and a bad id ends in the
 * failure text; a second test runs the asynchronous job over 300 obligations and waits for its
 * process log. The helpers insert rows, read an obligation's DIARY charges as type:value:days
 * strings and call the window route.
 */
package co.com.bancolombia;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

import reactor.test.StepVerifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FinanceChargesJobTest extends ProgramTest {

    private static final String ROUTE = "/api/finance-charges";

    /**
     * Binds :value to the client id when one is given, else to the document, so every SQL passed
     * here needs a :value parameter and a RETURNING id clause.
     */
    private Long insert(String sql, Object clientId, String document) {
        var spec = databaseClient.sql(sql);
        spec = clientId == null ? spec.bind("value", document) : spec.bind("value", clientId);
        return spec.map(row -> row.get("id", Long.class)).one().block();
    }

    /**
     * All obligations start on 2024-02-27 with principal 360000, base 360, discount rate 10 and
     * remunerative rate 20, which give the 100 and 200 daily amounts asserted below.
     */
    private Long obligation(Long clientId, String netDueDate, String totalDueDate, int discountValue) {
        return insert("INSERT INTO schsaf.tbl_obligations (client_id, created_at, net_due_date, total_due_date, base, "
                + "discount_rate, remunerative_rate, discount_value, principal_balance, accrued_amortized, state) VALUES "
                + "(:value, '2024-02-27', '" + netDueDate + "', '" + totalDueDate + "', 360, 10, 20, " + discountValue
                + ", 360000, 0, 'ACTIVE') RETURNING id", clientId, null);
    }

    private List<String> charges(Long obligationId) {
        return databaseClient.sql("SELECT finance_charge_type_id, finance_charge_value, days_number FROM schsaf.tbl_finance_charges "
                        + "WHERE obligation_id = :id AND process_type = 'DIARY' ORDER BY created_at")
                .bind("id", obligationId)
                .map(row -> row.get(0) + ":" + row.get(1, BigDecimal.class).toPlainString() + ":" + row.get(2))
                .all().collectList().block();
    }

    /**
     * Recalculates 29 February only; accruedAmortized is compared with compareTo, so 600 and
     * 600.00 both match.
     */
    private void putWindow(Long obligationId, boolean isView, String accruedAmortized) {
        analyst().put().uri(ROUTE)
                .bodyValue(Map.of("obligationIds", List.of(obligationId), "processStartDate", "2024-02-29",
                        "processEndDate", "2024-02-29", "isView", isView, "type", "DIARY"))
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.data[0].accruedAmortized")
                .value(value -> assertEquals(0, new BigDecimal(value.toString()).compareTo(new BigDecimal(accruedAmortized))));
    }

    @Test
    void aClientsObligationsAreChargedDailyAndRecalculated() {
        String document = "FC" + System.nanoTime();
        Long clientId = insert("INSERT INTO schsaf.tbl_client (document_number) VALUES (:value) RETURNING id", null, document);
        Long amortizing = obligation(clientId, "2024-03-20", "2024-03-25", 10000);
        Long overdue = obligation(clientId, "2024-02-28", "2024-02-29", 100);

        analyst().post().uri(ROUTE + "?executionDate=2024-03-01&client=" + document)
                .exchange().expectStatus().isOk().expectBody().jsonPath("$.data").isEqualTo("Proceso_exitoso ");

        // 100 a day on 360000 at 10 / 360; 29 February also accrues the day it lacks to 30
        assertEquals(List.of("1:100.00:1", "1:100.00:2", "1:200.00:3"), charges(amortizing));
        // the discount's last day takes what is left, then remunerative and moratorium at 20
        assertEquals(List.of("1:100:1", "2:200.00:1", "3:400.00:1"), charges(overdue));

        // Doubling the discount rate doubles the daily charge to 200, so the 29 February row,
        // worth two days, becomes 400.
        databaseClient.sql("UPDATE schsaf.tbl_obligations SET discount_rate = 20 WHERE id = :id").bind("id", amortizing)
                .fetch().rowsUpdated().block();
        // With isView the answer already shows the new total, 100 + 100 + 400 = 600, but the
        // stored rows stay as they were; without it the third row is rewritten.
        putWindow(amortizing, true, "600");
        assertEquals(List.of("1:100.00:1", "1:100.00:2", "1:200.00:3"), charges(amortizing));
        putWindow(amortizing, false, "600");
        assertEquals(List.of("1:100.00:1", "1:100.00:2", "1:400.00:3"), charges(amortizing));

        // A non-numeric id fails when parsed, and the route answers 5xx with the exception text in
        // data.
        analyst().post().uri(ROUTE + "?executionDate=2024-03-01&id=uno")
                .exchange().expectStatus().is5xxServerError()
                .expectBody().jsonPath("$.data").isEqualTo("Proceso_fallido: java.lang.NumberFormatException: For input string: \"uno\"");
    }

    @Test
    void theDailyCommandChargesTheObligationsOfMoreClientsThanAGroupBuffer() {
        // a day of its own, before every other test's obligations, so that the run charges only these
        LocalDate day = LocalDate.of(1900, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(30_000));
        // Inserts 300 obligations with client ids -1 to -300, all due 60 days after the day.
        databaseClient.sql("INSERT INTO schsaf.tbl_obligations (client_id, created_at, net_due_date, total_due_date, base, discount_rate,"
                + " remunerative_rate, discount_value, principal_balance, accrued_amortized, state) SELECT -c, :day, :day + 60, :day + 60,"
                + " 360, 10, 20, 10000, 360000, 0, 'ACTIVE' FROM generate_series(1, 300) c").bind("day", day).then().block();
        try {
            // The route answers Ejecutandose at once; the log is then polled every 200 ms, up to
            // 150 times, about 30 seconds, for FINISHED_OK.
            analyst().post().uri(ROUTE + "?executionDate=" + day.plusDays(1)).exchange()
                    .expectStatus().isOk().expectBody().jsonPath("$.data").isEqualTo("Ejecutandose ");

            StepVerifier.create(databaseClient.sql("SELECT process_status FROM schsaf.tbl_process_log"
                                    + " WHERE process_name = 'DAILY_FINANCE_CHARGES' AND process_date = :day")
                            .bind("day", day).map(row -> row.get(0, String.class)).one()
                            .filter("FINISHED_OK"::equals).repeatWhenEmpty(150, r -> r.delayElements(Duration.ofMillis(200))))
                    .expectNext("FINISHED_OK").verifyComplete();
            // Every one of the 300 obligations created that day must have at least one charge.
            assertEquals(300L, databaseClient.sql("SELECT count(DISTINCT o.id) FROM schsaf.tbl_obligations o JOIN schsaf.tbl_finance_charges f"
                    + " ON f.obligation_id = o.id WHERE o.created_at = :day").bind("day", day).map(row -> row.get(0, Long.class)).one().block());
        } finally {
            // no later run charges them from that day on
            databaseClient.sql("UPDATE schsaf.tbl_obligations SET state = 'CANCELED' WHERE created_at = :day").bind("day", day).then().block();
        }
    }
}
