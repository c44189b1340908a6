// Stand-in for reactive-commons (not served by any registry here): the beans that do the messaging on RabbitMQ.
package org.reactivecommons.async.impl.rabbit;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.reactivecommons.async.api.HandlerRegistry;
import org.reactivecommons.async.commons.config.BrokerConfig;
import org.reactivecommons.async.rabbit.config.RabbitProperties;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RabbitMessagingConfig {

    @Bean
    @ConfigurationProperties(prefix = "spring.rabbitmq")
    public RabbitProperties rabbitProperties() {
        return new RabbitProperties();
    }

    @Bean
    public RabbitMessaging rabbitMessaging(@Value("${spring.application.name}") String appName,
                                           RabbitProperties properties, BrokerConfig brokerConfig,
                                           ObjectProvider<HandlerRegistry> registries, ObjectMapper objectMapper) {
        return new RabbitMessaging(appName, properties, brokerConfig, registries, objectMapper);
    }
}
