/*
 * Implements the domain ObligationRepository over ObligationDataRepository, converting rows to and
 * from Obligation with ObligationMapper. Most methods pass the call through and map each row. To
 * attach an obligation to an application, saveInvoiceHeader runs first and its returned id is
 * handed to saveWithInvoice, which inserts the invoice, saves the obligation and links the two.
 */
package co.com.bancolombia.postgres.obligation;

import co.com.bancolombia.model.invoiceheader.InvoiceHeader;
import co.com.bancolombia.model.obligation.Invoice;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;

import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Repository
@RequiredArgsConstructor
public class ObligationRepositoryAdapter implements ObligationRepository {
    private final ObligationDataRepository repository;
    private final ObligationMapper mapper;

    @Override
    public Mono<Obligation> save(Obligation obligation) {
        // Mapping the saved row back returns a new obligation with its generated id.
        return repository.save(mapper.toData(obligation)).map(mapper::toEntity);
    }

    @Override
    public Flux<Obligation> findActiveByClientId(Long clientId) {
        return repository.findActiveByClientId(clientId).map(mapper::toEntity);
    }

    @Override
    public Flux<Obligation> findActiveByPayerId(Long payerId) {
        return repository.findActiveByPayerId(payerId).map(mapper::toEntity);
    }

    @Override
    public Flux<Obligation> findAllByApplicationNumber(String applicationNumber) {
        return repository.findAllByApplicationNumber(applicationNumber).map(mapper::toEntity);
    }

    @Override
    public Mono<InvoiceHeader> saveInvoiceHeader(InvoiceHeader invoiceHeader) {
        // Only the id comes from the database; every other value in the returned header is the
        // input copied by toBuilder.
        return repository.insertInvoiceHeader(invoiceHeader.getApplicationNumber(), invoiceHeader.getApplicationDate(),
                        invoiceHeader.getDaysWithCost())
                .map(id -> invoiceHeader.toBuilder().id(id).build());
    }

    @Override
    public Mono<Obligation> saveWithInvoice(Obligation obligation, Invoice invoice, Long invoiceHeaderId) {
        // zipWith waits for both the invoice insert and the save; then T1 is the invoice id and T2
        // the saved obligation. If either completes empty, nothing is linked and the result is
        // empty. The invoice id and numbers are set on the returned obligation in memory, since
        // save leaves those read-only columns unwritten and linkInvoice fills them in the table.
        return repository.insertInvoice(invoiceHeaderId, obligation.getInvoiceNumber(), invoice.getNumberSVF(),
                        invoice.getValue())
                .zipWith(save(obligation))
                .flatMap(ids -> repository.linkInvoice(ids.getT2().getId(), ids.getT1())
                        .thenReturn(ids.getT2().toBuilder()
                                .invoiceId(ids.getT1())
                                .invoiceNumber(obligation.getInvoiceNumber())
                                .numberSvf(invoice.getNumberSVF())
                                .build()));
    }

    @Override
    public Flux<Obligation> updateStateByApplicationNumber(String applicationNumber, List<ObligationStatus> fromStates,
                                                           ObligationStatus state) {
        // States go to the query as an array of enum names for its ANY match; an empty fromStates
        // list updates and returns nothing.
        return repository.updateStateByApplicationNumber(applicationNumber,
                fromStates.stream().map(Enum::name).toArray(String[]::new), state.name()).map(mapper::toEntity);
    }

    @Override
    public Mono<Boolean> existsByApplicationNumber(String applicationNumber) {
        return repository.existsByApplicationNumber(applicationNumber);
    }

    @Override
    public Mono<Long> createHistorical(LocalDate historicalDate) {
        // then subscribes to the insert only after the delete completes, so running twice for one
        // date replaces that day's snapshot instead of doubling it. The result is the inserted
        // count.
        return repository.deleteHistorical(historicalDate).then(repository.insertHistorical(historicalDate));
    }

    @Override
    public Flux<Long> findClientIdsInDefault(LocalDate dueBefore) {
        return repository.findClientIdsInDefault(dueBefore);
    }

    @Override
    public Flux<Obligation> findObligationsToCharge(String clientDocument) {
        return repository.findObligationsToCharge(clientDocument).map(mapper::toEntity);
    }
}
