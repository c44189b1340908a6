/*
 * Builds the S3 client and the report-upload use case for the Spring context. Only one S3Client
 * bean exists per run, and the active profile picks it: the local variant uses fixed keys and the
 * configured endpoint, the other sets only the configured region. UploadReportFile is not given
 * the S3Client here. It receives an S3Operation bean, the accounting, obligation, receivable,
 * payback draft and payment gateways, and the target bucket name.
 */
package co.com.bancolombia.config.accounting.balance;

import co.com.bancolombia.config.AWSProperties;
import co.com.bancolombia.model.accounting.gateways.AccountingBalancePrevMonthsReportGateway;
import co.com.bancolombia.model.accounting.gateways.AccountingBalanceReportGateway;
import co.com.bancolombia.model.obligation.gateways.ViewObligationRatePaymentInfoRepository;
import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.payment.gateways.PaymentRestService;
import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;
import co.com.bancolombia.model.s3.S3Operation;
import co.com.bancolombia.usecase.accounting.UploadReportFile;

import java.net.URI;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Client;

/**
 * AWSProperties is registered as a configuration-properties bean here, which lets both client
 * factories take it as a parameter.
 */
@Configuration
@EnableConfigurationProperties(AWSProperties.class)
public class UploadFileConfig {

    /**
     * Only under the "local" profile: signs requests with the static access and secret key from
     * AWSProperties instead of the SDK's default credential lookup, to the endpoint of
     * AWSProperties (the S3 stand-in), with the bucket in the path.
     */
    @Bean
    @Profile(value = {"local"})
    public S3Client s3ClientLocal(AWSProperties awsProperties) {

        AwsBasicCredentials credentials = AwsBasicCredentials.create(
                awsProperties.getAccessKey(),
                awsProperties.getSecretKey());

        // The endpoint must be a valid URI, since URI.create throws on bad syntax and context
        // startup then fails.
        return S3Client.builder()
                .region(Region.of(awsProperties.getRegion()))
                .credentialsProvider(StaticCredentialsProvider.create(credentials))
                .endpointOverride(URI.create(awsProperties.getEndpoint()))
                .forcePathStyle(true)
                .build();
    }

    /**
     * Active under every profile except local, so the two S3Client beans never coexist. No
     * credentials or endpoint are set, so the SDK resolves credentials through its default
     * provider chain and calls the regular regional endpoint.
     */
    @Bean
    @Profile(value = {"!local"})
    public S3Client s3Client(AWSProperties awsProperties) {
        return S3Client.builder()
                .region(Region.of(awsProperties.getRegion()))
                .build();
    }

    /**
     * bucketName comes from adapter.aws.s3.bucketName, and the placeholder has no default, so
     * startup fails without it. Every other argument must resolve to exactly one bean of its type.
     */
    @Bean
    public UploadReportFile uploadReportFileUseCase(S3Operation operations,
                                                    AccountingBalanceReportGateway accountingBalanceReportGateway,
                                                    AccountingBalancePrevMonthsReportGateway accountingBalancePrevMonthsReportGateway,
                                                    ViewObligationReportRepository viewObligationReportRepository,
                                                    ReceivableRepository receivableRepository,
                                                    PaybackDraftRepository paybackDraftRepository,
                                                    ViewObligationRatePaymentInfoRepository viewObligationRatePaymentInfoRepository,
                                                    PaymentRestService paymentRestService,
                                                    @Value("${adapter.aws.s3.bucketName}") String bucketName) {
        return new UploadReportFile(operations,
                accountingBalanceReportGateway,
                accountingBalancePrevMonthsReportGateway,
                viewObligationReportRepository,
                receivableRepository,
                paybackDraftRepository,
                viewObligationRatePaymentInfoRepository,
                paymentRestService,
                bucketName);
    }
}
