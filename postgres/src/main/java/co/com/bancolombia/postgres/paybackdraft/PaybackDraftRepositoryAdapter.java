package co.com.bancolombia.postgres.paybackdraft;

import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.paymentinstruction.viewrefundadvancepaymentinfo.FilterViewRefundAdvancePaymentInfo;

import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.data.r2dbc.core.R2dbcEntityTemplate;
import org.springframework.r2dbc.core.Parameter;
import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;

@Repository
@RequiredArgsConstructor
public class PaybackDraftRepositoryAdapter implements PaybackDraftRepository {
    private final PaybackDraftDataRepository repository;
    private final PaybackDraftMapper mapper;
    private final R2dbcEntityTemplate template;

    @Override
    public Flux<PaybackDraft> savePaybackDraft(PaybackDraft paybackDraft) {
        return repository.save(mapper.toData(paybackDraft.toBuilder().id(null).build())).map(mapper::toModel).flux();
    }

    @Override
    public Flux<PaybackDraft> updatePaybackDraft(PaybackDraft paybackDraft) {
        return repository.findById(paybackDraft.getId())
                .flatMap(found -> repository.save(mapper.toData(paybackDraft)))
                .map(mapper::toModel).flux();
    }

    @Override
    public Flux<PaybackDraft> findAllByid(List<Long> ids) {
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
     * nitPayer is the document of the draft's client; nitProvider the document of the holder of an
     * obligation the draft comes from (through its payment instruction or its maintenance). A null
     * filter value matches every draft; page starts at 1 and applies only with size.
     */
    @Override
    public Flux<PaybackDraft> findRefundAdvancePayment(FilterViewRefundAdvancePaymentInfo filter) {
        boolean paged = filter.getPage() != null && filter.getSize() != null;
        return template.getDatabaseClient().sql(REFUND_ADVANCE_PAYMENT_QUERY)
                .bind("state", Parameter.fromOrEmpty(filter.getPaybackDraftState(), String.class))
                .bind("nitPayer", Parameter.fromOrEmpty(filter.getNitPayer(), String.class))
                .bind("nitProvider", Parameter.fromOrEmpty(filter.getNitProvider(), String.class))
                .bind("size", Parameter.fromOrEmpty(paged ? filter.getSize() : null, Integer.class))
                .bind("offset", paged ? (filter.getPage() - 1) * filter.getSize() : 0)
                .map((row, metadata) -> template.getConverter().read(PaybackDraftData.class, row, metadata))
                .all()
                .map(mapper::toModel);
    }

    @Override
    public Flux<Long> findClientIds() {
        return repository.findClientIds();
    }

    private static final String REFUND_ADVANCE_PAYMENT_QUERY = "SELECT pd.* FROM schsaf.tbl_payback_draft pd "
            + "WHERE (CAST(:state AS varchar) IS NULL OR pd.state = :state) "
            + "AND (CAST(:nitPayer AS varchar) IS NULL OR EXISTS (SELECT 1 FROM schsaf.tbl_client c "
            + "WHERE c.id = pd.client_id AND c.document_number = :nitPayer)) "
            + "AND (CAST(:nitProvider AS varchar) IS NULL OR EXISTS (SELECT 1 FROM schsaf.tbl_obligations o "
            + "INNER JOIN schsaf.tbl_client c ON c.id = o.client_id "
            + "WHERE c.document_number = :nitProvider AND (o.id IN (SELECT tpi.obligation_id FROM schsaf.tbl_payment_instruction tpi "
            + "WHERE tpi.id = pd.payment_instruction_id) OR o.id IN (SELECT tmr.id_relationship "
            + "FROM schsaf.tbl_maintenance_relationships tmr WHERE tmr.id_maintenance = pd.id_maintenance)))) "
            + "ORDER BY pd.id LIMIT :size OFFSET :offset";

    @Override
    public Flux<PaybackDraft> findPaybackDraftByCreatedDate(LocalDate createdDate) {
        return repository.findByCreatedAtGreaterThanEqualAndCreatedAtLessThanOrderById(createdDate.atStartOfDay(),
                createdDate.plusDays(1).atStartOfDay()).map(mapper::toModel);
    }
}
