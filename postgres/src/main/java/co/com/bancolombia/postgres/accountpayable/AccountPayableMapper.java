package co.com.bancolombia.postgres.accountpayable;

import co.com.bancolombia.model.accountpayable.AccountPayable;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface AccountPayableMapper {
    AccountPayable toModel(AccountPayableData data);

    AccountPayableData toData(AccountPayable model);
}
