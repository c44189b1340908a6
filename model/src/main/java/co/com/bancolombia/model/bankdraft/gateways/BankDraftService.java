/*
 * Gateway that submits a bank draft for creation.
 */
package co.com.bancolombia.model.bankdraft.gateways;

import co.com.bancolombia.model.bankdraft.BankDraft;

import reactor.core.publisher.Mono;

public interface BankDraftService {
    Mono<Void> createBankDraft(BankDraft bankDraft);
}
