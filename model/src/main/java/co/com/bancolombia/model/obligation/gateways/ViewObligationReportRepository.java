package co.com.bancolombia.model.obligation.gateways;

// No caller calls a method on it yet; it only takes part in UploadReportFile's construction.
public interface ViewObligationReportRepository {
}
