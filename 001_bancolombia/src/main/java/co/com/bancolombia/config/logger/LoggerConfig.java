/*
 * Exposes the application's technical logger as a Spring bean, so other components receive one
 * shared TechLogger instead of creating their own.
 */
package co.com.bancolombia.config.logger;

import co.com.bancolombia.logging.technical.LoggerFactory;
import co.com.bancolombia.logging.technical.logger.TechLogger;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class LoggerConfig {
    @Value("${spring.application.name}")
    private String appName;

    @Bean
    public TechLogger getTechnicalLogger() {
        // The logger is keyed by the configured application name.
        return LoggerFactory.getLog(appName);
    }
}
