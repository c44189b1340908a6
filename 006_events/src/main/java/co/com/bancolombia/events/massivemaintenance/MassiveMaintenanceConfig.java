/*
 * Registers five named query handlers on the reactive-commons bus, and each one delegates to
 * MassiveMaintenanceUseCase. The three validation handlers pass the use case result straight
 * through. On any error they answer with a fresh MassiveMaintenance that copies the request's
 * identifiers, is flagged invalid, and carries the error message, so the caller always gets a
 * reply instead of an error. The report and apply handlers log the request and take the use case's
 * tuple of maintenance plus before/after obligations. They turn those pairs into DataResponseMq
 * entries through getData and MapperMq, then stamp the response as successful. An error at any of
 * these steps becomes an invalid response with no pairs.
 */
package co.com.bancolombia.events.massivemaintenance;

import co.com.bancolombia.model.obligation.maintenance.BeforeAndAfterObligation;
import co.com.bancolombia.model.obligation.maintenance.massive.MassiveMaintenance;
import co.com.bancolombia.usecase.obligation.maintenance.massive.MassiveMaintenanceUseCase;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.reactivecommons.async.api.HandlerRegistry;
import org.reactivecommons.async.impl.config.annotations.EnableMessageListeners;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@EnableMessageListeners
@Configuration
@AllArgsConstructor
@Slf4j
public class MassiveMaintenanceConfig {

    private final MassiveMaintenanceUseCase massiveMaintenanceUseCase;
    private final MapperMq mapperMq;
    /**
     * Each query name is the routing key the bus uses to pick a handler, so it must match the name
     * the requesting side sends.
     */
    private static final String QUERY_NAME_MASSIVE_MAINTENANCE_VALIDATIONS = "query.name.maintenance.validationsObligations";
    private static final String QUERY_NAME_MASSIVE_MAINTENANCE_REPORT = "query.name.maintenance.report.obligations";
    private static final String QUERY_NAME_MASSIVE_MAINTENANCE_VALIDATIONS_RATE_VALIDITY_HISTORY = "query.name.maintenance.validationsRateValidityHistory";
    private static final String QUERY_NAME_MASSIVE_MAINTENANCE_VALIDATIONS_APPROVED = "query.name.maintenance.approved.validationsObligations";
    private static final String QUERY_NAME_MASSIVE_MAINTENANCE_APPLY_APPROVED = "query.name.maintenance.approved.applyObligations";
    /**
     * Description placed on report and apply responses whose pipeline finished without error.
     */
    private static final String SUCCESS = "SUCCESS";

    /**
     * The apply and report queries are decoded as MassiveMaintenanceResponse, a subclass of
     * MassiveMaintenance, so the handlers typed on MassiveMaintenance still accept them.
     */
    @Bean
    public HandlerRegistry handleMassiveMaintenance() {
        return HandlerRegistry.register()
                .serveQuery(QUERY_NAME_MASSIVE_MAINTENANCE_VALIDATIONS, this::validationsMassiveMaintenance,
                        MassiveMaintenance.class)
                .serveQuery(QUERY_NAME_MASSIVE_MAINTENANCE_VALIDATIONS_RATE_VALIDITY_HISTORY,
                        this::validationsRateValidityHistory, MassiveMaintenance.class)
                .serveQuery(QUERY_NAME_MASSIVE_MAINTENANCE_VALIDATIONS_APPROVED,
                        this::validationsApprovedMassiveMaintenance, MassiveMaintenance.class)
                .serveQuery(QUERY_NAME_MASSIVE_MAINTENANCE_APPLY_APPROVED, this::applyApprovedMassiveMaintenance,
                        MassiveMaintenanceResponse.class)
                .serveQuery(QUERY_NAME_MASSIVE_MAINTENANCE_REPORT, this::reportMassiveMaintenance,
                        MassiveMaintenanceResponse.class);
    }

