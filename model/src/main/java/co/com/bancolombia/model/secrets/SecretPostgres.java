/*
 * Lombok holder of Postgres connection settings; PostgreSQLConnectionPool reads host, port,
 * dbname, schema, username and password from it.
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
public class SecretPostgres {
    private String dbname;
    private String host;
    private String password;
    private String username;
    private Integer port;
    private String schema;
}
