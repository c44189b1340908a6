/*
 * Exposes the account-payable endpoints under `/api/accountpayable` as a functional WebFlux router
 * bean, binding each method and path to an `AccountPayableHandler` method. Three POST routes read
 * JSON bodies: search, save and update. Six GET routes read path variables or query parameters.
 */
package co.com.bancolombia.api.obligation.accountpayable;

import static org.springframework.web.reactive.function.server.RequestPredicates.GET;
import static org.springframework.web.reactive.function.server.RequestPredicates.POST;
import static org.springframework.web.reactive.function.server.RouterFunctions.route;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class AccountPayableRouter {
    private static final String BASE_ROUTE = "/api/accountpayable";

    /**
     * `/find-maintenance-id/{id}` matches only when an id segment follows and goes to the
     * maintenance lookup. The bare `/find-maintenance-id` goes to `findAccountPayableById`, which
     * reads `idAccount` from the query.
     */
    @Bean(name = "AccountPayableRouter")
    public RouterFunction<ServerResponse> routerFunction(AccountPayableHandler handler) {
        return route(POST(BASE_ROUTE + "/search"), handler::getAccountPayableFilter)
                .andRoute(POST(BASE_ROUTE + "/save"), handler::saveAccountPayable)
                .andRoute(POST(BASE_ROUTE + "/update"), handler::updateAccountPayable)
                .andRoute(GET(BASE_ROUTE + "/values"), handler::getAccountPayableValue)
                .andRoute(GET(BASE_ROUTE + "/detail/{id}"), handler::getAccountPayableDetail)
                .andRoute(GET(BASE_ROUTE + "/find-maintenance-id/{id}"),handler::getAccountPayableByMaintenanceId)
                .andRoute(GET(BASE_ROUTE + "/find-maintenance-id"), handler::findAccountPayableById)
                .andRoute(GET(BASE_ROUTE + "/find-by-state"), handler::findAllByState)
                .andRoute(GET(BASE_ROUTE + "/find-by-date"), handler::findAllByUpdatedAt);
    }
}
