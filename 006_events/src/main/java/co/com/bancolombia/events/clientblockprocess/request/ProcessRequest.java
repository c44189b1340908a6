package co.com.bancolombia.events.clientblockprocess.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of "obligation.process.command.anm3": the client service's outcome of an automatic block
 * run, for the process log with id processId.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ProcessRequest {
    private Long processId;
    /**
     * Boolean rather than boolean, so a missing success field stays null instead of reading as
     * false.
     */
    private Boolean success;
    private String message;
}
