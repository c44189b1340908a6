/*
 * Registers the /api/process endpoint: a GET checks a process status, and a POST on the same path
 * launches it.
 */
package co.com.bancolombia.api.process;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class ProcessRouter {

    private static final String BASE_ROUTE = "/api/process";

    @Bean(name = "ProcessRouter")
    public RouterFunction<ServerResponse> routerFunction(ProcessHandler processHandler) {
        // Both routes share one path and differ only by HTTP method, with the process and date
        // given as query parameters.
        return RouterFunctions.route(RequestPredicates.GET(BASE_ROUTE), processHandler::checkProcess)
                .andRoute(RequestPredicates.POST(BASE_ROUTE), processHandler::launchProcess);
    }

}
