package co.com.bancolombia.postgres.obligation;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface ObligationDataRepository extends ReactiveCrudRepository<ObligationData, Long> {
    @Query("SELECT * FROM schsaf.tbl_obligations WHERE client_id = :clientId AND state = 'ACTIVE' "
            + "ORDER BY total_due_date, net_due_date, created_at, id")
    Flux<ObligationData> findActiveByClientId(Long clientId);

    @Query("SELECT o.*, ti.invoice_id, i.number, i.number_svf, ih.days_with_cost, ih.application_date "
            + "FROM schsaf.tbl_obligations o "
            + "INNER JOIN schsaf.tbl_obligation_invoice ti ON ti.obligation_id = o.id "
            + "INNER JOIN schsaf.tbl_invoice i ON i.id = ti.invoice_id "
            + "INNER JOIN schsaf.tbl_invoice_header ih ON ih.id = i.invoice_header_id "
            + "WHERE ih.application_number = :applicationNumber ORDER BY o.id")
    Flux<ObligationData> findAllByApplicationNumber(String applicationNumber);
}
