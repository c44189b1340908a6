package co.com.bancolombia.model.obligation.maintenance.enums;

/**
 * Maintenance type codes; the code names no constant yet.
 */
public enum MaintenanceType {
}
