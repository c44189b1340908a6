package co.com.bancolombia.model.process;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Launch order of an automatic process; also the body of the "obligation.process.command".
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ProcessLog {
    private Long processId;
    private String processName;
    /**
     * Identifies this launch. The date below is kept as text, so its format is not checked here.
     */
    private String uuid;
    // yyyy-MM-dd
    private String toProcessDate;
}
