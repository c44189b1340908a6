package co.com.bancolombia.model.paymentinstruction.viewrefundadvancepaymentinfo;

import co.com.bancolombia.model.paybackdraft.PaybackDraft;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Detail of a prompt-payment-discount (DPP) maintenance: its payback drafts, one page of them.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class MaintenanceDPPReport {
    private Long maintenanceId;
    /**
     * Holds only the requested page; the total number of drafts of the maintenance is not carried
     * here.
     */
    private List<PaybackDraft> paybackDrafts;
}
