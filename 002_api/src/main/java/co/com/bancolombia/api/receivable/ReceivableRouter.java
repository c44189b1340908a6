/*
 * Registers a functional WebFlux router bean named ReceivableRouter. It maps five paths under
 * /api/receivable to ReceivableHandler methods, and Spring supplies the handler bean as the method
 * argument.
 */
package co.com.bancolombia.api.receivable;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

import static org.springframework.web.reactive.function.server.RequestPredicates.GET;
import static org.springframework.web.reactive.function.server.RequestPredicates.POST;

@Configuration
public class ReceivableRouter {

    private static final String BASE_ROUTE = "/api/receivable";

    @Bean(name = "ReceivableRouter")
    public RouterFunction<ServerResponse> router(ReceivableHandler receivableHandler) {
        // Routes are checked in the order they are declared, and each one matches on HTTP method
        // and path only. The {paymentId} segment becomes the path variable that
        // createReceivableFromPayment reads.
        return RouterFunctions.route(GET(BASE_ROUTE + "/balance"), receivableHandler::getBalanceByDocumentNumberAndDate)
                .andRoute(POST(BASE_ROUTE + "/application"), receivableHandler::applyReceivable)
                .andRoute(POST(BASE_ROUTE + "/payment/{paymentId}"), receivableHandler::createReceivableFromPayment)
                .andRoute(GET(BASE_ROUTE + "/find-by-state"),receivableHandler::getAllByState)
                .andRoute(GET(BASE_ROUTE + "/find-by-state-and-date"),receivableHandler::getAllByUpdatedAtAndState);
    }


}
