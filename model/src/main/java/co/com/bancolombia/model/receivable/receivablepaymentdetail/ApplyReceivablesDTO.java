package co.com.bancolombia.model.receivable.receivablepaymentdetail;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** Payment applied to a client's receivables (POST /api/receivable/application); api's ReceivableRequest extends it. */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ApplyReceivablesDTO {
    private String documentNumber;
    /**
     * The amount paid and the day it was paid, for the receivables of documentNumber.
     */
    private BigDecimal paidValue;
    private LocalDate paidDate;
}
