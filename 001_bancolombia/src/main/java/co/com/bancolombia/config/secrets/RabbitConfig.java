/*
 * Supplies RabbitMQ connection settings as a SecretRabbit bean, along with the broker
 * configuration used by reactive commons. Outside the local profile the credentials come from a
 * secret fetched through SecretManagerUseCase, while under local every value comes from
 * RabbitProperties. The two profile conditions are complementary, so only one SecretRabbit bean is
 * created.
 */
package co.com.bancolombia.config.secrets;

import co.com.bancolombia.model.secrets.SecretRabbit;
import co.com.bancolombia.usecase.secretmanager.SecretManagerUseCase;

import java.time.Duration;

import org.reactivecommons.async.commons.config.BrokerConfig;
import org.reactivecommons.async.rabbit.config.RabbitProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Profile;

@Configuration
public class RabbitConfig {

    @Autowired
    SecretManagerUseCase secretManagerUseCase;

    @Bean
    @Profile("!local")
    public SecretRabbit secretsModelRabbit(@Value("${aws.region}") String region,
                                           @Value("${aws.secretNameRabbit}")  String secretNameRabbit,
                                        RabbitProperties rabbitProperties){
        SecretRabbit secretRabbit = secretManagerUseCase.getSecret(SecretRabbit.class,
                region, secretNameRabbit);
        // Host and port from the secret are replaced by RabbitProperties values, leaving the
        // secret to supply the remaining fields such as username and password.
        secretRabbit.setHost(rabbitProperties.getHost());
        secretRabbit.setPort(rabbitProperties.getPort());
        return secretRabbit;
    }

    @Bean
    @Profile("local")
    public SecretRabbit secretsModelRabbitLocal(RabbitProperties rabbitProperties){
        return  SecretRabbit.builder()
                .host(rabbitProperties.getHost())
                .password(rabbitProperties.getPassword())
                .username(rabbitProperties.getUsername())
                .port(rabbitProperties.getPort())
                .build();
    }

    @Bean
    @Primary
    public BrokerConfig myBrokerConfig() {
        return new BrokerConfig(true, true, true, Duration.ofMinutes(10));
    }

}
