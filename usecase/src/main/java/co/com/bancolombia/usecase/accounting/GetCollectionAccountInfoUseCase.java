package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.payment.gateways.PaymentRestService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GetCollectionAccountInfoUseCase {

    private final PaymentRestService paymentRestService;

    // The row type of the control collection report is not settled yet.
    public Mono<List<Object>> getCollectionAccountInfoUseCase(String initialDate, String accountNumber) {
        return Mono.error(new UnsupportedOperationException("GetCollectionAccountInfoUseCase.getCollectionAccountInfoUseCase not implemented yet"));
    }
}
