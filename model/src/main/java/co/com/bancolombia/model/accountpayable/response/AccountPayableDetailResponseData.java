package co.com.bancolombia.model.accountpayable.response;

import co.com.bancolombia.model.accountpayable.AccountPayable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** One page of the account payables of a maintenance, for GET /api/accountpayable/detail/{id}. */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class AccountPayableDetailResponseData {
    private Long maintenanceId;
    private String maintenanceNumber;
    /**
     * Holds only the requested page; countByMaintenanceId gives the full total.
     */
    private List<AccountPayable> accountPayables;
}
