/*
 * A mutable snapshot of one obligation's figures: its rates, invoice, disbursement, discount, tax
 * and transfer values, balances, accruals, state, counters and totals, with a no-argument
 * constructor so it can be filled field by field.
 */
package co.com.bancolombia.consumer.maintenance.response.historymaintenance;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@NoArgsConstructor
public class BeforeBase {

    /**
     * Amounts are BigDecimal so decimals stay exact. The Lombok-generated equals compares scale
     * too, so 1.0 and 1.00 make two otherwise equal instances unequal.
     */
    @Setter private BigDecimal discountRate;
    @Setter private BigDecimal fixedRemunerativeRate;
    @Setter private BigDecimal remunerativeRate;
    @Setter private BigDecimal invoiceValue;
    @Setter private BigDecimal disbursementValue;
    @Setter private BigDecimal discountValue;
    @Setter private BigDecimal taxValue;
    @Setter private BigDecimal transferValue;
    @Setter private BigDecimal principalBalance;
    @Setter private BigDecimal remunerativeBalance;
    @Setter private BigDecimal moratoriumBalance;
    @Setter private BigDecimal accruedAmortized;
    @Setter private BigDecimal accruedRemunerative;
    @Setter private String state;
    @Setter private BigDecimal accruedMoratorium;
    @Setter private Long homologationConsecutive;
    @Setter private Integer netDays;
    @Setter private Integer age;
    @Setter private BigDecimal prepaymentDiscount;
    @Setter private BigDecimal total;
    @Setter private BigDecimal providerRate;
    @Setter private BigDecimal payableBalance;
}
