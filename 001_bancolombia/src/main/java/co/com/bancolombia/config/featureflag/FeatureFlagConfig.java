/*
 * Sets up the feature-flag client library from feature_flag.* properties and exposes a
 * FeatureFlagServices bean. The library is configured through a static FFlags.init call rather
 * than a bean, so its settings apply to the whole process.
 */
package co.com.bancolombia.config.featureflag;

import co.com.bancolombia.consumer.featureflag.FeatureFlagConsumer;
import co.com.bancolombia.fflags.asyncclient.FFlags;
import co.com.bancolombia.fflags.asyncclient.model.FFlagsSettings;
import co.com.bancolombia.model.featureflag.gateways.FeatureFlagServices;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

@Component
public class FeatureFlagConfig implements InitializingBean {

    @Value("${feature_flag.api}")
    private String api;
    @Value("${feature_flag.app-name}")
    private String appName;
    @Value("${feature_flag.app-key}")
    private String appKey;
    @Value("${feature_flag.cache-time}")
    private Integer cacheTime;
    @Value("${feature_flag.timeout}")
    private Integer timeout;
    @Value("${feature_flag.debug}")
    private Boolean debug;


    @Override
    public void afterPropertiesSet() {
        FFlagsSettings settings = FFlagsSettings.builder()
                .api(api)
                .appName(appName)
                .apiKey(appKey)
                .debug(debug)
                .cacheTime(cacheTime)
                .timeout(timeout)
                .build();
        FFlags.init(settings);
    }

    @Bean
    public FeatureFlagServices featureFlagServices(){
        return new FeatureFlagConsumer();
    }
}
