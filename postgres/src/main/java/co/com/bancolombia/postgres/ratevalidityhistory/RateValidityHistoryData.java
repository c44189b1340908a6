/*
 * Holds one row of tbl_rate_validity_history for R2DBC: the rate of one finance charge type on an
 * obligation, valid from startDate to endingDate, with a text state and the request id that rows
 * are looked up by.
 */
package co.com.bancolombia.postgres.ratevalidityhistory;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@Table("tbl_rate_validity_history")
public class RateValidityHistoryData {
    @Id
    private Long id;
    private Long obligationId;
    private Long financeChargeTypeId;
    private BigDecimal rate;
    private LocalDate startDate;
    private LocalDate endingDate;
    private String state;
    private String consecutive;
    private String requestId;
}
