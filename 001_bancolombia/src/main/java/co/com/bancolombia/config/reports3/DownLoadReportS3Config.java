/*
 * Registers the gateway used to download reports, backed by a DownLoadReportS3Consumer that
 * receives only the WebClient qualified as "reportS3"; no keys or URLs are passed here.
 */
package co.com.bancolombia.config.reports3;

import co.com.bancolombia.consumer.downloads3.DownLoadReportS3Consumer;
import co.com.bancolombia.model.financecharge.gateways.DownLoadReportS3ConsumerService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.client.WebClient;

@Configuration
public class DownLoadReportS3Config {

    @Bean
    public DownLoadReportS3ConsumerService downLoadReportS3ConsumerService(@Qualifier("reportS3") WebClient webClient) {

        // If no WebClient bean carries that qualifier, context startup fails.
        return new DownLoadReportS3Consumer(webClient);
    }

}
