package co.com.bancolombia.consumer.product;

import co.com.bancolombia.model.product.ProductModality;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Envelope of the products service's answer to a product-modality lookup.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProductModalityResponse {
    /**
     * Stays null when the answer carries no data field.
     */
    private ProductModality data;
}
