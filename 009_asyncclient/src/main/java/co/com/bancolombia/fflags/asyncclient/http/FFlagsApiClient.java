package co.com.bancolombia.fflags.asyncclient.http;

import static co.com.bancolombia.fflags.asyncclient.http.ApiClientErrors.ERROR_CONSULTING_FEATURE;
import static co.com.bancolombia.fflags.asyncclient.http.ApiClientErrors.FEATURES_EVALUATION_ERROR;
import static co.com.bancolombia.fflags.asyncclient.http.ApiDefinition.APP_HEADER_KEY;
import static co.com.bancolombia.fflags.asyncclient.http.ApiDefinition.APP_HEADER_NAME;
import static co.com.bancolombia.fflags.asyncclient.http.ApiDefinition.MULTIPLE_FEATURES_PATH;

import co.com.bancolombia.fflags.asyncclient.FFlags;
import co.com.bancolombia.fflags.asyncclient.exceptions.FFlagsError;
import co.com.bancolombia.fflags.asyncclient.model.FFlagsContext;
import co.com.bancolombia.fflags.asyncclient.model.MultipleFeaturesRequest;
import co.com.bancolombia.fflags.asyncclient.model.ResponseFeatures;
import co.com.bancolombia.fflags.asyncclient.model.ResponseFeaturesData;
import co.com.bancolombia.fflags.asyncclient.model.StatusFlag;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaders;

import java.io.IOException;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import lombok.Builder;

import reactor.core.publisher.Mono;
import reactor.netty.ByteBufFlux;
import reactor.netty.ByteBufMono;
import reactor.netty.http.client.HttpClient;
import reactor.netty.http.client.HttpClientResponse;

/**
 * FFlags server web client.
 */
@Builder(toBuilder = true)
public class FFlagsApiClient {
    /**
     * Any status other than 200 is treated as a failure, including other 2xx codes.
     */
    private static final int STATUS_OK = 200;
    private final String api;
    private final HttpClient webClient;
    /**
     * Each client owns its own mapper, because the builder does not expose it.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Validate if the http response is OK.
     *
     * @param response the response from server.
     * @param body     the body content.
     * @param info     the info message before the status code.
     * @param error    the error message before the status code.
     * @return the body content if successful.
     */
    private Mono<String> validateResponse(HttpClientResponse response, String body, String info, String error) {
        // The body has already been read at this point, so even an error response is fully
        // consumed before it is rejected.
        if (response.status().code() != STATUS_OK) {
            // The status is logged together with the info prefix, while the error that is returned
            // carries the custom prefix plus " status: " and the code.
            FFlags.getLogger().info(info + response.status().code());
            return Mono.error(new FFlagsError(getErrorMessage(response, error)));
        } else {
            return Mono.just(body);
        }
    }

    /**
     * Execute a multiple features validation to the server.
     *
     * @param appName  the application name created in server.
     * @param apiKey   the apiKey of application created in server.
     * @param features the features to compute.
     * @param context  the context to pass to server.
     * @return the features status.
     */
    public Mono<ResponseFeatures> featuresRequest(String appName, String apiKey, List<String> features, FFlagsContext context) {
        String url = api + MULTIPLE_FEATURES_PATH;
        FFlags.getLogger().info("Evaluating features from: " + url);
        MultipleFeaturesRequest body = MultipleFeaturesRequest.builder()
                .userId(context.getUserId())
                .properties(context.getProperties())
                .features(features).build();
        try {
            // A serialization failure is returned as an error Mono instead of being thrown, so
            // callers only ever see reactive errors.
            String content = objectMapper.writeValueAsString(body);
            return webClient
                    .headers(getHttpHeadersConsumer(appName, apiKey))
                    .baseUrl(url)
                    .post()
                    .send(ByteBufFlux.fromString(Mono.just(content)))
                    .responseSingle(processFeaturesResponse())
                    .map(this::mapFeaturesData);
        } catch (JsonProcessingException e) {
            FFlags.getLogger().error("Error mapping body", e);
            return Mono.error(e);
        }
    }

    /**
     * Map the list of statusFlags to ResponseFeatures map of flags indexed by name.
     *
     * @param data the list of features.
     * @return the response features.
     */
    private ResponseFeatures mapFeaturesData(ResponseFeaturesData data) {
        ResponseFeatures response = new ResponseFeatures();
        // Flags are keyed by name, so when two flags share a name the later one wins.
        for (StatusFlag feature : data.getData()) {
            response.put(feature.getName(), feature);
        }
        return response;
    }

    /**
     * Create the complete set of headers.
     *
     * @param appName the application name created in server.
     * @param apiKey  the apiKey of application created in server.
     * @return the consumer headers.
     */
    private Consumer<HttpHeaders> getHttpHeadersConsumer(String appName, String apiKey) {
        return headers -> {
            // Headers are set rather than added, which replaces any value already present on the
            // shared client.
            headers.set(APP_HEADER_NAME, appName);
            headers.set(APP_HEADER_KEY, apiKey);
            headers.set(HttpHeaderNames.CONTENT_TYPE, "application/json");
        };
    }

    /**
     * Process response
     *
     * @return http response processing.
     */
    private BiFunction<HttpClientResponse, ByteBufMono, Mono<ResponseFeaturesData>> processFeaturesResponse() {
        // Status validation runs before the JSON is parsed, so a non-200 body is never parsed.
        return (response, bytes) -> bytes.asString()
                .flatMap(content -> validateResponse(response, content,
                        FEATURES_EVALUATION_ERROR.value,
                        ERROR_CONSULTING_FEATURE.value))
                .flatMap(body -> {
                    try {
                        return Mono.just(objectMapper.readValue(body, ResponseFeaturesData.class));
                    } catch (IOException e) {
                        FFlags.getLogger().error("Error mapping body", e);
                        return Mono.error(e);
                    }
                });
    }

    /**
     * Creates the error message in terms of the response code.
     *
     * @param response http response got.
     * @param custom   custom text start.
     * @return the error message.
     */
    private String getErrorMessage(HttpClientResponse response, String custom) {
        // For example, the custom text "Error consulting feature " with a 500 status gives "Error
        // consulting feature  status: 500", with two spaces.
        return custom + " status: " + response.status().code();
    }

}
