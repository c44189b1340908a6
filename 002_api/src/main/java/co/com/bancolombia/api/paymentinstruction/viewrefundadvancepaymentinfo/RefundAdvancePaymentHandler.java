/*
 * Serves the refund advance payment endpoints over reactive WebFlux handlers. One method turns a
 * JSON filter into a list of refunds, one pages through a maintenance detail report, and one lists
 * the payers of paybacks. All three build their responses with GenericHandler's bodyBuilder. Only
 * the report method turns failures into errorResponse.
 */
package co.com.bancolombia.api.paymentinstruction.viewrefundadvancepaymentinfo;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.api.paymentinstruction.request.RefundAdvancePaymentRequest;
import co.com.bancolombia.model.obligation.maintenance.MaintenanceReport;
import co.com.bancolombia.model.paymentinstruction.viewrefundadvancepaymentinfo.MaintenanceDPPReport;
import co.com.bancolombia.usecase.obligation.report.GetMaintenanceDPPReportUseCase;
import co.com.bancolombia.usecase.paymentinstruction.view.refundadvancepaymentinfo.FindRefundAdvancePaymentUseCase;

import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@Component
@RequiredArgsConstructor
public class RefundAdvancePaymentHandler extends GenericHandler {

    private final FindRefundAdvancePaymentUseCase findRefundAdvancePaymentUseCase;
    private final GetMaintenanceDPPReportUseCase maintenanceDPPReportUseCase;

    @NonNull
    public Mono<ServerResponse> listRefundAdvancePayment(ServerRequest serverRequest) {
        // With an empty request body, flatMapMany never calls the use case and collectList still
        // emits an empty list, so the reply is OK with data [].
        return serverRequest.bodyToMono(RefundAdvancePaymentRequest.class)
                .flatMapMany(request -> findRefundAdvancePaymentUseCase.findRefundAdvancePayment(request.toFilter()))
                .collectList()
                .flatMap(refundAdvancePayments -> bodyBuilder()
                        .bodyValue(new Response<>(refundAdvancePayments, HttpStatus.OK)));
    }

    @NonNull
    public Mono<ServerResponse> getReportMaintenanceDPPDetail(ServerRequest serverRequest) {
        // The use case receives this counter and it is read only after a report is emitted, so the
        // value the use case stores there becomes the response count. It stays 0 if the use case
        // never sets it.
        var count = new AtomicLong(0L);
        var maintenance = new AtomicReference<>("");

        // The page defaults to 1 and the size to 10. A non-numeric maintenanceId or page makes the
        // parse throw here, before the Mono exists, so onErrorResume below never sees that error.
        var request = MaintenanceReport.builder()
                .maintenanceId(Long.parseLong(serverRequest.pathVariable("maintenanceId")))
                .page(Integer.valueOf(serverRequest.queryParam("page").orElse("1")))
                .size(Integer.valueOf(serverRequest.queryParam("size").orElse("10")))
                .build();

        return maintenanceDPPReportUseCase.getMaintenanceDPPReport(request, count, maintenance)
                .map(maintenanceReport -> {
                    var response = new Response<MaintenanceDPPReport>();
                    response.setDate(LocalDateTime.now());
                    response.setStatus(HttpStatus.OK);
                    response.setData(maintenanceReport);
                    response.setCount(count.get());
                    return response;
                })
                .flatMap(response -> bodyBuilder().bodyValue(response))
                .onErrorResume(this::errorResponse);
    }

    /**
     * Takes no request. Unlike the other two methods, it sends the bare list without wrapping it
     * in Response.
     */
    public Mono<ServerResponse> findAllPayersOfPaybacks() {
        return findRefundAdvancePaymentUseCase.findAllPayersOfPaybacks()
                .collectList()
                .flatMap(payersPaybacks -> bodyBuilder()
                        .bodyValue(payersPaybacks));
    }
}
