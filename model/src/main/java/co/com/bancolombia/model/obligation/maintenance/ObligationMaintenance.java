/*
 * Lombok data holder for an obligation's values at one point of a maintenance;
 * BeforeAndAfterObligation pairs two of them. It mirrors Obligation's dates, rates, balances and
 * state, and adds holder, taxValue, transferValue, payableBalance, netDays, age and
 * prepaymentDiscount. @SuperBuilder, unlike @Builder, lets a subclass's builder set these fields
 * too.
 */
package co.com.bancolombia.model.obligation.maintenance;

import co.com.bancolombia.model.obligation.ObligationStatus;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Snapshot of an obligation's values before or after a maintenance.
 */
@Data
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ObligationMaintenance {
    private Long id;
    private String holder;
    private Long clientId;
    private LocalDate createdAt;
    private LocalDate invoiceDueDate;
    private LocalDate totalDueDate;
    private LocalDate netDueDate;
    private Integer base;
    private Integer productModalitySequence;
    private BigDecimal discountRate;
    private BigDecimal fixedRemunerativeRate;
    private BigDecimal remunerativeRate;
    private BigDecimal prepaymentRate;
    private BigDecimal providerRate;
    private BigDecimal invoiceValue;
    private BigDecimal taxValue;
    private BigDecimal transferValue;
    private BigDecimal disbursementValue;
    private BigDecimal discountValue;
    private BigDecimal principalBalance;
    private BigDecimal remunerativeBalance;
    private BigDecimal moratoriumBalance;
    private BigDecimal payableBalance;
    private BigDecimal accruedAmortized;
    private BigDecimal accruedRemunerative;
    private BigDecimal accruedMoratorium;
    /**
     * Same ObligationStatus enum as Obligation, so states copy across without conversion.
     */
    private ObligationStatus state;
    private Long homologationConsecutive;
    /**
     * netDays and age are Integer counts with no counterpart in Obligation.
     */
    private Integer netDays;
    private Integer age;
    private BigDecimal prepaymentDiscount;
}
