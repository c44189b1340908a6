/*
 * Resolves flags by calling the remote API with the configured application name and API key.
 * Errors are never propagated: a timeout or any other failure yields the caller's defaults. The
 * single-flag check wraps the feature in a one-entry list and default map, reuses the multi-flag
 * path, and extracts that one entry.
 */
package co.com.bancolombia.fflags.asyncclient.strategies;

import static co.com.bancolombia.fflags.asyncclient.FFlags.getLogger;

import co.com.bancolombia.fflags.asyncclient.http.FFlagsApiClient;
import co.com.bancolombia.fflags.asyncclient.model.FFlagsContext;
import co.com.bancolombia.fflags.asyncclient.model.FFlagsSettings;
import co.com.bancolombia.fflags.asyncclient.model.ResponseFeatures;
import co.com.bancolombia.fflags.asyncclient.model.StatusFlag;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import reactor.core.publisher.Mono;

public class OnlineStrategy implements Strategy {

    /**
     * Seconds added to the configured timeout to form the limit on the whole request flow.
     */
    public static final long EXTRA_FLOW_TIMEOUT = 1L;

    private final FFlagsSettings settings;
    private final FFlagsApiClient api;
    private final Duration flowTimeout;

    public OnlineStrategy(FFlagsSettings settings, FFlagsApiClient api) {
        this.settings = settings;
        this.api = api;
        // Example: a configured timeout of 5 gives a 6-second flow limit, since the sum is read as
        // seconds.
        this.flowTimeout = Duration.ofSeconds(settings.getTimeout() + EXTRA_FLOW_TIMEOUT);
    }

    /**
     * A result without an entry for the feature resolves to the default value.
     */
    @Override
    public Mono<StatusFlag> isEnabled(String feature, FFlagsContext context, boolean defaultValue) {
        getLogger().info("Checking is enabled feature: " + feature);
        List<String> features = new ArrayList<>();
        features.add(feature);
        // The default map holds only this feature, so an error fallback yields a map with exactly
        // this entry.
        ResponseFeatures defaultFeaturesValue = new ResponseFeatures();
        defaultFeaturesValue.put(feature,
                StatusFlag.builder()
                        .name(feature)
                        .enabled(defaultValue)
                        .build());
        return areEnabled(features, context, defaultFeaturesValue)
                .map(result -> result.getOrDefault(feature, defaultFeaturesValue.get(feature)))
                .doOnNext(statusFlag -> getLogger()
                        .info("Feature " + feature + " enabled: " + statusFlag.isEnabled()));
    }

    @Override
    public Mono<ResponseFeatures> areEnabled(List<String> features, FFlagsContext context,
                                             ResponseFeatures defaultValue) {
        getLogger().info("Checking are enabled " + features.size() + " features");
        return api.featuresRequest(settings.getAppName(), settings.getApiKey(), features, context)
                .timeout(flowTimeout)
                .onErrorResume(TimeoutException.class, e -> {
                    getLogger().error("Resolving default values because of flow timeout", e);
                    return Mono.just(defaultValue);
                })
                .onErrorResume(e -> {
                    getLogger().error("Resolving default values because of service errors", e);
                    return Mono.just(defaultValue);
                });
    }
}
