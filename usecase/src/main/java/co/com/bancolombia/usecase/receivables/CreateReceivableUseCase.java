package co.com.bancolombia.usecase.receivables;

import co.com.bancolombia.model.payment.gateways.PaymentRestService;
import co.com.bancolombia.model.receivable.Receivable;
import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class CreateReceivableUseCase {

    private final PaymentRestService paymentRestService;
    private final ReceivableRepository receivableRepository;

    public Mono<Receivable> createReceivableFromPayment(Long paymentId) {
        return Mono.error(new UnsupportedOperationException("CreateReceivableUseCase.createReceivableFromPayment not implemented yet"));
    }
}
