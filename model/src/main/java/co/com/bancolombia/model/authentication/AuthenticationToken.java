/*
 * Identity resolved from a request's credentials: the principal and its name.
 */
package co.com.bancolombia.model.authentication;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class AuthenticationToken {
    private String principal;
    private String name;
}
