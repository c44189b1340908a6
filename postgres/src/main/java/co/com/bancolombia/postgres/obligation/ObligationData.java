/*
 * Maps a row of tbl_obligations for ObligationDataRepository: the inherited save writes it, and
 * the native SELECT o.* queries read it back. The fields marked ReadOnlyProperty are filled only
 * by linkInvoice in the repository's SQL and come back on every read, while save leaves those
 * columns alone. ObligationMapper converts it to and from the domain Obligation, pairing number
 * with invoiceNumber.
 */
package co.com.bancolombia.postgres.obligation;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.ReadOnlyProperty;
import org.springframework.data.relational.core.mapping.Table;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@Table("tbl_obligations")
public class ObligationData {
    /**
     * A null id makes save insert the row and take the key generated by the database; a set id
     * makes save update that row.
     */
    @Id
    private Long id;
    private Long clientId;
    private Long businessRelationshipId;
    private LocalDate createdAt;
    /**
     * The state update in ObligationDataRepository stamps this with now().
     */
    private LocalDateTime updatedAt;
    private LocalDate invoiceDueDate;
    private LocalDate totalDueDate;
    private LocalDate netDueDate;
    private Integer base;
    private BigDecimal invoiceValue;
    private BigDecimal discountRate;
    private BigDecimal remunerativeRate;
    private BigDecimal fixedRemunerativeRate;
    private BigDecimal prepaymentRate;
    private BigDecimal providerRate;
    private BigDecimal discountValue;
    private BigDecimal disbursementValue;
    private BigDecimal principalBalance;
    private BigDecimal remunerativeBalance;
    private BigDecimal moratoriumBalance;
    private BigDecimal receivablesBalance;
    private BigDecimal accruedAmortized;
    private BigDecimal accruedRemunerative;
    private BigDecimal accruedMoratorium;
    private String state;
    private Long homologationConsecutive;

    // The invoice of the obligation, copied into tbl_obligations when it is created; never written by save.
    @ReadOnlyProperty
    private Long invoiceId;
    @ReadOnlyProperty
    private String number;
    @ReadOnlyProperty
    private String numberSvf;
    @ReadOnlyProperty
    private Integer daysWithCost;
    @ReadOnlyProperty
    private LocalDate applicationDate;
}
