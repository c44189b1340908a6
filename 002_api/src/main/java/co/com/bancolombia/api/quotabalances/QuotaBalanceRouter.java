/*
 * Exposes the POST endpoint that recalculates one client's quota balances through
 * QuotaBalanceHandler.
 */
package co.com.bancolombia.api.quotabalances;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class QuotaBalanceRouter {

    private static final String BASE_ROUTE = "/api";

    @Bean(name = "QuotaBalanceRouter")
    public RouterFunction<ServerResponse> router(QuotaBalanceHandler quotaBalanceHandler) {
        // The {clientId} segment is read by the handler as a long, for example
        // /api/quotaBalances/clients/42.
        return RouterFunctions
                .route(RequestPredicates.POST(BASE_ROUTE + "/quotaBalances/clients/{clientId}"), quotaBalanceHandler::quotaBalances);
    }

}
