/*
 * Checks the account-payable use case. Page numbers become row offsets in the repository queries.
 * An update copies bank account and GMF onto the stored record and keeps its value. An unknown id
 * in an update fails with a message naming the id. A comma-separated id list with a non-number
 * fails before any read. MockitoExtension uses strict stubs by default, so each stub set in a test
 * must be used by it.
 */
package co.com.bancolombia.usecase.obligation.accountpayable;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import co.com.bancolombia.model.accountpayable.AccountPayable;
import co.com.bancolombia.model.accountpayable.SearchAccountPayableCommand;
import co.com.bancolombia.model.accountpayable.gateways.AccountPayableRepository;
import co.com.bancolombia.model.accountpayable.request.AccountPayableUpdateRequest;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

@ExtendWith(MockitoExtension.class)
class GetAccountPayableUseCaseTest {

    @Mock
    private AccountPayableRepository repository;

    @Test
    void pagesAreTurnedIntoRowOffsets() {
        AccountPayable payable = AccountPayable.builder().id(5L).value(BigDecimal.TEN).build();
        // The command has limit 10 and offset 2, while the repository is expected with 20 and 10.
        // So the offset counts pages: 2 × 10 = 20 rows skipped, then 10 taken.
        when(repository.findByBeneficiary("900", 20L, 10L)).thenReturn(Flux.just(payable));
        // Maintenance 4 with page 2 and size 3 must reach the repository as offset 2 × 3 = 6 and
        // limit 3.
        when(repository.findByMaintenanceId(4L, 6L, 3L)).thenReturn(Flux.just(payable));
        GetAccountPayableUseCase useCase = new GetAccountPayableUseCase(repository);

        StepVerifier.create(useCase.findAccountPayableByBeneficiary(
                        SearchAccountPayableCommand.builder().beneficiary("900").limit(10L).offset(2L).build()))
                .expectNextMatches(data -> data.getId() == 5L && BigDecimal.TEN.equals(data.getValue()))
                .verifyComplete();
        // An empty AtomicReference is passed in; the test does not check what it holds afterwards.
        StepVerifier.create(useCase.findAccountPayableById(4L, new AtomicReference<>(""), 2L, 3L))
                .expectNextMatches(detail -> detail.getMaintenanceId() == 4L && detail.getAccountPayables().size() == 1)
                .verifyComplete();
    }

    @Test
    void updateSetsBankAccountAndGmfAndStopsAtAnUnknownId() {
        // The stored record has value ONE, which the update request does not carry.
        when(repository.findById(1L)).thenReturn(Mono.just(AccountPayable.builder().id(1L).value(BigDecimal.ONE).build()));
        when(repository.findById(2L)).thenReturn(Mono.empty());
        when(repository.saveAccountPayable(any())).thenAnswer(invocation -> Mono.just(invocation.getArgument(0)));
        GetAccountPayableUseCase useCase = new GetAccountPayableUseCase(repository);
        AccountPayableUpdateRequest known = AccountPayableUpdateRequest.builder().id(1L).bankAccount("123").gmf(BigDecimal.ONE).build();

        // Value ONE still present after saving shows that fields missing from the request are kept
        // from the stored record.
        StepVerifier.create(useCase.update(List.of(known)))
                .expectNextMatches(saved -> "123".equals(saved.get(0).getBankAccount())
                        && BigDecimal.ONE.equals(saved.get(0).getGmf()) && BigDecimal.ONE.equals(saved.get(0).getValue()))
                .verifyComplete();
        // findById(2L) is empty, so updating id 2 must fail with a message naming 2.
        StepVerifier.create(useCase.update(List.of(known.toBuilder().id(2L).build())))
                .expectErrorMessage("No existe la cuenta por pagar 2")
                .verify();
    }

    @Test
    void badIdInTheValuesListFailsBeforeReading() {
        // "x" cannot be parsed as a number, so the call fails with NumberFormatException.
        StepVerifier.create(new GetAccountPayableUseCase(repository).findAccountPayableValueById("1,x"))
                .expectError(NumberFormatException.class)
                .verify();
        // No findAllById call shows that every id is parsed before the repository is read.
        verify(repository, never()).findAllById(any());
    }
}
