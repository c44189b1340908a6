/*
 * Serves the payment-application control report: it reads the report window and a set of account
 * filters from query parameters, builds a ControlPaymentApplicationRequest, passes it to the use
 * case and wraps the result in a Response with status 200. Failures at any step, including date
 * parsing, go through the inherited errorResponse.
 */
package co.com.bancolombia.api.paymentapplicationcontrolreport;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.model.accounting.request.ControlPaymentApplicationRequest;
import co.com.bancolombia.usecase.accounting.GetPaymentApplicationInfoUseCase;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@Component
@RequiredArgsConstructor
@Slf4j
public class ControlPaymentApplicationHandler extends GenericHandler {

    /**
     * Produces the report data for the built request; it is injected through the constructor that
     * Lombok generates for final fields.
     */
    private final GetPaymentApplicationInfoUseCase getPaymentApplicationInfoUseCase;

    /**
     * Each query parameter is optional when it is read, and an absent one becomes an empty string.
     * For account filters, that empty string is passed on unchanged to the use case; only the two
     * dates are parsed here.
     */
    public Mono<ServerResponse> getPaymentApplicationInfo(ServerRequest serverRequest) {
        String initialDate = serverRequest.queryParam("initial_date").orElse("");
        String capitalAccount = serverRequest.queryParam("capital_account").orElse("");
        String remunerativeAccount = serverRequest.queryParam("remunerative_account").orElse("");
        String moraAccountA = serverRequest.queryParam("mora_accountA").orElse("");
        String moraAccountB = serverRequest.queryParam("mora_accountB").orElse("");
        String accountsReceivableAccount = serverRequest.queryParam("accounts_receivable_account").orElse("");
        String dppAccount = serverRequest.queryParam("dpp_account").orElse("");
        String gmfAccount = serverRequest.queryParam("gmf_account").orElse("");
        // The query key is read exactly as written here, camel-cased, unlike the snake-cased keys
        // around it.
        String rteFteAccount = serverRequest.queryParam("rteFteAccount").orElse("");
        // When to_date is absent, the window defaults to a single day ending at initial_date plus
        // one day, so a request with only initial_date covers that one day.
        String toDate = serverRequest.queryParam("to_date").orElse("");

         // Built inside the reactive chain, so a missing initial_date (defaulted to "") or a
         // non-ISO date is mapped by errorResponse, as the use case's failures are; a successful
         // result is wrapped with status 200.
         return Mono.fromCallable(() -> ControlPaymentApplicationRequest.builder()
                .initialDate(LocalDate.parse(initialDate))
                .toDate("".equals(toDate) ? LocalDate.parse(initialDate).plusDays(1L) : LocalDate.parse(toDate))
                .capitalAccount(capitalAccount)
                .remunerativeAccount(remunerativeAccount)
                .moraAccountA(moraAccountA)
                .moraAccountB(moraAccountB)
                .accountsReceivableAccount(accountsReceivableAccount)
                .dppAccount(dppAccount)
                .gmfAccount(gmfAccount)
                .rteFteAccount(rteFteAccount)
                .build())
                .flatMap(getPaymentApplicationInfoUseCase::getPaymentApplicationInfoUseCase)
                .flatMap(controlPaymentApplications -> bodyBuilder().bodyValue(new Response<>(controlPaymentApplications, HttpStatus.OK)))
                .onErrorResume(this::errorResponse);
    }
}
