package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.accounting.gateways.AccountingBalancePrevMonthsReportGateway;
import co.com.bancolombia.model.accounting.gateways.AccountingBalanceReportGateway;
import co.com.bancolombia.model.obligation.gateways.ViewObligationRatePaymentInfoRepository;
import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.payment.gateways.PaymentRestService;
import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;
import co.com.bancolombia.model.s3.S3Operation;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

// Field order is the constructor order used by 001's UploadFileConfig; keep it.
@RequiredArgsConstructor
public class UploadReportFile {

    private final S3Operation s3Operation;
    private final AccountingBalanceReportGateway accountingBalanceReportGateway;
    private final AccountingBalancePrevMonthsReportGateway accountingBalancePrevMonthsReportGateway;
    private final ViewObligationReportRepository viewObligationReportRepository;
    private final ReceivableRepository receivableRepository;
    private final PaybackDraftRepository paybackDraftRepository;
    private final ViewObligationRatePaymentInfoRepository viewObligationRatePaymentInfoRepository;
    private final PaymentRestService paymentRestService;
    private final String bucketName;

    public Mono<Void> uploadReportAccountBalanceDetail(LocalDate processDate) {
        return Mono.error(new UnsupportedOperationException("UploadReportFile.uploadReportAccountBalanceDetail not implemented yet"));
    }

    public Mono<Void> uploadReportAccountBalancePreviousMonths() {
        return Mono.error(new UnsupportedOperationException("UploadReportFile.uploadReportAccountBalancePreviousMonths not implemented yet"));
    }

    public Mono<Void> uploadFileConciliation(LocalDate processDate) {
        return Mono.error(new UnsupportedOperationException("UploadReportFile.uploadFileConciliation not implemented yet"));
    }
}
