/*
 * Lombok data holder for a pending payment from the income service: id, payment number, payer
 * client id and document, amount and creation day.
 */
package co.com.bancolombia.model.payment;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A pending payment as the income service reports it.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class PaymentBase {
    private Long id;
    private String paymentNumber;
    private Long clientIdPayer;
    private String documentNumber;
    private BigDecimal value;
    private LocalDate createdAt;
}
