package co.com.bancolombia.consumer.client;

import co.com.bancolombia.model.client.Client;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Envelope of the client service's answer to a lookup by id.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ClientResponse {
    /**
     * Stays null when the answer carries no data field.
     */
    private Client data;
}
