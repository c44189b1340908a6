/*
 * Registers one route bean that sends GET requests on /api/control-collection-report to
 * getCollectionAccountInfo; the query parameters are read by the handler, not matched here.
 */
package co.com.bancolombia.api.controlcollectionreport;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.ServerResponse;

import static org.springframework.web.reactive.function.server.RequestPredicates.GET;
import static org.springframework.web.reactive.function.server.RouterFunctions.route;

@Configuration
public class ControlCollectionReportRouter {

    private static final String BASE_ROUTE = "/api/control-collection-report";

    @Bean(name = "ControlCollectionReportRouter")
    public RouterFunction<ServerResponse> router(ControlCollectionReportHandler controlCollectionReportHandler) {
        return route(GET(BASE_ROUTE), controlCollectionReportHandler::getCollectionAccountInfo);
    }
}
