/*
 * Searches the obligation report view by filter, parameters, party documents, client or ids,
 * adapting the input before each repository call: pages become offsets, product 0 is dropped,
 * empty Optionals and blank strings become null. The party document searches differ only in which
 * roles (holder, payer, provider) a document may match.
 */
package co.com.bancolombia.usecase.obligation.search;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.filter.ObligationFilter;
import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;
import co.com.bancolombia.model.obligation.viewoblitaioninfo.FilterViewObligationInfo;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import static co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository.HOLDER;
import static co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository.PAYER;
import static co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository.PROVIDER;

@RequiredArgsConstructor
public class SearchObligationByHolderUseCase {


    private final ViewObligationReportRepository viewObligationReportRepository;

    // the obligation numbers of a provider and/or payer, page counted from 0
    public Flux<String> findNumberObligation(ObligationFilter obligationFilter) {
        // Lists the number_svf column; page 2 with size 50 starts at offset 100.
        return viewObligationReportRepository.findNumbers("number_svf", obligationFilter,
                (long) obligationFilter.getPage() * obligationFilter.getSize());
    }

    // page counted from 1
    public Flux<Obligation> findObligationByParams(FilterViewObligationInfo filter) {
        // The normalized filter also supplies page and size, so page 1 gives offset 0.
        FilterViewObligationInfo criteria = withoutProductZero(filter);
        return viewObligationReportRepository.findByFilter(criteria, (long) (criteria.getPage() - 1) * criteria.getSize());
    }

    public Mono<Long> getCountObligations(FilterViewObligationInfo filter) {
        // Counts with the same normalization as findObligationByParams, so the total matches the
        // pages.
        return viewObligationReportRepository.countByFilter(withoutProductZero(filter));
    }

    // idProduct 0 is the handler's default for "every product"
    private FilterViewObligationInfo withoutProductZero(FilterViewObligationInfo filter) {
        // Calling equals on Integer.valueOf(0) keeps a null idProduct from throwing; null and any
        // value other than 0 leave the filter as given.
        return Integer.valueOf(0).equals(filter.getIdProduct()) ? filter.toBuilder().idProduct(null).build() : filter;
    }

    public Flux<Obligation> findObligationByParams(Optional<String> documentNumber, Optional<Integer> productModalitySequence,
                                                   Optional<LocalDate> netDueDate, Optional<LocalDate> totalDueDate) {
        // Each empty Optional is passed to the repository as null.
        return viewObligationReportRepository.findByParams(documentNumber.orElse(null),
                productModalitySequence.orElse(null), netDueDate.orElse(null), totalDueDate.orElse(null));
    }

    // obligations whose client (holder) or provider has one of the documents
    public Flux<Obligation> findObligationByHolder(List<String> documents) {
        // A document that matches only a payer does not qualify here.
        return viewObligationReportRepository.findByPartyDocuments(List.of(HOLDER, PROVIDER), documents);
    }

    // obligations where the holder, the payer or the provider has one of the documents
    public Flux<Obligation> findObligationByDocument(List<String> documents) {
        return viewObligationReportRepository.findByPartyDocuments(List.of(HOLDER, PAYER, PROVIDER), documents);
    }

    public Flux<Obligation> findObligationByHolderDocument(List<String> documents) {
        return viewObligationReportRepository.findByPartyDocuments(List.of(HOLDER), documents);
    }

    // a blank document or short name does not filter; without size every row, page counted from 0
    public Flux<Obligation> findObligationsByClient(String document, String shortName, Integer page, Integer size) {
        // If either page or size is null no offset is sent; otherwise page 2 with size 25 gives
        // offset 50.
        Long offset = page == null || size == null ? null : (long) page * size;
        return viewObligationReportRepository.findByClient(blankToNull(document), blankToNull(shortName), size, offset);
    }

    private static String blankToNull(String value) {
        // Whitespace-only text such as "  " counts as blank, per isBlank, and becomes null.
        return value == null || value.isBlank() ? null : value;
    }

    public Flux<Obligation> findObligationsById(List<Long> ids) {
        return viewObligationReportRepository.findByIds(ids);
    }
}
