/*
 * Sends a bank draft, unchanged, as the payload of a createBankDraft direct asynchronous command
 * to the saf_disbursement target, using a fresh random UUID as the command id.
 */
package co.com.bancolombia.events.bankdraft;

import co.com.bancolombia.model.bankdraft.BankDraft;
import co.com.bancolombia.model.bankdraft.gateways.BankDraftService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.api.DirectAsyncGateway;
import org.reactivecommons.async.impl.config.annotations.EnableDirectAsyncGateway;

import reactor.core.publisher.Mono;

@EnableDirectAsyncGateway
@RequiredArgsConstructor
public class BankDraftServiceAdapter implements BankDraftService {
    private final DirectAsyncGateway asyncGateway;
    public static final String TARGET = "saf_disbursement";
    public static final String CREATE_BANK_DRAFT_COMMAND = "createBankDraft";

    @Override
    public Mono<Void> createBankDraft(BankDraft bankDraft) {
        // The domain object itself is the payload, so its fields form the message contract with
        // the receiver.
        return asyncGateway.sendCommand(new Command<>(CREATE_BANK_DRAFT_COMMAND, UUID.randomUUID().toString(), bankDraft), TARGET);
    }
}
