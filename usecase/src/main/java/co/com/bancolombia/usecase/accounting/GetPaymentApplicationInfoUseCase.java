/*
 * Reads the rate-and-payment view rows for the request's date range and groups them by payment
 * application id in ascending order. Each application is fetched one after another, so the result
 * keeps that order. An application and its instruction rows become control rows, one per account
 * with a non-zero value. If the service answers empty for an application, it contributes no rows,
 * and its instructions are dropped with it.
 */
package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.accounting.ControlPaymentApplication;
import co.com.bancolombia.model.accounting.request.ControlPaymentApplicationRequest;
import co.com.bancolombia.model.obligation.ViewObligationRatePaymentInfo;
import co.com.bancolombia.model.obligation.gateways.ViewObligationRatePaymentInfoRepository;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;
import co.com.bancolombia.model.paymentapplication.gateways.PaymentApplicationRestService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * The payment applications paid from the initial date up to (not including) the to-date, each
 * broken into the values posted to the request's accounts: per payment instruction its capital,
 * shared discount (DPP), GMF and withholding (payback drafts), and per application the value left
 * as accounts receivable. Zero or missing values give no row.
 */
@RequiredArgsConstructor
public class GetPaymentApplicationInfoUseCase {

    private final PaymentApplicationRestService paymentApplicationRestService;
    private final ViewObligationRatePaymentInfoRepository viewObligationRatePaymentInfoRepository;

    public Mono<List<ControlPaymentApplication>> getPaymentApplicationInfoUseCase(ControlPaymentApplicationRequest request) {
        // Grouping first means each application is fetched once, however many instructions it has.
        return viewObligationRatePaymentInfoRepository.findByPaymentDateRange(request.getInitialDate(), request.getToDate())
                .collectMultimap(ViewObligationRatePaymentInfo::getPaymentApplicationId, info -> info, TreeMap::new)
                .flatMapMany(byApplication -> Flux.fromIterable(byApplication.entrySet()))
                .concatMap(entry -> paymentApplicationRestService.getPaymentApplicationById(entry.getKey())
                        .flatMapIterable(application -> rows(request, application, entry.getValue())))
                .collectList();
    }

    /**
     * Builds up to four rows per instruction, each tagged with the instruction's obligation, and
     * then the receivable row. For example, an instruction with principal 1000 and GMF 4 but no
     * discount or withholding adds two rows.
     */
    private static List<ControlPaymentApplication> rows(ControlPaymentApplicationRequest request,
                                                        PaymentApplication application,
                                                        Collection<ViewObligationRatePaymentInfo> instructions) {
        List<ControlPaymentApplication> rows = new ArrayList<>();
        for (ViewObligationRatePaymentInfo instruction : instructions) {
            add(rows, application, instruction.getObligationId(), request.getCapitalAccount(), instruction.getPrincipalValue());
            add(rows, application, instruction.getObligationId(), request.getDppAccount(), instruction.getSharedDiscountValue());
            add(rows, application, instruction.getObligationId(), request.getGmfAccount(), instruction.getGmfValue());
            add(rows, application, instruction.getObligationId(), request.getRteFteAccount(), instruction.getRftValue());
        }
        // The receivable value belongs to the application as a whole, so its row carries no
        // obligation id and comes after all the instruction rows.
        add(rows, application, null, request.getAccountsReceivableAccount(), application.getReceivableValue());
        return rows;
    }

    private static void add(List<ControlPaymentApplication> rows, PaymentApplication application, Long obligationId,
                            String account, BigDecimal value) {
        // signum treats zero at any scale as zero, so 0.00 is skipped too; equals(BigDecimal.ZERO)
        // would miss that case.
        if (value != null && value.signum() != 0) {
            // The date and the client document come from the application, not from the
            // instruction.
            rows.add(ControlPaymentApplication.builder()
                    .paymentApplicationId(application.getId())
                    .paymentDate(application.getPaymentDate())
                    .clientDocument(application.getClientDocument())
                    .obligationId(obligationId)
                    .account(account)
                    .value(value)
                    .build());
        }
    }
}
