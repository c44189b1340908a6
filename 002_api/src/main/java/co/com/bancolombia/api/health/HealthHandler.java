/*
 * Builds the liveness reply: a fixed 200 Response with an alive message and no data, written
 * through the shared GenericHandler body builder.
 */
package co.com.bancolombia.api.health;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;

import java.time.LocalDateTime;
import java.util.Collections;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@Component
@RequiredArgsConstructor
@Slf4j
public class HealthHandler extends GenericHandler {

    public Mono<ServerResponse> getCheckHealth() {
        Response<String> response = new Response<>();
        response.setDate(LocalDateTime.now());
        response.setStatus(HttpStatus.OK);
        response.setMessage(Collections.singletonList("Estoy vivo!"));
        response.setData(null);
        // The log line fires on every subscription, that is on every request, and any error while
        // building the body is turned into a response by GenericHandler's errorResponse.
        return Mono
                .just(response)
                .flatMap(healthResponse -> bodyBuilder().bodyValue(healthResponse))
                .doOnSubscribe(subscription -> log.info("HealthController. Check health"))
                .onErrorResume(this::errorResponse);
    }

}
