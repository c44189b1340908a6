package co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A rate of an obligation valid from startDate to endingDate (row of tbl_rate_validity_history).
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class RateValidityHistory {
    private Long id;
    private Long obligationId;
    /**
     * Compare this with REMUNERATIVE_TYPE using equals, because == on Long compares references and
     * matches only by chance of the -128..127 cache.
     */
    private Long financeChargeTypeId;
    private BigDecimal rate;
    private LocalDate startDate;
    private LocalDate endingDate;
    /**
     * This is a String, so compare it with the PENDING, ACTIVE and REJECTED constants using
     * equals.
     */
    private String state;
    private String consecutive;
    private String requestId;

    /** Created by a maintenance request, waiting for its start date. */
    public static final String PENDING = "PENDING";
    /** In force for its dates. */
    public static final String ACTIVE = "ACTIVE";
    public static final String REJECTED = "REJECTED";
    /** The remunerative rate, the type that the reader's rate query reads. */
    public static final Long REMUNERATIVE_TYPE = 2L;
}
