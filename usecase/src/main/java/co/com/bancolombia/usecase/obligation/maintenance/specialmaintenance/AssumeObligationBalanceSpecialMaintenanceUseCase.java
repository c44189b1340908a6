/*
 * Lowers the principal balance of each obligation named in a list of special maintenance entries
 * by the principalBalance value that the maintenance service holds for it, and returns each entry
 * with the amount assumed and the saved balance and state. Entries run one at a time in list order
 * through concatMap, so the result keeps the input order. The first error, such as a wrong type
 * code, no matching detail or an unparsable value, ends the whole Mono. For each entry the detail
 * is found, then the obligation is read, then assume computes and saves the new balance.
 */
package co.com.bancolombia.usecase.obligation.maintenance.specialmaintenance;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.obligation.maintenance.enums.MaintenanceType;
import co.com.bancolombia.model.obligation.maintenance.exception.MaintenanceException;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;
import co.com.bancolombia.model.obligation.maintenance.specialmaintenance.SpecialMaintenance;
import co.com.bancolombia.usecase.obligation.maintenance.MaintenanceRules;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class AssumeObligationBalanceSpecialMaintenanceUseCase {

    /**
     * Only a detail whose field equals this name is taken as the value to assume; details for
     * other fields of the same obligation are skipped.
     */
    private static final String PRINCIPAL_BALANCE = "principalBalance";

    private final MaintenanceService maintenanceService;
    private final ObligationReaderRepository obligationReaderRepository;
    private final ObligationRepository obligationRepository;

    /**
     * Each obligation's principal balance goes down by the value its special maintenance detail
     * gives (at most the whole balance); an obligation left without balance is canceled.
     */
    public Mono<List<SpecialMaintenance>> assumeObligationBalanceSpecialMaintenance(
            List<SpecialMaintenance> specialMaintenances, String maintenanceTypeCode) {
        // A null or different code fails here as an error signal, before any service or repository
        // is called.
        if (!MaintenanceType.ASSUME_OBLIGATION_BALANCE.name().equals(maintenanceTypeCode)) {
            return Mono.error(new MaintenanceException("Tipo de mantenimiento no válido: " + maintenanceTypeCode));
        }
        // A null list is read as empty and gives a Mono of an empty list. The detail value is
        // parsed with new BigDecimal, so text that is not a plain number raises
        // NumberFormatException inside the flatMap; get(0) takes the first obligation returned for
        // the single id.
        return Flux.fromIterable(specialMaintenances == null ? List.<SpecialMaintenance>of() : specialMaintenances)
                .concatMap(special -> maintenanceService.getSpecialMaintenance(special.getMaintenanceId())
                        .filter(detail -> special.getObligationId().equals(detail.getObligationId())
                                && PRINCIPAL_BALANCE.equals(detail.getField()))
                        .next()
                        .switchIfEmpty(Mono.error(() -> new MaintenanceException("La obligación "
                                + special.getObligationId() + " no hace parte del mantenimiento especial "
                                + special.getMaintenanceId())))
                        .zipWith(MaintenanceRules.obligations(obligationReaderRepository,
                                List.of(special.getObligationId())))
                        .flatMap(found -> assume(special, found.getT2().get(0), new BigDecimal(found.getT1().getValue()))))
                .collectList();
    }

    private Mono<SpecialMaintenance> assume(SpecialMaintenance special, Obligation obligation, BigDecimal value) {
        // If MaintenanceRules.checkActive throws, the error ends this entry before anything is
        // computed or saved.
        MaintenanceRules.checkActive(obligation);
        // Example: a value of 300 on a balance of 200 assumes 200 and leaves 0, so the state
        // becomes CANCELED; a value of 50 leaves 150 and keeps the state.
        BigDecimal assumed = value.min(obligation.getPrincipalBalance());
        BigDecimal balance = obligation.getPrincipalBalance().subtract(assumed);
        // The returned entry takes its balance and state from the obligation the repository gives
        // back after saving.
        return obligationRepository.save(obligation.toBuilder()
                        .principalBalance(balance)
                        .state(balance.signum() == 0 ? ObligationStatus.CANCELED : obligation.getState())
                        .updatedAt(LocalDateTime.now()).build())
                .map(saved -> special.toBuilder().assumedBalance(assumed)
                        .principalBalance(saved.getPrincipalBalance()).state(saved.getState().name()).build());
    }
}
