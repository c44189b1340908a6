package co.com.bancolombia.model.invoiceheader;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The disbursement (tbl_invoice_header) a set of invoices and their obligations belong to.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceHeader {
    private Long id;
    /**
     * The repository's ...ByApplicationNumber methods use this value to find the header's
     * obligations.
     */
    private String applicationNumber;
    private LocalDate applicationDate;
    private Integer daysWithCost;
}
