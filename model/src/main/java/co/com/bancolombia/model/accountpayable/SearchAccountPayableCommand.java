/*
 * Search criteria for account payables by beneficiary, paged by limit and offset;
 * AccountPayableRepository.findByBeneficiary reads both as counts of rows.
 */
package co.com.bancolombia.model.accountpayable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class SearchAccountPayableCommand {
    private String beneficiary;
    private Long limit;
    // starts at 0
    private Long offset;
}
