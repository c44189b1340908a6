/*
 * Serves as the base for the API handlers and supplies builders for 200 and 500 JSON responses
 * that wrap text in a Response object.
 */
package co.com.bancolombia.api.common;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@Component
@Slf4j
public class GenericHandler {

    protected ServerResponse.BodyBuilder bodyBuilder() {
        return ServerResponse.ok().contentType(MediaType.APPLICATION_JSON);
    }

    /**
     * Logs the message, then returns status 500 with a Response whose message collection gains
     * "Error " plus the throwable's message and whose status field is also 500; subclasses pass it
     * to onErrorResume.
     */
    protected Mono<ServerResponse> errorResponse(Throwable throwable) {
        log.error(throwable.getMessage());
        Response<Object> response = new Response<>();
        response.getMessage().add("Error " + throwable.getMessage());
        response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR);
        return ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR)
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue(response);
    }

    /**
     * Builds the same response shape as errorResponse, but with status 200 and the given text, and
     * logs nothing.
     */
    protected Mono<ServerResponse> successResponse(String mensaje) {
        Response<Object> response = new Response<>();
        response.getMessage().add(mensaje);
        response.setStatus(HttpStatus.OK);
        return ServerResponse.ok().contentType(MediaType.APPLICATION_JSON).bodyValue(response);
    }
}
