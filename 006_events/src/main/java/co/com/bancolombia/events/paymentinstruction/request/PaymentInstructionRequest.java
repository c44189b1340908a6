/*
 * Carries a payment instruction that arrives as JSON and turns it into a PaymentApplication domain
 * model through toModel. Jackson fills the fields, then the caller converts the result, and this
 * class keeps no other state.
 */
package co.com.bancolombia.events.paymentinstruction.request;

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

/**
 * Lombok supplies getters, setters, a builder and both constructors; the no-argument constructor
 * together with the setters lets Jackson build an instance from JSON.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class PaymentInstructionRequest {

    private Long id;
    private PaymentApplicationType applicationType;
    private Long clientIdPayer;
    private String documentNumber;
    private String mdmKey;
    private Long paymentId;
    private String paymentNumber;
    /**
     * createdAt is read and written as a plain calendar-date string in year-month-day form with no
     * time part.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate createdAt;
    private Boolean isDistributed;
    private Long paymentDistributionId;
    private BigDecimal value;
    private Currency currency;
    private Long clientPaymentInstruction;
    private BigDecimal receivableValue;


    /**
     * Field names are not copied one-to-one: paymentId becomes the model's id, this request's id
     * becomes applicationId, createdAt becomes paymentDate and documentNumber becomes
     * clientDocument.
     */
    public PaymentApplication toModel() {
        return PaymentApplication.builder()
                .id(paymentId)
                .clientIdPayer(clientIdPayer)
                .value(value)
                .paymentDate(createdAt)
                .applicationId(id)
                .isDistributed(isDistributed)
                .paymentDistributionId(paymentDistributionId)
                .currency(currency)
                .paymentApplicationType(applicationType)
                .clientDocument(documentNumber)
                .clientPaymentInstruction(clientPaymentInstruction)
                .receivableValue(receivableValue)
                .build();
    }
}
