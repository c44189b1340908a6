/*
 * Queries receivables by document, state and update date through the repository, cleaning the list
 * filters before passing them on.
 */
package co.com.bancolombia.usecase.receivables;

import co.com.bancolombia.model.receivable.Receivable;
import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GetReceivablesInformationUseCase {

    private final ReceivableRepository receivableRepository;

    public Mono<BigDecimal> getBalanceByDocumentNumberAndDate(String documentNumber, LocalDate cutoffDate) {
        return receivableRepository.getBalanceByDocumentNumberAndDate(documentNumber, cutoffDate);
    }

    public Mono<List<Receivable>> getAllByState(List<String> states, List<String> documents) {
        return getAllByUpdatedAtAndState(states, null, documents);
    }

    public Mono<List<Receivable>> getAllByUpdatedAtAndState(List<String> states, LocalDate updatedAt, List<String> documents) {
        // Both list filters go through filterValues, so a null or all-blank list reaches the
        // repository as an empty list.
        return receivableRepository.findAllByStateAndDocument(filterValues(states), updatedAt, filterValues(documents))
                .collectList();
    }

    /**
     * The handler passes [""] for a filter that was not given: empty values are dropped, and an
     * empty list means no filter.
     */
    public static List<String> filterValues(List<String> values) {
        // Example: ["", "A", " "] gives ["A"]. A null element would throw on isBlank, and the
        // returned list is unmodifiable.
        return values == null ? List.of() : values.stream().filter(value -> !value.isBlank()).toList();
    }
}
