/*
 * Lombok data holder for a disbursement application: its number, date, client, amounts, the refund
 * and rate values, and the list of invoices it covers.
 */
package co.com.bancolombia.model.obligation;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A disbursement application with its invoices, from which obligations are created.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class DisbursementDetail {
    private String applicationNumber;
    private LocalDate applicationDate;
    private Long clientId;
    private Long businessRelationshipId;
    private Integer sequence;
    private Integer base;
    private Boolean thirdParty;
    private Boolean consumeQuota;
    private BigDecimal value;
    private String businessRelationshipRefundDisplay;
    /**
     * Unlike the three EA rates, this rate is a Double, so arithmetic with the BigDecimal rates
     * needs a conversion.
     */
    private Double businessRelationshipVPDRefundRate;
    private BigDecimal prepaymentRateEA;
    private BigDecimal remunerativeRateEA;
    private BigDecimal providerRateEA;
    /**
     * Lombok's builder and no-args constructor leave this null when no invoices are given.
     */
    private List<Invoice> invoices;
}
