/*
 * Implements the modality conversion by copying nine fields one by one, using the domain builder
 * to make the model and setters to fill the row. Both directions copy the same fields with no
 * transformation, so a row turned into a model and back holds the same values. Adding a field to
 * either class needs a matching line in both methods.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.productmodality;

import co.com.bancolombia.model.product.ProductModalityV2;

import org.springframework.stereotype.Component;

@Component
public class ProductModalityMapperImpl implements ProductModalityMapper {

    @Override
    public ProductModalityV2 toModel(ProductModalityV2Data productModalityV2Data) {
        // A null input maps to null rather than to an empty object, so absent values pass straight
        // through.
        if (productModalityV2Data == null) {
            return null;
        }

        ProductModalityV2.ProductModalityV2Builder productModalityV2 = ProductModalityV2.builder();

        productModalityV2.id(productModalityV2Data.getId());
        productModalityV2.acronym(productModalityV2Data.getAcronym());
        productModalityV2.holder(productModalityV2Data.getHolder());
        productModalityV2.modality(productModalityV2Data.getModality());
        productModalityV2.refundByPrepayment(productModalityV2Data.getRefundByPrepayment());
        productModalityV2.sequence(productModalityV2Data.getSequence());
        productModalityV2.state(productModalityV2Data.getState());
        productModalityV2.thirdParty(productModalityV2Data.getThirdParty());
        productModalityV2.productId(productModalityV2Data.getProductId());

        return productModalityV2.build();
    }

    @Override
    public ProductModalityV2Data toData(ProductModalityV2 productModalityV2) {
        if (productModalityV2 == null) {
            return null;
        }

        // toData mirrors toModel field for field, filling a row made with the no-argument
        // constructor through setters instead of a builder.
        ProductModalityV2Data productModalityV2Data = new ProductModalityV2Data();

        productModalityV2Data.setId(productModalityV2.getId());
        productModalityV2Data.setAcronym(productModalityV2.getAcronym());
        productModalityV2Data.setHolder(productModalityV2.getHolder());
        productModalityV2Data.setModality(productModalityV2.getModality());
        productModalityV2Data.setRefundByPrepayment(productModalityV2.getRefundByPrepayment());
        productModalityV2Data.setSequence(productModalityV2.getSequence());
        productModalityV2Data.setState(productModalityV2.getState());
        productModalityV2Data.setThirdParty(productModalityV2.getThirdParty());
        productModalityV2Data.setProductId(productModalityV2.getProductId());

        return productModalityV2Data;
    }
}
