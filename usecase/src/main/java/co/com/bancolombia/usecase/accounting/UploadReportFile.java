/*
 * Builds report files and writes them through S3Operation into the configured bucket. Balance
 * reports arrive ready as bytes from the report gateways, one per holder type, and they are
 * fetched and uploaded one type after another. Conciliation reports are assembled here as ';'
 * separated CSV text from the repositories and the payment service, and the five files are built
 * and uploaded concurrently. Each file is held fully in memory before it is uploaded.
 */
package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.accounting.gateways.AccountingBalancePrevMonthsReportGateway;
import co.com.bancolombia.model.accounting.gateways.AccountingBalanceReportGateway;
import co.com.bancolombia.model.obligation.gateways.ViewObligationRatePaymentInfoRepository;
import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.payment.gateways.PaymentRestService;
import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;
import co.com.bancolombia.model.s3.S3Operation;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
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
    /**
     * The bucket that every key of this class is written to.
     */
    private final String bucketName;

    /** The holder types of the product modalities; the report service answers one balance file per type. */
    private static final List<String> BALANCE_TYPES = List.of("PROVIDER", "PAYER");
    /**
     * Only obligations in this state go into the conciliation obligations file.
     */
    private static final String ACTIVE = "ACTIVE";
    /**
     * Names files and folders with the date as yyyyMMdd, without separators.
     */
    private static final DateTimeFormatter FILE_DATE = DateTimeFormatter.BASIC_ISO_DATE;

    public Mono<Void> uploadReportAccountBalanceDetail(LocalDate processDate) {
        // The detail report is requested per type for the process date, and that date also names
        // the files.
        return uploadBalances("accounting-balance/balance-detail/", processDate,
                type -> accountingBalanceReportGateway.getData(type, processDate));
    }

    public Mono<Void> uploadReportAccountBalancePreviousMonths() {
        // The gateway receives only the type. The file name takes today's date from the system
        // clock in the default zone.
        return uploadBalances("accounting-balance/balance-previous-months/", LocalDate.now(),
                accountingBalancePrevMonthsReportGateway::getData);
    }

    /**
     * Uploads the conciliation files of the day to conciliation/yyyyMMdd/: the active obligations,
     * the payment instructions paid that day with the obligations' rates, the receivables and
     * payback drafts created that day, and the payments still pending up to that day.
     */
    public Mono<Void> uploadFileConciliation(LocalDate processDate) {
        String folder = "conciliation/" + processDate.format(FILE_DATE) + "/";
        // Mono.when subscribes to all five uploads at once and completes when every one has
        // finished. The first error fails the whole call, and the Boolean answers of the uploads
        // are discarded. The payments file covers the process date up to the next day. The pending
        // payments file keeps payments created up to the process date, and also those with no
        // creation date.
        return Mono.when(
                upload(folder + "obligations.csv", csv("id;obligation_number;invoice_number;document_number;product;modality;state;net_due_date;principal_balance",
                        viewObligationReportRepository.findByState(ACTIVE),
                        o -> Arrays.asList(o.getId(), o.getObligationNumber(), o.getInvoiceNumber(), o.getDocumentNumber(),
                                o.getProductName(), o.getModality(), o.getState(), o.getNetDueDate(), o.getPrincipalBalance()))),
                upload(folder + "obligation_payments.csv", csv("obligation_id;obligation_number;discount_rate;remunerative_rate;payment_application_id;payment_date;principal_value",
                        viewObligationRatePaymentInfoRepository.findByPaymentDateRange(processDate, processDate.plusDays(1)),
                        p -> Arrays.asList(p.getObligationId(), p.getObligationNumber(), p.getDiscountRate(), p.getRemunerativeRate(),
                                p.getPaymentApplicationId(), p.getPaymentDate(), p.getPrincipalValue()))),
                upload(folder + "receivables.csv", csv("id;payment_id;client_id;document_number;value;paid_value;state",
                        receivableRepository.findReceivablesByCreatedDate(processDate),
                        r -> Arrays.asList(r.getId(), r.getPaymentId(), r.getClientId(), r.getDocumentNumber(), r.getValue(),
                                r.getPaidValue(), r.getState()))),
                upload(folder + "payback_drafts.csv", csv("id;client_id;type_client;payback_draft_value;shared_discount_value;gmf_value;rft_value;state",
                        paybackDraftRepository.findPaybackDraftByCreatedDate(processDate),
                        d -> Arrays.asList(d.getId(), d.getClientId(), d.getTypeClient(), d.getPaybackDraftValue(),
                                d.getSharedDiscountValue(), d.getGmfValue(), d.getRftValue(), d.getState()))),
                upload(folder + "pending_payments.csv", csv("id;payment_number;document_number;value;created_at",
                        paymentRestService.findAllPaymentPendingAllPayers()
                                .filter(p -> p.getCreatedAt() == null || !p.getCreatedAt().isAfter(processDate)),
                        p -> Arrays.asList(p.getId(), p.getPaymentNumber(), p.getDocumentNumber(), p.getValue(), p.getCreatedAt()))));
    }

    /** One file per holder type, {folder}{type}_{yyyyMMdd}.csv; a type the report service answers empty for is skipped. */
    private Mono<Void> uploadBalances(String folder, LocalDate date, Function<String, Mono<byte[]>> report) {
        // concatMap runs the types in list order and stops at the first error. An empty report
        // Mono skips that type's upload.
        return Flux.fromIterable(BALANCE_TYPES)
                .concatMap(type -> report.apply(type)
                        .flatMap(content -> upload(folder + type + "_" + date.format(FILE_DATE) + ".csv", Mono.just(content))))
                .then();
    }

    private Mono<Boolean> upload(String key, Mono<byte[]> content) {
        // Nothing is uploaded when the content is empty. A csv Mono is never empty, because a file
        // without rows still holds its header line.
        return content.flatMap(bytes -> s3Operation.uploadObject(bucketName, key, bytes));
    }

    /** A ';' separated file: the header line, then one line per row (an absent value is left empty). */
    private static <T> Mono<byte[]> csv(String header, Flux<T> rows, Function<T, List<?>> cells) {
        // Each row's cells are joined with ';', and a null cell becomes empty text, so the cells
        // 7, null and A give 7;;A. Values are written as toString gives them, without quoting. The
        // suffix ends the file with a newline, so a file with no rows is just the header followed
        // by a newline.
        return rows.map(row -> cells.apply(row).stream()
                        .map(cell -> cell == null ? "" : cell.toString())
                        .collect(Collectors.joining(";")))
                .startWith(header)
                .collect(Collectors.joining("\n", "", "\n"))
                .map(text -> text.getBytes(StandardCharsets.UTF_8));
    }
}
