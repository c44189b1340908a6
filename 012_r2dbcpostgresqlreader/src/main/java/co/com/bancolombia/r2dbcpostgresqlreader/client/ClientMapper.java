/*
 * Declares two-way conversion between the stored ClientData row and the domain Client, renaming
 * the city column to the model's cityCode and back.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.client;

import co.com.bancolombia.model.client.Client;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring")
public interface ClientMapper {

    @Mapping(target="cityCode", source = "city")
    Client toModel(ClientData clientData);

    @Mapping(target="city", source = "cityCode")
    ClientData toData (Client client);

}
