/*
 * Spring Data row of tbl_accounting_movement with product, process, event and scenario codes and a
 * creation date; its generated id becomes the accountingMovementId of each concept row.
 */
package co.com.bancolombia.postgres.accounting;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@Table("tbl_accounting_movement")
public class AccountingMovementData {
    @Id
    private Long id;
    private Long product;
    private Long process;
    private Long event;
    private Long scenario;
    private LocalDate createdAt;
}
