/*
 * Mutable Jackson-bound obligation snapshot that extends BeforeBase with a receivables balance, a
 * prepayment rate and parsed due and creation dates; equality and hashing also call the
 * superclass's equals and hashCode.
 */
package co.com.bancolombia.consumer.maintenance.response.historymaintenance;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class BeforeAfter extends BeforeBase{
    private BigDecimal receivablesBalance;
    private Long id;
    private Long clientId;
    private String number;
    private String holder;
    private String productModalitySequence;
    /**
     * Kept as a String, so it is not parsed or checked the way the LocalDate fields below are.
     */
    private String date;
    /**
     * Each LocalDate field here is read and written as yyyy-MM-dd text, so any other layout fails
     * deserialization.
     */
    @JsonProperty("invoiceDueDate")
    @JsonFormat(pattern="yyyy-MM-dd")
    private LocalDate invoiceDueDate;
    @JsonProperty("totalDueDate")
    @JsonFormat(pattern="yyyy-MM-dd")
    private LocalDate totalDueDate;
    @JsonProperty("netDueDate")
    @JsonFormat(pattern="yyyy-MM-dd")
    private LocalDate netDueDate;
    @JsonProperty("createdAt")
    @JsonFormat(pattern="yyyy-MM-dd")
    private LocalDate createdAt;
    private Integer base;
    private BigDecimal prepaymentRate;

}
