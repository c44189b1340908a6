package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.accounting.request.ControlPaymentApplicationRequest;
import co.com.bancolombia.model.paymentapplication.gateways.PaymentApplicationRestService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GetPaymentApplicationInfoUseCase {

    private final PaymentApplicationRestService paymentApplicationRestService;

    // The row type of the control payment application report is not settled yet.
    public Mono<List<Object>> getPaymentApplicationInfoUseCase(ControlPaymentApplicationRequest request) {
        return Mono.error(new UnsupportedOperationException("GetPaymentApplicationInfoUseCase.getPaymentApplicationInfoUseCase not implemented yet"));
    }
}
