/*
 * Applies the assume-obligation-balance special maintenance. It reads a SpecialMaintenanceRequest
 * body and passes its special maintenance data and maintenance type code to the use case. The
 * result is returned inside an OK Response. Errors are logged and then handed to the shared
 * errorResponse from GenericHandler.
 */
package co.com.bancolombia.api.obligation.maintenance.specialmaintenance;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.api.obligation.maintenance.specialmaintenance.request.SpecialMaintenanceRequest;
import co.com.bancolombia.model.paymentinstruction.exception.PaymentInstructionException;
import co.com.bancolombia.usecase.obligation.maintenance.specialmaintenance.AssumeObligationBalanceSpecialMaintenanceUseCase;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@Component
@AllArgsConstructor
@Slf4j
public class AssumeObligationBalanceHandler extends GenericHandler {

    private final AssumeObligationBalanceSpecialMaintenanceUseCase assumeObligationBalanceSpecialMaintenanceUseCase;

    /**
     * rollbackFor adds PaymentInstructionException to Spring's default rollback on unchecked
     * exceptions.
     */
    @Transactional(rollbackFor = PaymentInstructionException.class)
    @NonNull
    public Mono<ServerResponse> assumeObligationBalance(ServerRequest request) {
        return request.bodyToMono(SpecialMaintenanceRequest.class)
                .flatMap(specialMaintenanceRequests -> assumeObligationBalanceSpecialMaintenanceUseCase
                        .assumeObligationBalanceSpecialMaintenance(
                                specialMaintenanceRequests.getSpecialMaintenance(),
                                specialMaintenanceRequests.getMaintenanceTypeCode()))
                .flatMap(specialMaintenances -> bodyBuilder()
                        .bodyValue(new Response<>(specialMaintenances, HttpStatus.OK)))
                .onErrorMap(error -> {
                    log.error(error.getMessage());
                    return error;
                }).onErrorResume(this::errorResponse);
    }

}
