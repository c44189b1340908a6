/*
 * Request body for the update by obligation. The handler reads obligationIds, both dates, isView
 * and type, and Jackson parses the dates with LocalDateDeserializer.
 */
package co.com.bancolombia.api.financecharge;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateDeserializer;

import java.time.LocalDate;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateRequest {
    /**
     * Ids whose finance charges are recalculated together inside one transaction.
     */
    private List<Long> obligationIds;

    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate processStartDate;

    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate processEndDate;
    private Boolean isAll;
    private Boolean isView;
    private String type;
}
