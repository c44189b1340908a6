package co.com.bancolombia.logging.technical.message;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The technical log entry: who logs (app, component, service, action), the transaction, tags and
 * the logged object itself.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ObjectTechMsg<T> implements TechMessage<T> {

    private String appName;
    private String transactionId;
    private String actionName;
    private String serviceName;
    private String componentName;
    private List<String> tagList;
    /**
     * Any object can be logged; TechLogEvent unwraps this class, so the field appears as "message"
     * in the JSON.
     */
    private T message;

    @Override
    public boolean hasAppName() {
        // An empty name counts as absent, like null; a name of only spaces still counts as
        // present.
        return appName != null && !appName.isEmpty();
    }
}
