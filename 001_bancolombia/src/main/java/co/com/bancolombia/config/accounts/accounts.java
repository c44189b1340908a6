/*
 * Exposes an AccountsConfig bean, and Spring binds its properties from configuration keys under
 * the accounting-setup prefix after construction.
 */
package co.com.bancolombia.config.accounts;

import co.com.bancolombia.model.obligation.maintenance.AccountsConfig;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class accounts {
    @Bean
    @ConfigurationProperties(prefix = "accounting-setup")
    public AccountsConfig accountsConfigModel(){
        return new AccountsConfig();
    }

}
