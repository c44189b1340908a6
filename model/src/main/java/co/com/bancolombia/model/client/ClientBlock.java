package co.com.bancolombia.model.client;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer of the client service to an automatic block of one client.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ClientBlock {
    private Long clientId;
    private String mdmKey;
    private String causal;
    /**
     * A Boolean that may be null, and null is not the same as false.
     */
    private Boolean block;
}
