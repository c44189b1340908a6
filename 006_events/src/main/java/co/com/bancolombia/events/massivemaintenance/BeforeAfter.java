/*
 * Holds, for one obligation, its ids, holder and modality sequence, its dates, its rates and
 * values, its balances and accruals, and its state and day counts. Amounts are BigDecimal and
 * counts are boxed Integer or Long, so any field missing from the message stays null.
 */
package co.com.bancolombia.events.massivemaintenance;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Message shape of one obligation snapshot in a massive-maintenance reply.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BeforeAfter {
    private Long id;
    private Long clientId;
    private String holder;
    /**
     * The modality sequence is kept as text, not as a number.
     */
    private String productModalitySequence;
    private LocalDate invoiceDueDate;
    private LocalDate totalDueDate;
    private LocalDate netDueDate;
    private LocalDate createdAt;
    private Integer base;
    private BigDecimal prepaymentRate;
    private BigDecimal discountRate;
    private BigDecimal fixedRemunerativeRate;
    private BigDecimal remunerativeRate;
    private BigDecimal invoiceValue;
    private BigDecimal disbursementValue;
    private BigDecimal discountValue;
    private BigDecimal taxValue;
    private BigDecimal transferValue;
    private BigDecimal principalBalance;
    private BigDecimal remunerativeBalance;
    private BigDecimal moratoriumBalance;
    private BigDecimal accruedAmortized;
    private BigDecimal accruedRemunerative;
    private BigDecimal accruedMoratorium;
    private String state;
    private Long homologationConsecutive;
    private Integer netDays;
    private Integer age;
    private BigDecimal prepaymentDiscount;
    private BigDecimal providerRate;
    private BigDecimal payableBalance;
}
