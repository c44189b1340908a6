/*
 * Holds one row of tbl_payment_application for R2DBC: the paying client, the payment date and
 * value, and the creation time. The adapter inserts it with its id already set.
 */
package co.com.bancolombia.postgres.paymentapplication;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@Table("tbl_payment_application")
public class PaymentApplicationData {
    @Id
    private Long id;
    private Long clientIdPayer;
    private LocalDate paymentDate;
    private BigDecimal value;
    private LocalDateTime createdAt;
}
