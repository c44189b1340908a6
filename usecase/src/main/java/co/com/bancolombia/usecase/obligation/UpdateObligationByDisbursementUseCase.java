package co.com.bancolombia.usecase.obligation;

import co.com.bancolombia.model.invoiceheader.InvoiceHeader;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class UpdateObligationByDisbursementUseCase {

    private final ObligationReaderRepository obligationReaderRepository;

    public Flux<Obligation> activeObligations(String applicationNumber) {
        return Flux.error(new UnsupportedOperationException("UpdateObligationByDisbursementUseCase.activeObligations not implemented yet"));
    }

    public Flux<Obligation> updateObligationsRejectionUseCase(InvoiceHeader invoiceHeader) {
        return Flux.error(new UnsupportedOperationException("UpdateObligationByDisbursementUseCase.updateObligationsRejectionUseCase not implemented yet"));
    }
}
