/*
 * Read-side queries on rate validity history, each streaming matching rows as a Flux, filtered by
 * state together with a date, a consecutive, obligation ids, or an obligation and date window.
 */
package co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway;

import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;

import java.time.LocalDate;
import java.util.List;

import reactor.core.publisher.Flux;

public interface RateValidityHistoryReaderService {
    Flux<RateValidityHistory> getStateDate(String state, LocalDate initDate);

    Flux<RateValidityHistory> getState(String state, String consecutive);

    Flux<RateValidityHistory> getStateIdObligation(List<Long> idObligation, String state);

    Flux<RateValidityHistory> getStateDateEnd(String state, LocalDate endingDate, Long idObligation);

    /**
     * Unlike the other queries, this one takes several states at once and a window from
     * initialDate to toDate.
     */
    Flux<RateValidityHistory> getRateValidityHistory(Long idObligation, List<String> states,
                                                     LocalDate initialDate, LocalDate toDate);
}
