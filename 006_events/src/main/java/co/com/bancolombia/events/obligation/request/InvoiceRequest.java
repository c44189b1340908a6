/*
 * Maps an invoice received in an obligation event payload into the domain Invoice model. Jackson
 * fills the fields from JSON, and requestToModel then copies them into the domain builder.
 */
package co.com.bancolombia.events.obligation.request;

import co.com.bancolombia.model.obligation.Invoice;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateDeserializer;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class InvoiceRequest {
    private Long id;
    private String numberSVF;
    /**
     * The three LocalDate fields are read with Jackson's JSR-310 LocalDateDeserializer, which
     * parses date-only text with no time or zone part, by default in ISO form such as 2024-03-15.
     */
    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate dueDate;
    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate totalDueDate;
    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate netDueDate;
    private BigDecimal discountRate;
    private BigDecimal value;
    private BigDecimal disbursementValue;
    private BigDecimal discount;
    private BigDecimal newDisbursementValue;
    private BigDecimal newDiscount;

    /**
     * Copies every field one to one into Invoice.builder() with no validation or defaulting. A
     * field missing from the JSON stays null here and is carried into the model as null.
     */
    public Invoice requestToModel(){
        return Invoice.builder()
                .id(id)
                .numberSVF(numberSVF)
                .dueDate(dueDate)
                .totalDueDate(totalDueDate)
                .netDueDate(netDueDate)
                .discountRate(discountRate)
                .value(value)
                .disbursementValue(disbursementValue)
                .discount(discount)
                .newDisbursementValue(newDisbursementValue)
                .newDiscount(newDiscount)
                .build();
    }
}
