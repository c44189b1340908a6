/*
 * Uploads a byte array as one S3 object and reports whether S3 answered with a success status.
 */
package co.com.bancolombia.s3.operations;

import co.com.bancolombia.model.s3.S3Operation;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;
import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.PutObjectRequest;

/**
 * S3Operation on the application's S3Client bean. The client is blocking, so each call runs on
 * the bounded-elastic scheduler.
 */
@Component
@RequiredArgsConstructor
public class S3Operations implements S3Operation {

    private final S3Client s3Client;

    @Override
    public Mono<Boolean> uploadObject(String bucketName, String objectKey, byte[] content) {
        // fromCallable defers putObject until subscription, so nothing is uploaded unless the Mono
        // is subscribed. An SDK exception becomes an error signal rather than false.
        return Mono.fromCallable(() -> s3Client.putObject(PutObjectRequest.builder()
                                .bucket(bucketName)
                                .key(objectKey)
                                .contentLength((long) content.length)
                                .build(),
                        RequestBody.fromBytes(content)))
                .subscribeOn(Schedulers.boundedElastic())
                .map(response -> response.sdkHttpResponse().isSuccessful());
    }
}
