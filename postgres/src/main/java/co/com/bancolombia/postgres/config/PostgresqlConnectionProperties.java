/*
 * Binds settings under adapters.postgresql into a Spring bean; its database field matches dbname
 * in SecretPostgres, while the pool shown is built from the secret.
 */
package co.com.bancolombia.postgres.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "adapters.postgresql")
public class PostgresqlConnectionProperties {
    private String database;
    private String host;
    private String password;
    private String username;
    private Integer port;
    private String schema;
}
