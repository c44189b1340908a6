/*
 * Jackson body type for the bank-draft lookup. It maps the service's JSON names onto its fields
 * and converts itself into the domain PaymentApplication.
 */
package co.com.bancolombia.consumer.paymentapplication;

import co.com.bancolombia.model.paymentapplication.PaymentApplication;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PaymentApplicationResponse {

    @JsonProperty("id")
    private Long id;
    /**
     * The date is accepted only as year-month-day text, and any other format fails decoding.
     */
    @JsonProperty("paymentDate")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate paymentDate;
    /**
     * JSON "paymentValue" fills value and "paymentIncomeDistributed" fills isDistributed.
     */
    @JsonProperty("paymentValue")
    private BigDecimal value;
    @JsonProperty("paymentIncomeDistributed")
    private Boolean isDistributed;
    @JsonProperty("clientDocument")
    private String clientDocument;


    /**
     * Package-private, so only this package's consumer calls it. Each field is copied one to one,
     * and nulls pass through unchanged.
     */
    PaymentApplication toModel() {
        return PaymentApplication.builder()
                .id(id)
                .paymentDate(paymentDate)
                .value(value)
                .isDistributed(isDistributed)
                .clientDocument(clientDocument)
                .build();
    }
}
