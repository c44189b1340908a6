/*
 * Creates a receivable from a payment, then applies one payment across two seeded pending
 * receivables. It reads the remaining balance and the pending ones, and checks the error returned
 * when the cutoff date is missing.
 */
package co.com.bancolombia;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

class ReceivablesJobTest extends ProgramTest {

    @Test
    void receivableFromPaymentThenPaidAndRead() {
        // the first requests after start are slow on a loaded machine
        WebTestClient web = analyst();
        // Expects a PENDING receivable carrying payment 601 and the document number tied to it.
        web.post().uri("/api/receivable/payment/601").exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.data.paymentId").isEqualTo(601)
                .jsonPath("$.data.documentNumber").isEqualTo("901600600")
                .jsonPath("$.data.state").isEqualTo("PENDING");

        // A per-run document keeps the later balance and filter queries on these two rows only.
        String document = "R" + System.nanoTime();
        // Two receivables of 100 each, created two days and one day ago, so their ages differ.
        databaseClient.sql("INSERT INTO schsaf.tbl_receivable (document_number, value, paid_value, state, created_at, updated_at) "
                        + "VALUES (:d, 100, 0, 'PENDING', now() - interval '2 day', now()), (:d, 100, 0, 'PENDING', now() - interval '1 day', now())")
                .bind("d", document).then().block();

        // Paying 150 against 200 owed fully pays the first receivable (150 - 100 = 50 left) and
        // puts the remaining 50 on the second, which stays unpaid in part.
        web.post().uri("/api/receivable/application")
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue("{\"paymentId\":1,\"documentNumber\":\"" + document + "\",\"paidValue\":150,\"paidDate\":\"2024-07-01\"}")
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.data.length()").isEqualTo(2)
                .jsonPath("$.data[0].state").isEqualTo("PAID")
                .jsonPath("$.data[1].paidValue").isEqualTo(50.0);

        // The cutoff is tomorrow so that both rows count: 200 owed minus 150 paid leaves 50.
        web.get().uri("/api/receivable/balance?documentNumber=" + document + "&cutoffDate=" + LocalDate.now().plusDays(1)).exchange()
                .expectBody().jsonPath("$.data").isEqualTo(50.0);
        // Only the partly paid receivable is still PENDING.
        web.get().uri("/api/receivable/find-by-state-and-date?state=PENDING&date=2024-07-01&document=" + document).exchange()
                .expectBody().jsonPath("$.data.length()").isEqualTo(1);
        // Without a cutoff date the request fails with a server error and this message.
        web.get().uri("/api/receivable/balance?documentNumber=" + document).exchange()
                .expectStatus().is5xxServerError()
                .expectBody().jsonPath("$.message[0]").isEqualTo("Error: El numero de documento y la fecha de corte son obligatorios");
    }
}
