/*
 * Publishes a single route bean that sends POST on BASE_ROUTE to
 * createAutoRetentionAccountingMovement; this function matches no other method or path.
 */
package co.com.bancolombia.api.accounting;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.ServerResponse;

import static org.springframework.web.reactive.function.server.RequestPredicates.POST;
import static org.springframework.web.reactive.function.server.RouterFunctions.route;

@Configuration
public class AutoRetentionAccountingMovementRouter {

    /**
     * Declared public, so the path can be read from outside this class.
     */
    public static final String BASE_ROUTE = "/api/auto-retention-accounting-movement";

    @Bean(name = "AutoRetentionAccountingMovementRouter")
    public RouterFunction<ServerResponse> router(AutoRetentionAccountingMovementHandler autoRetentionAccountingMovementHandler) {
        return route(POST(BASE_ROUTE), autoRetentionAccountingMovementHandler::createAutoRetentionAccountingMovement);
    }

}
