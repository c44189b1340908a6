package co.com.bancolombia.model.obligation.maintenance.enums;

/**
 * Maintenance type codes (Maintenance.code names one of them).
 */
public enum MaintenanceType {
    /**
     * valueOf on an unknown code throws IllegalArgumentException, and on null it throws
     * NullPointerException.
     */
    DUE_DATE,
    DISCOUNT_RATE,
    REMUNERATIVE_RATE,
    STATE,
    ASSUME_OBLIGATION_BALANCE
}
