/*
 * Routes rate history requests to its handler. POST and PUT on the base path create and edit
 * histories, and both depend on the handler's feature flag. GET on /activate triggers rate
 * activation, which takes an optional executionDate query parameter.
 */
package co.com.bancolombia.api.obligation.maintenance.ratevalidityhistory;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class RateValidityHistoryRouter {
    private static final String BASE_ROUTE = "/api/obligation/maintenance/rateHistory";

    /**
     * The explicit name keeps this bean apart from the other routerFunction beans in the
     * maintenance routers.
     */
    @Bean(name = "MaintenanceRateRouter")
    public RouterFunction<ServerResponse> routerFunction(RateValidityHistoryHandler rateValidityHistoryHandler) {
        return RouterFunctions.route(RequestPredicates.POST(BASE_ROUTE), rateValidityHistoryHandler::createRateHistoryWithMaintenance)
                .andRoute(RequestPredicates.PUT(BASE_ROUTE), rateValidityHistoryHandler::updateRateHistoryWithMaintenance)
                .andRoute(RequestPredicates.GET(BASE_ROUTE + "/activate"), rateValidityHistoryHandler::updateMTTRate);
    }
}
