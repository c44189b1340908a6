/*
 * Reactive Spring Data repository over tbl_payback_draft. Derived finders select drafts by
 * maintenance, by payment instruction or by a creation window. Two native queries on schema schsaf
 * list the distinct client ids and filter drafts through their obligations for the refund view.
 */
package co.com.bancolombia.postgres.paybackdraft;

import java.time.LocalDateTime;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface PaybackDraftDataRepository extends ReactiveCrudRepository<PaybackDraftData, Long> {
    Flux<PaybackDraftData> findByIdMaintenance(Long idMaintenance);

    Flux<PaybackDraftData> findByPaymentInstructionIdOrderById(Long paymentInstructionId);

    @Query("SELECT DISTINCT client_id FROM schsaf.tbl_payback_draft WHERE client_id IS NOT NULL ORDER BY client_id")
    Flux<Long> findClientIds();

    /**
     * from is inclusive and to is exclusive, so a whole day is passed as that day's midnight and
     * the next day's midnight.
     */
    Flux<PaybackDraftData> findByCreatedAtGreaterThanEqualAndCreatedAtLessThanOrderById(LocalDateTime from, LocalDateTime to);

    /**
     * Each null filter makes its own test true. The obligation test holds when both documents are
     * null, or when a view_obligation_info row matches the given documents and is linked to the
     * draft, either through its payment instruction's obligation or through its maintenance's
     * relationships. The CASTs give a null parameter a type. A null size becomes LIMIT NULL, which
     * PostgreSQL reads as no limit.
     */
    @Query("SELECT pd.* FROM schsaf.tbl_payback_draft pd "
            + "WHERE (CAST(:state AS varchar) IS NULL OR pd.state = :state) "
            + "AND (CAST(:nitPayer AS varchar) IS NULL AND CAST(:nitProvider AS varchar) IS NULL "
            + "OR EXISTS (SELECT 1 FROM schsaf.view_obligation_info o "
            + "WHERE (CAST(:nitPayer AS varchar) IS NULL OR o.payer_document = :nitPayer) "
            + "AND (CAST(:nitProvider AS varchar) IS NULL OR o.provider_document = :nitProvider) "
            + "AND (o.id IN (SELECT tpi.obligation_id FROM schsaf.tbl_payment_instruction tpi "
            + "WHERE tpi.id = pd.payment_instruction_id) OR o.id IN (SELECT tmr.id_relationship "
            + "FROM schsaf.tbl_maintenance_relationships tmr WHERE tmr.id_maintenance = pd.id_maintenance)))) "
            + "ORDER BY pd.id LIMIT :size OFFSET :offset")
    Flux<PaybackDraftData> findRefundAdvancePayment(String state, String nitPayer, String nitProvider, Integer size,
                                                    Integer offset);
}