    /**
     * The fallback keeps invoice number, maintenance id and id but not obligationId, unlike the
     * two other validation handlers.
     */
    public Mono<MassiveMaintenance> validationsMassiveMaintenance(MassiveMaintenance massiveMaintenance) {
        return massiveMaintenanceUseCase.validationsMassiveMaintenance(massiveMaintenance)
                .onErrorResume(res -> Mono.just(
                        MassiveMaintenance
                                .builder()
                                .invoiceNumber(massiveMaintenance.getInvoiceNumber())
                                .maintenanceId(massiveMaintenance.getMaintenanceId())
                                .id(massiveMaintenance.getId())
                                .isValid(Boolean.FALSE)
                                .description(res.getMessage())
                                .build()));
    }

    /**
     * Same fallback shape as the other validation handlers, but obligationId is also copied so the
     * caller can match a failed row to its obligation.
     */
    public Mono<MassiveMaintenance> validationsRateValidityHistory(MassiveMaintenance massiveMaintenance) {
        return massiveMaintenanceUseCase.validationsRateValidityHistory(massiveMaintenance)
                .onErrorResume(res -> Mono.just(
                        MassiveMaintenance.builder()
                                .invoiceNumber(massiveMaintenance.getInvoiceNumber())
                                .maintenanceId(massiveMaintenance.getMaintenanceId())
                                .obligationId(massiveMaintenance.getObligationId())
                                .id(massiveMaintenance.getId())
                                .isValid(Boolean.FALSE)
                                .description(res.getMessage())
                                .build()));
    }

    /**
     * Validation step for approved maintenances. On error it returns the same invalid-flagged
     * copy, with obligationId included.
     */
    public Mono<MassiveMaintenance> validationsApprovedMassiveMaintenance(MassiveMaintenance massiveMaintenance) {
        return massiveMaintenanceUseCase.validationsApprovedMassiveMaintenance(massiveMaintenance)
                .onErrorResume(res -> Mono.just(
                        MassiveMaintenance.builder()
                                .invoiceNumber(massiveMaintenance.getInvoiceNumber())
                                .maintenanceId(massiveMaintenance.getMaintenanceId())
                                .obligationId(massiveMaintenance.getObligationId())
                                .id(massiveMaintenance.getId())
                                .isValid(Boolean.FALSE)
                                .description(res.getMessage())
                                .build()));
    }

    /**
     * Pipeline: log, call reportObligations, which yields a tuple of a maintenance and its
     * before/after obligations, then convert the obligations with getData and merge both into one
     * response. The final onErrorResume covers every earlier stage, including the mapping.
     */
    public Mono<MassiveMaintenanceResponse> reportMassiveMaintenance(MassiveMaintenance massiveMaintenance) {
        return Mono.just(massiveMaintenance)
                .flatMap(
                        res -> {
                            // The message is concatenated eagerly, so the details' toString runs
                            // even when info logging is off.
                            log.info("INIT REPORT MASSIVE PROCESS " +
                                    " MAINTENANCE(" + res.getMaintenanceId() + ") " +
                                    " INDEX -> " + res.getIndex() +
                                    " OBLIGATION -> " + res.getObligationId() +
                                    " details -> " + res.getMaintenanceDetails());
                            return Mono.just(res);
                        }
                )
                .flatMap(res -> massiveMaintenanceUseCase.reportObligations(massiveMaintenance))
                .zipWhen(res -> getData(res.getT2()))
                .flatMap(res -> Mono.just(new MassiveMaintenanceResponse(res.getT1().getT1(), res.getT2())))
                .flatMap(res -> {
                    // Success flags and identifiers come from the incoming request, not from the
                    // use case result, so they overwrite whatever the copied maintenance carried.
                    res.setIsValid(Boolean.TRUE);
                    res.setObligationId(massiveMaintenance.getObligationId());
                    res.setMaintenanceId(massiveMaintenance.getMaintenanceId());
                    res.setIndex(massiveMaintenance.getIndex());
                    res.setObligationId(massiveMaintenance.getObligationId());
                    res.setDescription(SUCCESS);
                    return Mono.just(res);
                })
                .flatMap(
                        res -> {
                            // Logs the converted before/after list just before the successful
                            // response is emitted.
                            log.info("END " + res.getBeforeAndAfter());
                            return Mono.just(res);
                        }
                )
                .onErrorResume(res -> Mono.just(new MassiveMaintenanceResponse(MassiveMaintenance
                        .builder()
                        .obligationId(massiveMaintenance.getObligationId())
                        .maintenanceId(massiveMaintenance.getMaintenanceId())
                        .index(massiveMaintenance.getIndex())
                        .id(massiveMaintenance.getId())
                        .isValid(Boolean.FALSE)
                        .description(res.getMessage())
                        .build())));
    }

