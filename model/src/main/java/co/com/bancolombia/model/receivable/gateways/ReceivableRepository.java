package co.com.bancolombia.model.receivable.gateways;

import co.com.bancolombia.model.receivable.Receivable;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Receivables are looked up by the client's documentNumber, not by clientId.
 */
public interface ReceivableRepository {
    Mono<Receivable> save(Receivable receivable);

    // value minus paid value of the document's receivables created up to the cutoff date
    Mono<BigDecimal> getBalanceByDocumentNumberAndDate(String documentNumber, LocalDate cutoffDate);

    // an empty states or documents list does not filter; updatedAt null does not filter; oldest first
    Flux<Receivable> findAllByStateAndDocument(List<String> states, LocalDate updatedAt, List<String> documents);

    /**
     * Receivables whose creation date is the given day, at any time of that day.
     */
    Flux<Receivable> findReceivablesByCreatedDate(LocalDate createdDate);
}
