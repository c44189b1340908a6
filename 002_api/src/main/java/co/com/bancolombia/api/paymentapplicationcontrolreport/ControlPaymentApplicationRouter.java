/*
 * Registers a WebFlux functional route that sends GET requests on the report path to the handler's
 * getPaymentApplicationInfo. Every filter travels as a query parameter, so the route has no path
 * variables.
 */
package co.com.bancolombia.api.paymentapplicationcontrolreport;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class ControlPaymentApplicationRouter {

    private static final String BASE_ROUTE = "/api/control-payment-application-report";

    /**
     * The explicit bean name gives this RouterFunction bean a name of its own instead of the
     * factory method name router.
     */
    @Bean(name = "ControlPaymentApplicationRouter")
    public RouterFunction<ServerResponse> router(ControlPaymentApplicationHandler controlPaymentApplicationHandler) {
        return RouterFunctions.route(RequestPredicates.GET(BASE_ROUTE), controlPaymentApplicationHandler::getPaymentApplicationInfo);
    }
}
