/*
 * Seeds one set of obligation rows and checks four read endpoints against it: lookup by holder
 * document, by a list of SVF numbers, payer lookup, and a paged search by provider.
 */
package co.com.bancolombia;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.reactive.server.WebTestClient;

class ObligationSearchJobTest extends ProgramTest {

    @Test
    void searchesFindTheObligationsOfEachParty() {
        String key = ObligationRows.insert(databaseClient);
        WebTestClient web = analyst();

        // Both obligations of the holder come back, the one ending "-1" first.
        web.get().uri("/api/obligations/holderbydocument/H{key}", key)
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.length()").isEqualTo(2)
                .jsonPath("$[0].numberSvf").isEqualTo(key + "-1")
                .jsonPath("$[1].invoiceNumber").isEqualTo("F" + key + "-2");
        // The list also names "nothing", which matches no row, so only the "-2" obligation is
        // returned.
        web.get().uri("/api/obligation/obligation-numbers/{key}-2,nothing", key)
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.data.length()").isEqualTo(1)
                .jsonPath("$.data[0].principalBalance").isEqualTo(2000);
        web.get().uri("/api/obligation/payer?filter=P{key}", key)
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$[0].fullName").isEqualTo("Payer " + key);
        // Page 2 of size 1 holds the second obligation, while count still reports both matches.
        web.get().uri("/api/obligation/info/search?documentProvider=V{key}&page=2&size=1", key)
                .exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.count").isEqualTo(2)
                .jsonPath("$.data[0].numberSvf").isEqualTo(key + "-2");
    }
}
