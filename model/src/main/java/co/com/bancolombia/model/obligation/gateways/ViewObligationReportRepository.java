package co.com.bancolombia.model.obligation.gateways;

import co.com.bancolombia.model.client.Client;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ViewObligationReport;
import co.com.bancolombia.model.obligation.filter.ObligationFilter;
import co.com.bancolombia.model.obligation.obligationsforinstructionapp.ObligationsForInstructionApplicationRequest;
import co.com.bancolombia.model.obligation.viewoblitaioninfo.FilterViewObligationInfo;

import java.time.LocalDate;
import java.util.List;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Reads the obligation views (view_obligation_info, view_obligation_report). A null argument does
 * not filter; a null size does not page; offset counts rows.
 */
public interface ViewObligationReportRepository {
    // the parties of an obligation: its client (holder), payer and provider
    String HOLDER = "HOLDER";
    /**
     * Pass these constants as the role for findClientsByRole and as the parties for
     * findByPartyDocuments.
     */
    String PAYER = "PAYER";
    String PROVIDER = "PROVIDER";

    // role: PAYER, PROVIDER or HOLDER (the obligation's client); filter is a LIKE pattern on the document or name
    Flux<Client> findClientsByRole(String role, String filter, Integer size, Long offset);

    // documentProvider, documentPayer and the LIKE filter of the ObligationFilter; column: number_svf or invoice_number
    Flux<String> findNumbers(String column, ObligationFilter filter, Long offset);

    Flux<Obligation> findByObligationNumbers(List<String> obligationNumbers);

    // sorted by total due date, then net due date
    Flux<Obligation> findByIds(List<Long> ids);

    /**
     * The offset is passed apart from the filter's page and size; with pages counted from 1, page
     * 3 of size 50 is offset 100.
     */
    Flux<Obligation> findByFilter(FilterViewObligationInfo filter, Long offset);

    /**
     * Uses the same filter as findByFilter to give the total; 101 rows at size 50 make 3 pages.
     */
    Mono<Long> countByFilter(FilterViewObligationInfo filter);

    // obligations where any of the given parties (HOLDER, PAYER, PROVIDER) has one of the documents
    Flux<Obligation> findByPartyDocuments(List<String> parties, List<String> documents);

    Flux<Obligation> findByParams(String documentNumber, Integer productModalitySequence,
                                  LocalDate netDueDate, LocalDate totalDueDate);

    Flux<Obligation> findByClient(String document, String shortName, Integer size, Long offset);

    // the holder's obligations with their data as of the date, daysPastDue and totalBalance computed for it
    Flux<Obligation> findReport(LocalDate date, String documentNumber, Integer size, Long offset);

    Mono<Long> countByDocument(String documentNumber);

    Flux<Obligation> findForInstructionApplication(ObligationsForInstructionApplicationRequest request, Long offset);

    /**
     * Takes the same request as findForInstructionApplication, so one request gives both a page
     * and its total.
     */
    Mono<Long> countForInstructionApplication(ObligationsForInstructionApplicationRequest request);

    /**
     * The state is matched as text, and ViewObligationReport.state is a String, not an
     * ObligationStatus.
     */
    Flux<ViewObligationReport> findByState(String state);
}
