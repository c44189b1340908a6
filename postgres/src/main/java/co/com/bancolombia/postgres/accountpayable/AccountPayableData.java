/*
 * Spring Data row of tbl_account_payable, converted to and from AccountPayable by
 * AccountPayableMapper. state and codeMaintenanceType are enums, so under Spring Data's default
 * conversion they are stored and read by their constant names.
 */
package co.com.bancolombia.postgres.accountpayable;

import co.com.bancolombia.model.accountpayable.enums.StateAccountPayable;
import co.com.bancolombia.model.obligation.maintenance.enums.MaintenanceType;

import java.math.BigDecimal;
import java.time.LocalDateTime;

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
@Table("tbl_account_payable")
public class AccountPayableData {
    /**
     * A null id on save means insert with a database-generated id; a set id means update of that
     * row.
     */
    @Id
    private Long id;
    private Long clientId;
    private Long maintenanceId;
    private BigDecimal value;
    private BigDecimal paidValue;
    private StateAccountPayable state;
    private MaintenanceType codeMaintenanceType;
    private String description;
    private String bankAccount;
    private BigDecimal gmf;
    private LocalDateTime createdAt;
    private LocalDateTime updatedAt;
}
