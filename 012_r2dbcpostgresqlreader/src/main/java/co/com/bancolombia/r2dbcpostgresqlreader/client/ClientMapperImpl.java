/*
 * Hand-written ClientMapper that copies fields one by one. toModel fills a Client through its
 * generic builder, and toData fills a new ClientData through setters. Both return null for null
 * input. Most fields are copied as they are. city and cityCode are renamed. dateLastUpdate alone
 * changes type: it is formatted to ISO text on the way to the model and parsed back on the way to
 * the row.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.client;

import co.com.bancolombia.model.client.Client;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.springframework.stereotype.Component;

/**
 * Mapper implementation based on lombok builders and setter/getters
 */

@Component
public class ClientMapperImpl implements ClientMapper {

    @Override
    public Client toModel(ClientData clientData) {
        if (clientData == null) {
            return null;
        }

        // Client exposes a generic builder, hence the wildcards; nothing is created until build()
        // at the end.
        Client.ClientBuilder<?, ?> client = Client.builder();

        // The row's city becomes the model's cityCode, matching the mapping declared on the
        // interface.
        client.cityCode( clientData.getCity() );
        client.id( clientData.getId() );
        client.authorizeSharingInformation( clientData.getAuthorizeSharingInformation() );
        client.customerStatus( clientData.getCustomerStatus() );
        // The null check keeps a missing timestamp null in the model, since format would reject
        // null. A present value becomes text in the form yyyy-MM-ddTHH:mm:ss, with a fraction only
        // when nanoseconds are non-zero.
        if ( clientData.getDateLastUpdate() != null ) {
            client.dateLastUpdate(
                    DateTimeFormatter.ISO_LOCAL_DATE_TIME.format( clientData.getDateLastUpdate() ) );
        }
        client.documentNumber( clientData.getDocumentNumber() );
        client.documentType( clientData.getDocumentType() );
        client.fullName( clientData.getFullName() );
        client.mdmKey( clientData.getMdmKey() );
        client.regimeIVA( clientData.getRegimeIVA() );
        client.role( clientData.getRole() );
        client.selfRetainerOtherIncome( clientData.getSelfRetainerOtherIncome() );
        client.shortNameClient( clientData.getShortNameClient() );
        client.specialDial( clientData.getSpecialDial() );
        client.status( clientData.getStatus() );
        client.typeCustomer( clientData.getTypeCustomer() );
        client.withholdingAgent( clientData.getWithholdingAgent() );
        client.isBlockedPayment( clientData.getIsBlockedPayment() );
        client.vinculationDate( clientData.getVinculationDate() );
        client.registrationDate( clientData.getRegistrationDate() );

        return client.build();
    }

    @Override
    public ClientData toData(Client client) {
        if ( client == null ) {
            return null;
        }

        // Starts from the no-arg constructor, so any field not set below stays null.
        ClientData clientData = new ClientData();

        clientData.setCity( client.getCityCode() );
        clientData.setId( client.getId() );
        clientData.setDocumentType( client.getDocumentType() );
        clientData.setDocumentNumber( client.getDocumentNumber() );
        clientData.setFullName( client.getFullName() );
        clientData.setShortNameClient( client.getShortNameClient() );
        clientData.setMdmKey( client.getMdmKey() );
        clientData.setTypeCustomer( client.getTypeCustomer() );
        clientData.setVinculationDate( client.getVinculationDate() );
        // LocalDateTime.parse expects the ISO local form that toModel produces. Text in another
        // form throws DateTimeParseException, and a null value leaves the field unset.
        if ( client.getDateLastUpdate() != null ) {
            clientData.setDateLastUpdate( LocalDateTime.parse( client.getDateLastUpdate() ) );
        }
        clientData.setCustomerStatus( client.getCustomerStatus() );
        clientData.setAuthorizeSharingInformation( client.getAuthorizeSharingInformation() );
        clientData.setSpecialDial( client.getSpecialDial() );
        clientData.setSelfRetainerOtherIncome( client.getSelfRetainerOtherIncome() );
        clientData.setWithholdingAgent( client.getWithholdingAgent() );
        clientData.setRegimeIVA( client.getRegimeIVA() );
        clientData.setRole( client.getRole() );
        clientData.setStatus( client.getStatus() );
        clientData.setIsBlockedPayment( client.getIsBlockedPayment() );
        clientData.setRegistrationDate( client.getRegistrationDate() );

        return clientData;
    }
}
