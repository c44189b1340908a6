/*
 * Common fields of one obligation in a maintenance answer: its dates, its rates, and its monetary
 * values and balances. @SuperBuilder lets subclasses extend this builder. state is plain text, so
 * any value passes through without checking.
 */
package co.com.bancolombia.consumer.maintenance.response.obligationmaintenance;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ObligationMaintenanceResponseDataBase {
    private Long obligationId;
    private LocalDate invoiceDueDate;
    private LocalDate totalDueDate;
    private LocalDate netDueDate;
    private BigDecimal discountRate;
    private BigDecimal fixedRemunerativeRate;
    private BigDecimal remunerativeRate;
    private BigDecimal disbursementValue;
    private BigDecimal discountValue;
    private BigDecimal principalBalance;
    private BigDecimal accruedAmortized;
    private BigDecimal accruedRemunerative;
    private BigDecimal accruedMoratorium;
    private BigDecimal remunerativeBalance;
    private BigDecimal moratoriumBalance;
    private String state;
}
