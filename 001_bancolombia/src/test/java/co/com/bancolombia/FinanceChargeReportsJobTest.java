/*
 * Checks the daily finance charge reports: it seeds one invoice header with two obligations and
 * three charges on a random day between 2200 and about 2747, asks the validate, daily,
 * conciliation and account status routes, queues the report, pushes a dead-letter command, and
 * waits for the workbook to appear in the S3 folder. The helpers insert single rows and return
 * their ids, poll the process log, and unzip the stored workbook. Every date filter uses the day
 * field, so only this run's rows are counted.
 */
package co.com.bancolombia;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.reactive.server.WebTestClient;

import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

import static org.junit.jupiter.api.Assertions.assertTrue;

class FinanceChargeReportsJobTest extends ProgramTest {

    private static final String REPORTS = "/api/finance-charges/reports/";
    // where the stand-in stores the S3 uploads of the test run
    private static final Path REPORT_FOLDER = Path.of("../stubs/services/target/s3/saf-obligation-reports/reportes/cargos_financieros");

    // a day of its own: other tests' rows stay out of the date filters
    private final LocalDate day = LocalDate.of(2200, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(200_000));

    @Test
    void reportsOfTheDayAreServedQueuedAndDelivered() throws Exception {
        // nanoTime makes the tag unique; it is the application number, prefixes both obligation
        // numbers and goes out as Channel_ref.
        String tag = "SVF7-" + System.nanoTime();
        long productModality = insert("INSERT INTO schsaf.tbl_products_modalities(product_id) VALUES ("
                + insert("INSERT INTO schsaf.tbl_products(name) VALUES ('Factoring')") + ")");
        long relationship = insert("INSERT INTO schsaf.tbl_business_relationships(productmodality_id) VALUES (" + productModality + ")");
        long header = insert("INSERT INTO schsaf.tbl_invoice_header(application_number, application_date) VALUES ('" + tag + "', '" + day + "')");
        long first = obligation(tag + "-1", relationship, header);
        long second = obligation(tag + "-2", relationship, header);
        // Three charge rows in all, which is the size the conciliation route returns; the first
        // obligation owns two of them, which is the size account_status returns.
        charge(first, 1, 500);
        charge(second, 1, 900);
        charge(first, 2, 70);

        String range = "start_date=" + day + "&end_date=" + day;
        get("validate-daily?type=amortization&" + range).expectStatus().isOk().expectBody().jsonPath("$.data").isEqualTo(true);
        // The empty string drops the type parameter altogether, and both that request and
        // moratorium-causation get the no-data 400 for this day.
        for (String noData : List.of("type=moratorium-causation&", "")) {
            get("validate-daily?" + noData + range).expectStatus().isBadRequest()
                    .expectBody().jsonPath("$.message[0]").isEqualTo("No existe información para el rango de fechas seleccionado.");
        }
        get("daily?type=amortization&" + range).expectStatus().isOk().expectBody().jsonPath("$.data").isEqualTo("proceso exitoso");
        get("daily?type=unknown&" + range).expectStatus().isBadRequest();
        get("conciliation?process_date=" + day).expectStatus().isOk().expectBody()
                .jsonPath("$.data.length()").isEqualTo(3)
                .jsonPath("$.data[2].obligationNumber").isEqualTo(tag + "-1");
        get("account_status?obligation_id=" + first).expectStatus().isOk().expectBody().jsonPath("$.data.length()").isEqualTo(2);

        // a second invoice of the first obligation: its charge is still one row
        insert("INSERT INTO schsaf.tbl_obligation_invoice(obligation_id, invoice_id) VALUES (" + first + ", " + insert(
                "INSERT INTO schsaf.tbl_invoice(invoice_header_id, number, number_svf, value) VALUES (" + header + ", 'B', 'B', 1)") + ")");
        get("daily/queue?type=amortization&" + range).expectStatus().isOk()
                .expectBody().jsonPath("$.data").isEqualTo("Proceso encolado");
        // The queued run is asynchronous, so processLog polls for its OK row, whose message
        // reports 2 records for the day.
        StepVerifier.create(processLog("FINISHED_OK")).expectNext("Reporte diario del " + day + " al " + day + ": 2 registros")
                .verifyComplete();
        // A command arriving under the dead-letter name makes the same process log a
        // FINISHED_ERROR row for the day.
        publish("domainEvents", "ms-obligation.daily-finance-charges.report.create.command.dlq",
                "{\"name\":\"ms-obligation.daily-finance-charges.report.create.command.dlq\",\"eventId\":\"1\",\"data\":{\"startDate\":\""
                        + day + "\",\"endDate\":\"" + day + "\",\"type\":\"amortization\"}}");
        StepVerifier.create(processLog("FINISHED_ERROR")).expectNextCount(1).verifyComplete();

        // The report route stores the workbook asynchronously; the loop checks every 500 ms, up to
        // 120 times, about a minute, for the first obligation's number in its cells.
        analyst().get().uri(REPORTS + "report?type=amortization&" + range)
                .header("Channel_ref", tag).exchange().expectStatus().isOk();
        String cells = "";
        for (int i = 0; i < 120 && !cells.contains(tag + "-1"); i++) {
            Thread.sleep(500);
            cells = storedCells("amortization_Report_" + day + "_to_");
        }
        assertTrue(cells.contains(tag + "-1"));
    }

