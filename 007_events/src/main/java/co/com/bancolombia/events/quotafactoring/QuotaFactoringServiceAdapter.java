/*
 * Turns a quota-limits update into an asynchronous command for another service, sent through the
 * reactive-commons direct gateway. The limits and the name of the calling process are wrapped in a
 * request payload and given a fresh random id. The command then goes to the fixed target, and the
 * caller gets back the gateway's Mono.
 */
package co.com.bancolombia.events.quotafactoring;

import co.com.bancolombia.events.quotafactoring.request.QuotaFactoringRequest;
import co.com.bancolombia.model.quotafactoring.QuotaFactoringLimitsRequest;
import co.com.bancolombia.model.quotafactoring.gateways.QuotaFactoringGateway;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.api.DirectAsyncGateway;
import org.reactivecommons.async.impl.config.annotations.EnableDirectAsyncGateway;

import reactor.core.publisher.Mono;

@EnableDirectAsyncGateway
@RequiredArgsConstructor
public class QuotaFactoringServiceAdapter implements QuotaFactoringGateway {

    private final DirectAsyncGateway asyncGateway;
    /**
     * The receiving service must listen under this target and command name, so changing either one
     * stops the command from being routed.
     */
    public static final String TARGET = "saf_client";
    public static final String QUOTA_FACTORING_COMMAND = "process.quota.factoring";

    @Override
    public Mono<Void> updateQuotaBalances(QuotaFactoringLimitsRequest quotaFactoringLimits, String originProcess) {
        // A new random UUID on each call gives every command its own id, even when two calls carry
        // identical limits and origin.
        Command<QuotaFactoringRequest> command = new Command<>(QUOTA_FACTORING_COMMAND, UUID.randomUUID().toString(), QuotaFactoringRequest.builder()
                .quotaFactoringLimits(quotaFactoringLimits)
                .originProcess(originProcess)
                .build());
        return asyncGateway.sendCommand(command, TARGET);
    }
}
