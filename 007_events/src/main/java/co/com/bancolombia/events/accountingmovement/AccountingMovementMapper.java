/*
 * MapStruct mapper contract, offered as a Spring bean, that turns a domain accounting movement
 * into the payload of the accounting command.
 */
package co.com.bancolombia.events.accountingmovement;

import co.com.bancolombia.events.accountingmovement.request.AccountingMovementEventRequest;
import co.com.bancolombia.model.accounting.AccountingMovement;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface AccountingMovementMapper {

    AccountingMovementEventRequest toRequest(AccountingMovement accountingMovement);
}
