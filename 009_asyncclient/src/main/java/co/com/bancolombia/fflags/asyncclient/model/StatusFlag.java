/*
 * Name and enabled pair with getters but no setters, built only through the builder, of, or the
 * public no-args constructor.
 */
package co.com.bancolombia.fflags.asyncclient.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class StatusFlag {

    private boolean enabled;
    private String name;

    /**
     * Shorthand for the builder that sets both fields.
     */
    public static StatusFlag of(String name, boolean enabled) {
        return builder()
                .name(name)
                .enabled(enabled)
                .build();
    }
}