    /** The cell texts (xl/sharedStrings.xml) of the workbook stored under that name, "" while it is not there whole. */
    private static String storedCells(String prefix) {
        // Files.list fails while the folder is missing and orElseThrow while no file has the
        // prefix; a workbook still being written can fail to unzip, and each of these ends in the
        // empty string below.
        try (Stream<Path> files = Files.list(REPORT_FOLDER)) {
            Path file = files.filter(f -> f.getFileName().toString().startsWith(prefix)).findFirst().orElseThrow();
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(file))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    // An xlsx workbook keeps its text cells in this one shared-strings part, so
                    // finding the number there is enough.
                    if (entry.getName().equals("xl/sharedStrings.xml")) {
                        return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (IOException | NoSuchElementException e) {
            // not stored yet
        }
        return "";
    }

    private WebTestClient.ResponseSpec get(String route) {
        return analyst().get().uri(REPORTS + route).exchange();
    }

    /**
     * one() fails if the day has more than one row of that status, which the random day prevents;
     * empty results are retried every 200 ms, up to 50 times.
     */
    private Mono<String> processLog(String status) {
        return databaseClient.sql("SELECT message_log FROM schsaf.tbl_process_log WHERE process_name = 'DAILY_REPORT_amortization'"
                        + " AND process_date = :day AND process_status = :status")
                .bind("day", day).bind("status", status)
                .map(row -> row.get("message_log", String.class))
                .one()
                .repeatWhenEmpty(50, repeat -> repeat.delayElements(Duration.ofMillis(200)));
    }

    /**
     * Each obligation gets its own client, whose document number is the obligation number, and one
     * invoice of value 1000 linked to it; created_at is the test's day.
     */
    private long obligation(String number, long relationship, long header) {
        long client = insert("INSERT INTO schsaf.tbl_client(document_number) VALUES ('" + number + "')");
        long obligation = insert("INSERT INTO schsaf.tbl_obligations(client_id, business_relationship_id, created_at, base, state)"
                + " VALUES (" + client + ", " + relationship + ", '" + day + "', 360, 'ACTIVE')");
        long invoice = insert("INSERT INTO schsaf.tbl_invoice(invoice_header_id, number, number_svf, value) VALUES ("
                + header + ", '" + number + "', '" + number + "', 1000)");
        insert("INSERT INTO schsaf.tbl_obligation_invoice(obligation_id, invoice_id) VALUES (" + obligation + ", " + invoice + ")");
        return obligation;
    }

    /**
     * Every charge is dated 01:00 on the test's day, with rate 1.5, principal 1000 and one day;
     * both charges of one obligation share the uuid u-<id>.
     */
    private void charge(long obligation, int type, int value) {
        insert("INSERT INTO schsaf.tbl_finance_charges(obligation_id, finance_charge_type_id, finance_charge_value, rate,"
                + " principal_balance, days_number, process_type, uuid, created_at) VALUES (" + obligation + ", " + type + ", "
                + value + ", 1.5, 1000, 1, 'DIARY', 'u-" + obligation + "', '" + day + " 01:00')");
    }

    /**
     * Appends RETURNING id, so the SQL must be one single-row INSERT without its own RETURNING;
     * block waits for the id.
     */
    private long insert(String sql) {
        return databaseClient.sql(sql + " RETURNING id").map(row -> row.get("id", Long.class)).one().block();
    }
}
