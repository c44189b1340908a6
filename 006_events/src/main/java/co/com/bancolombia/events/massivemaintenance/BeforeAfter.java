package co.com.bancolombia.events.massivemaintenance;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Message shape of one obligation snapshot in a massive-maintenance reply.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BeforeAfter {
    private Long id;
    private Long clientId;
    private String holder;
    private String productModalitySequence;
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate invoiceDueDate;
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate totalDueDate;
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate netDueDate;
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate createdAt;
    private Integer base;
    private BigDecimal prepaymentRate;
    private BigDecimal discountRate;
    private BigDecimal fixedRemunerativeRate;
    private BigDecimal remunerativeRate;
    private BigDecimal invoiceValue;
    private BigDecimal disbursementValue;
    private BigDecimal discountValue;
    private BigDecimal taxValue;
    private BigDecimal transferValue;
    private BigDecimal principalBalance;
    private BigDecimal remunerativeBalance;
    private BigDecimal moratoriumBalance;
    private BigDecimal accruedAmortized;
    private BigDecimal accruedRemunerative;
    private BigDecimal accruedMoratorium;
    private String state;
    private Long homologationConsecutive;
    private Integer netDays;
    private Integer age;
    private BigDecimal prepaymentDiscount;
    private BigDecimal providerRate;
    private BigDecimal payableBalance;
}
