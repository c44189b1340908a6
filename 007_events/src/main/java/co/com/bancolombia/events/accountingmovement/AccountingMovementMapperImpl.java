/*
 * Builds the accounting command payload by copying each field of a domain movement into a new
 * event request, one setter per field.
 */
package co.com.bancolombia.events.accountingmovement;

import co.com.bancolombia.events.accountingmovement.request.AccountingMovementEventRequest;
import co.com.bancolombia.model.accounting.AccountingConcept;
import co.com.bancolombia.model.accounting.AccountingMovement;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AccountingMovementMapperImpl implements AccountingMovementMapper {

    public AccountingMovementEventRequest toRequest(AccountingMovement accountingMovement) {
        // A null movement yields a null request rather than an empty one, so the adapter would
        // send a command with null data.
        if (accountingMovement == null) {
            return null;
        } else {
            AccountingMovementEventRequest accountingMovementEventRequest = new AccountingMovementEventRequest();
            accountingMovementEventRequest.setProduct(accountingMovement.getProduct());
            accountingMovementEventRequest.setProcess(accountingMovement.getProcess());
            accountingMovementEventRequest.setEvent(accountingMovement.getEvent());
            accountingMovementEventRequest.setScenario(accountingMovement.getScenario());
            accountingMovementEventRequest.setCreatedAt(accountingMovement.getCreatedAt());
            List<AccountingConcept> list = accountingMovement.getConcepts();
            // When the movement has no concept list, the request's concepts stay null instead of
            // becoming an empty list.
            if (list != null) {
                // The list is copied so later changes to the movement's list do not change the
                // request, but the concept objects themselves are shared.
                accountingMovementEventRequest.setConcepts(new ArrayList<>(list));
            }

            return accountingMovementEventRequest;
        }
    }
}
