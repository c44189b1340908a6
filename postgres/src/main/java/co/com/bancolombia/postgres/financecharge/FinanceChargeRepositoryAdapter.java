/*
 * Turns date-based gateway calls into timestamp windows for FinanceChargeDataRepository and maps
 * rows through FinanceChargeMapper. The start date's midnight opens each window and the midnight
 * after the end date closes it, so both dates count in full.
 */
package co.com.bancolombia.postgres.financecharge;

import co.com.bancolombia.model.financecharge.FinanceCharge;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeRepository;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * The finance charges of each obligation; a day runs from its midnight to the next one.
 */
@Repository
@RequiredArgsConstructor
public class FinanceChargeRepositoryAdapter implements FinanceChargeRepository {
    private final FinanceChargeDataRepository repository;
    private final FinanceChargeMapper mapper;

    @Override
    public Flux<FinanceCharge> saveAll(List<FinanceCharge> financeCharges) {
        // Maps the whole list before saving; saved rows come back as model objects with accumValue
        // unset.
        return repository.saveAll(financeCharges.stream().map(mapper::toData).toList()).map(mapper::toEntity);
    }

    @Override
    public Flux<FinanceCharge> findByObligationAndDates(Long obligationId, String processType, LocalDate startDate,
                                                        LocalDate endDate) {
        // Example: start D and end D+2 query from D 00:00 up to but not including D+3 00:00,
        // covering three whole days.
        return repository.findInWindow(obligationId, processType, startDate.atStartOfDay(),
                endDate.plusDays(1).atStartOfDay()).map(mapper::toEntity);
    }

    @Override
    public Mono<Void> deleteByObligationAndDates(Long obligationId, String processType, LocalDate startDate,
                                                 LocalDate endDate) {
        // The same window as the read above, so a delete removes exactly the rows that read would
        // return; the count is discarded.
        return repository.deleteInWindow(obligationId, processType, startDate.atStartOfDay(),
                endDate.plusDays(1).atStartOfDay()).then();
    }

    @Override
    public Mono<FinanceCharge> findLastBefore(Long obligationId, Integer typeId, LocalDateTime before) {
        return repository.findLastBefore(obligationId, typeId, before).map(mapper::toEntity);
    }

    @Override
    public Mono<LocalDate> findLastChargeDate(Long obligationId, String processType) {
        // Drops the time of the newest created_at; empty when the obligation has no charge of that
        // process type.
        return repository.findLastCreatedAt(obligationId, processType).map(LocalDateTime::toLocalDate);
    }
}
