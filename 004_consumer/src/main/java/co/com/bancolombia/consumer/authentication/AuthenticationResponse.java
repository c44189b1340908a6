/*
 * Envelope whose "data" field holds the authentication token.
 */
package co.com.bancolombia.consumer.authentication;

import co.com.bancolombia.model.authentication.AuthenticationToken;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class AuthenticationResponse {
    private AuthenticationToken data;
}
