/*
 * Maps the /api/refund-payment routes onto RefundAdvancePaymentHandler: a POST for the filtered
 * list, a GET for maintenance detail by id, and a GET for payers.
 */
package co.com.bancolombia.api.paymentinstruction.viewrefundadvancepaymentinfo;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class RefundAdvancePaymentRouter {

    private static final String BASE_ROUTE = "/api/refund-payment";

    /**
     * The explicit bean name keeps this RouterFunction apart from the other routerFunction beans
     * declared in the application.
     */
    @Bean(name = "RefundAdvancePaymentRouter")
    public RouterFunction<ServerResponse> routerFunction(RefundAdvancePaymentHandler refundAdvancePaymentHandler) {
        return RouterFunctions
                .route(RequestPredicates.POST(BASE_ROUTE + "/all"), refundAdvancePaymentHandler::listRefundAdvancePayment)
                .andRoute(RequestPredicates.GET(BASE_ROUTE + "/detail/{maintenanceId}"), refundAdvancePaymentHandler::getReportMaintenanceDPPDetail)
                .andRoute(RequestPredicates.GET(BASE_ROUTE + "/payer"), request -> refundAdvancePaymentHandler.findAllPayersOfPaybacks());
    }

}