    public Mono<MassiveMaintenanceResponse> applyApprovedMassiveMaintenance(
            MassiveMaintenance massiveMaintenance) {
        // Same pipeline as reportMassiveMaintenance, but it calls applyApprovedMassiveMaintenance,
        // so this is the path that carries out the approved changes rather than only reporting
        // them.
        return Mono.just(massiveMaintenance)
                .flatMap(
                        res -> {
                            // Logged before the use case runs, so a failed apply still leaves this
                            // start line in the log.
                            log.info("INIT APPROVED MASSIVE PROCESS " +
                                    " MAINTENANCE(" + res.getMaintenanceId() + ") " +
                                    " INDEX -> " + res.getIndex() +
                                    " OBLIGATION -> " + res.getObligationId() +
                                    " details -> " + res.getMaintenanceDetails());
                            return Mono.just(res);
                        }
                )
                .flatMap(res -> massiveMaintenanceUseCase.applyApprovedMassiveMaintenance(massiveMaintenance))
                .zipWhen(res -> getData(res.getT2()))
                .flatMap(res -> Mono.just(new MassiveMaintenanceResponse(res.getT1().getT1(), res.getT2())))
                .flatMap(res -> {
                    // As in the report handler, validity, identifiers and the SUCCESS description
                    // are taken from the request and overwrite the use case's values.
                    res.setIsValid(Boolean.TRUE);
                    res.setObligationId(massiveMaintenance.getObligationId());
                    res.setMaintenanceId(massiveMaintenance.getMaintenanceId());
                    res.setIndex(massiveMaintenance.getIndex());
                    res.setObligationId(massiveMaintenance.getObligationId());
                    res.setDescription(SUCCESS);
                    return Mono.just(res);
                })
                .flatMap(
                        res -> {
                            // The error fallback below is built with the one-argument constructor,
                            // so a failed apply returns a null beforeAndAfter instead of an empty
                            // list.
                            log.info("END " + res.getBeforeAndAfter());
                            return Mono.just(res);
                        }
                )
                .onErrorResume(res -> Mono.just(new MassiveMaintenanceResponse(MassiveMaintenance
                        .builder()
                        .obligationId(massiveMaintenance.getObligationId())
                        .maintenanceId(massiveMaintenance.getMaintenanceId())
                        .index(massiveMaintenance.getIndex())
                        .id(massiveMaintenance.getId())
                        .isValid(Boolean.FALSE)
                        .description(res.getMessage())
                        .build())));
    }

    /**
     * Converts each before/after obligation pair into a DataResponseMq by mapping both sides
     * through MapperMq. An empty input list yields an empty list. A pair with a null side keeps
     * null on that side, because toData returns null for null input.
     */
    public Mono<List<DataResponseMq>> getData(List<BeforeAndAfterObligation> beforeAndAfterObligations) {
        return Flux.fromIterable(beforeAndAfterObligations)
                .flatMap(res -> {
                    DataResponseMq dataResponse = new DataResponseMq();

                    dataResponse.setBefore(mapperMq.toData(res.getBefore()));
                    dataResponse.setAfter(mapperMq.toData(res.getAfter()));

                    // Each entry is wrapped in an already-completed Mono, so collectList emits
                    // once every pair has been mapped.
                    return Mono.just(dataResponse);
                }).collectList();
    }

}
