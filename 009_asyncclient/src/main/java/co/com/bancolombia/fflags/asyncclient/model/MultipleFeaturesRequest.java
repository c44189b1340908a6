/*
 * Mutable request that pairs a user id and string properties with the list of feature names to
 * query.
 */
package co.com.bancolombia.fflags.asyncclient.model;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder(toBuilder = true)
public class MultipleFeaturesRequest {

    private String userId;
    private Map<String, String> properties;
    private List<String> features;
}
