/*
 * Each step takes a MassiveMaintenance line and either returns it marked valid with the success
 * text or errors with MaintenanceException. The later steps read obligationId, which
 * validationsMassiveMaintenance sets from the invoice lookup. They therefore need that step first,
 * or a line that already carries the id. Checking and applying reuse MaintenanceRules and
 * ApplyMaintenanceUseCase, so a line meets the same rules as a single maintenance. All checks use
 * today as the execution date.
 */
package co.com.bancolombia.usecase.obligation.maintenance.massive;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.maintenance.BeforeAndAfterObligation;
import co.com.bancolombia.model.obligation.maintenance.exception.MaintenanceException;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;
import co.com.bancolombia.model.obligation.maintenance.massive.MassiveMaintenance;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;
import co.com.bancolombia.usecase.obligation.maintenance.ApplyMaintenanceUseCase;
import co.com.bancolombia.usecase.obligation.maintenance.MaintenanceRules;

import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;
import reactor.util.function.Tuple2;
import reactor.util.function.Tuples;

/**
 * One obligation line of a massive maintenance at a time: validations, report and apply.
 */
@RequiredArgsConstructor
public class MassiveMaintenanceUseCase {

    /**
     * Description placed on each line that passes a step.
     */
    private static final String VALID = "Validación exitosa";

    private final MaintenanceService maintenanceService;
    private final ObligationReaderRepository obligationReaderRepository;
    private final RateValidityHistoryReaderService rateValidityHistoryReaderService;
    private final ApplyMaintenanceUseCase applyMaintenanceUseCase;

    /**
     * Finds the line's obligation by its invoice number (SVF) and checks the maintenance on it.
     */
    public Mono<MassiveMaintenance> validationsMassiveMaintenance(MassiveMaintenance massiveMaintenance) {
        // The computed after obligation is discarded; only its id is kept. Because today is the
        // execution date, a new due date of today or earlier fails the line.
        return obligationReaderRepository.findByNumberSvf(massiveMaintenance.getInvoiceNumber())
                .switchIfEmpty(Mono.error(() -> new MaintenanceException(
                        "No existe la obligación con número " + massiveMaintenance.getInvoiceNumber())))
                .map(obligation -> MaintenanceRules.apply(obligation, massiveMaintenance.getMaintenanceDetails(),
                        LocalDate.now()))
                .map(obligation -> valid(massiveMaintenance.toBuilder().obligationId(obligation.getId())));
    }

    /**
     * hasElements completes at the first pending history found, so one pending rate change of the
     * obligation is enough to fail the line.
     */
    public Mono<MassiveMaintenance> validationsRateValidityHistory(MassiveMaintenance massiveMaintenance) {
        return rateValidityHistoryReaderService
                .getStateIdObligation(List.of(massiveMaintenance.getObligationId()), RateValidityHistory.PENDING)
                .hasElements()
                .flatMap(pending -> Boolean.TRUE.equals(pending)
                        ? Mono.error(new MaintenanceException("La obligación " + massiveMaintenance.getObligationId()
                        + " tiene un cambio de tasa pendiente"))
                        : Mono.just(valid(massiveMaintenance.toBuilder())));
    }

    /**
     * Runs the rule check again, this time by obligation id through validateMaintenance. The
     * before/after list is dropped; only a failure matters.
     */
    public Mono<MassiveMaintenance> validationsApprovedMassiveMaintenance(MassiveMaintenance massiveMaintenance) {
        return applyMaintenanceUseCase.validateMaintenance(massiveMaintenance.getMaintenanceDetails(),
                        List.of(massiveMaintenance.getObligationId()), LocalDate.now())
                .map(changes -> valid(massiveMaintenance.toBuilder()));
    }

    /**
     * The line's before and after as the maintenance service keeps them.
     */
    public Mono<Tuple2<MassiveMaintenance, List<BeforeAndAfterObligation>>> reportObligations(
            MassiveMaintenance massiveMaintenance) {
        // Reads only this line's obligation from the service's history and writes nothing.
        return maintenanceService.getMaintenanceHistory(massiveMaintenance.getMaintenanceId(),
                        List.of(massiveMaintenance.getObligationId()))
                .collectList()
                .map(history -> Tuples.of(massiveMaintenance, history));
    }

    /**
     * Checks approval, saves the obligation, then records the history. The tuple carries the
     * computed pairs, not what saveMaintenanceHistory returned.
     */
    public Mono<Tuple2<MassiveMaintenance, List<BeforeAndAfterObligation>>> applyApprovedMassiveMaintenance(
            MassiveMaintenance massiveMaintenance) {
        return applyMaintenanceUseCase.applyApproved(massiveMaintenance.getMaintenanceId(),
                        massiveMaintenance.getMaintenanceDetails(), List.of(massiveMaintenance.getObligationId()),
                        LocalDate.now())
                .flatMap(changes -> maintenanceService
                        .saveMaintenanceHistory(changes, massiveMaintenance.getMaintenanceId())
                        .thenReturn(Tuples.of(massiveMaintenance, changes)));
    }

    /**
     * The builder comes from toBuilder, so every other field of the line is kept.
     */
    private MassiveMaintenance valid(MassiveMaintenance.MassiveMaintenanceBuilder<?, ?> builder) {
        return builder.isValid(Boolean.TRUE).description(VALID).build();
    }
}
