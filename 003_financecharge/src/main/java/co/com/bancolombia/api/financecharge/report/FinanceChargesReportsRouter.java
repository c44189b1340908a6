/*
 * Registers the report endpoints as GET routes under one base path, each bound to a method of
 * FinanceChargesReportsHandler, which Spring injects as the bean method's parameter.
 */
package co.com.bancolombia.api.financecharge.report;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

import static org.springframework.web.reactive.function.server.RequestPredicates.GET;

@Configuration
public class FinanceChargesReportsRouter {

    private static final String BASE_ROUTE = "/api/finance-charges/reports";


    /**
     * Without an explicit name the bean would be named after its method, router; this gives it a
     * name of its own.
     */
    @Bean(name = "FinanceChargesReportsRouter")
    public RouterFunction<ServerResponse> router(FinanceChargesReportsHandler handler) {

        // Paths are matched as whole patterns, so /daily and /daily/queue reach different
        // handlers.
        return RouterFunctions
                .route(GET(BASE_ROUTE + "/daily"), handler::generateDailyReport)
                .andRoute(GET(BASE_ROUTE + "/report"), handler::generateReport)
                .andRoute(GET(BASE_ROUTE + "/daily/queue"), handler::enqueueDailyReport)
                .andRoute(GET(BASE_ROUTE + "/validate-daily"), handler::validateDailyReport)
                .andRoute(GET(BASE_ROUTE + "/conciliation"), handler::generateConciliationReport)
                .andRoute(GET(BASE_ROUTE + "/account_status"), handler::generateAccountStates);

    }
}
