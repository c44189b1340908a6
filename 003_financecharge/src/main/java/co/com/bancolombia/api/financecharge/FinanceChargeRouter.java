/*
 * Registers the finance-charge routes on one base path. PUT and POST on that path go to different
 * FinanceChargeHandler methods, and PUT on the amortization-rate sub-path goes to the rate
 * recalculation.
 */
package co.com.bancolombia.api.financecharge;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.ServerResponse;

import static org.springframework.web.reactive.function.server.RequestPredicates.POST;
import static org.springframework.web.reactive.function.server.RequestPredicates.PUT;
import static org.springframework.web.reactive.function.server.RouterFunctions.route;

@Configuration
public class FinanceChargeRouter {

    private static final String BASE_ROUTE = "/api/finance-charges";

    /**
     * Explicitly named bean. On the base path only the HTTP method separates the by-obligation
     * update (PUT) from the daily run (POST).
     */
    @Bean(name = "FinanceChargeRouter")
    public RouterFunction<ServerResponse> router(FinanceChargeHandler financeChargeHandler) {
        return route(PUT(BASE_ROUTE), financeChargeHandler::updateFinanceChargesByObligation)
                .andRoute(POST(BASE_ROUTE), financeChargeHandler::updateFinanceChargesByDiary)
                .andRoute(PUT(BASE_ROUTE + "/amortization-rate"), financeChargeHandler::updateAmortizationRate);
    }

}
