/*
 * Payload of the accounting movement command. Lombok generates its accessors, equality and string
 * form, which Jackson uses to write and read it.
 */
package co.com.bancolombia.events.accountingmovement.request;

import co.com.bancolombia.model.accounting.AccountingConcept;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateSerializer;

import java.time.LocalDate;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class AccountingMovementEventRequest {

    private Long product;
    private Long process;
    private Long event;
    private Long scenario;

    /**
     * Explicit JSR-310 serializer and deserializer let the LocalDate convert even when the object
     * mapper has no Java time module registered.
     */
    @JsonSerialize(using = LocalDateSerializer.class)
    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate createdAt;

    /**
     * With no arguments, this annotation keeps Jackson's default deserialization for the concept
     * list.
     */
    @JsonDeserialize
    private List<AccountingConcept> concepts;

}
