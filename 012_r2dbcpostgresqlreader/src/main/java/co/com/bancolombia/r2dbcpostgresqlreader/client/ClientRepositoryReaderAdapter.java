/*
 * Implements the domain ClientRepository port by reading through the R2DBC repository and
 * converting each found row with the mapper. Lombok's constructor takes both final fields, so
 * Spring injects them.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.client;

import co.com.bancolombia.model.client.Client;
import co.com.bancolombia.model.client.gateways.ClientRepository;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Mono;

@Repository
@RequiredArgsConstructor
public class ClientRepositoryReaderAdapter implements ClientRepository {

    private final ClientDataReaderRepository clientDataReaderRepository;
    private final ClientMapper clientMapper;

    @Override
    public Mono<Client> getClientById(Long clientId) {
        // A missing row gives an empty Mono, which map leaves empty, so callers receive no Client
        // rather than a null one.
        return clientDataReaderRepository
                .findClientById(clientId)
                .map(clientMapper::toModel);
    }
}
