package co.com.bancolombia.postgres.obligation;

import co.com.bancolombia.model.invoiceheader.InvoiceHeader;
import co.com.bancolombia.model.obligation.Invoice;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.data.r2dbc.core.R2dbcEntityTemplate;
import org.springframework.r2dbc.core.Parameter;
import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Repository
@RequiredArgsConstructor
public class ObligationRepositoryAdapter implements ObligationRepository {
    private final ObligationDataRepository repository;
    private final ObligationMapper mapper;
    private final R2dbcEntityTemplate template;

    @Override
    public Mono<Obligation> save(Obligation obligation) {
        return repository.save(mapper.toData(obligation)).map(mapper::toEntity);
    }

    @Override
    public Flux<Obligation> findActiveByClientId(Long clientId) {
        return repository.findActiveByClientId(clientId).map(mapper::toEntity);
    }

    @Override
    public Flux<Obligation> findAllByApplicationNumber(String applicationNumber) {
        return repository.findAllByApplicationNumber(applicationNumber).map(mapper::toEntity);
    }

    @Override
    public Mono<InvoiceHeader> saveInvoiceHeader(InvoiceHeader invoiceHeader) {
        return template.getDatabaseClient()
                .sql("INSERT INTO schsaf.tbl_invoice_header (application_number, application_date, days_with_cost)"
                        + " VALUES (:applicationNumber, :applicationDate, :daysWithCost) RETURNING id")
                .bind("applicationNumber", Parameter.fromOrEmpty(invoiceHeader.getApplicationNumber(), String.class))
                .bind("applicationDate", Parameter.fromOrEmpty(invoiceHeader.getApplicationDate(), LocalDate.class))
                .bind("daysWithCost", Parameter.fromOrEmpty(invoiceHeader.getDaysWithCost(), Integer.class))
                .map(row -> row.get("id", Long.class))
                .one()
                .map(id -> invoiceHeader.toBuilder().id(id).build());
    }

    @Override
    public Mono<Obligation> saveWithInvoice(Obligation obligation, Invoice invoice, Long invoiceHeaderId) {
        Mono<Long> invoiceId = template.getDatabaseClient()
                .sql("INSERT INTO schsaf.tbl_invoice (invoice_header_id, number, number_svf, value)"
                        + " VALUES (:headerId, :number, :numberSvf, :value) RETURNING id")
                .bind("headerId", invoiceHeaderId)
                .bind("number", Parameter.fromOrEmpty(obligation.getInvoiceNumber(), String.class))
                .bind("numberSvf", Parameter.fromOrEmpty(invoice.getNumberSVF(), String.class))
                .bind("value", Parameter.fromOrEmpty(invoice.getValue(), BigDecimal.class))
                .map(row -> row.get("id", Long.class))
                .one();
        return invoiceId.zipWith(save(obligation))
                .flatMap(ids -> template.getDatabaseClient()
                        .sql("WITH link AS (INSERT INTO schsaf.tbl_obligation_invoice (obligation_id, invoice_id)"
                                + " VALUES (:obligationId, :invoiceId)) UPDATE schsaf.tbl_obligations o SET invoice_id = i.id,"
                                + " number = i.number, number_svf = i.number_svf, days_with_cost = ih.days_with_cost,"
                                + " application_date = ih.application_date FROM schsaf.tbl_invoice i"
                                + " JOIN schsaf.tbl_invoice_header ih ON ih.id = i.invoice_header_id"
                                + " WHERE i.id = :invoiceId AND o.id = :obligationId")
                        .bind("obligationId", ids.getT2().getId())
                        .bind("invoiceId", ids.getT1())
                        .then()
                        .thenReturn(ids.getT2().toBuilder()
                                .invoiceId(ids.getT1())
                                .invoiceNumber(obligation.getInvoiceNumber())
                                .numberSvf(invoice.getNumberSVF())
                                .build()));
    }

    @Override
    public Flux<Obligation> updateStateByApplicationNumber(String applicationNumber, List<ObligationStatus> fromStates,
                                                           ObligationStatus state) {
        return repository.updateStateByApplicationNumber(applicationNumber,
                fromStates.stream().map(Enum::name).toArray(String[]::new), state.name()).map(mapper::toEntity);
    }

    @Override
    public Mono<Boolean> existsByApplicationNumber(String applicationNumber) {
        return repository.existsByApplicationNumber(applicationNumber);
    }

    @Override
    public Mono<Long> createHistorical(LocalDate historicalDate) {
        return repository.deleteHistorical(historicalDate).then(repository.insertHistorical(historicalDate));
    }

    @Override
    public Flux<Long> findClientIdsInDefault(LocalDate dueBefore) {
        return repository.findClientIdsInDefault(dueBefore);
    }
}
