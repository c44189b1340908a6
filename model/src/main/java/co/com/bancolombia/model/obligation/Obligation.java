package co.com.bancolombia.model.obligation;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One obligation (a row of tbl_obligations); the invoice fields come from its invoice (copied into
 * the row when the obligation is created here), productModalitySequence only from findById and the
 * view_obligation_info lookups.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class Obligation {
    private Long id;
    private Long clientId;
    private Long businessRelationshipId;
    private LocalDate createdAt;
    private LocalDateTime updatedAt;
    private LocalDate invoiceDueDate;
    /**
     * Together with netDueDate and createdAt, this field sets the oldest-due-first order of
     * findActiveByClientId and findActiveByPayerId.
     */
    private LocalDate totalDueDate;
    private LocalDate netDueDate;
    private Integer base;
    /**
     * BigDecimal.equals also compares scale, so 100.0 and 100.00 are unequal; compare amounts with
     * compareTo.
     */
    private BigDecimal invoiceValue;
    private BigDecimal discountRate;
    private BigDecimal remunerativeRate;
    private BigDecimal fixedRemunerativeRate;
    private BigDecimal prepaymentRate;
    private BigDecimal providerRate;
    private BigDecimal discountValue;
    private BigDecimal disbursementValue;
    private BigDecimal principalBalance;
    private BigDecimal remunerativeBalance;
    private BigDecimal moratoriumBalance;
    private BigDecimal receivablesBalance;
    private BigDecimal accruedAmortized;
    private BigDecimal accruedRemunerative;
    private BigDecimal accruedMoratorium;
    private ObligationStatus state;
    private Long homologationConsecutive;
    private Integer productModalitySequence;
    private Long invoiceId;
    private String invoiceNumber;
    private String numberSvf;
    private Integer daysWithCost;
    private LocalDate applicationDate;
    // filled only by the obligation reports, as of the date asked
    private Integer daysPastDue;
    private BigDecimal totalBalance;
}
