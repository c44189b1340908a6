/*
 * Lombok data holder for one invoice: its three due dates, discount rate and amounts, where
 * disbursementValue and discount each have a new* counterpart in its own field.
 */
package co.com.bancolombia.model.obligation;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One invoice of a disbursement; each becomes an obligation.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class Invoice {
    private Long id;
    /**
     * Named numberSVF here but numberSvf in Obligation, so Lombok generates getNumberSVF and
     * getNumberSvf and any mapping must pair them.
     */
    private String numberSVF;
    private LocalDate dueDate;
    private LocalDate totalDueDate;
    private LocalDate netDueDate;
    private BigDecimal discountRate;
    private BigDecimal value;
    private BigDecimal disbursementValue;
    private BigDecimal discount;
    private BigDecimal newDisbursementValue;
    private BigDecimal newDiscount;
}
