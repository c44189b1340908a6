package co.com.bancolombia.config.usecase;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;

/**
 * The use cases are plain classes; every class named *UseCase becomes a bean built from its
 * constructor.
 */
@Configuration
@ComponentScan(basePackages = "co.com.bancolombia.usecase",
        includeFilters = @ComponentScan.Filter(type = FilterType.REGEX, pattern = "^.+UseCase$"),
        useDefaultFilters = false)
public class UseCasesConfig {
}
