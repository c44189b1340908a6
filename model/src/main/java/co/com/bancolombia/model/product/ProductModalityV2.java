/*
 * Lombok holder with the same fields and types as ProductModality; ProductModalityRepository
 * returns this type, with productId linking the modality to its product and sequence a boxed
 * Integer.
 */
package co.com.bancolombia.model.product;

import co.com.bancolombia.model.common.State;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Product modality as read from tbl_products_modalities.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ProductModalityV2 {
    private Long id;
    private String acronym;
    private String holder;
    private String modality;
    private String refundByPrepayment;
    private Integer sequence;
    private State state;
    private String thirdParty;
    private Long productId;
}
