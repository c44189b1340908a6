package co.com.bancolombia.fflags.asyncclient;

import co.com.bancolombia.fflags.asyncclient.http.FFlagsApiClient;
import co.com.bancolombia.fflags.asyncclient.logging.DefaultEmptyLogger;
import co.com.bancolombia.fflags.asyncclient.logging.DefaultFFlagsLogger;
import co.com.bancolombia.fflags.asyncclient.logging.FFlagsLogger;
import co.com.bancolombia.fflags.asyncclient.model.FFlagsContext;
import co.com.bancolombia.fflags.asyncclient.model.FFlagsSettings;
import co.com.bancolombia.fflags.asyncclient.model.ResponseFeatures;
import co.com.bancolombia.fflags.asyncclient.model.StatusFlag;
import co.com.bancolombia.fflags.asyncclient.strategies.CacheStrategy;
import co.com.bancolombia.fflags.asyncclient.strategies.OnlineStrategy;
import co.com.bancolombia.fflags.asyncclient.strategies.Strategy;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.benmanes.caffeine.cache.AsyncCache;
import com.github.benmanes.caffeine.cache.Caffeine;

import io.netty.channel.ChannelOption;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.handler.timeout.WriteTimeoutHandler;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.extern.java.Log;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.netty.http.client.HttpClient;

/**
 * FFlags client api to verify features using different strategies.
 */
