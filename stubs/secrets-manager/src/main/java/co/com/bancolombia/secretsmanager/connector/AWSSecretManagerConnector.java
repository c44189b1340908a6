// Stand-in for Bancolombia's secrets-manager connector library, which no registry serves here: only the members the code calls.
package co.com.bancolombia.secretsmanager.connector;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.secretsmanager.SecretsManagerClient;
import software.amazon.awssdk.services.secretsmanager.model.GetSecretValueRequest;

/**
 * Reads a secret's JSON string from AWS Secrets Manager in one region and maps it into a class;
 * keys the class does not have are ignored.
 */
public class AWSSecretManagerConnector {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String region;

    public AWSSecretManagerConnector(String region) {
        this.region = region;
    }

    public <T> T getSecret(String secretName, Class<T> cls) throws JsonProcessingException {
        try (SecretsManagerClient client = SecretsManagerClient.builder().region(Region.of(region)).build()) {
            String secret = client.getSecretValue(GetSecretValueRequest.builder().secretId(secretName).build())
                    .secretString();
            return MAPPER.readValue(secret, cls);
        }
    }
}
