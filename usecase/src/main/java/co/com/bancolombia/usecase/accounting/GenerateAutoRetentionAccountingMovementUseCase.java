package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.assessment.gateways.AssessmentService;
import co.com.bancolombia.model.financecharge.gateways.AccountingMovementService;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GenerateAutoRetentionAccountingMovementUseCase {

    private final ObligationReaderRepository obligationReaderRepository;
    private final AssessmentService assessmentService;
    private final AccountingMovementService accountingMovementService;

    public Mono<Void> generateAutoRetentionAccountingMovement(LocalDate processDate) {
        return Mono.error(new UnsupportedOperationException("GenerateAutoRetentionAccountingMovementUseCase.generateAutoRetentionAccountingMovement not implemented yet"));
    }
}
