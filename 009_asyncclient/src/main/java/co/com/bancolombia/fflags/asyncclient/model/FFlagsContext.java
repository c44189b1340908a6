/*
 * Mutable holder of a user id and string properties; toBuilder copies it into a new builder.
 */
package co.com.bancolombia.fflags.asyncclient.model;

import java.util.Map;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder(toBuilder = true)
public class FFlagsContext {

    private String userId;
    private Map<String, String> properties;
}
