/*
 * Request payload for obligation queries. Lombok's builder with no-args and all-args constructors
 * lets Jackson deserialize it and code build it.
 */
package co.com.bancolombia.api.obligation;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The Obligation request to get obligations.
 *
 */
@Getter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ObligationRequest {
    private String documentNumber;
    private List<String> documents;
    private Integer productModalitySequence;
    private String netDueDate;
    private String totalDueDate;
    private String date;
    private String document;
    /**
     * Only this field has an explicit JSON name; the others follow the ObjectMapper's naming
     * settings.
     */
    @JsonProperty("short_name")
    private String shortName;
    private Integer page;
    private Integer size;
    private List<Long> ids;
}
