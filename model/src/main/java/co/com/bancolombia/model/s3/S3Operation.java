package co.com.bancolombia.model.s3;

import reactor.core.publisher.Mono;

/**
 * Writes to object storage. The bucket is named on each call.
 */
public interface S3Operation {
    /**
     * Stores the content under the key in the bucket; emits true once the object is stored.
     */
    Mono<Boolean> uploadObject(String bucketName, String objectKey, byte[] content);
}
