/*
 * An accounting movement identified by its product, process, event and scenario codes, with its
 * creation date and the list of AccountingConcept lines it carries.
 */
package co.com.bancolombia.model.accounting;

import java.time.LocalDate;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class AccountingMovement {
    private Long product;
    private Long process;
    private Long event;
    private Long scenario;
    private LocalDate createdAt;
    private List<AccountingConcept> concepts;
}