@Log
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class FFlags {
    public static final int DEFAULT_CACHE_TIME_SECONDS = 10;
    public static final int DEFAULT_CACHE_SIZE_ENTRIES = 250;
    /**
     * Multiplies the configured timeout, which is in seconds, into the milliseconds Netty expects;
     * a timeout of 5 gives 5000 ms.
     */
    private static final int SECOND2MILLIS = 1000;
    /**
     * Shared by every static check below; it stays null until init or mockForTesting runs, so a
     * check made before that throws.
     */
    private static Strategy instance;

    @Setter
    private static FFlagsLogger logger = DefaultEmptyLogger.builder().build();

    // Written out: a Lombok getter can't be imported statically, as the strategies do.
    public static FFlagsLogger getLogger() {
        return logger;
    }

    /**
     * Start the fflags library.
     *
     * @param settings the settings to create the connection client and select strategy.
     * @return the selected strategy to use the library.
     */
    public static Strategy init(FFlagsSettings settings) {
        FFlagsApiClient api = FFlagsApiClient.builder()
                .api(settings.getApi())
                .webClient(HttpClient.create()
                        .compress(true)
                        .keepAlive(true)
                        .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, settings.getTimeout() * SECOND2MILLIS)
                        .doOnConnected(connection -> {
                            // Read and write timeouts reuse the same seconds value as the connect
                            // timeout, so one setting bounds every phase of a call.
                            connection.addHandlerLast(new ReadTimeoutHandler(settings.getTimeout(), TimeUnit.SECONDS));
                            connection.addHandlerLast(new WriteTimeoutHandler(settings.getTimeout(), TimeUnit.SECONDS));
                        }))
                .build();
        return init(settings, api);
    }

    /**
     * Replaces the shared strategy with one that answers only from the given map, ignoring the
     * context and the defaults.
     */
    public static Strategy mockForTesting(ResponseFeatures mock) {
        instance = new Strategy() {
            @Override
            public Mono<StatusFlag> isEnabled(String feature, FFlagsContext context, boolean defaultValue) {
                // Whether a feature is enabled is decided by the mock alone, and the default value
                // is not applied here.
                return Mono.just(StatusFlag.of(feature, mock.isEnabled(feature)));
            }

            @Override
            public Mono<ResponseFeatures> areEnabled(List<String> features, FFlagsContext context, ResponseFeatures defaultValue) {
                return Mono.just(mock);
            }

        };
        return instance;
    }

    protected static Strategy init(FFlagsSettings settings, FFlagsApiClient client) {
        // Debug only switches to the default logger and never switches back, so a later init
        // without debug keeps whichever logger is current.
        if (settings.isDebug()) {
            logger = DefaultFFlagsLogger.builder().build();
        }

        // The online strategy is built first and then wrapped by the cache strategy, so cache
        // misses fall through to the server.
        instance = new OnlineStrategy(settings, client);
        // Cache time and size can only be raised, never lowered below the defaults: a cache time
        // of 3 becomes 10 seconds, and a size of 1000 stays 1000.
        settings.setCacheTime(Math.max(settings.getCacheTime(), DEFAULT_CACHE_TIME_SECONDS));
        settings.setCacheSize(Math.max(settings.getCacheSize(), DEFAULT_CACHE_SIZE_ENTRIES));

        AsyncCache<String, StatusFlag> cache = Caffeine.newBuilder().maximumSize(settings.getCacheSize())
                .expireAfterWrite(settings.getCacheTime(), TimeUnit.SECONDS)
                .buildAsync();

        instance = new CacheStrategy(instance, cache, new ObjectMapper());
        log.log(Level.WARNING, "FFlags initiated with cache " + settings);
        return instance;
    }

    /**
     * Verify if feature is enabled using main strategy.
     *
     * @param feature       name of feature.
     * @param fFlagsContext context with userId and/or properties.
     * @return featureEnabled, with false as default value.
     */
    public static Mono<StatusFlag> isFeatureEnabled(String feature, FFlagsContext fFlagsContext) {
        return isFeatureEnabled(feature, fFlagsContext, false);
    }

    /**
     * Verify if feature is enabled using main strategy.
     *
     * @param feature       name of feature.
     * @param fFlagsContext context with userId and/or properties.
     * @param defaultValue  the default value of feature if any exception.
     * @return featureEnabled.
     */
    public static Mono<StatusFlag> isFeatureEnabled(String feature, FFlagsContext fFlagsContext, boolean defaultValue) {
        return instance.isEnabled(feature, fFlagsContext, defaultValue);
    }

    /**
     * Verify if features are enabled using main strategy.
     *
     * @param features      names of features.
     * @param fFlagsContext context with userId and/or properties.
     * @return featuresEnabled, with false as default value for each feature.
     */
    public static Mono<ResponseFeatures> areFeaturesEnabled(List<String> features, FFlagsContext fFlagsContext) {
        // Each requested feature defaults to disabled; these defaults are filled in before the
        // strategy is subscribed, because then runs after the Flux completes.
        ResponseFeatures defaultValues = new ResponseFeatures();
        return Flux.fromIterable(features)
                .doOnNext(feature -> defaultValues.put(feature, StatusFlag.builder().name(feature).enabled(false).build()))
                .then(areFeaturesEnabled(features, fFlagsContext, defaultValues));
    }

    /**
     * Verify if features are enabled using main strategy.
     *
     * @param featureWithDefaults the features with their default values.
     * @param fFlagsContext       the context
     * @return the features response.
     */
    public static Mono<ResponseFeatures> areFeaturesEnabled(ResponseFeatures featureWithDefaults, FFlagsContext fFlagsContext) {
        // The feature names come from the keys of the given map, so every feature asked for
        // carries its own default.
        return Mono.fromCallable(() -> featureWithDefaults)
                .map(ResponseFeatures::keys)
                .map(Collections::list)
                .flatMap(features -> FFlags.areFeaturesEnabled(features, fFlagsContext, featureWithDefaults));
    }

    /**
     * Verify if features are enabled using main strategy.
     *
     * @param features      names of features.
     * @param fFlagsContext context with userId and/or properties.
     * @param defaultValue  the default values of features to fail safe.
     * @return featuresEnabled.
     */
    public static Mono<ResponseFeatures> areFeaturesEnabled(List<String> features, FFlagsContext fFlagsContext, ResponseFeatures defaultValue) {
        return instance.areEnabled(features, fFlagsContext, defaultValue);
    }

}
