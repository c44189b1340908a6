/*
 * Mutable Jackson-bound obligation snapshot that keeps the date and all three due dates as raw
 * strings rather than parsed dates; Lombok supplies accessors, field-based equality and the
 * no-argument constructor deserialization needs.
 */
package co.com.bancolombia.consumer.maintenance.response.historymaintenance;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
public class BeforeAbstract {
    private Long id;
    private String number;
    private String holder;
    private String productModalitySequence;
    private String date;
    @JsonProperty("invoiceDueDate")
    private String invoiceDueDate;
    @JsonProperty("totalDueDate")
    private String totalDueDate;
    @JsonProperty("netDueDate")
    private String netDueDate;
    private Integer base;
    /**
     * Primitive, so a missing value reads as 0.0 rather than null, unlike the boxed fields.
     */
    private double discountRate;
    private Long clientId;

}
