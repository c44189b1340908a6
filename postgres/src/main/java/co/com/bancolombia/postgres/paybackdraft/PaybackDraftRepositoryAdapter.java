/*
 * Implements the domain PaybackDraftRepository on the R2DBC repository, converting each row and
 * model through PaybackDraftMapper. Writes go through save, where the id decides between insert
 * and update. Reads pass their filters straight to derived or native queries, and single-row
 * results are widened to Flux to fit the gateway.
 */
package co.com.bancolombia.postgres.paybackdraft;

import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.paymentinstruction.viewrefundadvancepaymentinfo.FilterViewRefundAdvancePaymentInfo;

import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;

@Repository
@RequiredArgsConstructor
public class PaybackDraftRepositoryAdapter implements PaybackDraftRepository {
    private final PaybackDraftDataRepository repository;
    private final PaybackDraftMapper mapper;

    @Override
    public Flux<PaybackDraft> savePaybackDraft(PaybackDraft paybackDraft) {
        // The id is cleared so that save always inserts a new row, even when the caller's draft
        // already carries an id.
        return repository.save(mapper.toData(paybackDraft.toBuilder().id(null).build())).map(mapper::toModel).flux();
    }

    @Override
    public Flux<PaybackDraft> updatePaybackDraft(PaybackDraft paybackDraft) {
        // The draft is saved only when a row with its id exists; an unknown id gives an empty Flux
        // and writes nothing.
        return repository.findById(paybackDraft.getId())
                .flatMap(found -> repository.save(mapper.toData(paybackDraft)))
                .map(mapper::toModel).flux();
    }

    @Override
    public Flux<PaybackDraft> findAllById(List<Long> ids) {
        // Ids with no row are skipped, so the result can be shorter than ids.
        return repository.findAllById(ids).map(mapper::toModel);
    }

    @Override
    public Flux<PaybackDraft> findPaybackDraftByMaintenance(Long maintenanceId) {
        return repository.findByIdMaintenance(maintenanceId).map(mapper::toModel);
    }

    @Override
    public Flux<PaybackDraft> findByPaymentInstructionId(Long paymentInstructionId) {
        return repository.findByPaymentInstructionIdOrderById(paymentInstructionId).map(mapper::toModel);
    }

    /**
     * nitPayer and nitProvider are the documents of the payer and the provider of the business
     * relationship of an obligation the draft comes from (through its payment instruction or its
     * maintenance). A null filter value matches every draft; page starts at 1 and applies only with size.
     */
    @Override
    public Flux<PaybackDraft> findRefundAdvancePayment(FilterViewRefundAdvancePaymentInfo filter) {
        // Paging needs both page and size. For example, page 3 with size 20 gives offset 40, which
        // is rows 41 to 60. When either is missing, size is null and offset is 0, so every
        // matching draft is returned.
        boolean paged = filter.getPage() != null && filter.getSize() != null;
        return repository.findRefundAdvancePayment(filter.getPaybackDraftState(), filter.getNitPayer(),
                        filter.getNitProvider(), paged ? filter.getSize() : null,
                        paged ? (filter.getPage() - 1) * filter.getSize() : 0)
                .map(mapper::toModel);
    }

    @Override
    public Flux<Long> findClientIds() {
        return repository.findClientIds();
    }

    @Override
    public Flux<PaybackDraft> findPaybackDraftByCreatedDate(LocalDate createdDate) {
        // The window runs from the day's midnight, inclusive, to the next midnight, exclusive, so
        // it covers exactly one calendar day.
        return repository.findByCreatedAtGreaterThanEqualAndCreatedAtLessThanOrderById(createdDate.atStartOfDay(),
                createdDate.plusDays(1).atStartOfDay()).map(mapper::toModel);
    }
}
