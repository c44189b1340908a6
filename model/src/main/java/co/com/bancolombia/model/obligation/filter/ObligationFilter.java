/*
 * Search criteria for obligation number lookups: provider and payer documents, a page and size,
 * and a LIKE pattern.
 */
package co.com.bancolombia.model.obligation.filter;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ObligationFilter {
    private String documentProvider;
    private String documentPayer;
    private Integer page;
    private Integer size;
    // LIKE pattern, e.g. "abc%"
    private String filter;
}
