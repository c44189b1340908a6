/*
 * Spreads a payment value over a document's pending receivables and saves each receivable it
 * changes, in the order they arrive.
 */
package co.com.bancolombia.usecase.receivables;

import co.com.bancolombia.model.receivable.Receivable;
import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;
import co.com.bancolombia.model.receivable.receivablepaymentdetail.ApplyReceivablesDTO;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class ApplyPaymentReceivableUseCase {

    private final ReceivableRepository receivableRepository;

    /**
     * Applies the paid value to the document's pending receivables, oldest first, until it runs
     * out; a receivable paid in full becomes PAID. Answers the receivables it touched.
     */
    public Mono<List<Receivable>> applyReceivable(ApplyReceivablesDTO applyReceivables) {
        // The AtomicReference holds the balance left to apply and is shared by takeWhile and map.
        // This works because each receivable is mapped before the next one is tested.
        AtomicReference<BigDecimal> remaining = new AtomicReference<>(applyReceivables.getPaidValue());
        return receivableRepository.findAllByStateAndDocument(List.of(Receivable.STATE_PENDING), null,
                        List.of(applyReceivables.getDocumentNumber()))
                .takeWhile(receivable -> remaining.get().signum() > 0)
                .map(receivable -> {
                    BigDecimal owed = receivable.getValue().subtract(receivable.getPaidValue());
                    BigDecimal applied = owed.min(remaining.get());
                    remaining.set(remaining.get().subtract(applied));
                    return receivable.toBuilder()
                            .paidValue(receivable.getPaidValue().add(applied))
                            .state(applied.compareTo(owed) == 0 ? Receivable.STATE_PAID : Receivable.STATE_PENDING)
                            .updatedAt(applyReceivables.getPaidDate().atStartOfDay())
                            .build();
                })
                .concatMap(receivableRepository::save)
                .collectList();
    }
}
