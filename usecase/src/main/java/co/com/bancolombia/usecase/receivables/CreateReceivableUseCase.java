/*
 * Turns one pending payment from the payments service into a new receivable owed by the payer and
 * stores it.
 */
package co.com.bancolombia.usecase.receivables;

import co.com.bancolombia.model.exception.TechnicalException;
import co.com.bancolombia.model.payment.gateways.PaymentRestService;
import co.com.bancolombia.model.receivable.Receivable;
import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class CreateReceivableUseCase {

    private final PaymentRestService paymentRestService;
    private final ReceivableRepository receivableRepository;

    /**
     * The payment is looked up among the pending payments of the payments service; its payer owes
     * the whole payment value as a new pending receivable.
     */
    public Mono<Receivable> createReceivableFromPayment(Long paymentId) {
        // now is taken once, so createdAt and updatedAt hold the same instant.
        LocalDateTime now = LocalDateTime.now();
        // Every pending payment of all payers is fetched and filtered by id. next takes the first
        // match and cancels the rest, and no match ends in a TechnicalException naming the id.
        return paymentRestService.findAllPaymentPendingAllPayers()
                .filter(payment -> paymentId.equals(payment.getId()))
                .next()
                .switchIfEmpty(Mono.error(new TechnicalException("No se encontró el pago pendiente " + paymentId)))
                .map(payment -> Receivable.builder()
                        .paymentId(payment.getId())
                        .clientId(payment.getClientIdPayer())
                        .documentNumber(payment.getDocumentNumber())
                        .value(payment.getValue())
                        .paidValue(BigDecimal.ZERO)
                        .state(Receivable.STATE_PENDING)
                        .createdAt(now)
                        .updatedAt(now)
                        .build())
                .flatMap(receivableRepository::save);
    }
}
