package co.com.bancolombia.usecase.receivables;

import co.com.bancolombia.model.receivable.Receivable;
import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;
import co.com.bancolombia.model.receivable.receivablepaymentdetail.ApplyReceivablesDTO;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class ApplyPaymentReceivableUseCase {

    private final ReceivableRepository receivableRepository;

    public Mono<List<Receivable>> applyReceivable(ApplyReceivablesDTO applyReceivables) {
        return Mono.error(new UnsupportedOperationException("ApplyPaymentReceivableUseCase.applyReceivable not implemented yet"));
    }
}
