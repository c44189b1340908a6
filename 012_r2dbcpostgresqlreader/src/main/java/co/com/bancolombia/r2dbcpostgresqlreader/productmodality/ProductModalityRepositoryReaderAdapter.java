/*
 * Answers the domain gateway's lookup of a product modality by business relationship id. It runs
 * the join query and turns the emitted row into the domain model through the mapper.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.productmodality;

import co.com.bancolombia.model.product.ProductModalityV2;
import co.com.bancolombia.model.product.gateways.ProductModalityRepository;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Mono;

@Repository
@RequiredArgsConstructor
public class ProductModalityRepositoryReaderAdapter implements ProductModalityRepository {

    private final ProductModalityDataReaderRepository productModalityDataReaderRepository;
    private final ProductModalityMapper productModalityMapper;

    @Override
    public Mono<ProductModalityV2> getProductModalityByBusinessRelationsId(Long relationId) {
        // An empty query result stays an empty Mono, because map runs only on an emitted row.
        return productModalityDataReaderRepository.findProductModalityByBusinessRelationsId(relationId)
                .map(productModalityMapper::toModel);
    }
}
