/*
 * Spring Data R2DBC repository of account payable rows, with native queries that join tbl_client
 * to filter by the client's document number. The shared string fragments keep each page query and
 * its count on the same filter.
 */
package co.com.bancolombia.postgres.accountpayable;

import java.time.LocalDate;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface AccountPayableDataRepository extends ReactiveCrudRepository<AccountPayableData, Long> {

    /**
     * Inner join: a payable whose client row is missing never matches a beneficiary.
     */
    String BY_BENEFICIARY = "FROM schsaf.tbl_account_payable ap JOIN schsaf.tbl_client c ON c.id = ap.client_id "
            + "WHERE c.document_number = :beneficiary";
    /**
     * An empty documents array turns the document filter off through cardinality; with a non-empty
     * array a payable without a client never matches. The trailing space lets the AND clauses be
     * appended.
     */
    String BY_DOCUMENT = "SELECT ap.* FROM schsaf.tbl_account_payable ap LEFT JOIN schsaf.tbl_client c ON c.id = ap.client_id "
            + "WHERE (cardinality(CAST(:documents AS varchar[])) = 0 OR c.document_number = ANY(CAST(:documents AS varchar[]))) ";

    /**
     * Ordering by id keeps pages stable: offset 20 and limit 10 give the 21st to 30th payable of
     * the beneficiary.
     */
    @Query("SELECT ap.* " + BY_BENEFICIARY + " ORDER BY ap.id LIMIT :limit OFFSET :offset")
    Flux<AccountPayableData> findByBeneficiary(String beneficiary, Long offset, Long limit);

    @Query("SELECT COUNT(*) " + BY_BENEFICIARY)
    Mono<Long> countByBeneficiary(String beneficiary);

    @Query("SELECT * FROM schsaf.tbl_account_payable WHERE maintenance_id = :maintenanceId ORDER BY id LIMIT :limit OFFSET :offset")
    Flux<AccountPayableData> findByMaintenanceId(Long maintenanceId, Long offset, Long limit);

    Mono<Long> countByMaintenanceId(Long maintenanceId);

    @Query(BY_DOCUMENT + "AND (cardinality(CAST(:states AS varchar[])) = 0 OR ap.state = ANY(CAST(:states AS varchar[]))) ORDER BY ap.id")
    Flux<AccountPayableData> findAllByStateAndDocument(String[] states, String[] documents);

    /**
     * Compares only the date part of updated_at, so any time on that day matches.
     */
    @Query(BY_DOCUMENT + "AND CAST(ap.updated_at AS date) = :updatedAt ORDER BY ap.id")
    Flux<AccountPayableData> findAllByUpdatedAtAndDocument(LocalDate updatedAt, String[] documents);
}
