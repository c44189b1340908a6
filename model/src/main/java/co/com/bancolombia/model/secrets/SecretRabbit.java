/*
 * Lombok holder of connection settings for a message broker: host, a boxed port, username and
 * password.
 */
package co.com.bancolombia.model.secrets;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class SecretRabbit {
    private String host;
    private Integer port;
    private String username;
    private String password;
}
