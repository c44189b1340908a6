/*
 * Gateway for payback drafts: save and update each emit a Flux of drafts, and lookups select by id
 * list, maintenance, payment instruction, refund-advance filter or creation day, plus a stream of
 * client ids.
 */
package co.com.bancolombia.model.paybackdraft.gateways;

import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paymentinstruction.viewrefundadvancepaymentinfo.FilterViewRefundAdvancePaymentInfo;

import java.time.LocalDate;
import java.util.List;

import reactor.core.publisher.Flux;

public interface PaybackDraftRepository {

    Flux<PaybackDraft> savePaybackDraft(PaybackDraft paybackDraft);

    Flux<PaybackDraft> updatePaybackDraft(PaybackDraft paybackDraft);

    Flux<PaybackDraft> findAllById(List<Long> ids);

    Flux<PaybackDraft> findPaybackDraftByMaintenance(Long maintenanceId);

    Flux<PaybackDraft> findByPaymentInstructionId(Long paymentInstructionId);

    Flux<PaybackDraft> findRefundAdvancePayment(FilterViewRefundAdvancePaymentInfo filter);

    Flux<Long> findClientIds();

    /**
     * Takes a LocalDate even though PaybackDraft.createdAt is a LocalDateTime.
     */
    Flux<PaybackDraft> findPaybackDraftByCreatedDate(LocalDate createdDate);
}
