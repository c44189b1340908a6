/*
 * Turns the finance charges the reader repository returns for one obligation into account-status
 * lines, one per charge. It keeps the repository's order and copies each charge's fields into an
 * AccountStatus, with the creation timestamp cut to its date.
 */
package co.com.bancolombia.usecase.financecharge.conciliationreport;

import co.com.bancolombia.model.financecharge.conciliationreport.AccountStatus;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class GenerateAccountStatusUseCase {

    private final FinanceChargeReaderRepository financeChargeReaderRepository;

    /**
     * One line per finance charge of the obligation, dated on the day it was created.
     */
    public Flux<AccountStatus> getAccountStatusByObligation(Long obligationId) {
        // Only the date part of createdAt is kept, so two charges created on the same day at
        // different hours get the same date. A charge with a null createdAt fails the mapping with
        // a NullPointerException, which ends the Flux with that error.
        return financeChargeReaderRepository.getFinanceChargesByObligationId(obligationId)
                .map(financeCharge -> AccountStatus.builder()
                        .date(financeCharge.getCreatedAt().toLocalDate())
                        .obligationId(financeCharge.getObligationId())
                        .financeChargeTypeId(financeCharge.getFinanceChargeTypeId())
                        .processType(financeCharge.getProcessType())
                        .daysNumber(financeCharge.getDaysNumber())
                        .rate(financeCharge.getRate())
                        .principalBalance(financeCharge.getPrincipalBalance())
                        .value(financeCharge.getValue())
                        .build());
    }
}
