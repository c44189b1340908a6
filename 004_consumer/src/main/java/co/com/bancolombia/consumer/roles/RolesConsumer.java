/*
 * Resolves role names for a list of group GUIDs. It POSTs the list to a remote roles endpoint and
 * flattens the data list of the response into a stream of strings. Its generated constructor takes
 * the WebClient, the header name and the key, in field order.
 */
package co.com.bancolombia.consumer.roles;

import co.com.bancolombia.model.roles.gateways.RolesService;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@AllArgsConstructor
public class RolesConsumer implements RolesService {

    private final WebClient webClient;
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}")
    private final String apiKeyHeaderName;
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}")
    private final String apiKeyAuthKey;

    private static final String GET_ROLES_URI = "/roles";

    @Override
    public Flux<String> getRolesByGroupsGUID(List<String> groupsGUID) {
        // The list is sent as a JSON array; an empty response body gives an empty Flux, while a
        // null data list makes Flux.fromIterable fail.
        return webClient
                .post()
                .uri(GET_ROLES_URI)
                .header("Authorization", "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .body(Mono.just(groupsGUID), List.class)
                .retrieve()
                .bodyToMono(RolesResponse.class)
                .flatMapMany(rolesResponse -> Flux.fromIterable(rolesResponse.getData()));
    }
}
