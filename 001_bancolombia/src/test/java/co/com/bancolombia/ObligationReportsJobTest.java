/*
 * Checks three report routes for the obligations ObligationRows.insert creates, all asked as of
 * 2026-11-15 with the returned key after H as document number.
 */
package co.com.bancolombia;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.reactive.server.WebTestClient;

class ObligationReportsJobTest extends ProgramTest {

    @Test
    void reportsGiveBalancesAndAgesAsOfTheDateAsked() {
        String key = ObligationRows.insert(databaseClient);
        WebTestClient web = analyst();

        // {key} is a URI template variable that WebTestClient expands with the key argument.
        web.get().uri("/api/obligation/report?date=2026-11-15&document-number=H{key}", key)
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.count").isEqualTo(2)
                .jsonPath("$.data[0].remunerativeBalance").isEqualTo(120)
                .jsonPath("$.data[0].daysPastDue").isEqualTo(12)
                .jsonPath("$.data[1].totalBalance").isEqualTo(2250);
        // Of those rows only the obligation numbered key-1 is listed as expired on that date.
        web.get().uri("/api/obligation/report-expired?date=2026-11-15&document-number=H{key}", key)
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.data.length()").isEqualTo(1)
                .jsonPath("$.data[0].numberSvf").isEqualTo(key + "-1");
        // The resume route returns its totals at the top level, not under data.
        web.get().uri("/api/obligations/resume?documentNumber=H{key}&date=2026-11-15", key)
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.principalBalance").isEqualTo(3000)
                .jsonPath("$.totalBalance").isEqualTo(3377);
    }
}
