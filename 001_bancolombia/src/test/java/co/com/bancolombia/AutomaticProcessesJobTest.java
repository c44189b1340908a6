/*
 * Checks the process routes: a named process launched by POST is logged as finished, an unknown
 * name is logged as failed, and the default block route opens a process that a reply over the
 * broker then closes.
 */
package co.com.bancolombia;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.Duration;
import java.util.Map;

import org.junit.jupiter.api.Test;

import reactor.test.StepVerifier;

class AutomaticProcessesJobTest extends ProgramTest {

    @Test
    void launchesANamedProcessAndClosesItsControl() {
        var client = analyst();
        // The fixed date 2001-03-04 collects rows from every run, so the final query takes only
        // the two newest rows by id, the unknown process's row first.
        client.post().uri("/api/process?PROCESS=HISTORICAL_OBLIGATIONS&executionDate=2001-03-04")
                .exchange().expectBody(String.class).isEqualTo("Proceso_exitoso");
        client.get().uri("/api/process?PROCESS=HISTORICAL_OBLIGATIONS&executionDate=2001-03-04")
                .exchange().expectBody().jsonPath("$.data.processStatus").isEqualTo("FINISHED_OK");
        client.post().uri("/api/process?PROCESS=NO_SUCH&executionDate=2001-03-04")
                .exchange().expectBody(String.class).isEqualTo("Proceso_fallido");

        StepVerifier.create(databaseClient.sql("SELECT process_name, process_status FROM schsaf.tbl_process_log"
                                + " WHERE process_date = '2001-03-04' AND process_name IN ('HISTORICAL_OBLIGATIONS', 'NO_SUCH') ORDER BY id DESC LIMIT 2")
                        .map(row -> row.get("process_name", String.class) + "=" + row.get("process_status", String.class)).all())
                .expectNext("NO_SUCH=FINISHED_ERROR", "HISTORICAL_OBLIGATIONS=FINISHED_OK").verifyComplete();
    }

    @Test
    void blocksTheClientsInDefaultAndTakesTheClientServiceAnswer() throws Exception {
        var client = analyst();
        long clientId = System.nanoTime();
        // The obligation fell due four days ago, is still ACTIVE and has principal 10, and the
        // block run below must name this client in its log message.
        databaseClient.sql("INSERT INTO schsaf.tbl_obligations (client_id, created_at, total_due_date, principal_balance, state)"
                + " VALUES (:c, current_date - 30, current_date - 4, 10, 'ACTIVE')").bind("c", clientId).then().block();

        // The route answers while the process is still PROCESSING, before any reply has come back.
        Map<?, ?> control = client.get().uri("/api/default/automatic/block").exchange()
                .expectBody(Map.class).returnResult().getResponseBody();
        assertThat(control.get("processStatus")).isEqualTo("PROCESSING");
        assertThat((String) control.get("messageLog")).contains(String.valueOf(clientId));
        long processId = ((Number) control.get("id")).longValue();
        // The reply command carries this process id with success true; the log row is then polled
        // every 200 ms, up to 30 more times, until it reads FINISHED_OK.
        publish("directMessages", "saf_obligation", "{\"name\":\"obligation.process.command.anm3\",\"commandId\":\"1\","
                + "\"data\":{\"processId\":" + processId + ",\"success\":true,\"message\":\"ok\"}}");

        StepVerifier.create(databaseClient.sql("SELECT process_status FROM schsaf.tbl_process_log WHERE id = :id")
                        .bind("id", processId).map(row -> row.get("process_status", String.class)).one()
                        .filter("FINISHED_OK"::equals).repeatWhenEmpty(30, r -> r.delayElements(Duration.ofMillis(200))))
                .expectNext("FINISHED_OK").verifyComplete();
    }
}
