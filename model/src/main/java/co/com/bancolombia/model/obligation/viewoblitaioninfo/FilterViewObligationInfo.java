/*
 * Filter taken by findByFilter and countByFilter on view_obligation_info: exact due dates and
 * product, lists of invoice and obligation numbers, documents and maintenance ids, a maintenance
 * type, and paging.
 */
package co.com.bancolombia.model.obligation.viewoblitaioninfo;

import java.time.LocalDate;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class FilterViewObligationInfo {
    private LocalDate netDueDate;
    private LocalDate totalDueDate;
    private Integer idProduct;
    /**
     * Lists let one query match several values of the same field.
     */
    private List<String> invoiceNumber;
    private List<String> obligationNumber;
    private List<String> documentPayer;
    private List<String> documentClient;
    private List<String> documentProvider;
    private List<Long> idMaintenance;
    private String maintenanceType;
    private Integer page;
    private Integer size;
}
