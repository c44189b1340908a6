package co.com.bancolombia.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Filled from the aws.* properties. Lombok generates the getters and setters that the binding
 * uses.
 */
@Data
@ConfigurationProperties(prefix = "aws")
public class AWSProperties {
    private String region;
    private String accessKey;
    private String secretKey;
    // S3 endpoint of the local profile: the S3 stand-in (stubs/services)
    private String endpoint;
}
