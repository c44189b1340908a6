/*
 * Holds one row of the products modalities table as a mutable Lombok bean, with id as its key.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.productmodality;

import co.com.bancolombia.model.common.State;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "TBL_PRODUCTS_MODALITIES")
public class ProductModalityV2Data {

    @Id
    private Long id;
    private String acronym;
    private String holder;
    private String modality;
    private String refundByPrepayment;
    private Integer sequence;
    /**
     * The domain State type is used here directly, so the mapper copies it without any conversion.
     */
    private State state;
    private String thirdParty;
    private Long productId;
}
