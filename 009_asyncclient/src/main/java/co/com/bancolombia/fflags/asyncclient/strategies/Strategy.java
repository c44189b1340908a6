/*
 * Contract for resolving feature flags for a context, singly or in batches, where each call
 * carries a default to fall back on. CacheStrategy wraps one implementation, and OnlineStrategy
 * queries the API.
 */
package co.com.bancolombia.fflags.asyncclient.strategies;

import co.com.bancolombia.fflags.asyncclient.model.FFlagsContext;
import co.com.bancolombia.fflags.asyncclient.model.ResponseFeatures;
import co.com.bancolombia.fflags.asyncclient.model.StatusFlag;

import java.util.List;

import reactor.core.publisher.Mono;

public interface Strategy {

  Mono<StatusFlag> isEnabled(String feature, FFlagsContext context, boolean defaultValue);

  Mono<ResponseFeatures> areEnabled(List<String> features, FFlagsContext context,
                                    ResponseFeatures defaultValue);

}
