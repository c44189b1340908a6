/*
 * Builds the Postgres connection pool from a SecretPostgres bean and wraps it in an entity
 * template, both marked primary so injection picks them when several candidates exist. It also
 * enables the reactive repositories found under the postgres package.
 */
package co.com.bancolombia.postgres.config;

import co.com.bancolombia.model.secrets.SecretPostgres;

import io.r2dbc.pool.ConnectionPool;
import io.r2dbc.pool.ConnectionPoolConfiguration;
import io.r2dbc.postgresql.PostgresqlConnectionConfiguration;
import io.r2dbc.postgresql.PostgresqlConnectionFactory;

import java.time.Duration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.r2dbc.core.R2dbcEntityTemplate;
import org.springframework.data.r2dbc.dialect.PostgresDialect;
import org.springframework.data.r2dbc.repository.config.EnableR2dbcRepositories;
import org.springframework.r2dbc.core.DatabaseClient;

/**
 * The writer connection, built from SecretPostgres. It is the primary ConnectionFactory, so the
 * transaction manager and the TransactionalOperator are built on it; its entity template is the
 * primary one too.
 */
@Configuration
@EnableR2dbcRepositories(basePackages = "co.com.bancolombia.postgres")
public class PostgreSQLConnectionPool {
    /**
     * The pool opens 5 connections at start and grows to at most 10.
     */
    public static final int INITIAL_SIZE = 5;
    public static final int MAX_SIZE = 10;
    /**
     * In minutes, applied through Duration.ofMinutes.
     */
    public static final int MAX_IDLE_TIME = 30;

    @Bean
    @Primary
    public ConnectionPool getConnectionPool(SecretPostgres secretPostgres) {
        // Every connection setting comes from the secret, including the schema.
        PostgresqlConnectionConfiguration dbConfiguration = PostgresqlConnectionConfiguration.builder()
                .host(secretPostgres.getHost())
                .port(secretPostgres.getPort())
                .database(secretPostgres.getDbname())
                .schema(secretPostgres.getSchema())
                .username(secretPostgres.getUsername())
                .password(secretPostgres.getPassword())
                .build();
        return new ConnectionPool(ConnectionPoolConfiguration.builder()
                .connectionFactory(new PostgresqlConnectionFactory(dbConfiguration))
                .name("api-postgres-connection-pool")
                .initialSize(INITIAL_SIZE)
                .maxSize(MAX_SIZE)
                .maxIdleTime(Duration.ofMinutes(MAX_IDLE_TIME))
                .validationQuery("SELECT 1")
                .build());
    }

    @Bean
    @Primary
    public R2dbcEntityTemplate r2dbcEntityTemplate(ConnectionPool connectionPool) {
        // The template reaches the pool through a DatabaseClient, and the Postgres dialect sets
        // how SQL and bind markers are rendered.
        return new R2dbcEntityTemplate(DatabaseClient.create(connectionPool), PostgresDialect.INSTANCE);
    }
}
