/*
 * Pairs the before and after views of a maintenance change, each held as a BeforeAfter.
 */
package co.com.bancolombia.consumer.maintenance.response.historymaintenance;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Data
public class DataResponse {
    @Setter private BeforeAfter before;
    @Setter private BeforeAfter after;
}
