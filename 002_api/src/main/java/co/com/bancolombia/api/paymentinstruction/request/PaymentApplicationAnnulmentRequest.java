/*
 * Carries the JSON body for annulling a payment application and converts it into the domain
 * PaymentApplication. Lombok supplies the accessors, the constructors and a builder, so Jackson
 * can fill the fields through the no-argument constructor and setters before toModel is called.
 */
package co.com.bancolombia.api.paymentinstruction.request;

import co.com.bancolombia.model.common.Currency;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;
import co.com.bancolombia.model.paymentapplication.emun.PaymentApplicationType;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateDeserializer;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Data
@FieldDefaults(level = lombok.AccessLevel.PRIVATE)
public class PaymentApplicationAnnulmentRequest {

    private Long id;
    /**
     * Bound from the request but not passed on by toModel, so it never reaches the model.
     */
    private String mdmKeyPayer;
    /**
     * Read and written as a year-month-day text value rather than a numeric form, using the jsr310
     * deserializer named here.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate paymentDate;
    private BigDecimal value;
    private Long applicationId;
    private Boolean isDistributed;
    private Long paymentDistributionId;
    private Currency currency;
    private PaymentApplicationType paymentApplicationType;
    private String clientDocument;

    /**
     * Copies every field except mdmKeyPayer one-to-one into a new model instance; null fields stay
     * null because no defaults or checks are applied.
     */
    public PaymentApplication toModel(){
        return PaymentApplication.builder()
                .id(id)
                .paymentDate(paymentDate)
                .value(value)
                .applicationId(applicationId)
                .isDistributed(isDistributed)
                .paymentDistributionId(paymentDistributionId)
                .currency(currency)
                .paymentApplicationType(paymentApplicationType)
                .clientDocument(clientDocument)
                .build();
    }

}
