/*
 * Registers the accounting HTTP routes as one RouterFunction bean, sending three POST paths and
 * one GET path under /api/accounting-balance to the matching AccountingBalanceHandler methods.
 */
package co.com.bancolombia.api.accounting;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.ServerResponse;

import static org.springframework.web.reactive.function.server.RequestPredicates.GET;
import static org.springframework.web.reactive.function.server.RequestPredicates.POST;
import static org.springframework.web.reactive.function.server.RouterFunctions.route;

@Configuration
public class AccountingBalanceRouter {

    private static final String BASE_ROUTE = "/api/accounting-balance";

    @Bean(name = "AccountingBalanceRouter")
    public RouterFunction<ServerResponse> router(AccountingBalanceHandler accountingBalanceHandler) {
        // Each predicate matches both its full path and its method, so a POST on the bare base
        // path runs only createAccountingBalance; the previous-months route wraps the
        // parameterless handler in a lambda, and the conciliation route answers GET, not POST.
        return route(POST(BASE_ROUTE), accountingBalanceHandler::createAccountingBalance)
                .andRoute(POST(BASE_ROUTE + "/upload/detail_balances"), accountingBalanceHandler::uploadReportBalanceDetail)
                .andRoute(POST(BASE_ROUTE + "/upload/previous_months_balances"), serverRequest -> accountingBalanceHandler.uploadReportBalancePreviousMonths())
                .andRoute(GET(BASE_ROUTE + "/upload/upload_file_conciliation"), accountingBalanceHandler::uploadFileConciliation);
    }
}
