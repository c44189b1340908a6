/*
 * Converts product modalities between the domain model and the table row, in both directions.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.productmodality;

import co.com.bancolombia.model.product.ProductModalityV2;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface ProductModalityMapper {

    ProductModalityV2 toModel(ProductModalityV2Data data);

    ProductModalityV2Data toData(ProductModalityV2 model);

}
