package co.com.bancolombia.model.obligation.maintenance.enums;

/**
 * Maintenance type codes; the code names no constant yet.
 */
public enum MaintenanceType {
    DUE_DATE,
    DISCOUNT_RATE,
    REMUNERATIVE_RATE,
    STATE,
    ASSUME_OBLIGATION_BALANCE
}
