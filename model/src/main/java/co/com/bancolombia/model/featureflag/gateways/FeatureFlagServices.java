/*
 * Reports whether a named feature flag is turned on.
 */
package co.com.bancolombia.model.featureflag.gateways;

import reactor.core.publisher.Mono;

public interface FeatureFlagServices {
    Mono<Boolean> getFeatureFlag(String feature);
}
