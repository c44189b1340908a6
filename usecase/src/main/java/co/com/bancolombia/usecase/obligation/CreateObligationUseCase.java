package co.com.bancolombia.usecase.obligation;

import co.com.bancolombia.model.obligation.DisbursementDetail;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.product.gateways.ProductModalityRepository;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class CreateObligationUseCase {

    private final ObligationReaderRepository obligationReaderRepository;
    private final ProductModalityRepository productModalityRepository;

    // Must emit a value: the HTTP handler builds its response in flatMap on the result.
    public Mono<List<Obligation>> createObligations(DisbursementDetail disbursementDetail) {
        return Mono.error(new UnsupportedOperationException("CreateObligationUseCase.createObligations not implemented yet"));
    }
}
