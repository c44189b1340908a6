/*
 * Applies a payment command to a payer that pays two relationships, then annuls the payment over
 * HTTP. Between the two steps it checks the leftover draft, the provider-held obligation and the
 * refund listing, and at the end it checks that obligation again. The obligation helper reads a
 * row as its state and principal balance joined by a space, for example "ACTIVE 500".
 */
package co.com.bancolombia;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

class PaymentsJobTest extends ProgramTest {

    /**
     * If no row has the id, the result is empty rather than an error.
     */
    private Mono<String> obligation(long id) {
        return databaseClient.sql("SELECT state || ' ' || principal_balance AS s FROM schsaf.tbl_obligations WHERE id = :id")
                .bind("id", id).map(row -> row.get("s", String.class)).one();
    }

    @Test
    void commandAppliesPaymentAndRouteAnnulsIt() throws Exception {
        // Multiplying by 4 reserves four consecutive ids per run: a remainder of 5 gives
        // 7,000,000,020, and that run uses ids 7,000,000,020 to 7,000,000,023.
        long payer = 7_000_000_000L + System.currentTimeMillis() % 1_000_000_000L * 4;
        // The application id only needs to be unique, so it reuses the payer number.
        long application = payer;
        long provider = payer + 3;
        long payerHeld = payer + 1;
        long providerHeld = payer + 2;
        // the payer pays both relationships; it holds the modality of payerHeld, the provider that of providerHeld
        for (String sql : List.of(
                        "INSERT INTO schsaf.tbl_client (id, document_number) VALUES (%1$d, 'P%1$d'), (%2$d, 'P%2$d')",
                        "INSERT INTO schsaf.tbl_products_modalities (id, holder) VALUES (%3$d, 'PAYER'), (%4$d, 'PROVIDER')",
                        "INSERT INTO schsaf.tbl_business_relationships (id, productmodality_id, payer_id, provider_id) "
                                + "VALUES (%3$d, %3$d, %1$d, %2$d), (%4$d, %4$d, %1$d, %2$d)",
                        "INSERT INTO schsaf.tbl_obligations (id, client_id, business_relationship_id, created_at, total_due_date, "
                                + "principal_balance, state) VALUES (%3$d, %1$d, %3$d, '2024-06-01', '2024-07-01', 1000, 'ACTIVE'), "
                                + "(%4$d, %2$d, %4$d, '2024-06-01', '2024-08-01', 500, 'ACTIVE')")) {
            // Placeholders: %1 is the payer, %2 the provider, %3 payerHeld and %4 providerHeld.
            // Each modality, relationship and obligation shares its id.
            databaseClient.sql(sql.formatted(payer, provider, payerHeld, providerHeld)).then().block();
        }

        // A payment of 1700 against principal balances of 1000 and 500. The expected draft of 200
        // below is the 1700 left after both balances are covered.
        publish("directMessages", "saf_obligation", "{\"name\":\"ms-obligation.payment-instruction.create.command\","
                + "\"commandId\":\"1\",\"data\":{\"id\":" + application + ",\"clientIdPayer\":" + payer
                + ",\"paymentId\":1,\"createdAt\":\"2024-06-20\",\"value\":1700,\"currency\":\"USD\","
                + "\"applicationType\":\"PAYMENT\"}}");

        // Polls up to 50 times, 200 ms apart (about 10 s), until the payer's draft row appears.
        Mono<BigDecimal> draft = databaseClient.sql("SELECT payback_draft_value FROM schsaf.tbl_payback_draft WHERE client_id = :payer")
                .bind("payer", payer).map(row -> row.get(0, BigDecimal.class)).one()
                .repeatWhenEmpty(50, repeat -> repeat.delayElements(Duration.ofMillis(200)));
        // compareTo ignores scale, so a stored 200.00 still matches 200.
        StepVerifier.create(draft).expectNextMatches(value -> value.compareTo(new BigDecimal("200")) == 0).verifyComplete();
        StepVerifier.create(obligation(providerHeld)).expectNext("CANCELED 0").verifyComplete();
        // Listing refunds by the provider's document returns the payer as the client.
        analyst().post().uri("/api/refund-payment/all").header("Content-Type", "application/json")
                .bodyValue("{\"nitProvider\":\"P" + provider + "\"}").exchange()
                .expectBody().jsonPath("$.data[0].clientId").isEqualTo(payer);

        // The annulment answer has two items, the second of them ANNULLED.
        analyst()
                .post().uri("/api/payment-instruction/annulment")
                .bodyValue("{\"applicationId\":" + application + "}").header("Content-Type", "application/json")
                .exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.data.length()").isEqualTo(2)
                .jsonPath("$.data[1].state").isEqualTo("ANNULLED");
        // Annulment restores the provider-held obligation to ACTIVE with its full 500 balance.
        StepVerifier.create(obligation(providerHeld)).expectNext("ACTIVE 500").verifyComplete();
    }
}
