/*
 * Wires the obligation HTTP endpoints to ObligationHandler methods in one router bean. Most routes
 * are GET; the bare base path and find-by-ids take POST, and cancelByDisbursement takes PUT. Paths
 * either extend the singular /api/obligation base or are written out under the plural
 * /api/obligations, and the same handler serves both prefixes.
 */
package co.com.bancolombia.api.obligation;

import static org.springframework.web.reactive.function.server.RequestPredicates.GET;
import static org.springframework.web.reactive.function.server.RequestPredicates.POST;
import static org.springframework.web.reactive.function.server.RequestPredicates.PUT;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class ObligationRouter {
    /**
     * Only the singular-prefix routes use this constant; the /api/obligations routes are literal
     * strings.
     */
    private static final String BASE_ROUTE = "/api/obligation";

    /**
     * The explicit name keeps this bean apart from the other RouterFunction beans in the context.
     */
    @Bean(name = "ObligationRouter")
    public RouterFunction<ServerResponse> routerFunction(ObligationHandler obligationHandler) {
        // Routes are matched in declaration order and the first hit wins. Segments in braces, such
        // as {documentNumber} or {applicationNumber}, are path variables available to the handler.
        // /api/obligations/search matches only with no further segment, so a request with one
        // extra segment goes to the {documentNumber} variant.
        return RouterFunctions.route(POST(BASE_ROUTE), obligationHandler::createObligation)
                .andRoute(GET(BASE_ROUTE + "/historical"), obligationHandler::createHistoricalObligation)
                .andRoute(GET(BASE_ROUTE + "/report"), obligationHandler::getObligationsReport)
                .andRoute(GET(BASE_ROUTE + "/report-expired"), obligationHandler::getObligationsReportExpired)
                .andRoute(GET(BASE_ROUTE + "/payer"), obligationHandler::getPayersOfObligation)
                .andRoute(GET(BASE_ROUTE + "/obligation-number"), obligationHandler::getNumbersObligation)
                .andRoute(GET(BASE_ROUTE + "/obligation-numbers/{obligationNumbers}"), obligationHandler::searchObligationByObligationNumbers)
                .andRoute(GET(BASE_ROUTE + "/invoice-number"), obligationHandler::getNumberInvoicesOfObligation)
                .andRoute(GET(BASE_ROUTE + "/provider"), obligationHandler::getProvidersOfObligation)
                .andRoute(GET(BASE_ROUTE + "/holder"), obligationHandler::getHoldersOfObligation)
                .andRoute(GET(BASE_ROUTE+"/info/search"), obligationHandler::filterObligationSearch)
                .andRoute(PUT(BASE_ROUTE + "/cancelByDisbursement/"), obligationHandler::cancelByDisbursement)
                .andRoute(GET(BASE_ROUTE + "/validateIfExistObligationsByDisbursement/{applicationNumber}"), obligationHandler::validateIfExistObligationsByDisbursement)
                .andRoute(GET("/api/obligations"), obligationHandler::getObligationByHolder)
                .andRoute(GET("/api/obligations/holderbydocument/{documentNumber}"), obligationHandler::getObligationByDocuments)
                .andRoute(GET("/api/obligations/document/{documentNumber}"), obligationHandler::getObligationByDocument)
                .andRoute(GET("/api/obligations/search"), obligationHandler::getObligationByParams)
                .andRoute(GET("/api/obligations/search/{documentNumber}"), obligationHandler::getObligationByDocumentNumber)
                .andRoute(GET("/api/obligations/resume"), obligationHandler::getObligationResumeByDocumentNumber)
                .andRoute(GET("/api/obligations/find-by-client"), obligationHandler::findObligationsByClient)
                .andRoute(POST("/api/obligations/find-by-ids"), obligationHandler::findObligationsById)
                .andRoute(GET("/api/obligations/report/all-state"), obligationHandler::findObligationsForInstructionApplication);
    }
}
