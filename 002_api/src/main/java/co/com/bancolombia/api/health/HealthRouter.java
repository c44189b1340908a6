/*
 * Exposes GET /api/health and sends it to the health check handler.
 */
package co.com.bancolombia.api.health;

import static org.springframework.web.reactive.function.server.RequestPredicates.GET;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class HealthRouter {

    private static final String BASE_ROUTE = "/api";

    /**
     * Named explicitly so it does not clash with other router beans built by methods named router.
     */
    @Bean(name = "HealthRouter")
    public RouterFunction<ServerResponse> router(HealthHandler healthHandler) {
        // The request is ignored because the health reply needs no input.
        return RouterFunctions.route(GET(BASE_ROUTE + "/health"), request -> healthHandler.getCheckHealth());
    }

}
