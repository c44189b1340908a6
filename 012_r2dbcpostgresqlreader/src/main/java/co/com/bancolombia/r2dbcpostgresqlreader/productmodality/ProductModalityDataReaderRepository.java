/*
 * Reads a single product modality reactively, reaching it through the business relationship that
 * points to it.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.productmodality;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Mono;

public interface ProductModalityDataReaderRepository extends ReactiveCrudRepository<ProductModalityV2Data, Long> {

    /**
     * The join goes from the relationship to the modality it references, so an unknown
     * relationship id, or one whose modality id matches no row, yields an empty Mono.
     */
    @Query("""
            SELECT tpm.*
            FROM schsaf.tbl_products_modalities tpm
            INNER JOIN schsaf.tbl_business_relationships tbr ON tbr.productmodality_id = tpm.id
            WHERE tbr.id = :relationId
            """)
    Mono<ProductModalityV2Data> findProductModalityByBusinessRelationsId(Long relationId);

}
