/*
 * Adapts the domain FinanceChargeReaderRepository gateway to FinanceChargeDataReaderRepository.
 * Each method runs one query, or a chain of two, and maps the rows into domain objects through the
 * injected mappers. Where a single-value query can come back empty, most methods substitute a
 * neutral value: a day-zero charge, LocalDate.MIN, zero or a zero count. Flux methods pass an
 * empty stream through unchanged.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.dailyreports;

import co.com.bancolombia.model.financecharge.ControlFinanceCharge;
import co.com.bancolombia.model.financecharge.FinanceCharge;
import co.com.bancolombia.model.financecharge.completedata.FinanceChargeComplete;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;
import co.com.bancolombia.postgres.financecharge.FinanceChargeMapper;
import co.com.bancolombia.postgres.financecharge.completedata.FinanceChargeCompleteMapper;
import co.com.bancolombia.postgres.financecharge.conciliations.ControlFinanceChargeMapper;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Lombok builds the constructor from the four final instance fields; the class keeps no state
 * between calls.
 */
@Repository
@RequiredArgsConstructor
public class FinanceChargeRepositoryReaderAdapter
        implements FinanceChargeReaderRepository {

    private final FinanceChargeDataReaderRepository financeChargeDataRepository;
    private final FinanceChargeMapper financeChargeMapper;
    private final FinanceChargeCompleteMapper financeChargeCompleteMapper;
    private final ControlFinanceChargeMapper controlFinanceChargeMapper;
    /**
     * Step back to the preceding charge type in the fallback of
     * getLastFinanceChargeByObligationAndType.
     */
    private static final int ONE = 1;

    /**
     * Mono.defer keeps the fallback query from being built unless the first lookup completes
     * empty. For example, typeId 2 with no type 2 row but a type 1 row whose uuid is X yields
     * daysNumber 0, uuid X and accumValue 0.
     */
    @Override
    public Mono<FinanceCharge> getLastFinanceChargeByObligationAndType(Long obligationId, Integer typeId) {
        // Generated on every call but used only when neither this type nor the previous one has a
        // row.
        UUID uuid = UUID.randomUUID();

        // Without a charge of this type, start at day zero reusing the previous type's uuid, or a new one
        return financeChargeDataRepository.getLastFinanceChargeByObligationAndType(obligationId, typeId)
                .map(financeChargeMapper::toEntity)
                .switchIfEmpty(
                        Mono.defer(() -> financeChargeDataRepository
                                .getLastFinanceChargeByObligationAndType(obligationId, typeId - ONE)
                                .map(financeChargeData -> FinanceCharge.builder()
                                        .daysNumber(0)
                                        .uuid(financeChargeData.getUuid())
                                        .accumValue(BigDecimal.ZERO)
                                        .build())
                                .defaultIfEmpty(FinanceCharge.builder()
                                        .daysNumber(0)
                                        .uuid(uuid.toString())
                                        .accumValue(BigDecimal.ZERO)
                                        .build())
                        )
                );
    }

    /**
     * Unlike the other single lookups here, it stays empty when the obligation has no acceleration
     * charge.
     */
    @Override
    public Mono<FinanceCharge> findLastFinanceChargeAcceleration(Long obligationId) {
        return financeChargeDataRepository.findLastFinanceChargeAcceleration(obligationId).map(financeChargeMapper::toEntity);
    }

    /**
     * LocalDate.MIN replaces an empty result, so the Mono always emits, and the value sorts before
     * any real date.
     */
    @Override
    public Mono<LocalDate> getLastPaymentApplicationDate(Long obligationId) {
        return financeChargeDataRepository.getLastPaymentApplicationDate(obligationId).defaultIfEmpty(LocalDate.MIN);
    }

    @Override
    public Flux<FinanceCharge> getFinanceChargesByTypeTypeProcessAndDate(
            Integer typeId, List<String> processTypes, LocalDateTime startDatetime, LocalDateTime endDateTime) {
        return financeChargeDataRepository
                .findByTypeProcessTypeAndCreatedAt(typeId, processTypes, startDatetime, endDateTime)
                .map(financeChargeMapper::toEntity);
    }

    /**
     * Uses the control mapper because these rows also carry the view's document and obligation
     * numbers.
     */
    @Override
    public Flux<ControlFinanceCharge> getFinanceChargesByDate(LocalDateTime startDatetime, LocalDateTime endDateTime) {
        return financeChargeDataRepository.findByCreatedAt(startDatetime, endDateTime)
                .map(controlFinanceChargeMapper::toEntity);
    }

    @Override
    public Flux<FinanceCharge> getFinanceChargesByObligationId(Long obligationId) {
        return financeChargeDataRepository.findByObligationId(obligationId)
                .map(financeChargeMapper::toEntity);
    }

    /**
     * With no DIARY charge of the type for the obligation on processDate, it emits a
     * FinanceChargeComplete with only value set to zero and every other field at its builder
     * default.
     */
    @Override
    public Mono<FinanceChargeComplete> getPreviousFinanceChargeByTypeTypeProcessAndDate(
            Integer typeId, LocalDate processDate, Long obligationId) {
        return financeChargeDataRepository
                .findPreviousByObligationIdTypeProcessTypeAndCreatedAt(typeId, processDate, obligationId)
                .map(financeChargeCompleteMapper::toModel)
                .defaultIfEmpty(FinanceChargeComplete.builder()
                        .value(BigDecimal.ZERO).build());
    }

    /**
     * Zero replaces an empty result so the Mono always emits a number.
     */
    @Override
    public Mono<BigDecimal> getAccumulatedTotalValue(Integer typeId, Long obligationId, String uuid, Integer daysNumber) {
        return financeChargeDataRepository.getAccumulatedValueByTypeAndObligationId(typeId, obligationId, uuid, daysNumber)
                .defaultIfEmpty(BigDecimal.ZERO);
    }

    /**
     * Emits 0 if the count query completes empty.
     */
    @Override
    public Mono<Integer> countFinanceChargesByDateAndType(Integer typeId, List<String> processTypes, LocalDateTime startDatetime, LocalDateTime endDateTime) {
        return financeChargeDataRepository.countByProcessTypeAndDate(typeId, processTypes, startDatetime, endDateTime).defaultIfEmpty(0);
    }

}
