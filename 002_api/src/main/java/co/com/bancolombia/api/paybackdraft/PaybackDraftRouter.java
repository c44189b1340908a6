/*
 * Registers the payback draft endpoints under one base path as a functional router bean, mapping
 * each HTTP method and path to a PaybackDraftHandler method.
 */
package co.com.bancolombia.api.paybackdraft;

import static org.springframework.web.reactive.function.server.RequestPredicates.GET;
import static org.springframework.web.reactive.function.server.RequestPredicates.POST;
import static org.springframework.web.reactive.function.server.RequestPredicates.PUT;
import static org.springframework.web.reactive.function.server.RouterFunctions.route;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class PaybackDraftRouter {

    private static final String BASE_ROUTE = "/api/obligation/payback-drafts";

    /**
     * The explicit bean name replaces the default, which would be the method name routerFunction.
     */
    @Bean(name = "PaybackDraftRouter")
    public RouterFunction<ServerResponse> routerFunction(PaybackDraftHandler paybackDraftHandler) {
        // Routes are tried in registration order, so the literal /find-by-maintenance-id must stay
        // ahead of GET /{id}, which would otherwise capture it and fail parsing it as a long.
        return route(GET(BASE_ROUTE + "/find-by-maintenance-id"), paybackDraftHandler::findPaybackDraftsByMaintenance)
                .andRoute(GET(BASE_ROUTE + "/{id}"), paybackDraftHandler::findByPaymentInstructionId)
                .andRoute(POST(BASE_ROUTE + "/save"), paybackDraftHandler::savePaybackDrafts)
                .andRoute(POST(BASE_ROUTE +  "/find-by-ids"), paybackDraftHandler::findPaybackDraftsByIds)
                .andRoute(PUT(BASE_ROUTE + "/update"), paybackDraftHandler::updatePaybackDrafts)
                .andRoute(GET(BASE_ROUTE + "/payback-draft-by-maintenance/{idMaintenance}"), paybackDraftHandler::findPaybackDraftByIdMaintenance);
    }
}
