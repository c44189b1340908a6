package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.accounting.AccountingControlCollection;
import co.com.bancolombia.model.payment.gateways.PaymentRestService;

import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GetCollectionAccountInfoUseCase {

    private final PaymentRestService paymentRestService;

    /**
     * The pending payments of all payers created on or after the initial date (yyyy-MM-dd), each
     * reported under the collection account number; a date that does not parse fails the Mono.
     */
    public Mono<List<AccountingControlCollection>> getCollectionAccountInfoUseCase(String initialDate, String accountNumber) {
        // Only payments with a createdAt on or after the initial date are kept; a payment without
        // createdAt is dropped. When none match, the result is an empty list.
        return Mono.fromCallable(() -> LocalDate.parse(initialDate))
                .flatMap(fromDate -> paymentRestService.findAllPaymentPendingAllPayers()
                        .filter(payment -> payment.getCreatedAt() != null && !payment.getCreatedAt().isBefore(fromDate))
                        .map(payment -> AccountingControlCollection.builder()
                                .accountNumber(accountNumber)
                                .paymentId(payment.getId())
                                .paymentNumber(payment.getPaymentNumber())
                                .documentNumber(payment.getDocumentNumber())
                                .value(payment.getValue())
                                .createdAt(payment.getCreatedAt())
                                .build())
                        .collectList());
    }
}
