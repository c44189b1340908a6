/*
 * Reads the product modality attached to a business relationship id, emitting ProductModalityV2.
 */
package co.com.bancolombia.model.product.gateways;

import co.com.bancolombia.model.product.ProductModalityV2;

import reactor.core.publisher.Mono;

public interface ProductModalityRepository {
    Mono<ProductModalityV2> getProductModalityByBusinessRelationsId(Long relationId);
}
