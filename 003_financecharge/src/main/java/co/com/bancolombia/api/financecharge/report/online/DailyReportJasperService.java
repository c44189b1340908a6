/*
 * Builds an Excel daily finance-charge report of a requested type and can upload it to S3.
 * generateReport collects the use case's rows for the date range and the type's numeric id. It
 * then compiles the type's JRXML template, fills it with those rows and exports XLSX bytes inside
 * one blocking callable. Finally it pairs the bytes with a generated file name. uploadFilesS3
 * stores such a ReportFile under a fixed key prefix in the configured bucket and passes the same
 * ReportFile on.
 */
package co.com.bancolombia.api.financecharge.report.online;

import co.com.bancolombia.api.financecharge.report.DailyReportConstants;
import co.com.bancolombia.model.s3.S3Operation;
import co.com.bancolombia.usecase.financecharge.dailyreport.GenerateDailyReportUseCase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@Service
@AllArgsConstructor
@Log4j2
public class DailyReportJasperService {

    private final GenerateDailyReportUseCase generateDailyReportUseCase;
    private final S3Operation                s3Operation;
    /**
     * Bucket name comes from the adapter.aws.s3.bucketName property and is used only as the upload
     * target.
     */
    @Value("${adapter.aws.s3.bucketName}")
    private final String                     bucketName;

    public static final String DAILY_AMORTIZATION_TEMPLATE = "/reports/DailyAmortizationReportV2.jrxml";
    public static final String DAILY_MORATORIUM_TEMPLATE = "/reports/DailyMoratoriumReportV2.jrxml";
    public static final String DAILY_REMUNERATIVE_TEMPLATE = "/reports/DailyRemunerativeReportV2.jrxml";
    private static final String LANGUAGE = "es";
    private static final String COUNTRY = "CO";
    public static final String INVALID = "INVALID";

    /**
     * Maps the report type string to the numeric id the use case takes; get returns null for a
     * non-null string outside these three keys.
     */
    private final Map<String, Integer> typeKey = Map.of(
            DailyReportConstants.AMORTIZATION, DailyReportConstants.AMORTIZATION_ID,
            DailyReportConstants.REMUNERATIVE, DailyReportConstants.REMUNERATIVE_ID,
            DailyReportConstants.MORATORIUM, DailyReportConstants.MORATORIUM_ID
    );

    public Mono<ReportFile> generateReport(LocalDate startDate, LocalDate endDate, String type) {
        // The rows are gathered into one list first, because the bean collection data source needs
        // the whole collection before filling.
        return generateDailyReportUseCase.generateDailyReport(startDate, endDate, typeKey.get(type))
                .collectList()
                .flatMap(dataList -> {
                    return Mono.fromCallable(() -> {
                                JasperReport jasperReport;
                                // The template is recompiled on every call, and try-with-resources
                                // closes the classpath stream. An unknown type throws
                                // IllegalArgumentException here, which fromCallable emits as an
                                // error signal, only after the use case has already been queried.
                                try (InputStream template = getClass().getResourceAsStream(getJasperTemplate(type))) {
                                    jasperReport = JasperCompileManager.compileReport(template);
                                }
                                JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(dataList);

                                Map<String, Object> parameters = new HashMap<>();
                                parameters.put("ReportTitle", "Sample Report");
                                parameters.put(JRParameter.REPORT_LOCALE, new Locale(LANGUAGE, COUNTRY));
                                // With pagination ignored, the fill produces one continuous page,
                                // so the exported rows are not split by page breaks.
                                parameters.put(JRParameter.IS_IGNORE_PAGINATION, Boolean.TRUE);

                                JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, dataSource);

                                try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                                    log.info("Inicio export a xlsx");
                                    JRXlsxExporter exporter = getXlsxExporter(jasperPrint, outputStream);
                                    log.info("Inicio export a xlsx");
                                    exporter.exportReport();
                                    // The bytes are copied out before the stream is closed;
                                    // closing a ByteArrayOutputStream does not discard its buffer.
                                    return outputStream.toByteArray();
                                }
                            });
                })
                .subscribeOn(Schedulers.boundedElastic())
                .map(reportBytes -> new ReportFile(reportBytes, generateFileName(startDate, type)));
    }

    /**
     * Only configures the exporter to write into the caller's stream; nothing is written until the
     * caller invokes exportReport.
     */
    private static JRXlsxExporter getXlsxExporter(JasperPrint jasperPrint, ByteArrayOutputStream outputStream) {
        JRXlsxExporter exporter = new JRXlsxExporter();
        exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(outputStream));

        SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
        configuration.setOnePagePerSheet(false);
        // Cell type detection writes numeric and date values as typed cells instead of text.
        configuration.setDetectCellType(true);
        configuration.setRemoveEmptySpaceBetweenRows(true);
        configuration.setWhitePageBackground(false);

        exporter.setConfiguration(configuration);
        return exporter;
    }

    /**
     * All three checks run against the same type. INVALID stays in place as a sentinel when none
     * match, which triggers the exception.
     */
    private static String getJasperTemplate(String type) {
        var template = INVALID;
        if (type.equals(DailyReportConstants.AMORTIZATION)) {
            template = DAILY_AMORTIZATION_TEMPLATE;
        }
        if (type.equals(DailyReportConstants.MORATORIUM)) {
            template = DAILY_MORATORIUM_TEMPLATE;
        }
        if (type.equals(DailyReportConstants.REMUNERATIVE)) {
            template = DAILY_REMUNERATIVE_TEMPLATE;
        }
        if (template.equals(INVALID)) {
            throw new IllegalArgumentException("El tipo de informe proporcionado no es v\u00c3\u00a1lido.");
        }
        return template;
    }

    private String generateFileName(LocalDate startDate, String type) {
        // Produces type_Report_<ISO start date>_to_<current ISO date-time>.xlsx. The second part
        // comes from LocalDateTime.now(), so two calls in the same run get different names.
        return String.format("%s_Report_%s_to_%s.xlsx", type, startDate, LocalDateTime.now());
    }

    public Mono<ReportFile> uploadFilesS3(ReportFile reportFile) {
        // The object key is the fixed prefix plus the file name. The upload's Boolean is ignored
        // and the same ReportFile is emitted, so a false result still passes through. An empty
        // upload result yields an empty Mono.
        return s3Operation.uploadObject(
                bucketName,
                "reportes/cargos_financieros/" + reportFile.fileName(),
                reportFile.content()
        ).map(aBoolean -> reportFile);
    }
}
