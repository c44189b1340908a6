/*
 * Pairs a generated report's XLSX bytes with its file name.
 */
package co.com.bancolombia.api.financecharge.report.online;

public record ReportFile(byte[] content, String fileName) {
}
