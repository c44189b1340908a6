/*
 * Constants shared by the daily finance-charge report endpoints: numeric type ids paired with the
 * type strings clients send, the request date pattern, and Spanish user-facing messages.
 */
package co.com.bancolombia.api.financecharge.report;

public class DailyReportConstants {
    /**
     * Throwing here blocks instantiation, even through reflection.
     */
    private DailyReportConstants() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Each id is paired with the string key of the same report type in the handler's typeKey map.
     */
    public static final Integer AMORTIZATION_ID = 1;
    public static final Integer REMUNERATIVE_ID = 2;
    public static final Integer MORATORIUM_ID = 3;

    public static final String AMORTIZATION = "amortization";
    public static final String REMUNERATIVE = "remunerative-causation";
    public static final String MORATORIUM = "moratorium-causation";

    /**
     * Pattern for parsing start_date, end_date and process_date. It matches LocalDate.toString()
     * output, so the today defaults parse too.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String VALIDATE_EMPTY_FIELDS_DATE = "Es necesario diligenciar los campos Fecha inicial y Fecha Final.";
    public static final String VALIDATE_FIELDS_DATE = "La fecha inicial debe de ser inferior a la fecha final.";
    public static final String VALIDATE_EMPTY_DATA = "No existe información para el rango de fechas seleccionado.";
}
