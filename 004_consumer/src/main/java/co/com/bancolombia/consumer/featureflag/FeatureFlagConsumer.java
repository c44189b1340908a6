/*
 * Asks the FFlags async client whether a named feature is enabled and reduces the returned status
 * to a Boolean. No state is held between calls.
 */
package co.com.bancolombia.consumer.featureflag;

import co.com.bancolombia.fflags.asyncclient.FFlags;
import co.com.bancolombia.fflags.asyncclient.model.FFlagsContext;
import co.com.bancolombia.fflags.asyncclient.model.StatusFlag;
import co.com.bancolombia.model.featureflag.gateways.FeatureFlagServices;

import java.util.HashMap;

import lombok.NoArgsConstructor;

import reactor.core.publisher.Mono;

@NoArgsConstructor
public class FeatureFlagConsumer implements FeatureFlagServices {

    @Override
    public Mono<Boolean> getFeatureFlag(String feature) {
        // The context has no user-specific properties, so every call for the same feature is
        // evaluated against the same fixed context.
        return FFlags.isFeatureEnabled(feature, FFlagsContext.builder()
                .userId("")
                .properties(new HashMap<>())
                .build()).map(StatusFlag::isEnabled);
    }

}
