package co.com.bancolombia.usecase.secretmanager;

import co.com.bancolombia.model.exception.TechnicalException;
import co.com.bancolombia.model.secrets.gateways.SecretsGateway;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class SecretManagerUseCase {

    private final SecretsGateway secretsGateway;

    /**
     * The gateway answers null when the secret cannot be read; that becomes an error here, so a
     * missing secret stops the start-up with its name instead of a later NullPointerException.
     */
    public <T> T getSecret(Class<T> clazz, String region, String secretName) {
        Object secret = secretsGateway.getSecrets(clazz, region, secretName);
        if (secret == null) {
            throw new TechnicalException("No se pudo leer el secreto " + secretName + " en la región " + region);
        }
        // The cast throws ClassCastException when the gateway answers an object of another type.
        return clazz.cast(secret);
    }
}
