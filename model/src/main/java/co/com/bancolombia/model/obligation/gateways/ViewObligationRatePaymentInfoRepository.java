package co.com.bancolombia.model.obligation.gateways;

import co.com.bancolombia.model.obligation.ViewObligationRatePaymentInfo;

import java.time.LocalDate;

import reactor.core.publisher.Flux;

/**
 * The end date is excluded, so to get day D's payments alone, pass D and D plus one.
 */
public interface ViewObligationRatePaymentInfoRepository {

    /** The payment instructions whose payment date is from the first date up to, not including, the second. */
    Flux<ViewObligationRatePaymentInfo> findByPaymentDateRange(LocalDate fromDate, LocalDate toDate);
}
