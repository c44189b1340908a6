package co.com.bancolombia.model.obligation.gateways;

import co.com.bancolombia.model.obligation.ViewObligationReport;

import reactor.core.publisher.Flux;

// No caller calls a method on it yet; it only takes part in UploadReportFile's construction.
public interface ViewObligationReportRepository {

    Flux<ViewObligationReport> findByState(String state);
}
