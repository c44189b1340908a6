/*
 * Holds an obligation-maintenance response, adding rate, process-status, day-count, age and
 * balance fields to those of its base class, and turns it into the ObligationMaintenance model.
 * Lombok supplies the accessors, both constructors, a builder that also sets base-class fields and
 * can copy an instance through toBuilder, and equality that includes the base fields.
 */
package co.com.bancolombia.consumer.maintenance.response.obligationmaintenance;

import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenance;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@EqualsAndHashCode(callSuper = true)
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ObligationMaintenanceResponseData extends ObligationMaintenanceResponseDataBase {
    private BigDecimal prepaymentRate;
    private String statusProcessMaintenance;
    private Integer netDays;
    private Integer obligationAge;
    private BigDecimal prepaymentDiscount;
    private BigDecimal providerRate;
    private BigDecimal payableBalance;

    /**
     * Copies only part of the fields into the model. The obligation id becomes the model id, and
     * statusProcessMaintenance, netDays, obligationAge, prepaymentDiscount and payableBalance are
     * not passed, so they stay unset. getState() must be non-null and name an ObligationStatus
     * constant exactly; otherwise valueOf throws NullPointerException or IllegalArgumentException.
     */
    public ObligationMaintenance toModel() {
        return ObligationMaintenance.builder()
                .id(getObligationId())
                .invoiceDueDate(getInvoiceDueDate())
                .totalDueDate(getTotalDueDate())
                .netDueDate(getNetDueDate())
                .discountRate(getDiscountRate())
                .fixedRemunerativeRate(getFixedRemunerativeRate())
                .remunerativeRate(getRemunerativeRate())
                .disbursementValue(getDisbursementValue())
                .discountValue(getDiscountValue())
                .principalBalance(getPrincipalBalance())
                .accruedAmortized(getAccruedAmortized())
                .accruedRemunerative(getAccruedRemunerative())
                .state(ObligationStatus.valueOf(getState()))
                .accruedMoratorium(getAccruedMoratorium())
                .remunerativeBalance(getRemunerativeBalance())
                .moratoriumBalance(getMoratoriumBalance())
                .prepaymentRate(prepaymentRate)
                .providerRate(providerRate)
                .build();
    }
}
