package co.com.bancolombia.model.secrets.gateways;

public interface SecretsGateway {
    /**
     * Reads the named secret in the region and maps it into the class; null when it cannot be read.
     */
    Object getSecrets(Class<?> clss, String secretRegion, String secretName);
}
