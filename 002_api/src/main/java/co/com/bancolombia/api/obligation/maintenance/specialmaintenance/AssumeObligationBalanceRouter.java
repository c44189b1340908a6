/*
 * Maps POST /api/assume-obligation/apply to the handler that applies the assume-obligation-balance
 * special maintenance; no other method or path is routed here.
 */
package co.com.bancolombia.api.obligation.maintenance.specialmaintenance;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class AssumeObligationBalanceRouter {

    private static final String BASE_ROUTE = "/api/assume-obligation";

    /**
     * The explicit name stops this bean from clashing with other routerFunction methods that would
     * otherwise all share that default bean name.
     */
    @Bean(name = "AssumeObligationBalanceRouter")
    public RouterFunction<ServerResponse> routerFunction(AssumeObligationBalanceHandler assumeObligationBalanceHandler) {
        return RouterFunctions.route(
                RequestPredicates.POST(BASE_ROUTE + "/apply"), assumeObligationBalanceHandler::assumeObligationBalance);
    }
}
