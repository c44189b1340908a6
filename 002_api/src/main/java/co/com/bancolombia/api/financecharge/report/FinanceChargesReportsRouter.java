/*
 * Registers the GET endpoints for finance-charge reports under one base path, each bound to a
 * FinanceChargesReportsHandler method.
 */
package co.com.bancolombia.api.financecharge.report;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class FinanceChargesReportsRouter {
    private static final String BASE_ROUTE = "/api/finance-charges/reports";

    /**
     * The explicit name keeps this bean apart from other configuration classes whose bean method
     * is also called router, such as the health router.
     */
    @Bean(name = "FinanceChargesReportsRouter")
    public RouterFunction<ServerResponse> router(FinanceChargesReportsHandler handler) {
        // Routes are tried in declaration order and the first match wins; the five paths are exact
        // and distinct, so /daily and /daily/queue never shadow each other.
        return RouterFunctions
                .route(RequestPredicates.GET(BASE_ROUTE + "/daily"),
                        handler::generateDailyReport)
                .andRoute(RequestPredicates.GET(BASE_ROUTE + "/daily/queue"),
                        handler::enqueueDailyReport)
                .andRoute(RequestPredicates.GET(BASE_ROUTE + "/validate-daily"),
                        handler::validateDailyReport)
                .andRoute(RequestPredicates.GET(BASE_ROUTE + "/conciliation"),
                        handler::generateConciliationReport)
                .andRoute(RequestPredicates.GET(BASE_ROUTE + "/account_status"),
                        handler::generateAccountStates);
    }
}
