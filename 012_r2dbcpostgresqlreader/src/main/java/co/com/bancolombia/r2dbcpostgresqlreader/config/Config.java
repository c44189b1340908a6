/*
 * Builds the reactive PostgreSQL read connection pool and the entity template that the
 * repositories under the reader package run on. The pool bean, named postgresReaderConnection,
 * takes port, database, schema and credentials from the injected SecretPostgres and its host from
 * an optional property. The template bean wraps that pool in a DatabaseClient with the Postgres
 * dialect, and the repository-scanning annotation names that template, so those repositories query
 * through this pool.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.config;

import co.com.bancolombia.model.secrets.SecretPostgres;

import io.r2dbc.pool.ConnectionPool;
import io.r2dbc.pool.ConnectionPoolConfiguration;
import io.r2dbc.postgresql.PostgresqlConnectionConfiguration;
import io.r2dbc.postgresql.PostgresqlConnectionFactory;
import io.r2dbc.spi.ConnectionFactory;

import java.time.Duration;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.r2dbc.core.R2dbcEntityOperations;
import org.springframework.data.r2dbc.core.R2dbcEntityTemplate;
import org.springframework.data.r2dbc.dialect.PostgresDialect;
import org.springframework.data.r2dbc.repository.config.EnableR2dbcRepositories;
import org.springframework.r2dbc.core.DatabaseClient;

@Configuration
@AllArgsConstructor
@EnableR2dbcRepositories(basePackages = "co.com.bancolombia.r2dbcpostgresqlreader",
        entityOperationsRef = "postgresReaderEntityTemplate")
public class Config {

    /**
     * The pool opens 3 connections and grows to at most 8; idle connections are dropped after 30,
     * read as minutes below.
     */
    public static final int INITIAL_SIZE = 3;
    public static final int MAX_SIZE = 8;
    public static final int MAX_IDLE_TIME = 30;

    SecretPostgres secretPostgres;

    @Bean
    public R2dbcEntityOperations postgresReaderEntityTemplate(@Qualifier("postgresReaderConnection")
                                                      ConnectionFactory connectionFactory) {
        DatabaseClient databaseClient = DatabaseClient.create(connectionFactory);
        return new R2dbcEntityTemplate(databaseClient, PostgresDialect.INSTANCE);
    }

    @Bean(name = "postgresReaderConnection")
    public ConnectionPool getConnectionConfig(@Value("${aws.urlReaderRds:#{null}}") String urlReaderRds) {
        // The secret's host is used only when the property is missing, because the #{null} default
        // turns a missing key into null; any value set for the property, even an empty one,
        // becomes the host.
        PostgresqlConnectionConfiguration dbConfiguration = PostgresqlConnectionConfiguration.builder()
                .host(urlReaderRds == null ? secretPostgres.getHost() : urlReaderRds) // database host
                .port(secretPostgres.getPort()) // database port
                .database(secretPostgres.getDbname()) // database name
                .schema(secretPostgres.getSchema())
                .username(secretPostgres.getUsername()) // username used to authenticate
                .password(secretPostgres.getPassword()) // password used to authenticate
                .build();
        // SELECT 1 is what the pool runs to check that a connection still works.
        ConnectionPoolConfiguration poolConfiguration = ConnectionPoolConfiguration.builder()
                .connectionFactory(new PostgresqlConnectionFactory(dbConfiguration))
                .name("api-postgres-connection-pool-reader")
                .initialSize(INITIAL_SIZE)
                .maxSize(MAX_SIZE)
                .maxIdleTime(Duration.ofMinutes(MAX_IDLE_TIME))
                .validationQuery("SELECT 1")
                .build();
        return new ConnectionPool(poolConfiguration);
    }

}
