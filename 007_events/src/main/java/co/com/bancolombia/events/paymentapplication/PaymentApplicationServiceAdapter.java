/*
 * Sends commands to the saf_income target through the reactive-commons direct gateway to either
 * finish or discard a payment application. Finishing carries the application id together with its
 * remaining and portfolio tolerance amounts. Discarding carries an error message with the payment,
 * application and distribution ids. Each command gets a fresh random UUID as its id, and the
 * gateway's Mono<Void> is handed back to the caller.
 */
package co.com.bancolombia.events.paymentapplication;

import co.com.bancolombia.events.paymentapplication.request.PaymentApplicationErrorRequest;
import co.com.bancolombia.events.paymentapplication.request.PaymentApplicationRequest;
import co.com.bancolombia.model.paymentapplication.gateways.PaymentApplicationAsyncService;

import java.math.BigDecimal;
import java.util.UUID;

import lombok.AllArgsConstructor;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.api.DirectAsyncGateway;
import org.reactivecommons.async.impl.config.annotations.EnableDirectAsyncGateway;

import reactor.core.publisher.Mono;

@AllArgsConstructor
@EnableDirectAsyncGateway
public class PaymentApplicationServiceAdapter implements PaymentApplicationAsyncService {
    /**
     * Destination name shared by both commands sent from this adapter.
     */
    public static final String TARGET = "saf_income";
    /**
     * Command names the income side must handle; each one selects a different payload type.
     */
    public static final String FINISH_COMMAND = "ms_income.payment-application.finish.command";
    public static final String DISCARD_COMMAND = "ms_income.payment-application.discard.command";

    private final DirectAsyncGateway asyncGateway;

    @Override
    public Mono<Void> finishPaymentApplication(Long paymentApplicationId, BigDecimal remainingValue,
                                               BigDecimal portfolioToleranceValue) {
        // Arguments are copied into the payload without checks, so null ids or amounts are sent as
        // they are.
        return asyncGateway.sendCommand(
                new Command(
                        FINISH_COMMAND,
                        UUID.randomUUID().toString(),
                        PaymentApplicationRequest.builder()
                                .id(paymentApplicationId)
                                .remainingValue(remainingValue)
                                .portfolioToleranceValue(portfolioToleranceValue)
                                .build()
                ),
                TARGET
        );
    }

    @Override
    public Mono<Void> discardPaymentApplication(String message, Long paymentId,
                                                Long paymentApplicationId, Long distributionId) {
        // The application id goes into paymentApplicationId here, while the finish payload carries
        // it as id, so receivers read the two commands differently.
        return asyncGateway.sendCommand(
                new Command(
                        DISCARD_COMMAND,
                        UUID.randomUUID().toString(),
                        PaymentApplicationErrorRequest.builder()
                                .message(message)
                                .paymentId(paymentId)
                                .paymentApplicationId(paymentApplicationId)
                                .distributionId(distributionId)
                                .build()
                ),
                TARGET
        );
    }

}
