/*
 * Decides whether applying one maintenance to a set of obligations, as of today, raises the
 * discount of any of them.
 */
package co.com.bancolombia.usecase.obligation.maintenance.validations.receivable;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.maintenance.Maintenance;
import co.com.bancolombia.usecase.obligation.maintenance.MaintenanceRules;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class ValidateReceivableUseCase {

    private final ObligationReaderRepository obligationReaderRepository;

    /**
     * True when the maintenance raises the discount of an obligation: the client owes the
     * difference, so a receivable is to be generated.
     */
    public Mono<Boolean> validateMaintenanceTypeReceivable(Maintenance maintenance, List<Long> obligationIds) {
        // Each pair holds an obligation before and after the maintenance; one pair whose discount
        // grows, say from 100 to 120, is enough for true, while no pairs or only equal or lower
        // discounts give false.
        return MaintenanceRules.changes(obligationReaderRepository, obligationIds,
                        Collections.singletonList(maintenance), LocalDate.now())
                .map(changes -> changes.stream().anyMatch(pair -> MaintenanceRules.discount(pair.getAfter())
                        .compareTo(MaintenanceRules.discount(pair.getBefore())) > 0));
    }
}
