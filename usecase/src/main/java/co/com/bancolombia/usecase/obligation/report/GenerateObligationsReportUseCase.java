package co.com.bancolombia.usecase.obligation.report;

import co.com.bancolombia.model.client.Client;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.filter.ObligationFilter;
import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;
import co.com.bancolombia.model.obligation.obligationsforinstructionapp.ObligationsForInstructionApplicationRequest;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GenerateObligationsReportUseCase {

    private final ViewObligationReportRepository viewObligationReportRepository;

    public Flux<Obligation> getObligationsReportByDateAndDocument(Integer page, Integer size, PaymentApplication filter) {
        return Flux.error(new UnsupportedOperationException("GenerateObligationsReportUseCase.getObligationsReportByDateAndDocument not implemented yet"));
    }

    public Mono<Long> getCount(String documentNumber) {
        return Mono.error(new UnsupportedOperationException("GenerateObligationsReportUseCase.getCount not implemented yet"));
    }

    public Flux<Obligation> getObligationsExpired(PaymentApplication filter) {
        return Flux.error(new UnsupportedOperationException("GenerateObligationsReportUseCase.getObligationsExpired not implemented yet"));
    }

    public Flux<String> findNumberInvoices(ObligationFilter obligationFilter) {
        return Flux.error(new UnsupportedOperationException("GenerateObligationsReportUseCase.findNumberInvoices not implemented yet"));
    }

    public Flux<Client> findAllProvidersOfObligation(Integer page, Integer size, String filter) {
        return Flux.error(new UnsupportedOperationException("GenerateObligationsReportUseCase.findAllProvidersOfObligation not implemented yet"));
    }

    public Flux<Client> findAllHolderOfObligation() {
        return Flux.error(new UnsupportedOperationException("GenerateObligationsReportUseCase.findAllHolderOfObligation not implemented yet"));
    }

    public Mono<Obligation> getObligationResume(PaymentApplication filter) {
        return Mono.error(new UnsupportedOperationException("GenerateObligationsReportUseCase.getObligationResume not implemented yet"));
    }

    public Flux<Obligation> findObligationsForInstructionApplication(ObligationsForInstructionApplicationRequest request) {
        return Flux.error(new UnsupportedOperationException("GenerateObligationsReportUseCase.findObligationsForInstructionApplication not implemented yet"));
    }

    public Mono<Long> obligationsCount(ObligationsForInstructionApplicationRequest request) {
        return Mono.error(new UnsupportedOperationException("GenerateObligationsReportUseCase.obligationsCount not implemented yet"));
    }
}
