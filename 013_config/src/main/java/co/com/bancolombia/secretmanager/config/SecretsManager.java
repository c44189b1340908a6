/*
 * Reads a named secret through an AWS Secrets Manager connector for the given region, passing the
 * requested class, and exposes this as a Spring configuration bean; any exception is logged and
 * turned into a null result.
 */
package co.com.bancolombia.secretmanager.config;

import co.com.bancolombia.model.secrets.gateways.SecretsGateway;
import co.com.bancolombia.secretsmanager.connector.AWSSecretManagerConnector;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Configuration;

@Configuration
@Slf4j
public class SecretsManager implements SecretsGateway {
    @Override
    public Object getSecrets(Class<?> clss, String secretRegion, String secretName) {
        try {
            log.info("SecretsManager. Consulted secrets in AWS {}", clss.getSimpleName());
            // A new connector is built on every call, so nothing is cached between lookups.
            return new AWSSecretManagerConnector(secretRegion).getSecret(secretName, clss);

        } catch (Exception exception) {
            log.error("SecretsManager. Error consulting secret {}", exception.getMessage());
            // Callers must handle null as the failure signal.
            return null;
        }

    }
}
