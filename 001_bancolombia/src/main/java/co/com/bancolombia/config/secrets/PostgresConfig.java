/*
 * Supplies the Postgres connection settings as a SecretPostgres bean and picks their source by
 * Spring profile. Outside the local profile they are read from a secret through
 * SecretManagerUseCase; under local they are copied from PostgresqlConnectionProperties. Exactly
 * one of the two beans exists per run, since the profile expressions are complementary.
 */
package co.com.bancolombia.config.secrets;

import co.com.bancolombia.model.secrets.SecretPostgres;
import co.com.bancolombia.postgres.config.PostgresqlConnectionProperties;
import co.com.bancolombia.usecase.secretmanager.SecretManagerUseCase;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
public class PostgresConfig {

    @Autowired
    SecretManagerUseCase secretManagerUseCase;

    @Bean
    @Profile("!local")
    public SecretPostgres secretsModel(@Value("${aws.region}") String region,
                                       @Value("${aws.secretName}")  String secretNamePostgres){

        SecretPostgres secretPostgres = secretManagerUseCase.getSecret(SecretPostgres.class, region, secretNamePostgres);
        // The schema is always overwritten with a fixed name, so any schema value stored in the
        // secret is ignored.
        secretPostgres.setSchema("schsaf");
        return secretPostgres;
    }

    @Bean
    @Profile("local")
    public SecretPostgres secretsModelLocal(PostgresqlConnectionProperties postgresqlProperties){
        // Every field, schema included, comes from the connection properties.
        return  SecretPostgres.builder()
                .dbname(postgresqlProperties.getDatabase())
                .host(postgresqlProperties.getHost())
                .password(postgresqlProperties.getPassword())
                .username(postgresqlProperties.getUsername())
                .port(postgresqlProperties.getPort())
                .schema(postgresqlProperties.getSchema())
                .build();
    }
}
