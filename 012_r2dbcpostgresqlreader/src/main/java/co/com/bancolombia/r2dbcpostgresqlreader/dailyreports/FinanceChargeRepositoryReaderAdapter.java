/*
 * Implements the domain finance charge reader gateway by passing each call to
 * FinanceChargeDataReaderRepository and turning the data rows into FinanceCharge with
 * FinanceChargeMapper. Where a query can come back empty, five of the six Mono methods put a
 * neutral value in its place: a day-zero charge, LocalDate.MIN, a zero-valued charge,
 * BigDecimal.ZERO or 0. findLastFinanceChargeAcceleration and the Flux methods pass an empty
 * result straight through.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.dailyreports;

import co.com.bancolombia.model.financecharge.FinanceCharge;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;
import co.com.bancolombia.postgres.financecharge.FinanceChargeMapper;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Repository
@RequiredArgsConstructor
public class FinanceChargeRepositoryReaderAdapter  implements FinanceChargeReaderRepository {

    private final FinanceChargeDataReaderRepository financeChargeDataRepository;
    private final FinanceChargeMapper financeChargeMapper;
    private static final int ONE = 1;

    /**
     * Returns the latest row of typeId when one exists. Otherwise, with typeId 3 absent and a type
     * 2 row carrying uuid u, the result is a charge with daysNumber 0 and uuid u; with type 2
     * absent too, it is daysNumber 0 with a fresh random uuid. Mono.defer keeps the typeId - 1
     * query from being built unless the first lookup comes back empty.
     */
    @Override
    public Mono<FinanceCharge> getLastFinanceChargeByObligationAndType(Long obligationId, Integer typeId) {
        // A uuid is generated on every call, but it is used only when neither typeId nor typeId -
        // 1 has a row.
        UUID uuid = UUID.randomUUID();

            // Without a charge of this type, start at day 0 reusing the previous type's uuid or a new one
            return financeChargeDataRepository.getLastFinanceChargeByObligationAndType(obligationId, typeId)
                .map(financeChargeMapper::toEntity)
                .switchIfEmpty(Mono.defer(()-> financeChargeDataRepository.getLastFinanceChargeByObligationAndType(obligationId, typeId - ONE)
                        .map(financeChargeData -> FinanceCharge.builder().daysNumber(0).uuid(financeChargeData.getUuid()).build())
                        .defaultIfEmpty(FinanceCharge.builder().daysNumber(0).uuid(uuid.toString()).build())));
    }

    @Override
    public Mono<FinanceCharge> findLastFinanceChargeAcceleration(Long obligationId) {
        return financeChargeDataRepository.findLastFinanceChargeAcceleration(obligationId)
                .map(financeChargeMapper::toEntity);
    }

    /**
     * When there is no applied payment with principal, the method returns LocalDate.MIN, which is
     * earlier than any real date, instead of an empty Mono.
     */
    @Override
    public Mono<LocalDate> getLastPaymentApplicationDate(Long obligationId) {
        return financeChargeDataRepository.getLastPaymentApplicationDate(obligationId)
                .defaultIfEmpty(LocalDate.MIN);
    }

    @Override
    public Flux<FinanceCharge> getFinanceChargesByTypeTypeProcessAndDate(Integer typeId, List<String> processTypes,
                                                                         LocalDateTime startDatetime, LocalDateTime endDateTime) {
        return financeChargeDataRepository.findByTypeProcessTypeAndCreatedAt(typeId, processTypes, startDatetime, endDateTime)
                .map(financeChargeMapper::toEntity);
    }

    @Override
    public Flux<FinanceCharge> getFinanceChargesByDate(LocalDateTime startDatetime, LocalDateTime endDateTime) {
        return financeChargeDataRepository.findByCreatedAt(startDatetime, endDateTime)
                .map(financeChargeMapper::toEntity);
    }

    @Override
    public Flux<FinanceCharge> getFinanceChargesByObligationId(Long obligationId) {
        return financeChargeDataRepository.findByObligationId(obligationId)
                .map(financeChargeMapper::toEntity);
    }

    /**
     * A missing previous charge becomes a FinanceCharge with only value set to zero; every other
     * field stays at whatever the builder leaves unset.
     */
    @Override
    public Mono<FinanceCharge> getPreviousFinanceChargeByTypeTypeProcessAndDate(Integer typeId, List<String> processTypes, LocalDateTime limitDate, Long obligationId) {
        return financeChargeDataRepository.findPreviousByObligationIdTypeProcessTypeAndCreatedAt(typeId, processTypes,
                limitDate, obligationId)
                .map(financeChargeMapper::toEntity)
                .defaultIfEmpty(FinanceCharge.builder().value(BigDecimal.ZERO).build());
    }

    /**
     * An empty result becomes BigDecimal.ZERO, so callers can add to the total without checking
     * for absence.
     */
    @Override
    public Mono<BigDecimal> getAccumulatedTotalValue(Integer typeId, Long obligationId, String uuid, Integer daysNumber) {
        return financeChargeDataRepository.getAccumulatedValueByTypeAndObligationId(typeId, obligationId, uuid, daysNumber)
                .defaultIfEmpty(BigDecimal.ZERO);
    }

    /**
     * The 0 default applies only if the count row never arrives.
     */
    @Override
    public Mono<Integer> countFinanceChargesByDateAndType(Integer typeId, List<String> processTypes,
                                                          LocalDateTime startDatetime, LocalDateTime endDateTime) {
        return financeChargeDataRepository.countByProcessTypeAndDate(typeId, processTypes, startDatetime, endDateTime)
                .defaultIfEmpty(0);
    }
}
