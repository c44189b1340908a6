/*
 * Answers feature-flag queries from an in-memory async cache, and falls back to a wrapped Strategy
 * when any requested flag is missing. Single-flag checks go through the multi-flag path with a
 * one-entry list. Each flag is looked up under a SHA-256 hex key built from its name and the JSON
 * form of the context. Every flag returned by the online query is stored back under a key built
 * the same way, so a later identical query can skip the wrapped strategy.
 */
package co.com.bancolombia.fflags.asyncclient.strategies;

import static co.com.bancolombia.fflags.asyncclient.FFlags.getLogger;

import co.com.bancolombia.fflags.asyncclient.model.FFlagsContext;
import co.com.bancolombia.fflags.asyncclient.model.ResponseFeatures;
import co.com.bancolombia.fflags.asyncclient.model.StatusFlag;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.benmanes.caffeine.cache.AsyncCache;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import lombok.AllArgsConstructor;
import lombok.NonNull;

import org.apache.commons.codec.digest.DigestUtils;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@AllArgsConstructor
public class CacheStrategy implements Strategy {

    /**
     * Delegate used for the online query; its answers are what fill the cache.
     */
    private final Strategy strategy;
    private final AsyncCache<String, StatusFlag> cache;
    private final ObjectMapper mapper;

    @Override
    public Mono<StatusFlag> isEnabled(@NonNull String feature, FFlagsContext context, boolean defaultValue) {

        // Both defaults carry the same name and value: the map form is passed down for the online
        // fallback, and the single flag covers a result that lacks the feature.
        StatusFlag defaultStatusValue = StatusFlag.of(feature, defaultValue);
        ResponseFeatures defaultResponse = ResponseFeatures.of(feature, defaultValue);

        return areEnabled(List.of(feature), context, defaultResponse)
                .map(responseFeatures -> responseFeatures.getOrDefault(feature, defaultStatusValue));
    }

    @Override
    public Mono<ResponseFeatures> areEnabled(List<String> features, FFlagsContext context,
                                             ResponseFeatures defaultValue) {
        return getFromCache(features, context, defaultValue);
    }

    public Mono<ResponseFeatures> getFeaturesOnline(List<String> features,
                                                    FFlagsContext context, ResponseFeatures defaultValue) {
        return strategy.areEnabled(features, context, defaultValue);
    }

    /**
     * Returns the cached answer only when every flag hits; one miss discards the hits and queries
     * the whole list online. An empty list counts zero of zero and returns an empty result without
     * any query.
     */
    protected Mono<ResponseFeatures> getFromCache(List<String> features, FFlagsContext context,
                                                  ResponseFeatures defaultValue) {
        ResponseFeatures multiple = new ResponseFeatures();
        StringBuilder builder = new StringBuilder("Resolving from cache: ");
        long featuresCount = features.size();

        // flatMap may emit lookups out of list order, so the log text lists hits in arrival order;
        // the result map is keyed by name, so order does not affect it.
        return Flux.fromIterable(features)
                .flatMap(feature -> getFromCache(feature, context))
                .doOnNext(elem -> {
                    multiple.put(elem.getName(), elem);
                    builder.append(elem.getName()).append(",");
                })
                .count()
                .flatMap(count -> {
                    // Only answer from cache when every requested feature was cached
                    if (count.equals(featuresCount)) {
                        getLogger().info(builder.toString());
                        return Mono.just(multiple);
                    }
                    return featuresQuery(features, context, defaultValue);
                });
    }

    private Mono<ResponseFeatures> featuresQuery(List<String> features, FFlagsContext context,
                                                 ResponseFeatures defaultValue) {
        return getFeaturesOnline(features, context, defaultValue)
                .doOnNext(responseFeatures -> responseFeatures.entrySet().forEach(statusFlagEntry -> {
                    // An entry whose key cannot be built is still returned to the caller but is
                    // not cached.
                    String key = generateKey(statusFlagEntry.getKey(), context);
                    if (key != null) {
                        cache.put(key, CompletableFuture.completedFuture(statusFlagEntry.getValue()));
                        getLogger().info("Adding to cache " + statusFlagEntry.getValue() + "with key " + key);
                    }
                }));
    }

    private Mono<StatusFlag> getFromCache(@NonNull String feature, FFlagsContext context) {

        String key = generateKey(feature, context);

        // A key that could not be built counts as a cache miss, which forces the online query.
        if (key == null) {
            return Mono.empty();
        }

        // getIfPresent returns null on a miss and does not start a load.
        CompletableFuture<StatusFlag> cached = cache.getIfPresent(key);

        if (cached == null) {
            return Mono.empty();
        } else {
            return Mono.fromFuture(cached);
        }
    }

    /**
     * The hash input is the feature name followed directly by the context's JSON text, so two
     * contexts that serialise identically share a key for the same feature. Returns null when
     * Jackson cannot serialise the context.
     */
    protected String generateKey(@NonNull String feature, FFlagsContext context) {
        try {
            String key = feature + mapper.writeValueAsString(context);
            return DigestUtils.sha256Hex(key);
        } catch (IOException e) {
            getLogger().error("Error generating cache key", e);
            return null;
        }
    }
}
