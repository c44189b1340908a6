/*
 * Maps a row of tbl_obligations_historical, a copy of one obligation as it stood on
 * historicalDate. Rows are written in bulk by insertHistorical in ObligationDataRepository, which
 * fills obligationId from the source id and the remaining fields from the columns of the same
 * names. Unlike ObligationData, it has none of the invoice fields.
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
import org.springframework.data.relational.core.mapping.Table;

/**
 * Snapshot of one tbl_obligations row taken on historicalDate.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@Table("tbl_obligations_historical")
public class ObligationHistoricalData {
    /**
     * The snapshot's own key, generated on insert; obligationId points at the copied obligation.
     */
    @Id
    private Long id;
    private Long obligationId;
    /**
     * deleteHistorical removes all rows with a given value here before a new copy is taken.
     */
    private LocalDate historicalDate;
    private Long clientId;
    private Long businessRelationshipId;
    private LocalDate createdAt;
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
}
