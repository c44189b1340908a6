/*
 * Exposes the obligation maintenance HTTP API by mapping five method-and-path pairs under one base
 * path to handler methods. Each request is matched on both HTTP method and exact path, so the same
 * path with another method finds no route here. Because /validate and
 * /validate/generate-receivable are distinct exact paths, their order in the chain does not affect
 * which one matches.
 */
package co.com.bancolombia.api.obligation.maintenance;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class ObligationMaintenanceRouter {
    private static final String BASE_ROUTE = "/api/obligation/maintenance";

    /**
     * Without the explicit name, this bean would take the default name routerFunction from its
     * method, and other router classes in this package also use that method name.
     */
    @Bean(name = "ObligationMaintenanceRouter")
    public RouterFunction<ServerResponse> routerFunction(ObligationMaintenanceHandler obligationMaintenanceHandler) {
        return RouterFunctions.route(RequestPredicates.POST(BASE_ROUTE + "/validate"), obligationMaintenanceHandler::validateObligationWithMaintenance)
                .andRoute(RequestPredicates.POST(BASE_ROUTE + "/apply"), obligationMaintenanceHandler::applyObligationWithMaintenance)
                .andRoute(RequestPredicates.PUT(BASE_ROUTE + "/report"), obligationMaintenanceHandler::getMaintenanceReport)
                .andRoute(RequestPredicates.GET(BASE_ROUTE + "/apply-discount-rate-payment"), obligationMaintenanceHandler::maintenanceDiscountRatePayment)
                .andRoute(RequestPredicates.POST(BASE_ROUTE + "/validate/generate-receivable"), obligationMaintenanceHandler::validateMaintenanceObligationReceivable);
    }
}
